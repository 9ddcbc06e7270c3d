/*
 * Holds a user response that extends XcfResponse and is Serializable, with twenty fields of
 * profile, contact and status data. Every accessor only reads or writes its field, and only
 * canAutoLogin has an initial value other than the default. toString prints fifteen fields and
 * leaves out vCode, zipCode, addr, Password and canAutoLogin.
 */
package cn.garteno.xcf.entity;

import cn.garteno.xcf.network.XcfResponse;

import java.io.Serializable;

public class UserBean extends XcfResponse implements Serializable {
	/**
	 * Fixed serial version; serialized users stay readable only while the field layout matches it.
	 */
	private static final long serialVersionUID = -2164162503681321536L;

	/**
	 * Capitalized field names; their setters assign without this because the parameters start
	 * lowercase, so renaming a parameter to match a field would turn that setter into a
	 * self-assignment.
	 */
	private int UserType;  
	private String Organization; 
	private int UserId;
	private String NikeName;
	private String RealName;
	private String WeiXin;
	private String XinLang;
	private String Signature;
	private String PhoneNo;
	private String Email;
	private String Position;
	private String HeadImg;
	/**
	 * Status, IsRealUser and IsOpenName are plain ints, stored without any range check and 0 when
	 * unset.
	 */
	private int Status;
	private int IsRealUser;
	private int IsOpenName;
	/**
	 * An int here, whereas VerifyCodeBean keeps its Vcode as a String; its accessors are named
	 * getvCode and setvCode.
	 */
	private int vCode;
	private String zipCode;
	private String addr;
	/**
	 * Read and written through getPassword and setPassword, and kept out of toString.
	 */
	private String Password ; 
	/**
	 * The only field with an initializer, so a fresh instance reports true from getCanAutoLogin
	 * until setCanAutoLogin(false).
	 */
	private boolean canAutoLogin = true; // 是否可以自动登录标识
	
	public boolean getCanAutoLogin() {
		return canAutoLogin ;
	}

	public String getAddr() {
		return addr;
	}

	public String getEmail() {
		return Email;
	}

	public String getHeadImg() {
		return HeadImg;
	}

	public int getIsOpenName() {
		return IsOpenName;
	}

	public int getIsRealUser() {
		return IsRealUser;
	}

	public String getNikeName() {
		return NikeName;
	}

	public String getOrganization() {
		return Organization;
	}

	public String getPassword() {
		return Password;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public String getPosition() {
		return Position;
	}

	public String getRealName() {
		return RealName;
	}

	public String getSignature() {
		return Signature;
	}

	public int getStatus() {
		return Status;
	}

	public int getUserId() {
		return UserId;
	}

	public int getUserType() {
		return UserType;
	}

	public String getWeiXin() {
		return WeiXin;
	}

	public String getXinLang() {
		return XinLang;
	}

	public String getZipCode() {
		return zipCode;
	}

	public int getvCode() {
		return vCode;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setCanAutoLogin(boolean canAutoLogin) {
		this.canAutoLogin = canAutoLogin;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public void setIsOpenName(int isOpenName) {
		IsOpenName = isOpenName;
	}

	public void setIsRealUser(int isRealUser) {
		IsRealUser = isRealUser;
	}

	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}

	public void setOrganization(String organization) {
		Organization = organization;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public void setWeiXin(String weiXin) {
		WeiXin = weiXin;
	}

	public void setXinLang(String xinLang) {
		XinLang = xinLang;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setvCode(int vCode) {
		this.vCode = vCode;
	}

	/**
	 * Unset string fields print as "null"; unset ints print as 0.
	 */
	@Override
	public String toString() {
		return "UserBean [UserType=" + UserType + ", Organization="
				+ Organization + ", UserId=" + UserId + ", NikeName="
				+ NikeName + ", RealName=" + RealName + ", WeiXin=" + WeiXin
				+ ", XinLang=" + XinLang + ", Signature=" + Signature
				+ ", PhoneNo=" + PhoneNo + ", Email=" + Email + ", Position="
				+ Position + ", HeadImg=" + HeadImg + ", Status=" + Status
				+ ", IsRealUser=" + IsRealUser + ", IsOpenName=" + IsOpenName
				+ "]";
	} 
	
	

}
