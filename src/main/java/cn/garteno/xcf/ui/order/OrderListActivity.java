/*
 * Loads the signed-in user's orders with an encrypted request and lists them, showing an
 * empty-state label when none come back. onCreate starts the load, filtered by an "orderNum" extra
 * when the intent carries extras. The response arrives in onPostExecuteOrderList, matched by
 * request id 1, which stores the rows in orders and hands them to the adapter. Tapping a row opens
 * OfflineOrderActivity with that order, and onNewIntent reloads the unfiltered list.
 */
package cn.garteno.xcf.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OrderBean;
import cn.garteno.xcf.entity.OrderListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.analytics.Analytics;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.HashMap;
import java.util.List;

public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;
    TextView emptyView;
    CommonAbsAdapter orderAdapter;
    List<OrderBean> orders;

    /**
     * Asks for page 1 with up to 10000 rows so the whole list comes back in one response; only the
     * first argument is used, sent as orderIds.
     */
    private void loadOrders(String... args) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("rows", "10000");
        params.put("page", "1");
        if (args != null && args.length > 0) {
            params.put("orderIds", args[0]);
        }
        // The trailing 1 is the request id that routes the response to the method annotated
        // @RequestCallback(requestId = 1).
        RequestHelper.getEncrypted(ApiUrls.OrderUrls.userOrderUrl, this, params, OrderListBean.class,
                1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_order_list);

        setHeaderTitle("我的订单");
        setHeaderIcons(R.drawable.btn_back, -1);

        emptyView = (TextView) findViewById(R.id.tv_zwxgsj);

        listView = (ListView) findViewById(R.id.listView1);
        orderAdapter = new CommonAbsAdapter(this, null);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(this);

        // The tracking event is only recorded when the list is opened without extras, not for a
        // filtered view.
        if (getIntent().getExtras() != null) {
            String orderNum = getIntent().getExtras().getString("orderNum");
            loadOrders(orderNum);
        }
        else {
            Analytics.onEvent(this, AppConstants.TrackingEvents.enterMyOrder);
            loadOrders();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        extras = new Bundle();
        // position indexes orders, the same list last handed to the adapter.
        extras.putSerializable("entity", orders.get(position));
        startActivityWithBundle(OfflineOrderActivity.class, extras);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads without the orderIds filter and without reading the new intent's extras.
        loadOrders();
        super.onNewIntent(intent);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteOrderList(OrderListBean result) {
        // orders is replaced on every response; on an empty or null result the adapter keeps its
        // old rows, but the list itself is hidden.
        orders = result.getPage().getRows();
        if (orders != null && orders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            orderAdapter.setItems(orders);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
