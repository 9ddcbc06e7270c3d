/*
 * Order form for buying a chosen quantity of one payment type, paid partly or fully with points.
 * onCreate reads the type, point rate, rate id, the user's points and an id from the extras. The
 * visible TextViews double as the model: each update parses quantity, total and points back out of
 * their text. Changing the quantity recomputes the total and the amount due through amountWatcher.
 * Points are edited in a ModifyScoreDialog whose buttons come back to this onClick. Confirm
 * validates the form and sends a bundle to the points-only payment page when nothing is left to
 * pay, or to the normal payment page otherwise.
 */
package cn.garteno.xcf.ui.entry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PaymentTypeBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.view.ModifyScoreDialog;

import app.util.NumberUtils;
import com.valvivia.business.view.MaxLengthWatcher;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends BaseActivity {

    private PaymentTypeBean paymentType;
    private TextView tvCurScore;
    private TextView tvTitle;
    private TextView tvUnitPrice;
    private TextView tvAmount;
    private TextView tvTotalPrice, tvScore, tvNonPayment;
    private TextView tvPhone, tvMsg;

    /**
     * Points the user holds, or -1 when the extra is missing.
     */
    private int userScore;
    private int rateId;
    private int id;
    /**
     * Points worth one unit of price: updateNonPayment takes points divided by rate off the price.
     * It is -1 when the extra is missing and is not checked by the guard below.
     */
    private int rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_submit_order);

        tvCurScore = (TextView) findViewById(R.id.tv_cur_score);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvNonPayment = (TextView) findViewById(R.id.tv_non_payment);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvMsg = (TextView) findViewById(R.id.tv_msg);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_plus).setOnClickListener(this);
        findViewById(R.id.tv_score).setOnClickListener(this);

        setHeaderTitle("提交订单");
        setHeaderIcons(R.drawable.btn_back, -1);

        if (getIntent().getExtras() != null) {
            paymentType = (PaymentTypeBean) getIntent().getExtras().getSerializable("entity");

            rateId = getIntent().getExtras().getInt("rateId", -1);

            rate = getIntent().getExtras().getInt("rate", -1);

            userScore = getIntent().getExtras().getInt("userScore", -1);

            id = getIntent().getExtras().getInt("id", -1);
        }

        // If a required extra is missing, the form keeps its layout defaults with no watcher
        // attached; confirm and the quantity buttons then act on a null type.
        if (paymentType == null || rateId == -1 || userScore == -1) {
            return;
        }

        tvCurScore.setText("您目前积分：" + userScore);

        tvPhone.setText(App.getUserBean().getPhoneNo());

        tvTitle.setText(paymentType.getTitle());

        tvUnitPrice.setText("￥" + NumberUtils.formatDecimal(paymentType.getRmb()));

        // Attaching the watcher before setting "1" makes that setText run updateTotalPrice first.
        // The same call also runs updateNonPayment, which parses tvScore before it is set below,
        // so the layout's initial tv_score text must be an integer.
        tvAmount.addTextChangedListener(amountWatcher);

        tvAmount.setText("1");

        double rmb = paymentType.getRmb();
        // Default points cover one unit price, truncated: price 12.5 at rate 100 gives 1250 × 100
        // / 100 = 1250, and price 0.99 at rate 3 gives 297 / 100 = 2.
        int score = (int) (Math.round(rmb * 100) * rate / 100);

        // If the user holds fewer points than that, the default is 0 rather than a partial amount.
        score = userScore < score ? 0 : score;

        tvScore.setText(score + "");

        // Run again now that tvScore holds the real default, so the amount due reflects it.
        updateNonPayment();

        // tv_msg must be an EditText in the layout or this cast throws. The watcher caps the
        // message at 50 characters.
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(((EditText) tvMsg), 50);

        tvMsg.addTextChangedListener(maxLengthWatcher);
    }

    /**
     * Keeps the total and the amount due in step with the quantity text. An empty quantity is
     * reset to "1", which fires this watcher again with text and so triggers the update. The
     * points field is not adjusted here.
     */
    TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                updateTotalPrice();
                updateNonPayment();
            } else {
                tvAmount.setText("1");
            }
        }

    };

    TextWatcher scoreWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                updateNonPayment();
            } else {
                tvScore.setText("0");
            }
        }

    };

    /**
     * 更新待付款文本
     */
    private void updateNonPayment() {
        // Amount due is total minus points divided by rate, floored at zero: total 20, 1500
        // points, rate 100 gives 5, and 3000 points gives 0. It parses tvTotalPrice, so
        // formatDecimal's output must be readable by Double.parseDouble.
        double totalPrice = Double.parseDouble(getTrimmedText(tvTotalPrice));
        double score = Integer.parseInt(getTrimmedText(tvScore));
        double rateAsDouble = rate;
        double nonPayment = totalPrice - score / rateAsDouble;
        if (nonPayment < 0) {
            nonPayment = 0;
        }
        tvNonPayment.setText(NumberUtils.formatDecimal(nonPayment));
    }

    /**
     * Points actually charged: the points entered, capped at the points that cover the price.
     * Points entered beyond the price are not all spent: 2 units at 10, rate 100, 3000 entered,
     * due 0, gives 2000.
     */
    private int calculateScore() {
        double score = Integer.parseInt(getTrimmedText(tvScore));
        double amount = Integer.parseInt(getTrimmedText(tvAmount));
        double rmb = amount * paymentType.getRmb();
        // Rounds up so the points fully cover the price. At price 0.99, rate 3 and one unit, (297
        // + 99) / 100 gives 3, where onCreate's truncating default gave 2.
        long cover = (Math.round(rmb * 100) * rate + 99) / 100;
        int scoreNum = (int) Math.min((long) score, cover);
        return scoreNum;
    }

    private void updateTotalPrice() {
        // Total is quantity times unit price, e.g. 3 × 12.5 = 37.5, formatted for display.
        double amount = Integer.parseInt(getTrimmedText(tvAmount));
        tvTotalPrice.setText(NumberUtils.formatDecimal(amount * paymentType.getRmb()));
    }

    /**
     * Rejects more points than the user holds, an empty phone, and a phone not matching 1 followed
     * by ten digits. A toast explains the first failure found.
     */
    private boolean checkInput() {
        if (Integer.parseInt(getTrimmedText(tvScore)) > userScore) {
            showToast("积分不足");
            return false;
        }

        if (isTextEmpty(tvPhone)) {
            showToast("请输入手机号码");
            return false;
        } else if (!matchesRegex(getTrimmedText(tvPhone), "1[0-9]{10}")) {
            showToast("请输入正确的手机号码");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_score://编辑积分
                // The dialog is kept in the inherited field so its confirm case below can read the
                // entered text. Setting this activity as listener routes the dialog's buttons back
                // into this onClick.
                dialog = new ModifyScoreDialog(this, R.style.CustomDialogStyle);

                dialog.setCanceledOnTouchOutside(true);

                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

                ((ModifyScoreDialog) dialog).setListener(this);

                dialog.show();

                ((EditText) dialog.findViewById(R.id.editText1)).setText(getTrimmedText(tvScore));

                ((EditText) dialog.findViewById(R.id.editText1)).setSelection(getTrimmedText(tvScore).length());
                break;
            case R.id.btn_confirm:
                if (checkInput()) {//提交订单
                    // The amount due is read back from its displayed text, so the zero test below
                    // uses the rounded figure that formatDecimal shows.
                    double nonPayment = Double.parseDouble(getTrimmedText(tvNonPayment));
                    bundle = new Bundle();
                    // The title is built as type title plus count plus 份, e.g. 票 and 2 give 票2份,
                    // which PayResultActivity later colours.
                    bundle.putString("title", String.format("%s%d份", paymentType.getTitle(), Integer.parseInt(getTrimmedText(tvAmount))));
                    bundle.putInt("score", calculateScore());
                    bundle.putDouble("non_payment", nonPayment);
                    bundle.putInt("id", id);
                    bundle.putInt("num", Integer.parseInt(getTrimmedText(tvAmount)));
                    bundle.putInt("typeId", paymentType.getPaymentTypeId());
                    bundle.putInt("rateId", rateId);
                    bundle.putString("phone", getTrimmedText(tvPhone));
                    bundle.putString("msg", getTrimmedText(tvMsg));

                    // Nothing left to pay goes to the points-only payment screen; any remainder
                    // goes to the regular payment screen.
                    startActivityWithBundle(nonPayment == 0 ? PayOrderWithScoreActivity.class : PayOrderActivity.class, bundle);
                }
                break;
            case R.id.btn_minus:
                int decreasedAmount = Integer.parseInt(getTrimmedText(tvAmount)) - 1;
                // Quantity never drops below 1; tapping minus at 1 does nothing.
                if (decreasedAmount > 0) {
                    tvAmount.setText(decreasedAmount + "");
                }
                break;
            case R.id.btn_plus:
                int increasedAmount = Integer.parseInt(getTrimmedText(tvAmount)) + 1;
                // Quantity cannot exceed the type's remaining stock.
                if (increasedAmount <= paymentType.getRemainder()) {
                    tvAmount.setText(increasedAmount + "");
                }
                break;
            case R.id.dialog_btn_cancel://修改积分-返回
                dismissDialog();
                break;
            // An empty or too-large entry shows a toast and returns early, leaving the dialog open
            // and skipping super.onClick. Points above the price are accepted here and limited
            // later by updateNonPayment's floor and calculateScore's cap.
            case R.id.dialog_btn_confirm://修改积分-确认
                if (isTextEmpty((TextView) dialog.findViewById(R.id.editText1))) {
                    showToast("请输入积分数量");
                    return;
                } else if (Integer.parseInt(getTrimmedText((TextView) dialog.findViewById(R.id.editText1))) > userScore) {
                    showToast("积分不足");
                    return;
                } else {
                    tvScore.setText(getTrimmedText((TextView) dialog.findViewById(R.id.editText1)));
                    updateNonPayment();
                    dismissDialog();
                }
                break;
        }

        // Reached by every id except the early returns in the dialog-confirm case.
        super.onClick(v);
    }

}
