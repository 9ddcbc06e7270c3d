/*
 * Shows the details of one order passed in the launching intent's extras under "entity". It fills
 * the title, time, place, ticket, price, state and transfer views, and toggles three layout
 * sections by the order's friend-give and O2O flags. For O2O orders (getIsO2O() == 2) the same
 * order is wrapped in a one-item list for the embedded list view, and tapping that row opens
 * TicketActivity with it unless getFriendGive() is 1. The order field is set once in onCreate and
 * then read by both click handlers.
 */
package cn.garteno.xcf.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OrderBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.ui.EventDetailActivity;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import app.util.AndroidUtils;
import app.util.NumberUtils;
import app.util2.ImageLoader;
import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class OfflineOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView orderListView;
    private TextView titleView, dateView, addressView, descView, amountView, validDateView, scoreView;
    private TextView nameView, stateView, orderNumView, orderDateView, priceView, transferDateView;
    private ImageView picView;
    private View hintView, friendGiveLayout, ownLayout, o2oLayout;

    /**
     * Created with no items; setItems is only ever given the one-element orders list.
     */
    CommonAbsAdapter orderAdapter;

    OrderBean order;

    /**
     * Built in onCreate only for O2O orders, as a single-element list holding order, so
     * onItemClick's position 0 maps back to that same order.
     */
    List<OrderBean> orders;

    @Override
    public void onClick(View view) {
        // Only event_detail is handled here; every click, including this one, still goes on to
        // BaseActivity.onClick.
        if (view.getId() == R.id.event_detail) {
            extras = new Bundle();
            extras.putInt("id", order.getActivityId());
            // CLEAR_TOP together with SINGLE_TOP brings an existing EventDetailActivity in the
            // task back to the front and finishes the activities above it, instead of stacking a
            // second copy.
            startActivityWithBundleFlags(EventDetailActivity.class, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_offline_order);

        orderListView = (ListView) findViewById(R.id.listView1);

        titleView = (TextView) findViewById(R.id.tv_title);
        dateView = (TextView) findViewById(R.id.tv_date);
        addressView = (TextView) findViewById(R.id.tv_address);
        descView = (TextView) findViewById(R.id.tv_desc);
        amountView = (TextView) findViewById(R.id.tv_amount);
        validDateView = (TextView) findViewById(R.id.tv_valid_date);
        scoreView = (TextView) findViewById(R.id.tv_score);
        priceView = (TextView) findViewById(R.id.tv_price);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        orderDateView = (TextView) findViewById(R.id.tv_order_date);
        stateView = (TextView) findViewById(R.id.tv_order_state);
        transferDateView = (TextView) findViewById(R.id.tv_transfer_date);
        nameView = (TextView) findViewById(R.id.tv_name);
        picView = (ImageView) findViewById(R.id.pic);
        hintView = findViewById(R.id.tv_hint);
        friendGiveLayout = findViewById(R.id.linearLayout2);
        ownLayout = findViewById(R.id.linearLayout1);
        o2oLayout = findViewById(R.id.linearLayout3);

        findViewById(R.id.event_detail).setOnClickListener(this);

        setHeaderTitle("订单详情");
        setHeaderIcons(R.drawable.btn_back, -1);

        orderAdapter = new CommonAbsAdapter(this, null, this);
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(this);

        // Without extras, order stays null, the whole fill-in block below is skipped, and the
        // views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            order = (OrderBean) getIntent().getExtras().getSerializable("entity");
        }

        if (order != null) {
            // A friend-give value of 2 swaps the own-order section for the
            // transferred-from-a-friend section; any other value shows the own section.
            ownLayout.setVisibility(order.getFriendGive() == 2 ? View.GONE : View.VISIBLE);
            friendGiveLayout.setVisibility(order.getFriendGive() == 2 ? View.VISIBLE : View.GONE);
            // The O2O section needs both isO2O == 2 and a ticket type other than -1, so an O2O
            // order with ticket type -1 still fills the list below but hides this section.
            o2oLayout.setVisibility(order.getIsO2O() == 2 && order.getTicketType() != -1 ? View.VISIBLE : View.GONE);

            titleView.setText(order.getTitle());
            dateView.setText(String.format("时间：%s - %s", order.getStartTime(), order.getEndTime()));
            addressView.setText("地点：" + order.getAddress());
            descView.setText(order.getTicketName());
            amountView.setText(order.getNum() + "份");
            scoreView.setText(order.getScore() + "");
            // The amount arrives as a string and is parsed before formatting, so a value that is
            // not a number makes parseDouble throw NumberFormatException.
            priceView.setText("￥" + NumberUtils.formatDecimal(Double.parseDouble(order.getMoney())));
            orderNumView.setText(order.getOrderNum());
            orderDateView.setText(order.getCreateTime());
            String stateStr = "";
            // Status codes 0 to 5 each map to a fixed label; any other code leaves the state text
            // empty.
            switch (order.getOrderStatus()) {
                case 0:
                    stateStr = "已取消";
                    break;
                case 1:
                    stateStr = "已转让";
                    break;
                case 2:
                    stateStr = "待支付";
                    break;
                case 3:
                    stateStr = "已支付";
                    break;
                case 4:
                    stateStr = "过期未支付";
                    break;

                case 5:
                    stateStr = "免费（邀请）";
                    break;
            }
            stateView.setText(stateStr);
            // Sender name and transfer date are only filled in when the transferred section was
            // made visible above.
            if (order.getFriendGive() == 2) {
                nameView.setText(order.getSendUserName());
                transferDateView.setText(order.getAttronCreateTime());
            }
            ImageLoader.displaySized(this, picView, order.getSmallImg(), R.drawable.pic);

            if (order.getIsO2O() == 2) {
                // Ticket type 0 shows just the start time; any other type shows a range, e.g.
                // start "A" and end "B" become "A - B".
                validDateView.setText(order.getTicketType() == 0 ? order.getTicketStartTime() : (order.getTicketStartTime() + " - " + order.getTicketEndTime()));

                hintView.setVisibility(View.VISIBLE);

                orders = new ArrayList<>();
                orders.add(order);
                orderAdapter.setItems(orders);
            }
            // Runs after setItems, so for O2O orders the single row just added is included when
            // the list's height is set.
            AndroidUtils.setListViewHeightByChildren(orderListView);
            Analytics.onEvent(this, AppConstants.TrackingEvents.enterOrderDetail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Orders with friend-give value 1 are not opened as a ticket.
        if (order.getFriendGive() == 1)
            return;
        extras = new Bundle();
        extras.putSerializable("entity", orders.get(position));
        startActivityWithBundle(TicketActivity.class, extras);
    }

}
