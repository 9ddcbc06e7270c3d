/*
 * Prefills the address, postcode, contact name and phone fields from the current user's profile
 * and checks that each is non-empty when the confirm button is tapped. A two-button dialog then
 * asks the user to confirm. Its positive button sends the fields, the user id and a stored
 * preference value as an encrypted request tagged with request id 1. The callback for that id
 * opens PresentFlauntActivity.
 */
package cn.garteno.xcf.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.http.RequestHelper;
import app.util.AndroidUtils;
import app.util.DialogUtils;
import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class PresentConfirmActivity extends BaseActivity {

	private TextView addressView,postcodeView,nameView,phoneView;

	/**
	 * Checks the fields in order (address, postcode, name, phone) and stops at the first one whose
	 * trimmed text is empty, so a tap shows at most one toast.
	 */
	private boolean validateInput(){
		if(TextUtils.isEmpty(getTrimmedText(addressView))){
			showToast("");
			return false;
		}

		if(TextUtils.isEmpty(getTrimmedText(postcodeView))){
			showToast("");
			return false;
		}

		if(TextUtils.isEmpty(getTrimmedText(nameView))){
			showToast("请输入联系人");
			return false;
		}
		if(TextUtils.isEmpty(getTrimmedText(phoneView))){
			showToast("");
			return false;
		}

		return true;
	}

	/**
	 * acceptPrize is sent as its decimal string, so 1 becomes "1".
	 */
	private void submitAddress(String addr, int acceptPrize, String zip, String receiver, String receiverPhone, String prizeInfo){
		Map<String, String> params = new HashMap<String, String>();

		params.put("deliveryAddr", addr);
		params.put("isAcceptPrize", ""+acceptPrize);
		params.put("receiverZipCode", zip);
		params.put("receiver", receiver);
		params.put("receiverPhone", receiverPhone);
		params.put("", ""+ App.getUserBean().getUserId());
		params.put("", ""+prizeInfo);

		// The final argument 1 is the request id that routes the response to the method annotated
		// with @RequestCallback(requestId = 1).
		RequestHelper.getEncrypted(ApiUrls.PhoneUrls.confirmAddressUrl, this, params, XcfResponse.class, 1);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_confirm){
			if(validateInput()){
				String address = getTrimmedText(addressView);
				String zipCode = getTrimmedText(postcodeView);
				String name = getTrimmedText(nameView);
				String phone = getTrimmedText(phoneView);

				String tips = String.format("", name, zipCode, address, phone);

				DialogUtils.showTwoButtonDialog("", tips, "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Reads the views again when the button is pressed rather than reusing the
						// locals above, and always passes 1 as acceptPrize.
						submitAddress(getTrimmedText(addressView),1,getTrimmedText(postcodeView),getTrimmedText(nameView),getTrimmedText(phoneView),AndroidUtils.getSharedPreferenceString(PresentConfirmActivity.this, PresentConfirmActivity.this.getPackageName(), ""));
					}
				}, "", null, this);

			}
		}
		// Every click, including the confirm button, is passed on to BaseActivity after the local
		// handling.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_present_confirm);
		addressView=(TextView)findViewById(R.id.tv_address);
		postcodeView=(TextView)findViewById(R.id.tv_postcode);
		nameView=(TextView)findViewById(R.id.tv_name);
		phoneView=(TextView)findViewById(R.id.tv_phone);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		setHeaderTitle("");
		setHeaderIcons(R.drawable.btn_back, -1);
		// Each field is overwritten only when the profile value is non-empty; otherwise the
		// layout's own text stays.
		if(!TextUtils.isEmpty(App.getUserBean().getAddr())){
			addressView.setText(App.getUserBean().getAddr());
		}
		if(!TextUtils.isEmpty(App.getUserBean().getZipCode())){
			postcodeView.setText(App.getUserBean().getZipCode());
		}

		if(!TextUtils.isEmpty(App.getUserBean().getRealName())){
			nameView.setText(App.getUserBean().getRealName());
		}

		if(!TextUtils.isEmpty(App.getUserBean().getPhoneNo())){
			phoneView.setText(App.getUserBean().getPhoneNo());
		}
	}
	/**
	 * Navigates without looking at the response contents.
	 */
	@RequestCallback(requestId = 1)
	public void onPostExecuteForConfirmAddress(XcfResponse result) {
		openActivity(PresentFlauntActivity.class);
	}
}
