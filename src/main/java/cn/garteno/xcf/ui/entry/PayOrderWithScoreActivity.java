package cn.garteno.xcf.ui.entry;

import android.os.Bundle;

/**
 * Pays an order whose price the points cover in full: placing the order pays it, with no cash
 * step. Same extras as PayOrderActivity.
 */
public class PayOrderWithScoreActivity extends PayOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payButton.setText("积分支付");
    }

    @Override
    protected void onOrderPlaced() {
        openPayResult();
    }
}
