/*
 * Shows an event's pictures in a ViewPager with a numbered indicator for each picture and
 * previous/next buttons. onRefresh asks for the picture list of the event id taken from the
 * intent. When a non-empty list arrives, onDataLoaded builds one placeholder ImageView per picture
 * and showIndicators builds the matching indicators. The real image for a page is loaded when that
 * page is selected, and the first page is loaded straight away. currentPage is shared by
 * onPageSelected, which keeps it current, and by the buttons, which move relative to it.
 */
package cn.garteno.xcf.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.RequestHelper;
import app.util2.ImageLoader;
import app.util.AndroidUtils;

import app.adapter.PageAdapter;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.EventPicBean;
import cn.garteno.xcf.entity.EventPicListBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.framework.http.annotation.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动图集
 */
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	ViewGroup indicatorContainer;

	List<View> pageViews = new ArrayList<>();
	PageAdapter pagerAdapter;

	int eventId;

	/**
	 * Index 0 is the selected background and index 1 the unselected one.
	 */
	int[] indicatorDrawables = { R.drawable.gallery_selected, R.drawable.gallery_default };

	List<EventPicBean> pics = new ArrayList<EventPicBean>();

	private Drawable createDrawable(int resource) {
		return new BitmapDrawable(BitmapFactory.decodeResource(getResources(), resource));
	}

	int currentPage;

	/**
	 * Needs a non-empty pics list, since child 0 is cast and marked as selected at the end. It is
	 * called only after such a list arrives.
	 */
	private void showIndicators() {
		indicatorContainer.removeAllViews();
		for (int i = 0; i < pics.size(); i++) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int pad = AndroidUtils.dpToPx(this, 3.0F);
			layoutParams.leftMargin = pad;
			layoutParams.rightMargin = pad;
			layoutParams.topMargin = pad;
			layoutParams.bottomMargin = pad;
			tv.setLayoutParams(layoutParams);
			tv.setBackgroundResource(indicatorDrawables[1]);
			tv.setGravity(Gravity.CENTER);
			// Labels are 1-based: the third picture shows "3".
			tv.setText((i + 1) + "");
			indicatorContainer.addView(tv);
		}
		((TextView) indicatorContainer.getChildAt(0)).setBackgroundResource(indicatorDrawables[0]);
	}

	@Override
	public void onPageSelected(int position) {
		((TextView) indicatorContainer.getChildAt(currentPage)).setBackgroundResource(indicatorDrawables[1]);
		currentPage = position;
		((TextView) indicatorContainer.getChildAt(position)).setBackgroundResource(indicatorDrawables[0]);
		findViewById(R.id.prev).setEnabled(position != 0);
		// With a single picture, both prev and next are disabled.
		findViewById(R.id.next).setEnabled(position != pics.size() - 1);
		// Images load only when a page is selected, so pages not yet visited keep the placeholder.
		ImageLoader.displaySized(this, (ImageView) pageViews.get(position), pics.get(position).getPicture(), R.drawable.pic);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onRefresh() {
		HashMap<String, String> params = new HashMap<>();
		params.put("ActivitiesId", eventId + "");
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.activitiesImgsUrl, this, params, EventPicListBean.class, 1);
	}

	@Override
	public void onDataLoaded(Object data) {
		// Old pages are dropped before the new set is built; pagerAdapter was created with this
		// same pageViews list.
		pageViews.clear();
		for (int i = 0; i < pics.size(); i++) {
			ImageView page = new ImageView(this);
			page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			page.setScaleType(ImageView.ScaleType.FIT_CENTER);
			page.setImageDrawable(createDrawable(R.drawable.pic));
			pageViews.add(page);
		}
		pagerAdapter.notifyDataSetChanged();
		// Page 0 is loaded here because it is shown first without a page change event.
		ImageLoader.displaySized(this, (ImageView) pageViews.get(0), pics.get(0).getPicture(), R.drawable.pic);
		super.onDataLoaded(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev:
			// 前一页
			if (v.isEnabled()) {
				viewPager.setCurrentItem(currentPage - 1, true);
			}
			break;
		case R.id.next:
			// 后一页
			if (v.isEnabled()) {
				viewPager.setCurrentItem(currentPage + 1, true);
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		setHeaderTitle("活动图集");
		setHeaderIcons(R.drawable.btn_back, -1);
		onReset();
		// onReset must run first so that eventId is read from the intent before the request is
		// made.
		onRefresh();
	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForEventPic(EventPicListBean result) {
		// pics is replaced by the response list. If that list is null or empty, the pager and
		// indicators are left as they were.
		pics = result.getAct();
		if (pics != null && pics.size() > 0) {
			onDataLoaded(null);
			showIndicators();
		}
	}

	@Override
	public void onReset() {
		if (getIntent().getExtras() != null) {
			// With no "id" extra, eventId is 0.
			eventId = getIntent().getExtras().getInt("id");
		}
		findViewById(R.id.prev).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.gallery_viewPager);
		pagerAdapter = new PageAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		indicatorContainer = (ViewGroup) findViewById(R.id.container);
		super.onReset();
	}

}
