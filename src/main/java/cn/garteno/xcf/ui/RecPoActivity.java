/*
 * Shows the signed-in user's notification list and opens the item the user taps. Each resume sends
 * request 1 with the current user's id, and its callback replaces recPoBeans and shows either the
 * list or an empty-state text. A tap picks a target screen from the item's type and first sends
 * request 2 to change that item's status. When that status change was type 1, its callback calls
 * onRefresh. onCreate runs onReset before the first resume, so the views and adapter exist when
 * the list reply arrives.
 */
package cn.garteno.xcf.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.constants.AppConstants;
import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.analytics.Analytics;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.RecPoBean;
import cn.garteno.xcf.entity.RecPoListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecPoActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    
    int activityId;
    TextView emptyView;
    
    /**
     * Type of the most recent status request. Each call overwrites it, so the request-2 callback
     * acts on the latest call's type.
     */
    private int commentType;
    boolean pendingReload;
    boolean loadingState;
    ListView listView;
    CommonAbsAdapter adapter;
    //展示数据集合
    List<RecPoBean> recPoBeans = new ArrayList<RecPoBean>();

    
    //评论状态
    public void requestChangeState(int commentId,int msgId ,int type){
        commentType = type;
        loadingState = false;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CommentId", commentId+"");
        params.put("type", type+"");
        // Only type 1 sends a messageId. For example, (commentId 42, type 0) sends just
        // CommentId=42 and type=0.
        if (type ==1) {
            params.put("messageId", msgId+"");
		}
        // Request id 2 sends the reply to onPostExecuteForChangeState.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.changeCommentStatueUrl,
                        this, params, XcfResponse.class, 2,false);
    }
    
  //弹窗相关
    PopupWindow popupWindow;
	Bitmap popupBackground;
    boolean unusedFlag;
    /**
     * Builds a wrap-content popup from layout_popup. Its two options send their clicks to this
     * activity's onClick, which passes them to the base class.
     */
    void initPopup(){
    	View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popup,null);
    	contentView.findViewById(R.id.popup_hot).setOnClickListener(this);
    	contentView.findViewById(R.id.popup_new).setOnClickListener(this);
    	popupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	// The empty BitmapDrawable gives the window a background, and focus lets the popup take
    	// input while it is shown.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setFocusable(true);
    }
    
    void togglePopup(View anchor){
    	// Each call flips the popup's visibility. When shown, it drops below the anchor, shifted
    	// 5dp left and up, with the dp converted to pixels for the screen density.
    	if(popupWindow.isShowing())popupWindow.dismiss();
    	else popupWindow.showAsDropDown(anchor,AndroidUtils.dpToPx(this,-5.0F),AndroidUtils.dpToPx(this,-5.0F));
    }
  //点击事件
 	@Override
 	public void onClick(View v) {
 		super.onClick(v);
 	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.activity_rece_po);
        this.setHeaderTitle("通知");
        this.setHeaderIcons(R.drawable.btn_back, -1);
        // onReset binds the list and adapter here, before onResume sends the first list request.
        onReset();
        Analytics.onEvent(this, AppConstants.TrackingEvents.enterMsgList);
    }
    
    
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// A new bundle is made on every tap, so extras from an earlier tap never reach the next
    	// launch.
    	launchBundle = new Bundle();
    	RecPoBean recPoBean = recPoBeans.get(position);
    	// Comment notifications keep the content id in activitiesid and the comment id in
    	// commentId. Comment types other than 1 and 3 open nothing and send no status change.
    	if (recPoBean.getType() == 0) {//如果是评论
			if (recPoBean.getCommentType() == 1) {//文章评论
				launchBundle.putInt("id", recPoBean.getActivitiesid());
				launchBundle.putBoolean("showlink", true);
				requestChangeState(recPoBean.getCommentId(),0,0);
				startActivityWithBundle(CommentActivity.class, launchBundle);
			}else if(recPoBean.getCommentType() == 3){//话题评论
				launchBundle.putInt("id", recPoBean.getActivitiesid());
				launchBundle.putBoolean("showlink", true);
				launchBundle.putString("title", recPoBean.getTitle());
				requestChangeState(recPoBean.getCommentId(),0,0);
				startActivityWithBundle(TopicReleActivity.class, launchBundle);
			}
		}else if (recPoBean.getType() == 1) {//文章
			requestChangeState(0,recPoBean.getId(),1);
			launchBundle.putInt("id", recPoBean.getCommentId());
			startActivityWithBundle(ArticleActivity.class, launchBundle);
		}else if (recPoBean.getType() == 2) {//活动
			requestChangeState(0,recPoBean.getId(),1);
			launchBundle.putInt("id", recPoBean.getCommentId());
			startActivityWithBundle(EventDetailActivity.class, launchBundle);
		}else if (recPoBean.getType() == 3) {//话题
			requestChangeState(0,recPoBean.getId(),1);
			launchBundle.putInt("id", recPoBean.getCommentId());
			startActivityWithBundle(TopicDetailActivity.class, launchBundle);
		}else if (recPoBean.getType() == 4) {//投票
			requestChangeState(0,recPoBean.getId(),1);
			launchBundle.putInt("id", recPoBean.getCommentId());
			launchBundle.putInt("qnStatus", recPoBean.getQnStatus());
			startActivityWithBundle(VotingDetailActivity.class, launchBundle);
		}else if (recPoBean.getType() == 5) {//比赛
			requestChangeState(0,recPoBean.getId(),1);
			launchBundle.putInt("id", recPoBean.getCommentId());
			// Matches also open the event detail screen, marked by an extra type of 2.
			launchBundle.putInt("type", 2);
			startActivityWithBundle(EventDetailActivity.class, launchBundle);
		}
	}

    @RequestCallback(requestId = 2)
    public void onPostExecuteForChangeState(XcfResponse resp) {
        // Only a type-1 change calls onRefresh. Type-0 changes from comment taps do not.
        if (this.commentType == 1) {
            onRefresh();
        }
    }

	@RequestCallback(requestId = 1)
    public void onPostExecuteForMyMessage(RecPoListBean resp) {
    	List<RecPoBean> recPoBeanList = resp.getList();
    	// The list is cleared before copying, so each reply replaces it rather than adding to it.
    	// A null or empty reply leaves it empty.
    	recPoBeans.clear();
		if (recPoBeanList != null && recPoBeanList.size()>0) {
			for (RecPoBean recPoBean : recPoBeanList) {
				recPoBeans.add(recPoBean);
			}
		}
		if (recPoBeans != null && recPoBeans.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setItems(recPoBeans);
		}else {
			// On an empty result the adapter is not updated. The list is only hidden behind the
			// empty-state text.
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

    
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from a screen opened by a tap, so the
        // list reloads then.
        this.loadingState = false;
        Map<String, Object> params = new HashMap<String, Object>();
        // Needs a signed-in user in App, whose id is sent as MyId.
        params.put("MyId", App.getUserBean().getUserId()+"");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myMessageUrl, this, params, RecPoListBean.class,1);
    }
    
    @Override
    public void onReset() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityId = bundle.getInt("id");
        }
        emptyView = (TextView) findViewById(R.id.tv_zwxgsj);
        listView = (ListView) findViewById(R.id.comment_lv);
        // The adapter starts with no items. setItems fills it from the list callback.
        adapter = new CommonAbsAdapter(this, null, this, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        super.onReset();
    }
}
