/*
 * Lists the user's saved items in two groups chosen by a segment control; items can be opened, or
 * removed while in edit mode. loadCollections fetches the group whose type code is held in
 * currentType, and onPostExecuteForCollection replaces events and feeds it to the adapter. The
 * header button toggles editMode, which is copied onto every item so that rows show a delete
 * button. A delete click dispatches on the item's arc type to one of three requests, and each one
 * stores the id in selectedId for its callback. Request ids 1 to 4 tie each call to its annotated
 * callback.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.MyEventBean;
import cn.garteno.xcf.entity.MyEventListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.SegmentControl;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.adapter.CommonAbsAdapter;
import app.http.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollActivity extends BaseActivity implements AdapterView.OnItemClickListener, SegmentControl.OnSegmentSelectedListener{

    ListView listView;
    CommonAbsAdapter adapter;
    TextView emptyView;
    List<MyEventBean> events = new ArrayList<>();
    boolean editMode;
    private SegmentControl segmentControl;
    /**
     * Type code sent to the server: segment 0 uses 2 and any other segment uses 3, and onResume
     * reloads with the current value.
     */
    private int currentType = 2;

    private void loadCollections(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("MyId", App.getUserBean().getUserId() + "");
        params.put("type", type);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myCollectUrl, this,
                params, MyEventListBean.class, 1);
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForCollection(MyEventListBean response) {
        // The reply's list replaces events, so the adapter, edit toggling and later deletes all
        // work on this new list.
        events = response.getCollect();
        if (events != null && events.size() > 0) {
            // 显示内容
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            for (MyEventBean item : events) {
                // Each item carries the current edit flag so the rows built by the adapter show or
                // hide their delete button.
                item.setShowDelBtn(editMode);
            }
            adapter.setItems(events);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReset() {
    	//切换工具条
    	  segmentControl = (SegmentControl) findViewById(R.id.sc);
          segmentControl.setmOnSegmentControlClickListener(this);
          
        emptyView = (TextView) findViewById(R.id.tv_zwxgsj);
        listView = (ListView) findViewById(R.id.listView1);
        adapter = new CommonAbsAdapter(this, events, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.header_right_tv).setOnClickListener(this);
        super.onReset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.addBodyView(R.layout.activity_mycoll);
        setHeaderTitle("我的收藏");
        setHeader(R.drawable.btn_back, "编辑");
        onReset();
    }

    @Override
    protected void onResume() {
        // Clearing and reloading on every resume shows changes made while this screen was hidden.
        if (events != null && events.size() > 0) {
            events.clear();
        }
        loadCollections(currentType+"");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_tv:
                // Toggling updates the button label to match, then pushes the new flag onto every
                // loaded item before refreshing the adapter.
                editMode = !editMode;
                ((TextView) findViewById(R.id.header_right_tv)).setText(editMode ? "完成" : "编辑");
                if (events != null) {
                    for (MyEventBean item : events) {
                        item.setShowDelBtn(editMode);
                    }
                    adapter.setItems(events);
                }
                break;
            case R.id.btn_del:
            	// The row's delete button carries its MyEventBean as its tag. Arc type 1 deletes
            	// an article, 2 cancels a topic collection, 3 removes a circle, and any other
            	// value does nothing.
            	MyEventBean tag = (MyEventBean) v.getTag();
            	int actType = tag.getArcType();
            	int id = tag.getActId();//用actid接 
            	if (actType == 1) {
                    deleteArticle(id);
                } else if (actType == 2) {
                	cancelCollect(id);
                }  else if (actType == 3) {
                	deleteCircle(id);
                }
                break;
        }
        super.onClick(v);
    }

    private int selectedId;

    void deleteArticle(int id) {
        // The callback removes whichever entry matches the id of the most recent delete request,
        // because the reply itself carries no id.
        this.selectedId = id;
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", App.getUserBean().getUserId() + "");
        params.put("ActicleId", id + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.myCollectDeleteUrl, this,
                params, XcfResponse.class, 2);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForDelActicle(XcfResponse response) {
        showToast("删除成功");
        // Only the first entry with the matching act id is removed. Breaking right after remove
        // avoids a ConcurrentModificationException from the for-each iterator.
        for (MyEventBean event : events) {
            if (event.getActId() == selectedId) {
                events.remove(event);
                break;
            }
        }
        adapter.setItems(events);
    }

    void cancelCollect(int id) {//话题
        // Shares selectedId with the other two delete requests; the callback for request id 3 uses
        // it to find the row to drop.
        this.selectedId = id;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", App.getUserBean().getUserId() + "");
        params.put("topicid", id + "");
        String url = ApiUrls.ActionUrls.topicCollectCancelUrl;
        RequestHelper.getEncrypted(url, this,
                params, XcfResponse.class, 3);
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForCancelCollect(XcfResponse response) {
        showToast("删除成功");
        for (MyEventBean event : events) {
            if (event.getActId() == selectedId) {
                events.remove(event);
                break;
            }
        }
        adapter.setItems(events);
    }
    void deleteCircle(int id){//圈子
    	// Request id 4 routes this reply to onPostExecuteForDelCircle, which removes the entry
    	// matching selectedId just like the other two callbacks.
    	this.selectedId = id;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", App.getUserBean().getUserId() + "");
        params.put("topicid", id + "");
        String url = ApiUrls.ActionUrls.cancelArticleColUrl;
        RequestHelper.getEncrypted(url, this,
                params, XcfResponse.class, 4);
    }
    @RequestCallback(requestId = 4)
    public void onPostExecuteForDelCircle(XcfResponse response) {
        showToast("删除成功");
        for (MyEventBean event : events) {
            if (event.getActId() == selectedId) {
                events.remove(event);
                break;
            }
        }
        adapter.setItems(events);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows open only outside edit mode. The act id goes into the bundle, the arc type picks
        // the screen, and unknown types are ignored.
        if (!editMode) {
        	
        	bundle = new Bundle();
            bundle.putInt("id",events.get(position).getActId());
        	int type = events.get(position).getArcType();
        	Class targetClazz = null;
            if (type == 1) {
            	targetClazz = ArticleActivity.class;
            } else if (type == 2) {
            	targetClazz = TopicDetailActivity.class;
            }else if (type == 3) {
				targetClazz = New_DetitleActivity.class;
			}
            if (targetClazz != null) {
            	startActivityWithBundle(targetClazz, bundle);
			}
        }
    }
	@Override
	public void onSegmentSelected(int index) {
		// Switching groups leaves edit mode and resets the header button label to its default,
		// then clears the old items and loads the new group.
		editMode = false;
		switch (index) {
		case 0:
			currentType = 2;
			if (events != null && events.size() > 0) {
	            events.clear();
	        }
			loadCollections(2+"");
			setHeader(R.drawable.btn_back, "编辑");
			
			break;
		default:
			currentType = 3;
			if (events != null && events.size() > 0) {
	            events.clear();
	        }
			loadCollections(3+"");
			setHeader(R.drawable.btn_back, "编辑");
			break;
		}
		
	}
}
