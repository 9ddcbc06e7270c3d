/*
 * Robolectric tests for buying a ticket: event detail → ticket types → order form → payment →
 * result, paying either in cash or with points. Replies for event detail, ticket types, order
 * creation and point payment are queued on a `Backend`, and sent parameters are checked against
 * what the forms computed. Ticket types come with `rate` 100, so 500 points take 5.00 off a price,
 * and a 5.00 ticket costs 500 points. The `bottomButton` helper reduces each event setup to a
 * single line (label and what followed), and the table test checks the rules behind that button.
 * The remaining tests launch the form and pay screens directly with extras, to check count limits,
 * input checks and refusals.
 */
package cn.garteno.xcf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.entry.EntryActivity;
import cn.garteno.xcf.ui.entry.PayOrderActivity;
import cn.garteno.xcf.ui.entry.PayOrderWithScoreActivity;
import cn.garteno.xcf.ui.entry.PayResultActivity;
import cn.garteno.xcf.ui.entry.SubmitOrderActivity;
import cn.garteno.xcf.ui.entry.SubmitOrderOnlineActivity;
import cn.garteno.xcf.entity.EventBean;
import cn.garteno.xcf.entity.PaymentTypeBean;
import cn.garteno.xcf.ui.order.OrderListActivity;
import cn.garteno.xcf.ui.roadshow.RoadShowActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pay.CashPay;

