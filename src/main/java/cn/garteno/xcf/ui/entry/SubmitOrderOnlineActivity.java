/*
 * Order form for a single unit of one payment type, paid partly or fully with points, with no
 * quantity controls. onCreate reads the type, point rate, rate id, the user's points and an id
 * from the extras, then sets a default points value. The points and amount-due TextViews act as
 * the model, parsed again on each update. Points are edited in a ModifyScoreDialog routed back
 * through onClick. Confirm validates the form and opens the points-only or the regular payment
 * page, depending on whether anything is left to pay.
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
public class SubmitOrderOnlineActivity extends BaseActivity {

    private PaymentTypeBean paymentType;
    private TextView tvCurScore;
    private TextView tvTitle;
    private TextView tvUnitPrice;
    private TextView tvScore, tvNonPayment;
    private TextView tvPhone, tvMsg;

    private int userScore;
    private int rateId;
    private int id;
    /**
     * Points worth one unit of price. It defaults to -1 when absent and is not part of the guard
     * below.
     */
    private int rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_submit_order_online);

        tvCurScore = (TextView) findViewById(R.id.tv_cur_score);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvNonPayment = (TextView) findViewById(R.id.tv_non_payment);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvScore.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        setHeaderTitle("提交订单");
        setHeaderIcons(R.drawable.btn_back, -1);

        if (getIntent().getExtras() != null) {
            paymentType = (PaymentTypeBean) getIntent().getExtras().getSerializable("entity");

            rateId = getIntent().getExtras().getInt("rateId", -1);

            rate = getIntent().getExtras().getInt("rate", -1);

            userScore = getIntent().getExtras().getInt("userScore", -1);

            id = getIntent().getExtras().getInt("id", -1);
        }

        // With any required extra missing, the screen keeps its layout defaults, and later clicks
        // work on a null type.
        if (paymentType == null || rateId == -1 || userScore == -1) {
            return;
        }

        tvCurScore.setText("您目前积分：" + userScore);

        tvPhone.setText(App.getUserBean().getPhoneNo());

        tvTitle.setText(paymentType.getTitle());

        tvUnitPrice.setText("￥" + NumberUtils.formatDecimal(paymentType.getRmb()));

        double rmb = paymentType.getRmb();
        // Default points cover the unit price, truncated: price 8.8 at rate 10 gives 880 × 10 /
        // 100 = 88.
        int score = (int) (Math.round(rmb * 100) * rate / 100);

        // A user short of that default starts at 0 points rather than a partial amount.
        score = userScore < score ? 0 : score;

        tvScore.setText(score + "");

        // tvScore now holds a number, so the amount due can be parsed from it.
        updateNonPayment();

        // tv_msg must be an EditText or this cast throws. The message is limited to 50 characters.
        MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(((EditText) tvMsg), 50);

        tvMsg.addTextChangedListener(maxLengthWatcher);
    }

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
        // With the quantity fixed at one, the total is the unit price: price 10, 400 points, rate
        // 100 leave 6 due, and 1200 points leave 0 after the floor.
        double totalPrice = paymentType.getRmb();
        double score = Integer.parseInt(getTrimmedText(tvScore));
        double rateAsDouble = rate;
        double nonPayment = totalPrice - score / rateAsDouble;
        if (nonPayment < 0) {
            nonPayment = 0;
        }
        tvNonPayment.setText(NumberUtils.formatDecimal(nonPayment));
    }

    /**
     * Points actually charged for one unit: the points entered, capped at the points that cover the
     * price. Points beyond the price are not spent: price 10, rate 100, due 0 gives 1000.
     */
    private int calculateScore() {
        double score = Integer.parseInt(getTrimmedText(tvScore));
        double amount = 1;
        double rmb = amount * paymentType.getRmb();
        // Rounds the covering points up, so a fractional result still pays the whole price: price
        // 0.99 at rate 3 gives (297 + 99) / 100 = 3.
        long cover = (Math.round(rmb * 100) * rate + 99) / 100;
        int scoreNum = (int) Math.min((long) score, cover);
        return scoreNum;
    }

    /**
     * Points above the balance, an empty phone, and a phone not matching 1 plus ten digits each
     * stop the order with a toast.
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
                // The inherited dialog field is read again by the confirm case. The listener sends
                // the dialog's cancel and confirm clicks back to this method.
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
                    // The zero test below compares the displayed, formatted amount due, not an
                    // unrounded value.
                    double nonPayment = Double.parseDouble(getTrimmedText(tvNonPayment));
                    bundle = new Bundle();
                    // The title carries no count, so PayResultActivity shows it unchanged unless
                    // the type's own title ends in 份.
                    bundle.putString("title", String.format("%s", paymentType.getTitle()));
                    bundle.putInt("score", calculateScore());
                    bundle.putDouble("non_payment", nonPayment);
                    bundle.putInt("id", id);
                    bundle.putInt("num", 1);
                    bundle.putInt("typeId", paymentType.getPaymentTypeId());
                    bundle.putInt("rateId", rateId);
                    bundle.putString("phone", getTrimmedText(tvPhone));
                    bundle.putString("msg", getTrimmedText(tvMsg));

                    // A zero amount due selects the points-only payment screen; otherwise the
                    // regular payment screen opens.
                    startActivityWithBundle(nonPayment == 0 ? PayOrderWithScoreActivity.class : PayOrderActivity.class, bundle);
                }
                break;
            case R.id.dialog_btn_cancel://修改积分-返回
                dismissDialog();
                break;
            // An empty or over-balance entry keeps the dialog open and returns before
            // super.onClick. A valid entry replaces tvScore and recomputes the amount due.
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

        // Reached by every case except the early returns above.
        super.onClick(v);
    }

}
