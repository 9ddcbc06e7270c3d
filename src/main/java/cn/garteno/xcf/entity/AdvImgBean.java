package cn.garteno.xcf.entity;

/**
 * Not Serializable, unlike AdvertiseListBean, so it cannot be passed as a Serializable extra.
 */
public class AdvImgBean {

	@Override
	public String toString() {
		return "AdvImgBean [adimage1=" + adimage1 + "]";
	}
	private String adimage1;

	/**
	 * @return the adimage1
	 */
	public String getAdimage1() {
		return adimage1;
	}

	/**
	 * @param adimage1
	 *            the adimage1 to set
	 */
	public void setAdimage1(String adimage1) {
		this.adimage1 = adimage1;
	}

	
}