/** Buying a ticket: ticket types, the order form, paying in cash or with points, the result. */
@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseTest {

    /**
     * Fresh per test. Replies are queued per URL.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // The phone number set here is pre-filled on the order form and sent with the order.
        Screens.signIn(7).setPhoneNo("13800000000");
    }

    /** A paid event: iso2o 2 is met in person (tickets), 1 is online (the road show). */
    static String paidEvent(int iso2o, String more) {
        // `charge` 1 and `activityStatus` 1. `more` is pasted before the closing brace, so it must
        // be empty or start with a comma.
        return "{\"ActId\":5,\"ActName\":\"Spring forum\",\"charge\":1,\"iso2o\":" + iso2o + ",\"activityStatus\":1" + more + "}";
    }

    /**
     * One ticket type with id 8, `rate` 100, `rateId` 3 and `userScore` 800. The price in yuan is
     * `rmb`, and `remainder` is how many are left (0 means sold out).
     */
    static String ticketTypes(double rmb, int remainder) {
        return "{\"Result\":\"1\",\"rate\":100,\"rateId\":3,\"userScore\":800,\"paymentTypeList\":[{\"paymentTypeId\":8,"
                + "\"title\":\"Standard\",\"rmb\":" + rmb + ",\"score\":2000,\"remainder\":" + remainder + ",\"explain\":\"Seat in hall\","
                + "\"ticketType\":1,\"startTime\":\"05-01\",\"endTime\":\"05-02\"}]}";
    }

    /**
     * Launches the detail screen for event 5, which asks `activitiesDetailUrl` while starting.
     */
    private EventDetailActivity event(int iso2o) {
        backend.reply(ApiUrls.ActionUrls.activitiesDetailUrl, paidEvent(iso2o, ""));
        return Screens.launch(EventDetailActivity.class, EventDetailTest.extras(5));
    }

    /** Taps the buy button of the first ticket type. */
    private static void buyFirst(EntryActivity entry) {
        ListView list = (ListView) entry.findViewById(R.id.listView1);
        // Populating creates the row views, so the row's buy button exists to be clicked.
        org.robolectric.Shadows.shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.btn_pay).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTicketPaidInCashIsOrderedPaidAndShown() throws Exception {
        backend.reply(ApiUrls.OrderUrls.paymentTypeDetailUrl, ticketTypes(20, 5));
        backend.reply(ApiUrls.OrderUrls.generateOrdersUrl, "{\"Result\":\"1\",\"orderNum\":\"CASH-1\"}");
        EventDetailActivity detail = event(2);
        // An event met in person (`iso2o` 2) gets this bottom label.
        assertEquals("报名", text(detail, R.id.btn_bottom));

        Screens.click(detail, R.id.btn_bottom);
        EntryActivity entry = Flow.follow(detail, EntryActivity.class);
        // The ticket-type screen asks with the event id 5.
        assertEquals("5", Screens.params(backend, ApiUrls.OrderUrls.paymentTypeDetailUrl).getString("activityId"));
        List<String> texts = Screens.texts(entry);
        // `rmb` 20 shows as "￥20.00", and `remainder` 5 shows as the count left.
        for (String shown : new String[]{"Spring forum", "Standard", "￥20.00", "剩余5份", "Seat in hall", "有效期：05-01 - 05-02", "购买"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        buyFirst(entry);
        SubmitOrderActivity form = Flow.follow(entry, SubmitOrderActivity.class);
        assertEquals("您目前积分：800", text(form, R.id.tv_cur_score));
        assertEquals("13800000000", text(form, R.id.tv_phone));
        // The form starts with no points used, so one ticket at 20 is all cash: "20.00".
        assertEquals("0", text(form, R.id.tv_score));
        assertEquals("20.00", text(form, R.id.tv_non_payment));
        Screens.click(form, R.id.btn_plus);
        // Plus makes 2 tickets: 2 × 20 = 40.00.
        assertEquals("40.00", text(form, R.id.tv_total_price));
        Screens.click(form, R.id.tv_score);
        Dialog points = ShadowDialog.getLatestDialog();
        ((EditText) points.findViewById(R.id.editText1)).setText("500");
        points.findViewById(R.id.dialog_btn_confirm).performClick();
        // 500 points at rate 100 take 5.00 off: 40.00 − 5.00 = 35.00.
        assertEquals("35.00", text(form, R.id.tv_non_payment));
        ((EditText) form.findViewById(R.id.tv_msg)).setText("Aisle seat");

        Screens.click(form, R.id.btn_confirm);
        PayOrderActivity pay = Flow.follow(form, PayOrderActivity.class);
        // The pay screen joins the title and the count ("Standard" plus "2份") and shows the points
        // and the cash left.
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("Standard2份", "500积分", "￥35.00", "立即支付")));

        // the billing stand-in answers unpaid: the order stays unpaid on this screen
        Screens.click(pay, R.id.btn_pay);
        // The order is created on the pay tap, carrying the count 2, the points 500, `money` as
        // the two-decimal text "35.00", and the form's phone and note.
        JSONObject order = Screens.params(backend, ApiUrls.OrderUrls.generateOrdersUrl);
        assertEquals("5", order.getString("activityId"));
        assertEquals("8", order.getString("paymentTypeId"));
        assertEquals("2", order.getString("num"));
        assertEquals("3", order.getString("rateId"));
        assertEquals("500", order.getString("score"));
        assertEquals("35.00", order.getString("money"));
        assertEquals("13800000000", order.getString("phone"));
        assertEquals("Aisle seat", order.getString("msg"));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // An unpaid result keeps the screen in place.
        assertNull(org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity());

        // paid on the second try: the same order, not a new one
        CashPay.markPaid("CASH-1");
        // Nothing new may be sent: the second tap reuses order "CASH-1" instead of creating
        // another.
        int sent = backend.sent().size();
        Screens.click(pay, R.id.btn_pay);
        assertEquals(sent, backend.sent().size());
        PayResultActivity result = Flow.follow(pay, PayResultActivity.class);
        texts = Screens.texts(result);
        for (String shown : new String[]{"支付成功", "Spring forum", "Standard2份", "查看订单", "继续购买"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        Spanned amount = (Spanned) ((TextView) result.findViewById(R.id.tv_amount)).getText();
        ForegroundColorSpan[] count = amount.getSpans(0, amount.length(), ForegroundColorSpan.class);
        // The first colored span in the amount text covers exactly the count "2".
        assertEquals("2", amount.subSequence(amount.getSpanStart(count[0]), amount.getSpanEnd(count[0])).toString());

        Screens.click(result, R.id.btn_left);
        Intent orders = Flow.next(result);
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // "View orders" passes the order number on, so the list asks for just that order.
        assertEquals("CASH-1", orders.getStringExtra("orderNum"));
    }

    @Test
    public void aTicketCoveredByPointsIsPaidWithPointsThroughTheBackend() throws Exception {
        // The online event asks whether the user is a guest when the button is tapped; "0" here
        // means an ordinary buyer.
        backend.reply(ApiUrls.VisitUrls.judgeUserGuestUrl, "{\"Result\":\"1\",\"theGuest\":\"0\"}");
        // `rmb` 5 at rate 100 is 500 points, which is within the 800 the user holds.
        backend.reply(ApiUrls.OrderUrls.paymentTypeDetailUrl, ticketTypes(5, 1));
        backend.reply(ApiUrls.OrderUrls.generateOrdersUrl, "{\"Result\":\"1\",\"orderNum\":\"PTS-1\"}");
        backend.reply(ApiUrls.OrderUrls.payServletUrl, "{\"Result\":\"1\"}");
        EventDetailActivity detail = event(1);
        assertEquals("参加", text(detail, R.id.btn_bottom));

        Screens.click(detail, R.id.btn_bottom);
        // The guest check is sent with `activityId` 5.
        assertEquals("5", Screens.params(backend, ApiUrls.VisitUrls.judgeUserGuestUrl).getString("activityId"));
        EntryActivity entry = Flow.follow(detail, EntryActivity.class);
        buyFirst(entry);
        SubmitOrderOnlineActivity form = Flow.follow(entry, SubmitOrderOnlineActivity.class);
        // The online form pre-fills the points for the whole price (500) and leaves "0.00" in
        // cash.
        assertEquals("500", text(form, R.id.tv_score));
        assertEquals("0.00", text(form, R.id.tv_non_payment));

        Screens.click(form, R.id.btn_confirm);
        PayOrderWithScoreActivity pay = Flow.follow(form, PayOrderWithScoreActivity.class);
        assertEquals("积分支付", text(pay, R.id.btn_pay));
        Screens.click(pay, R.id.btn_pay);

        assertEquals("1", Screens.params(backend, ApiUrls.OrderUrls.generateOrdersUrl).getString("num"));
        // The order is created with no cash left: `money` "0.00".
        assertEquals("0.00", Screens.params(backend, ApiUrls.OrderUrls.generateOrdersUrl).getString("money"));
        JSONObject payment = Screens.params(backend, ApiUrls.OrderUrls.payServletUrl);
        // The point payment uses the `orderNum` returned by order creation, and the same 500
        // points.
        assertEquals("PTS-1", payment.getString("orderNum"));
        assertEquals("500", payment.getString("score"));
        PayResultActivity result = Flow.follow(pay, PayResultActivity.class);
        assertTrue(Screens.texts(result).contains("进入活动"));
        // After a points payment, the right-hand button is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.btn_right).getVisibility());

        Screens.click(result, R.id.btn_left);
        Intent back = Flow.next(result);
        assertEquals(EventDetailActivity.class.getName(), back.getComponent().getClassName());
        // Going back to the event sets `FLAG_ACTIVITY_CLEAR_TOP`, so the purchase screens above
        // the event are cleared.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aPriceWithCentsIsCoveredByItsWholePointsOnTheOnlineAndTheCountedOrderForm() throws Exception {
        // 4.35 yuan at rate 100 calls for 435 points.
        backend.reply(ApiUrls.OrderUrls.paymentTypeDetailUrl, ticketTypes(4.35, 1));
        backend.reply(ApiUrls.OrderUrls.generateOrdersUrl, "{\"Result\":\"1\",\"orderNum\":\"PTS-3\"}");
        backend.reply(ApiUrls.OrderUrls.payServletUrl, "{\"Result\":\"1\"}");
        EventBean online = new EventBean();
        online.setIso2o(1);
        // The same purchase is run twice: once with an online event, and once with no `entity`
        // extra at all.
        for (EventBean event : new EventBean[]{online, null}) {
            Bundle extras = new Bundle();
            extras.putInt("id", 5);
            extras.putSerializable("entity", event);
            EntryActivity entry = Screens.launch(EntryActivity.class, extras);
            buyFirst(entry);
            // With no entity the plain form opens; with the online event, the online form opens.
            Class<? extends android.app.Activity> kind = event == null ? SubmitOrderActivity.class : SubmitOrderOnlineActivity.class;
            android.app.Activity form = Flow.follow(entry, kind);
            // In double arithmetic 4.35 × 100 falls just below 435, so plain truncation would give
            // 434. Both forms are expected to show 435.
            assertEquals("435", text(form, R.id.tv_score));
            assertEquals("0.00", text(form, R.id.tv_non_payment));

            Screens.click(form, R.id.btn_confirm);
            // A price fully covered by points leads to the points pay screen on both forms.
            Screens.click(Flow.follow(form, PayOrderWithScoreActivity.class), R.id.btn_pay);
            assertEquals("435", Screens.params(backend, ApiUrls.OrderUrls.payServletUrl).getString("score"));
        }
    }

    /** Taps the bottom button of the event and tells what followed: a screen, a notice, or nothing. */
    private String bottomButton(String event, String guest) {
        backend.reply(ApiUrls.ActionUrls.activitiesDetailUrl, "{\"ActId\":5,\"ActName\":\"Spring forum\"," + event + "}");
        backend.reply(ApiUrls.VisitUrls.judgeUserGuestUrl, "{\"Result\":\"1\",\"theGuest\":\"" + guest + "\"}");
        // Clears earlier dialogs, so an alert left by a previous call is not mistaken for this
        // one.
        ShadowAlertDialog.reset();
        EventDetailActivity detail = Screens.launch(EventDetailActivity.class, EventDetailTest.extras(5));
        if (detail.findViewById(R.id.btn_bottom).getVisibility() != View.VISIBLE) {
            return detail.findViewById(R.id.layer_bottom).getVisibility() == View.VISIBLE ? "invited only" : "no button";
        }
        String label = text(detail, R.id.btn_bottom);
        Screens.click(detail, R.id.btn_bottom);
        Intent next = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        if (next != null) {
            // Strips everything up to the last dot, leaving the simple class name.
            String screen = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
            return label + " -> " + screen + (next.hasExtra("type") ? " type " + next.getIntExtra("type", -1) : "");
        }
        android.app.AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        return label + " -> " + (notice == null ? "nothing" : org.robolectric.Shadows.shadowOf(notice).getMessage());
    }

    @Test
    public void theBottomButtonFollowsTheEventsRules() throws Exception {
        String offline = "\"charge\":1,\"iso2o\":2,\"activityStatus\":1,\"hasOrder\":1,";
        // Once an order exists, `multiplePurchases` 0 blocks a second purchase with a notice; 1
        // allows it.
        assertEquals("报名 -> 您已购\n每人只能购买一次", bottomButton(offline + "\"multiplePurchases\":0", "0"));
        assertEquals("报名 -> EntryActivity", bottomButton(offline + "\"multiplePurchases\":1", "0"));

        String online = "\"charge\":1,\"iso2o\":1,";
        // For an online event with an order, `activityStatus` 0 gives a not-started notice, and 1
        // opens the room as type 0.
        assertEquals("参加 -> 活动未开始", bottomButton(online + "\"hasOrder\":1,\"activityStatus\":0", "0"));
        assertEquals("参加 -> RoadShowActivity type 0", bottomButton(online + "\"hasOrder\":1,\"activityStatus\":1", "0"));
        // With no order, a guest ("1") enters the room as type 1, while anyone else goes on to
        // buy.
        assertEquals("参加 -> RoadShowActivity type 1", bottomButton(online + "\"hasOrder\":0,\"activityStatus\":1", "1"));
        assertEquals("参加 -> EntryActivity", bottomButton(online + "\"hasOrder\":0,\"activityStatus\":1", "0"));

        // `QualificationType` 1 makes the event by invitation, and `inGroup` tells whether the
        // user was invited.
        String invited = "\"charge\":1,\"activityStatus\":1,\"QualificationType\":1,";
        assertEquals("进入 -> RoadShowActivity type 0", bottomButton(invited + "\"inGroup\":1,\"iso2o\":1", "0"));
        // An invited user of an in-person event is sent to the order list.
        assertEquals("您已获邀请，请查看订单 -> OrderListActivity", bottomButton(invited + "\"inGroup\":1,\"iso2o\":2", "0"));
        assertEquals("invited only", bottomButton(invited + "\"inGroup\":0,\"iso2o\":2", "0"));

        // `activityStatus` 2 shows neither the button nor the invitation layer.
        assertEquals("no button", bottomButton("\"charge\":1,\"iso2o\":2,\"activityStatus\":2", "0"));
    }

    @Test
    public void aSoldOutTicketCannotBeBoughtAndARefusedListShowsWhy() throws Exception {
        backend.reply(ApiUrls.OrderUrls.paymentTypeDetailUrl, ticketTypes(20, 0));
        Bundle extras = new Bundle();
        extras.putInt("id", 5);
        EntryActivity entry = Screens.launch(EntryActivity.class, extras);
        // `remainder` 0 shows the sold-out text.
        assertTrue(Screens.texts(entry).contains("限额已满"));
        buyFirst(entry);
        // Tapping buy on a sold-out type starts nothing.
        assertNull(org.robolectric.Shadows.shadowOf(entry).getNextStartedActivity());

        backend.reply(ApiUrls.OrderUrls.paymentTypeDetailUrl, "{\"Result\":\"0\",\"Msg\":\"活动已结束\"}");
        entry = Screens.launch(EntryActivity.class, extras);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        // A refused type list shows its `Msg` and adds no rows.
        assertEquals(0, ((ListView) entry.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    /**
     * Opens the cash order form directly: price 20, rate 100, 800 points held, and `remainder` as
     * the upper limit of the count.
     */
    private static SubmitOrderActivity orderForm(int remainder) {
        PaymentTypeBean type = new PaymentTypeBean();
        type.setPaymentTypeId(8);
        type.setTitle("Standard");
        type.setRmb(20);
        type.setRemainder(remainder);
        Bundle extras = new Bundle();
        extras.putSerializable("entity", type);
        extras.putInt("rateId", 3);
        extras.putInt("rate", 100);
        extras.putInt("userScore", 800);
        extras.putInt("id", 5);
        return Screens.launch(SubmitOrderActivity.class, extras);
    }

    @Test
    public void theOrderFormKeepsTheCountInRangeAndChecksPointsAndPhone() throws Exception {
        SubmitOrderActivity form = orderForm(2);
        Screens.click(form, R.id.btn_minus);
        // The count does not go below 1.
        assertEquals("1", text(form, R.id.tv_amount));
        Screens.click(form, R.id.btn_plus);
        Screens.click(form, R.id.btn_plus);
        // With `remainder` 2, a second plus leaves the count at 2.
        assertEquals("2", text(form, R.id.tv_amount));

        Screens.click(form, R.id.tv_score);
        Dialog points = ShadowDialog.getLatestDialog();
        ((EditText) points.findViewById(R.id.editText1)).setText("");
        points.findViewById(R.id.dialog_btn_confirm).performClick();
        // An empty points entry is refused with a toast.
        assertEquals("请输入积分数量", ShadowToast.getTextOfLatestToast());
        ((EditText) points.findViewById(R.id.editText1)).setText("900");
        points.findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // 900 is more than the 800 held, so the dialog stays open and the form keeps 0 points.
        assertTrue(points.isShowing());
        assertEquals("0", text(form, R.id.tv_score));
        points.findViewById(R.id.dialog_btn_cancel).performClick();
        // Cancel closes the dialog without changing the points.
        assertTrue(!points.isShowing());

        ((EditText) form.findViewById(R.id.tv_phone)).setText("");
        Screens.click(form, R.id.btn_confirm);
        // An empty phone is refused.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.tv_phone)).setText("1380000");
        Screens.click(form, R.id.btn_confirm);
        // A seven-digit number is also refused, and neither refusal leaves the form.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
    }

    /**
     * Extras for launching the pay screens directly: one ticket of type 8, 500 points, and `cash`
     * as the amount left to pay.
     */
    private static Bundle payment(double cash) {
        Bundle extras = new Bundle();
        extras.putString("title", "Standard1份");
        extras.putInt("score", 500);
        extras.putDouble("non_payment", cash);
        extras.putInt("id", 5);
        extras.putInt("num", 1);
        extras.putInt("typeId", 8);
        extras.putInt("rateId", 3);
        extras.putString("phone", "13800000000");
        extras.putString("msg", "");
        return extras;
    }

    @Test
    public void aRefusedOrderOrPaymentShowsWhyAndEndsNowhere() throws Exception {
        backend.reply(ApiUrls.OrderUrls.generateOrdersUrl, "{\"Result\":\"0\",\"Msg\":\"余票不足\"}");
        PayOrderActivity cash = Screens.launch(PayOrderActivity.class, payment(15));
        Screens.click(cash, R.id.btn_pay);
        // A refused order creation shows its `Msg`.
        assertEquals("余票不足", ShadowToast.getTextOfLatestToast());

        backend.reply(ApiUrls.OrderUrls.generateOrdersUrl, "{\"Result\":\"1\",\"orderNum\":\"PTS-2\"}");
        backend.reply(ApiUrls.OrderUrls.payServletUrl, "{\"Result\":\"0\",\"Msg\":\"积分余额不足\"}");
        PayOrderWithScoreActivity points = Screens.launch(PayOrderWithScoreActivity.class, payment(0));
        Screens.click(points, R.id.btn_pay);
        // The order is created, but the refused point payment shows the payment's `Msg`.
        assertEquals("积分余额不足", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) points.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the next tap fail before any request is sent.
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        int sent = backend.sent().size();
        Screens.click(points, R.id.btn_pay);
        assertEquals("检查网络", ShadowToast.getTextOfLatestToast());
        // The sent count is unchanged, so nothing reached the backend.
        assertEquals(sent, backend.sent().size());

        assertNull(org.robolectric.Shadows.shadowOf(cash).getNextStartedActivity());
        // Neither pay screen moved on after a refusal.
        assertNull(org.robolectric.Shadows.shadowOf(points).getNextStartedActivity());
    }
}
