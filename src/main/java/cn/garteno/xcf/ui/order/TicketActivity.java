/*
 * Shows an electronic ticket for the order in the intent's "entity" extra, together with the
 * signed-in user's nickname, position and avatar taken from App.getUserBean(). It fills its views
 * once in onCreate. The event detail button opens EventDetailActivity for the order's activity id,
 * reusing an existing instance through clear-top and single-top flags. The avatar image is tagged
 * with the user id and shares this activity's click handler, so its clicks go on to
 * BaseActivity.onClick.
 */
package cn.garteno.xcf.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OrderBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.ui.EventDetailActivity;

import app.constants.AppConstants;
import app.util2.ImageLoader;
import app.analytics.Analytics;

public class TicketActivity extends BaseActivity {

    /**
     * Set from the extras in onCreate and read again when the event detail button is clicked.
     */
    OrderBean order;
    private TextView titleView, dateView, addressView, descView, orderNumView, stateView, nicknameView, positionView;
    private ImageView picView, linkView, headerView;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.event_detail) {
            extras = new Bundle();
            extras.putInt("id", order.getActivityId());
            startActivityWithBundleFlags(EventDetailActivity.class, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_ticket);

        titleView = (TextView) findViewById(R.id.tv_title);
        dateView = (TextView) findViewById(R.id.tv_date);
        addressView = (TextView) findViewById(R.id.tv_address);
        descView = (TextView) findViewById(R.id.tv_desc);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        stateView = (TextView) findViewById(R.id.tv_state);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        positionView = (TextView) findViewById(R.id.tv_position);
        picView = (ImageView) findViewById(R.id.pic);
        linkView = (ImageView) findViewById(R.id.pic1);
        headerView = (ImageView) findViewById(R.id.header);

        findViewById(R.id.event_detail).setOnClickListener(this);

        setHeaderTitle("电子票");
        setHeaderIcons(R.drawable.btn_back, -1);

        if (getIntent().getExtras() != null) {
            order = (OrderBean) getIntent().getExtras().getSerializable("entity");
        }

        if (order != null) {
            titleView.setText(order.getTitle());
            dateView.setText(String.format("时间：%s - %s", order.getStartTime(), order.getEndTime()));
            addressView.setText("地点：" + order.getAddress());
            descView.setText(order.getTicketName());

            orderNumView.setText(order.getOrderNum());

            String stateStr = "";
            // Uses the same labels as OfflineOrderActivity except for code 3, which splits on
            // getHasUse(): 0 gives the unused label and any other value the used label; codes
            // outside 0 to 5 leave the text empty.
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
                    stateStr = order.getHasUse() == 0 ? "未使用" : "已使用";
                    break;
                case 4:
                    stateStr = "过期未支付";
                    break;
                case 5:
                    stateStr = "免费（邀请）";
                    break;
            }
            stateView.setText(stateStr);
            // The colour depends only on getHasUse(), not on the status, so e.g. a cancelled order
            // (status 0) with hasUse 0 is still drawn in the blue colour.
            stateView.setTextColor(order.getHasUse() == 0 ? getResources().getColor(R.color.voting_blue) : getResources().getColor(R.color.dark_gray));

            ImageLoader.display(this, picView, order.getSmallImg());
            // The order's link URL is loaded as an image into the second picture view.
            ImageLoader.display(this, linkView, order.getLinkUrl());

            nicknameView.setText(App.getUserBean().getNikeName());
            positionView.setText(App.getUserBean().getPosition());
            // The user id is stored under R.id.header_or_nickname; with this activity as listener,
            // the click falls past the event_detail check into BaseActivity.onClick.
            headerView.setTag(R.id.header_or_nickname, App.getUserBean().getUserId());
            headerView.setOnClickListener(this);
            ImageLoader.display(this, headerView, App.getUserBean().getHeadImg());
            // Logged only when an order was present, since the whole block is skipped otherwise.
            Analytics.onEvent(this, AppConstants.TrackingEvents.enterElecTicket);
        }
    }

}
