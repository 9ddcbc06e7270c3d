/*
 * Robolectric tests for the order list, an order's detail and its electronic ticket, all driven by
 * canned replies to `userOrderUrl`. The `order` helper builds one order row, and its `more`
 * argument adds or overrides fields to reach each case: received as a gift, transferred, online,
 * used. `openOrder` walks list → detail so each case starts from the same screen. The signed-in
 * user is 7, and the nickname set in `setUp` is what the ticket screen is checked to show.
 */
package cn.garteno.xcf.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.garteno.xcf.R;
import cn.garteno.xcf.Screens;
import cn.garteno.xcf.backend.Backend;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.order.OfflineOrderActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;
import cn.garteno.xcf.ui.order.TicketActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** My orders, an order's detail and its electronic ticket. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Fresh per test. Replies are queued per URL, and sent parameters are read back through
     * `Screens.params`.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // The nickname set here is expected later among the ticket's texts.
        Screens.signIn(7).setNikeName("Carl");
    }

    /**
     * One order row as JSON. `more` is pasted before the closing brace, so it must be empty or
     * start with a comma. A key given again in `more` (such as `isO2O` or `orderStatus`) appears
     * twice, and the tests expect the later value to take effect.
     */
    static String order(String more) {
        return "{\"activityId\":5,\"title\":\"Spring forum\",\"startTime\":\"05-01 09:00\",\"endTime\":\"05-01 17:00\","
                + "\"address\":\"Hall B\",\"ticketName\":\"Standard\",\"num\":2,\"score\":\"500\",\"money\":\"35\","
                + "\"orderNum\":\"CASH-1\",\"createtime\":\"2024-04-21\",\"orderStatus\":3,\"isO2O\":2,\"ticketType\":1,"
                + "\"ticketStartTime\":\"05-01\",\"ticketEndTime\":\"05-02\"" + more + "}";
    }

    /**
     * Lists a single order, taps its row and follows to the detail screen.
     */
    private OfflineOrderActivity openOrder(String order) {
        backend.reply(ApiUrls.OrderUrls.userOrderUrl, "{\"Result\":\"1\",\"page\":{\"rows\":[" + order + "]}}");
        OrderListActivity list = Screens.launch(OrderListActivity.class, null);
        Flow.tapRow(list, R.id.listView1, 0);
        try {
            return Flow.follow(list, OfflineOrderActivity.class);
        } catch (Exception e) {
            // Wraps the checked exception from `follow` so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    @Test
    public void myOrdersOpenAnOrderItsTicketAndItsEvent() throws Exception {
        backend.reply(ApiUrls.OrderUrls.userOrderUrl, "{\"Result\":\"1\",\"page\":{\"rows\":[" + order("") + "]}}");
        OrderListActivity list = Screens.launch(OrderListActivity.class, null);

        // The request made without extras is checked for user id 7 and the absence of `orderIds`.
        JSONObject sent = Screens.params(backend, ApiUrls.OrderUrls.userOrderUrl);
        assertEquals("7", sent.getString("userId"));
        assertFalse(sent.has("orderIds"));
        // The row joins `ticketName` and `num` into one text, and shows `money` "35" with two
        // decimals.
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("我的订单", "Spring forum", "Standard：2份", "使用积分：500", "支付：￥35.00")));

        Flow.tapRow(list, R.id.listView1, 0);
        OfflineOrderActivity detail = Flow.follow(list, OfflineOrderActivity.class);
        List<String> texts = Screens.texts(detail);
        // The time line is built as startTime - endTime, and the validity line as ticketStartTime
        // - ticketEndTime.
        for (String shown : new String[]{"Spring forum", "时间：05-01 09:00 - 05-01 17:00", "地点：Hall B", "Standard", "2份",
                "已支付", "CASH-1", "2024-04-21", "￥35.00", "500", "05-01 - 05-02", "点击查看电子票", "未使用", "转让给好友"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        // Row 0 of the detail's list is the ticket; tapping it opens `TicketActivity`.
        Flow.tapRow(detail, R.id.listView1, 0);
        TicketActivity ticket = Flow.follow(detail, TicketActivity.class);
        assertTrue(Screens.texts(ticket).containsAll(Arrays.asList("电子票", "Spring forum", "Standard", "CASH-1", "未使用", "Carl")));

        Screens.click(ticket, R.id.event_detail);
        Intent event = Flow.next(ticket);
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        // The event screen receives the order's `activityId` 5 as its id.
        assertEquals(5, event.getIntExtra("id", 0));
    }

    @Test
    public void theListAfterPaymentAsksForThatOrderAndSaysWhenThereIsNone() throws Exception {
        backend.reply(ApiUrls.OrderUrls.userOrderUrl, "{\"Result\":\"1\",\"page\":{\"rows\":[]}}");
        Bundle extras = new Bundle();
        extras.putString("orderNum", "CASH-9");
        // An `orderNum` extra, as passed after payment, is sent on as `orderIds`.
        OrderListActivity list = Screens.launch(OrderListActivity.class, extras);

        assertEquals("CASH-9", Screens.params(backend, ApiUrls.OrderUrls.userOrderUrl).getString("orderIds"));
        assertTrue(Screens.texts(list).contains("暂无相关数据"));
        // With no rows, the list is hidden and the empty-data text is shown instead.
        assertEquals(View.GONE, list.findViewById(R.id.listView1).getVisibility());

        // A refused reply shows its `Msg` as a toast.
        backend.reply(ApiUrls.OrderUrls.userOrderUrl, "{\"Result\":\"0\",\"Msg\":\"请重新登录\"}");
        Screens.launch(OrderListActivity.class, null);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givenTransferredOnlineAndUsedOrdersShowSoAndOnlyTheOwnerOpensTheTicket() throws Exception {
        // `friendGive` 2 hides `linearLayout1`, shows the giver's name and time, and drops the
        // transfer action.
        OfflineOrderActivity given = openOrder(order(",\"friendGive\":2,\"sendUserName\":\"Eve\",\"attronCreateTime\":\"04-25\""));
        assertEquals(View.GONE, given.findViewById(R.id.linearLayout1).getVisibility());
        assertTrue(Screens.texts(given).containsAll(Arrays.asList("赠送人", "Eve", "04-25")));
        assertFalse(Screens.texts(given).contains("转让给好友"));

        // With `friendGive` 1 the detail names the recipient.
        OfflineOrderActivity transferred = openOrder(order(",\"friendGive\":1,\"toUserName\":\"Fay\""));
        assertTrue(Screens.texts(transferred).containsAll(Arrays.asList("已转让给", "Fay")));
        Flow.tapRow(transferred, R.id.listView1, 0);
        // The ticket of a transferred order does not open.
        assertNull(Shadows.shadowOf(transferred).getNextStartedActivity());

        // The overriding `isO2O` 1 and `orderStatus` 2 mark an unpaid online order.
        OfflineOrderActivity online = openOrder(order(",\"isO2O\":1,\"orderStatus\":2"));
        assertTrue(Screens.texts(online).contains("待支付"));
        assertEquals(View.GONE, online.findViewById(R.id.linearLayout3).getVisibility());
        // `linearLayout3` is hidden, and the ticket list stays empty.
        assertEquals(0, ((android.widget.ListView) online.findViewById(R.id.listView1)).getAdapter().getCount());

        // `hasUse` 1 makes the ticket screen show its used label.
        OfflineOrderActivity used = openOrder(order(",\"hasUse\":1"));
        Flow.tapRow(used, R.id.listView1, 0);
        assertTrue(Screens.texts(Flow.follow(used, TicketActivity.class)).contains("已使用"));
    }
}
