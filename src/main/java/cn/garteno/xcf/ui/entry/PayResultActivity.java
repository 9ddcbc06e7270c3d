/*
 * Shows the payment-finished screen. onCreate reads a title and order number from the intent
 * extras, and an activity name, image and O2O flag from shared preferences, then fills the views.
 * The O2O flag must be an integer string. It picks the description, the button labels and whether
 * the right button shows. onClick reads it again to send the left button to the event detail (flag
 * 1) or to the order list. The back key, the header back area and the right button all open the
 * event detail with clear-top and single-top flags instead of just finishing.
 */
package cn.garteno.xcf.ui.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;

import app.util.AndroidUtils;
import app.util2.ImageLoader;
import com.valvivia.business.view.SpannableBuilder;

/**
 * 支付完成结果界面
 */
public class PayResultActivity extends BaseActivity {
    private String orderNum;
    private String pageTitle;
    private TextView btnLeft;
    private TextView tvTitle;
    private TextView tvAmount;
    private TextView btnRight;
    private TextView tvDesc;
    private ImageView imgNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_pay_result);

        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);
        imgNavi = (ImageView) findViewById(R.id.pic);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        setHeaderTitle("支付完成");
        setHeaderIcons(R.drawable.btn_back, -1);
        findViewById(R.id.linearLayout_left).setOnClickListener(this);

        // Without extras both fields stay null: the amount view keeps its layout text, and
        // openOrderList passes a null order number.
        if (getIntent().getExtras() != null) {
            pageTitle = getIntent().getExtras().getString("title");
            orderNum = getIntent().getExtras().getString("orderNum");
        }

        String actName = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_at_name");
        String naviImg = AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_navi_img");
        // parseInt throws NumberFormatException for anything but a decimal integer, so onCreate
        // fails if this preference is missing or not numeric.
        int isO2O = Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_is_o2o"));

        if (!TextUtils.isEmpty(actName)) {
            tvTitle.setText(actName);
        }

        if (!TextUtils.isEmpty(naviImg)) {
            ImageLoader.display(this, imgNavi, naviImg);
        }

        tvDesc.setText(isO2O == 1 ? "在我的订单中可查看订单"
                : "参加方式和电子票已发送至您的手机，\n也可在我的订单中查看");

        btnLeft.setText(isO2O == 1 ? "进入活动" : "查看订单");
        // In the O2O case the right button is emptied and hidden, so only the left button can be
        // tapped.
        btnRight.setText(isO2O == 1 ? "" : "继续购买");
        btnRight.setVisibility(isO2O == 1 ? View.GONE : View.VISIBLE);


        if (!TextUtils.isEmpty(pageTitle)) {
            // SubmitOrderActivity builds this title as title + count + 份. The span colours the
            // digits before 份, the count: for "票12份" the "12".
            if (pageTitle.endsWith("份")) {
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                spannableBuilder.setText(pageTitle);
                // Starts on the character before 份 and walks left while the preceding character is
                // a digit. For "票12份" (length 4) it starts at 2, steps to 1, and stops at 票,
                // giving a colour range from 1 to 3 (length minus one).
                int countStart = pageTitle.length() - 2;
                while (countStart > 0 && Character.isDigit(pageTitle.charAt(countStart - 1))) {
                    countStart--;
                }
                spannableBuilder.setForegroundColor(getResources().getColor(R.color.voting_blue), countStart, pageTitle.length() - 1);
                tvAmount.setText(spannableBuilder.getText());
            } else {
                tvAmount.setText(pageTitle);
            }
        }
    }

    /**
     * Clear-top with single-top asks Android to bring back an event detail already in the task,
     * removing the screens above it, rather than stacking a new copy.
     */
    private void openEventDetail() {
        startActivityWithFlags(EventDetailActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * Replaces the inherited bundle field with one holding only the order number from the intent,
     * then opens the order list with the same clear-top flags.
     */
    private void openOrderList() {
        bundle = new Bundle();

        bundle.putString("orderNum", orderNum);

        startActivityWithBundleFlags(OrderListActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // The flag is read from preferences again here rather than cached in onCreate. The
                // label set there and the target chosen here only agree while the preference is
                // unchanged.
                if (Integer.parseInt(AndroidUtils.getSharedPreferenceString(this, getPackageName(), "sp_is_o2o")) == 1) {
                    openEventDetail();
                } else {
                    openOrderList();
                }
                break;
            case R.id.btn_right:
                openEventDetail();
                break;
            // Returns instead of breaking, so BaseActivity.onClick never sees the header back
            // area. The other two cases still fall through to it.
            case R.id.linearLayout_left:
                openEventDetail();
                return;
        }
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the default back handling never runs and
            // the user lands on the event detail instead.
            case KeyEvent.KEYCODE_BACK:
                openEventDetail();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
