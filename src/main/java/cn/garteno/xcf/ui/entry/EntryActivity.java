/*
 * Lists an event's ticket types and opens the order form for the one chosen. onCreate reads the
 * extras, shows the event name, binds the adapter over paymentTypes and requests the types. The
 * requestId 1 callback keeps rate, rateId and userScore and refills the list. A buy button
 * (btn_pay, tagged with its PaymentTypeBean) forwards the type, those three values and the event
 * id to the chosen form.
 */
package cn.garteno.xcf.ui.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.EventBean;
import cn.garteno.xcf.entity.PaymentTypeBean;
import cn.garteno.xcf.entity.PaymentTypeResponseBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ticket types of an event (extras "id" and the event as "entity"). A row's buy button opens the
 * order form: the single-ticket online form for an online event (iso2o 1), the form with a count
 * otherwise.
 */
public class EntryActivity extends BaseActivity {

    private int activityId;
    /**
     * Null when "entity" is missing; then the title stays unset and the form with a count is used.
     */
    private EventBean event;
    private CommonAbsAdapter adapter;
    private List<PaymentTypeBean> paymentTypes = new ArrayList<PaymentTypeBean>();

    /**
     * Points per yuan, its id, and the user's points, from the ticket reply.
     */
    private int rate;
    private int rateId;
    private int userScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_entry);
        setHeaderTitle("选择票种");
        setHeaderIcons(R.drawable.btn_back, -1);

        if (getIntent().getExtras() != null) {
            // getInt without a default gives 0 when "id" is absent.
            activityId = getIntent().getExtras().getInt("id");
            event = (EventBean) getIntent().getExtras().getSerializable("entity");
        }
        if (event != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(event.getActName());
        }

        ListView listView = (ListView) findViewById(R.id.listView1);
        // The rows' buy buttons carry their ticket type and report to this screen's onClick.
        adapter = new CommonAbsAdapter(this, paymentTypes, this);
        listView.setAdapter(adapter);

        loadPaymentTypes();
    }

    private void loadPaymentTypes() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", App.getUserBean().getUserId() + "");
        params.put("activityId", activityId + "");
        RequestHelper.getEncrypted(ApiUrls.OrderUrls.paymentTypeDetailUrl, this, params,
                PaymentTypeResponseBean.class, 1);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForPaymentTypes(PaymentTypeResponseBean result) {
        rate = result.getRate();
        rateId = result.getRateId();
        userScore = result.getUserScore();
        // The list is cleared first, so a reply without a list leaves it empty.
        paymentTypes.clear();
        if (result.getPaymentTypeList() != null) {
            paymentTypes.addAll(result.getPaymentTypeList());
        }
        adapter.setItems(paymentTypes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay) {
            bundle = new Bundle();
            bundle.putSerializable("entity", (PaymentTypeBean) v.getTag());
            bundle.putInt("rateId", rateId);
            bundle.putInt("rate", rate);
            bundle.putInt("userScore", userScore);
            bundle.putInt("id", activityId);
            // Example: with event null or iso2o 0, SubmitOrderActivity opens.
            startActivityWithBundle(event != null && event.getIso2o() == 1
                    ? SubmitOrderOnlineActivity.class : SubmitOrderActivity.class, bundle);
        }
        // Called for every click, including the buy buttons.
        super.onClick(v);
    }
}
