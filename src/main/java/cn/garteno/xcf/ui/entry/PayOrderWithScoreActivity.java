package cn.garteno.xcf.ui.entry;

import android.os.Bundle;

import app.http.RequestHelper;

import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order whose price the points cover in full: once placed, the order is paid with the
 * points through the backend, with no cash step. Same extras as PayOrderActivity.
 */
public class PayOrderWithScoreActivity extends PayOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payButton.setText("积分支付");
    }

    @Override
    protected void onOrderPlaced() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("orderNum", orderNum);
        params.put("score", score + "");
        RequestHelper.getEncrypted(ApiUrls.OrderUrls.payServletUrl, this, params, XcfResponse.class, 2);
    }

    /**
     * Only a successful reply comes here; a refused payment is shown by the request's error
     * handling and the order stays unpaid.
     */
    @RequestCallback(requestId = 2)
    public void onPostExecuteForPay(XcfResponse result) {
        openPayResult();
    }
}
