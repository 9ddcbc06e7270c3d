/*
 * Plays a timed slideshow of advertisement images handed over in the intent, then leaves for the
 * login or home screen. onCreate wires the pager and adapter, reads the ad list and calls
 * initPages, which builds one image page per ad, draws the indicator dots and schedules the first
 * advance. Each delayed handler message moves to the next page; a manual swipe cancels the pending
 * message and reschedules from the chosen page. Past the last page the handler opens LoginActivity
 * when no "sp_userid" is stored, otherwise HomeActivity, and finishes.
 */
package cn.garteno.xcf.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.PageAdapter;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.AdvertiseListBean;
import cn.garteno.xcf.interfaces.BaseActivity;

import app.util.AndroidUtils;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class AdvertisementActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * 每个页面初始化数据
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * 引导播放页面
	 */
	private ViewPager viewPager;

	private LinearLayout indicatorLayout;

	private PageAdapter adapter;
	/**
	 * 当前页面
	 */
	private int currentPage = 0;

	/**
	 * Each delayed message advances exactly one page, and its what field holds the page index at
	 * scheduling time so that onPageSelected can remove it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			currentPage++;

			// With three ads, the message sent while on page 2 raises currentPage to 3, which
			// equals the page count, so the slideshow ends here.
			if (currentPage >= pageViews.size()) {
				String userid = AndroidUtils.getSharedPreferenceString(
						AdvertisementActivity.this, AdvertisementActivity.this.getPackageName(),
						"sp_userid");
				if (TextUtils.isEmpty(userid)) {
					Intent i = new Intent(AdvertisementActivity.this,
							LoginActivity.class);
					startActivity(i);
				} else {
				Intent i = new Intent(AdvertisementActivity.this, HomeActivity.class);
				startActivity(i);
					}
				finish();
				
			} else {
				String image_url = advertises.get(currentPage).getImage();
				ImageLoader.displayWithStyle(AdvertisementActivity.this,
						(ImageView) pageViews.get(currentPage), image_url, 0,
						false, true);
				// setCurrentItem fires onPageSelected, which calls scheduleNext, and that is how
				// the automatic chain continues.
				viewPager.setCurrentItem(currentPage);

				updateIndicator();
			}

		}

	};

	private void scheduleNext() {

		// The two-second default is used when reading or parsing the ad's interval throws; an
		// interval of "5" gives a 5000 ms delay.
		float duration = DEFAULT_INTERVAL_SECONDS;

		try {
			duration = Long.valueOf(advertises.get(currentPage)
					.getIntervalTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message message = handler.obtainMessage();
		message.what = currentPage;
		handler.sendMessageDelayed(message, (long) (duration * 1000));
	}

	/**
	 * All dots are rebuilt on every call; currentPage must be below the ad count, or getChildAt
	 * returns null.
	 */
	private void updateIndicator() {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < advertises.size(); i++) {
			ImageView imageView = new ImageView(AdvertisementActivity.this);
			// Each dot is a 5 dp square with only a 3 dp left gap.
			int width = AndroidUtils.dpToPx(AdvertisementActivity.this, 5F);
			int margin = AndroidUtils.dpToPx(AdvertisementActivity.this, 3F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			params.leftMargin = margin;
			params.topMargin = params.rightMargin = params.bottomMargin = 0;
			imageView.setLayoutParams(params);

			imageView.setBackgroundResource(dotDrawables[1]);
			indicatorLayout.addView(imageView);
		}

		((ImageView) indicatorLayout.getChildAt(currentPage))
				.setBackgroundResource(dotDrawables[0]);
	}

	private List<AdvertiseListBean.Advertise> advertises;

	/**
	 * Index 0 marks the current page and index 1 marks every other page.
	 */
	private int[] dotDrawables = { R.drawable.dot_selected,
			R.drawable.dot_default };

	/**
	 * Requires advertises to be set first; the pages must exist before the first advance is
	 * scheduled.
	 */
	protected void initPages() {

		for (int i = 0; i < advertises.size(); i++) {
			ImageView imageView = new ImageView(this);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			String image_url = advertises.get(i).getImage();
			ImageLoader.displayWithStyle(AdvertisementActivity.this, imageView,
					image_url, 0, false, true);
			pageViews.add(imageView);
		}

		adapter.setViews(pageViews);

		updateIndicator();

		scheduleNext();
	}

	private static final float DEFAULT_INTERVAL_SECONDS = 2F;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// remove delay handler
		if (handler.hasMessages(currentPage)) {
			handler.removeMessages(currentPage);

			currentPage = position;
		}

		if (position >= pageViews.size()) {
			Intent i = new Intent(AdvertisementActivity.this,
					LoginActivity.class);
			startActivity(i);
			finish();
		} else {
			scheduleNext();
			updateIndicator();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		viewPager = (ViewPager) findViewById(R.id.vp_advertisement_page);

		indicatorLayout = (LinearLayout) findViewById(R.id.ll_advertisement_indicator);

		adapter = new PageAdapter(pageViews, false);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// The starting intent must carry an AdvertiseListBean under "advertises", or the next line
		// throws.
		AdvertiseListBean advertiseListBean = (AdvertiseListBean) getIntent()
				.getSerializableExtra("advertises");

		advertises = advertiseListBean.getData();
		initPages();
	}

	@Override
	protected void onDestroy() {
		// drop pending page switches so they don't run after the views are released
		handler.removeCallbacksAndMessages(null);
		pageViews = null;
		handler = null;
		super.onDestroy();
	}
}
