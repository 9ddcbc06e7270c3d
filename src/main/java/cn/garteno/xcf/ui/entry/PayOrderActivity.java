package cn.garteno.xcf.ui.entry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.http.RequestHelper;
import app.util.NumberUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import pay.CashPay;

/**
 * Pays an order of the submit screens: places the order with the points and the cash due, pays
 * the cash, and ends at PayResultActivity. Extras: title, score, non_payment, id, num, typeId,
 * rateId, phone, msg.
 */
public class PayOrderActivity extends BaseActivity implements CashPay.Callback {

    /**
     * The reply to placing an order: its number. A refused order (Result other than "1") shows
     * the server's message.
     */
    public static class PlacedOrder extends XcfResponse {
        private String orderNum;
    }

    protected String title;
    protected int score;
    private double nonPayment;
    private int activityId;
    private int num;
    private int typeId;
    private int rateId;
    private String phone;
    private String msg;

    /**
     * Set once the order is placed, so paying again after an unpaid answer pays the same order.
     */
    protected String orderNum;

    protected TextView payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_pay_order);
        setHeaderTitle("支付订单");
        setHeaderIcons(R.drawable.btn_back, -1);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            score = extras.getInt("score");
            nonPayment = extras.getDouble("non_payment");
            activityId = extras.getInt("id", -1);
            num = extras.getInt("num", 1);
            typeId = extras.getInt("typeId", -1);
            rateId = extras.getInt("rateId", -1);
            phone = extras.getString("phone");
            msg = extras.getString("msg");
        }

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_score)).setText(score + "积分");
        ((TextView) findViewById(R.id.tv_non_payment)).setText("￥" + NumberUtils.formatDecimal(nonPayment));
        payButton = (TextView) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            if (TextUtils.isEmpty(orderNum)) {
                placeOrder();
            } else {
                onOrderPlaced();
            }
        }
        super.onClick(v);
    }

    /**
     * Places the order: the points to spend and the cash still due for num tickets of the type.
     */
    private void placeOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("activityId", activityId + "");
        params.put("paymentTypeId", typeId + "");
        params.put("num", num + "");
        params.put("rateId", rateId + "");
        params.put("score", score + "");
        params.put("money", NumberUtils.formatDecimal(nonPayment));
        params.put("phone", phone + "");
        params.put("msg", msg + "");
        RequestHelper.getEncrypted(ApiUrls.OrderUrls.generateOrdersUrl, this, params, PlacedOrder.class, 1);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForOrder(PlacedOrder order) {
        // A reply without a number placed no order.
        if (TextUtils.isEmpty(order.orderNum)) {
            showToast("下单失败，请稍后重试");
            return;
        }
        orderNum = order.orderNum;
        onOrderPlaced();
    }

    /**
     * The cash due is paid through the payment SDK.
     */
    protected void onOrderPlaced() {
        CashPay.pay(this, orderNum, nonPayment, title, this);
    }

    @Override
    public void onPayResult(String tradeNo, boolean paid) {
        if (paid) {
            openPayResult();
        } else {
            showToast("支付未完成");
        }
    }

    protected void openPayResult() {
        bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("orderNum", orderNum);
        startActivityWithBundle(PayResultActivity.class, bundle);
        finish();
    }
}
