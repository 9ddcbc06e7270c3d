/*
 * Shows the detail screen for one event. onCreate binds the views through onReset, then sends the
 * detail request and the first page of related articles. Each server answer arrives at the
 * @RequestCallback method whose requestId matches the number passed to RequestHelper.getEncrypted:
 * 1 detail, 2 articles, 3 joined users, 4 share count, 5 guest check, 6 interest, 7 join. The
 * detail result is stored in the event field, and onDataLoaded then fills the text, pictures and
 * bottom buttons from it, so several click handlers do nothing until it arrives. Sharing also
 * waits on shareBitmap, which an image load fills asynchronously from the event's small image.
 */
package cn.garteno.xcf.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CommonAbsAdapter;
import app.cache.DecodeOptions;
import app.constants.AppConstants;
import app.http.RequestHelper;
import app.analytics.Analytics;
import app.util.AndroidUtils;
import app.util.DialogUtils;
import app.util2.ImageLoader;
import image.process.ImageLoadListener;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.EventBean;
import cn.garteno.xcf.entity.GuestBean;
import cn.garteno.xcf.entity.InterestOrJoinBean;
import cn.garteno.xcf.entity.ReleArticleBean;
import cn.garteno.xcf.entity.RelePageArticleBean;
import cn.garteno.xcf.entity.UserJoinListBean;
import cn.garteno.xcf.entity.activitiesImg;
import cn.garteno.xcf.entity.userJoin;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.ui.entry.EntryActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;
import cn.garteno.xcf.ui.roadshow.RoadShowActivity;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Null until request 1 answers, and replaced on each detail reload; the desc, bottom and share
	 * handlers check it before use.
	 */
	EventBean event;

	/**
	 * The bottom bar views; onDataLoaded sets their visibility from the event's charge, activity
	 * status, qualification type and group flags.
	 */
	private TextView bottomButton;
	private View bottomLayer, bottomSecondButton, bottomLayout;

	/**
	 * Show the interest and join counts; set from the detail, then overwritten with the server's
	 * counts from responses 6 and 7.
	 */
	private TextView interestText, joinText;

	/**
	 * Read from the intent's "id" extra in onReset (0 when the extra is absent), replaced in
	 * onNewIntent, and sent with every request this screen makes.
	 */
	int activityId;

	TextView titleView, dateView, addrView, hostView, typeView, descView;

	ImageView picView;

	/**
	 * Replaced by the event's image list in onDataLoaded, so it may become null there.
	 */
	List<activitiesImg> activityImages = new ArrayList<activitiesImg>();

	/**
	 * Backing list for the article adapter; pages are appended in arrival order, and it is cleared
	 * only when a response arrives while isRefreshing is set.
	 */
	List<ReleArticleBean> articles = new ArrayList<ReleArticleBean>();
	CommonAbsAdapter articleAdapter;

	/**
	 * pageNum is the next article page to request. pageSize starts at 5 but is overwritten by each
	 * article response. joinPageNum is the page sent with the joined-users request.
	 */
	int pageNum = 1, pageSize = 5, joinPageNum = 1;

	/**
	 * Set when the load-more footer is clicked.
	 */
	boolean isLoadingMore;
	/**
	 * Makes the next article response clear the list before appending; that callback resets it to
	 * false.
	 */
	boolean isRefreshing;

	/**
	 * Holds the right-hand button that was clicked, kept while fetchUserInfo runs.
	 */
	View pendingView;

	ListView listView;
	View footerView;

	/**
	 * Bound in onReset; showGallery and showUserAvatars use their own local container variables
	 * instead.
	 */
	ViewGroup container;

	/**
	 * Replaced only by a non-empty joined-users response, so an empty answer keeps the previous
	 * avatars.
	 */
	List<userJoin> joinedUsers = new ArrayList<userJoin>();

	/**
	 * From the "type" extra, defaulting to -1 when the extra is missing.
	 */
	int entryType;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addBodyView(R.layout.activity_event_detail);

		bottomButton = (TextView) findViewById(R.id.btn_bottom);
		bottomLayer = findViewById(R.id.layer_bottom);
		bottomSecondButton = findViewById(R.id.btn1_bottom);
		bottomLayout = findViewById(R.id.bottom_layout);
		interestText = (TextView) findViewById(R.id.event_detail_interest);
		joinText = (TextView) findViewById(R.id.event_detail_join);
		findViewById(R.id.container_tv_desc).setOnClickListener(this);
		findViewById(R.id.btn_bottom).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		setHeaderTitle("活动详情");
		setHeaderIcons(R.drawable.btn_back, R.drawable.header_share);

		// onReset must run before the two loads: it sets activityId, which both requests send, and
		// creates listView and articleAdapter, which the article callback uses.
		onReset();

		loadDetail();
		loadArticles(false);

	}

	@Override
	public void onClick(View v) {

		// A fresh bundle carrying the event id is built on each click, and the cases add their own
		// extras to it. super.onClick runs after each case that breaks, but not after the early
		// returns taken while event is null.
		bundle = new Bundle();
		bundle.putInt("id", activityId);

		switch (v.getId()) {
		case R.id.btn_left:
			Analytics.onEvent(this, "EventInterest");
			requestInterest(App.getUserBean().getUserId(), activityId);
			break;
		case R.id.btn_right:
			pendingView = v;
			fetchUserInfo(App.getUserBean().getUserId());
			break;
		case R.id.container_tv_desc:
			if (event == null) {
				return;
			}
			bundle.putString("title", "活动介绍");
			bundle.putString("url", ApiUrls.PhoneUrls.activityByIdUrl);
			bundle.putInt("id", event.getActId());
			startActivityWithBundle(WebViewActivity.class, bundle);
			break;
		case R.id.btn_bottom:

			if (event == null) {
				return;
			}

			// Example: qualification type 0, iso2o 1, hasOrder 1, charge 1 and activityStatus 0
			// shows the "not started" dialog, and any other activityStatus starts the guest check.
			// With hasOrder 1 but charge 0 nothing happens. With a non-zero qualification type,
			// only inGroup 1 leads to any action.
			if (event.getQualificationType() == 0) {
				if (event.getIso2o() == 1) {
					if (event.getHasOrder() == 0) {
						// 获取一下标记
						requestGuestCheck(activityId);
					} else {
						if (event.getIso2o() == 1 && event.getCharge() == 1) {
							if (event.getActivityStatus() == 0) {
								DialogUtils.showConfirmDialog("提示", "活动未开始", "确定", null, this);
							} else {
								requestGuestCheck(activityId);
							}
						}
					}
				} else if (event.getIso2o() == 2) {
					if (event.getHasOrder() == 0) {
						openEntry();
					} else {
						// Repeat purchases go to the entry screen only when multiplePurchases is
						// non-zero; otherwise a dialog says the ticket was already bought.
						if (event.getMultiplePurchases() == 0) {
							DialogUtils.showConfirmDialog("提示", "您已购" + "\n" + "每人只能购买一次", "确定", null, this);
						} else {
							openEntry();
						}
					}
				}
			} else {
				if (event.getInGroup() == 1) {
					if (event.getIso2o() == 1 && event.getCharge() == 1) {
						if (event.getActivityStatus() == 0) {
							DialogUtils.showConfirmDialog("提示", "活动未开始", "确定", null, this);
						} else {
							requestGuestCheck(activityId);
						}
					} else if (event.getIso2o() == 2) {
						openActivity(OrderListActivity.class);

					}
				}
			}
			break;
		case R.id.button1:
			// load the page after the ones already shown
			int pageCount = getPageCount(articles, pageSize);
			pageNum = pageCount + 1;
			isLoadingMore = true;
			loadArticles(false);
			break;
		case R.id.container_join_people:
			Analytics.onEvent(this, AppConstants.TrackingEvents.chargeActFish);
			bundle.putInt("id", activityId);
			startActivityWithBundle(JoinedFishActivity.class, bundle);
			break;
		case R.id.rele:
			startActivityWithBundle(ReleArticleActivity.class, bundle);
			break;
		case R.id.header_right:
			// The share menu opens only when the event has no image, or its share bitmap has
			// already loaded. Otherwise the click does nothing until onDataLoaded's image load
			// finishes.
			if (event != null) {
				if ((!TextUtils.isEmpty(event.getActImg()) && shareBitmap != null) ||

				TextUtils.isEmpty(event.getActImg())) {
					showShareDialog(shareMenuListener);
				}

			} else {
				showToast("正在努力加载，请稍后重试");
			}

			break;
		}

		super.onClick(v);
	}

	protected void onNewIntent(Intent intent) {
		// Reloads the detail and the articles for the id the new intent carries; without one the
		// event shown stays.
		activityId = intent.getIntExtra("id", activityId);
		loadDetail();
		// Restarting at page 1 with isRefreshing set makes the article callback drop the old
		// event's articles before adding the new ones.
		pageNum = 1;
		isRefreshing = true;
		loadArticles(false);
		super.onNewIntent(intent);
	};

	/**
	 * Called only after the detail has loaded, so the "entity" extra carries the current event as
	 * a Serializable, alongside its id.
	 */
	private void openEntry() {
		Analytics.onEvent(this, AppConstants.TrackingEvents.enterMyAct);
		bundle = new Bundle();
		bundle.putInt("id", activityId);
		bundle.putSerializable("entity", event);
		startActivityWithBundle(EntryActivity.class, bundle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For the article list, the row position indexes straight into articles. Any other
		// AdapterView opens the gallery for the whole event.
		if (parent instanceof ListView) {

			bundle = new Bundle();
			bundle.putInt("id", articles.get(position).getId());
			startActivityWithBundle(ArticleActivity.class, bundle);

		} else {

			bundle = new Bundle();
			bundle.putInt("id", activityId);
			startActivityWithBundle(GalleryActivity.class, bundle);

		}
	}

	/**
	 * Rebuilds the thumbnail strip from scratch, so a reload doesn't duplicate pictures. Each
	 * thumbnail is 50x25 dp with a 2 dp left margin on all but the first, and any of them opens
	 * the full gallery for this event.
	 */
	private void showGallery(List<activitiesImg> images) {
		ViewGroup container = (ViewGroup) findViewById(R.id.event_detail_gallery);
		container.removeAllViews();

		int picWidth = AndroidUtils.dpToPx(this, 50.0f);
		int picHeight = AndroidUtils.dpToPx(this, 25.0f);
		int margin = AndroidUtils.dpToPx(this, 2.0f);

		for (int i = 0; i < images.size(); i++) {
			ImageView pic = new ImageView(this);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth, picHeight);
			pic.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i > 0) {
				layoutParams.setMargins(margin, 0, 0, 0);
			}
			pic.setLayoutParams(layoutParams);
			pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					bundle = new Bundle();
					bundle.putInt("id", activityId);

					startActivityWithBundle(GalleryActivity.class, bundle);
				}
			});
			ImageLoader.displaySized(this, pic, images.get(i).getAllImgs(), R.drawable.pic);
			container.addView(pic);
		}

	}

	private void showGuests(List<userJoin> users) {
		int containerId = R.id.container_guest;
		showUserAvatars(containerId, R.id.container_guest_list, users);

		View arrowView = findViewById(R.id.arrow_right_guest);

		// show the arrow only when the avatars are wider than the available space
		int maxWidthPx = AndroidUtils.getScreenWidth(this) - AndroidUtils.dpToPx(this, 60.0f);
		int totalWidthPx = AndroidUtils.dpToPx(this, 32.0f) * users.size()
				+ AndroidUtils.dpToPx(this, 5.0f) * (users.size() - 1);

		arrowView.setVisibility(totalWidthPx > maxWidthPx ? View.VISIBLE : View.GONE);
	}

	/**
	 * Request 3; its answer replaces joinedUsers and redraws the joined avatars.
	 */
	void loadJoinedUsers(boolean showProgress) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("ActivitiesId", activityId + "");
		requestParams.put("PageNum", joinPageNum + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.joinedFishUrl, this, requestParams, UserJoinListBean.class, 3,
				showProgress);
	}

	/**
	 * Request 2 for page pageNum of this event's articles; showProgress is passed straight to the
	 * helper.
	 */
	void loadArticles(boolean showProgress) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("page", pageNum + "");
		requestParams.put("activid", activityId + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.artiActiUrl, this, requestParams, RelePageArticleBean.class, 2,
				showProgress);
	}

	/**
	 * Request 1, sent with the current user's id so the answer can carry per-user flags such as
	 * hasOrder and inGroup.
	 */
	private void loadDetail() {
		Analytics.onEvent(this, AppConstants.TrackingEvents.chargeActDetail);
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("UserId", App.getUserBean().getUserId() + "");
		requestParams.put("ActivitiesId", activityId + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.activitiesDetailUrl, this, requestParams, EventBean.class, 1);
	}

	/**
	 * Request 6; its answer writes the server's new interest count into interestText.
	 */
	private void requestInterest(int userId, int actId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("MyId", userId + "");
		requestParams.put("ActId", actId + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.myIntActivitiesUrl, this, requestParams, InterestOrJoinBean.class,
				6);
	}

	/**
	 * Request 7, sent only from the confirm dialog in onRealUserChecked.
	 */
	private void requestJoin(int userId, int actId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("MyId", userId + "");
		requestParams.put("ActId", actId + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.joinActivityUrl, this, requestParams, InterestOrJoinBean.class, 7);
	}

	/**
	 * Request 5; onPostExecuteForGuest uses the answer to choose between the road show and the
	 * entry screen.
	 */
	private void requestGuestCheck(int activityId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("userId", App.getUserBean().getUserId() + "");
		requestParams.put("activityId", activityId + "");

		RequestHelper.getEncrypted(ApiUrls.VisitUrls.judgeUserGuestUrl, this, requestParams, GuestBean.class, 5);
	}

	/**
	 * Sizes the list to show every row at once. Each row from the adapter is measured with an
	 * unspecified spec, and the row heights plus one divider between each pair of rows are added
	 * up. Example: three 80 px rows and a 1 px divider give 240 + 2 = 242 px. Once a footer is
	 * added, ListView wraps the adapter, so an attached footer row is counted too.
	 */
	public void setListViewHeight(final ListView lv) {
		ListAdapter mAdapter = lv.getAdapter();
		if (mAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View listItem = mAdapter.getView(i, null, lv);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight + (lv.getDividerHeight() * (mAdapter.getCount() - 1));

		lv.setLayoutParams(params);
	}

	@RequestCallback(requestId = 2)
	public void onPostExecuteForReleArticles(RelePageArticleBean result) {

		// A refresh replaces the list rather than appending the new page to the old event's
		// articles.
		if (isRefreshing) {
			articles.clear();
		}
		List<ReleArticleBean> list = result.getData();

		// pageSize comes from the server and drives the end-of-list test below.
		pageSize = result.getPageSize();

		if (list != null && list.size() > 0) {
			for (ReleArticleBean bean : list) {
				articles.add(bean);
			}

			// A total that isn't a multiple of pageSize means the last page was short, so the
			// load-more footer goes. Example: with pageSize 5, adding 3 to 10 gives 13 % 5 = 3 and
			// the footer is removed. At exactly 10 it stays until a later page comes back empty.
			if (!(articles.size() % pageSize == 0)) {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}

			}
		} else {
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		}
		articleAdapter.setItems(articles);
		isRefreshing = false;
		// Re-measured after each update because the list's height is fixed to its content, not
		// scrolled.
		this.setListViewHeight(listView);
		if (articles.size() == 0) {
			findViewById(R.id.rele_article).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rele_article).setVisibility(View.VISIBLE);
		}

	}

	@RequestCallback(requestId = 3)
	public void onPostExecuteForJoinedUser(UserJoinListBean result) {
		List<userJoin> list = result.getJoin();
		if (list != null && list.size() > 0) {
			joinedUsers = list;
			showJoinedPeople(joinedUsers);
		}

	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForDetail(EventBean result) {

		// Must be assigned first. onDataLoaded reads the event field, not its argument.
		event = result;

		onDataLoaded(result);

		// Guests and joined users both come from the same detail response; request 3 can later
		// replace the joined row.
		showGuests(result.getActivityGuest());
		showJoinedPeople(result.getUserJoin());

	}

	/**
	 * Request 4, sent without a progress indicator.
	 */
	void requestSharedCount(int object_id, int type) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("objectId", object_id + "");
		requestParams.put("objectType", type + "");

		RequestHelper.getEncrypted(ApiUrls.ActionUrls.shareUrl, this, requestParams, XcfResponse.class, 4, false);
	}

	@RequestCallback(requestId = 4)
	public void onPostExecuteForSharedCount(XcfResponse result) {
		// Counts the share locally by one; the response's contents are not read.
		event.setSharecounts(event.getSharecounts() + 1);
	}

	@RequestCallback(requestId = 5)
	public void onPostExecuteForGuest(GuestBean result) {
		// Road show opens for a guest (theGuest "1", who answers), for one who has an order and
		// for an invited member (qualification type 1). Anyone else buys a ticket first.
		if ("1".equals(result.getTheGuest()) || event.getHasOrder() == 1 || event.getQualificationType() == 1) {
			bundle = new Bundle();
			bundle.putInt("id", activityId);
			// The "type" extra is theGuest parsed as an int, so the road show receives 1 for a
			// guest.
			bundle.putInt("type", Integer.parseInt(result.getTheGuest()));
			if (event != null) {
				bundle.putString("name", event.getActName());
			}
			startActivityWithBundle(RoadShowActivity.class, bundle);
		} else {
			openEntry();
		}
	}

	@RequestCallback(requestId = 6)
	public void onPostExecuteForInterest(InterestOrJoinBean result) {
		showToast("操作成功");

		// The count shown is the server's value from the response, not a local increment.
		interestText.setText("感兴趣  " + result.getInteresting());
	}

	@RequestCallback(requestId = 7)
	public void onPostExecuteForJoined(InterestOrJoinBean result) {
		showToast("操作成功");
		joinText.setText("参加  " + result.getJoin());

		// After a successful join, a notice dialog follows the toast.
		DialogUtils.showConfirmDialog("提示", "您好，感谢参加活动，稍后会有专人与您联系。", "确定", null, this);
	}

	@Override
	public boolean onRealUserChecked(boolean realUser) {
		// Only a real user is asked for confirmation. The join request (id 7) is sent only when
		// the user confirms.
		if (realUser) {
			DialogUtils.showTwoButtonDialog("提示", "确定要参加该活动吗？", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Analytics.onEvent(EventDetailActivity.this, "EventJoin");

					requestJoin(App.getUserBean().getUserId(), activityId);
				}
			}, "取消", null, this);
		}
		// The superclass result is returned unchanged; this override only adds the confirmation
		// step.
		return super.onRealUserChecked(realUser);
	}

	@Override
	public void onShareToggle(SHARE_MEDIA platform, boolean isChecked) {

		// A checked toggle adds one to the local count right away; an unchecked one sends request
		// 4, whose response adds one.
		if (isChecked) {
			event.setSharecounts(event.getSharecounts() + 1);
		} else {
			requestSharedCount(activityId, shareTypeEvent);
		}

		super.onShareToggle(platform, isChecked);
	}

	@Override
	public void onDataLoaded(Object result) {
		// Writes four values into the preferences named after the package. String concatenation
		// turns a null name or image into the text "null".
		AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), "sp_is_o2o", event.getIso2o() + "");
		AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), "sp_at_id", event.getActId() + "");
		AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), "sp_at_name", event.getActName() + "");
		AndroidUtils.putSharedPreferenceString(this, this.getPackageName(), "sp_navi_img", event.getSmallImg() + "");

		bottomButton.setEnabled(true);
		// A free event (charge 0) shows the interest/join pair with their counts, and the main
		// button is hidden.
		if (event.getCharge() == 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			bottomSecondButton
					.setVisibility(event.getCharge() == 0 ? View.VISIBLE : View.GONE);
			bottomLayer.setVisibility(View.GONE);
			bottomButton.setVisibility(View.GONE);
			interestText.setText("感兴趣  " + event.getIntersting());
			joinText.setText("参加  " + event.getActJoin());
		} else {
			// Activity status 2 hides the whole bottom bar and also disables the main button.
			if (event.getActivityStatus() == 2) {
				bottomLayer.setVisibility(View.GONE);
				bottomButton.setVisibility(View.INVISIBLE);
				bottomSecondButton.setVisibility(View.GONE);
				bottomButton.setEnabled(false);
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
				// The overlay layer and the main button swap: the layer shows only for
				// qualification type 1 while not in the group, and the button shows otherwise.
				bottomLayer.setVisibility(event.getQualificationType() == 1
						&& event.getInGroup() == 0 ? View.VISIBLE : View.GONE);
				bottomButton.setVisibility(event.getQualificationType() == 1
						&& event.getInGroup() == 0 ? View.GONE : View.VISIBLE);
				bottomSecondButton.setVisibility(View.GONE);
				if (event.getQualificationType() == 0) {
					bottomButton.setText(event.getIso2o() == 1 ? "参加" : "报名");
				} else {
					// When not in the group, the button text is left as it was.
					if (event.getInGroup() == 1) {
						if (event.getIso2o() == 1) {
							bottomButton.setText("进入");
						} else {
							bottomButton.setText("您已获邀请，请查看订单");

						}
					}
				}

			}
		}

		titleView.setText(event.getActName());
		// An empty field hides its row, so events missing a date, address, host or type leave no
		// blank label.
		if (TextUtils.isEmpty(event.getActTime())) {
			dateView.setVisibility(View.GONE);
		} else {
			dateView.setText("时间：" + event.getActTime());

		}
		if (TextUtils.isEmpty(event.getActAddr())) {
			addrView.setVisibility(View.GONE);
		} else {
			addrView.setText("地点：" + event.getActAddr());
		}
		if (TextUtils.isEmpty(event.getActHost())) {
			hostView.setVisibility(View.GONE);
		} else {
			hostView.setText("主办：" + event.getActHost());
		}
		if (TextUtils.isEmpty(event.getActType())) {
			typeView.setVisibility(View.GONE);
		} else {
			typeView.setText("类型：" + event.getActType());
		}
		descView.setText(event.getActDesc());

		ImageLoader.displaySized(this, picView, event.getActImgs(), R.drawable.pic_big);

		// An off-screen ImageView used only to receive the small image's bitmap into shareBitmap;
		// the share button waits for it when the event has an image.
		ImageView share = new ImageView(this);// 获取分享bitmap

		ImageLoader.displayWithListener(this, share, event.getSmallImg(), new ImageLoadListener() {

			@Override
			public void onLoadingComplete(ImageView v, String url, DecodeOptions cacheOption, Bitmap bitmap) {
				shareBitmap = bitmap;
			}
		});

		activityImages = event.getActivitiesImg();

		// Thumbnails are built only for a non-empty list; the count label below shows the list
		// size, or 0 when the list is null or empty.
		if (activityImages != null && activityImages.size() > 0) {
			showGallery(activityImages);
		}

		TextView galleryText = (TextView) findViewById(R.id.event_detail_gallery_count);
		galleryText.setText(activityImages != null && activityImages.size() > 0 ? "活动照片(" + activityImages.size() + ")"
				: "活动照片(0)");

		// The superclass runs after this screen's fields are filled.
		super.onDataLoaded(result);
	}

	/**
	 * Null until the small image finishes loading; passed to every share path and to the comment
	 * dialog in onActivityResult.
	 */
	Bitmap shareBitmap;

	@Override
	public void onReset() {

		// Without extras, activityId keeps its previous value, and "isFromPush" is stored in the
		// inherited token field.
		if (getIntent().getExtras() != null) {
			activityId = getIntent().getExtras().getInt("id");
			entryType = getIntent().getExtras().getInt("type", -1);
			this.token = getIntent().getExtras().getString("isFromPush");
		}

		findViewById(R.id.rele).setOnClickListener(this);

		findViewById(R.id.header_right).setOnClickListener(this);

		findViewById(R.id.container_join_people).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);

		AndroidUtils.setBoldText(titleView);

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/lanting.TTF");
		if (typeFace != null) {
			titleView.setTypeface(typeFace);
		}
		dateView = (TextView) findViewById(R.id.tv_date);

		addrView = (TextView) findViewById(R.id.tv_addr);
		hostView = (TextView) findViewById(R.id.tv_host);
		descView = (TextView) findViewById(R.id.tv_desc);
		typeView = (TextView) findViewById(R.id.tv_event_type);

		picView = (ImageView) findViewById(R.id.pic);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
		int screenWidth = AndroidUtils.getScreenWidth(this);

		// picture spans the screen width minus margins, with a 2:1 aspect ratio
		int imageWidth = screenWidth - AndroidUtils.dpToPx(this, 20.0f);
		// Example: a 1080 px wide screen at density 3 loses 60 px to margins, giving a 1020 x 510
		// px picture.
		int imageHeight = imageWidth / 2;
		params.width = imageWidth;
		params.height = imageHeight;
		picView.setLayoutParams(params);

		container = (ViewGroup) findViewById(R.id.container);

		listView = (ListView) findViewById(R.id.main_lv);
		articleAdapter = new CommonAbsAdapter(this, articles, null, listView);
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_footerview, null);
		// The footer's button1 routes to the load-more case in onClick.
		footerView.findViewById(R.id.button1).setOnClickListener(this);

		// Added before setAdapter because older platform releases only accept footers added before
		// the adapter is set.
		listView.addFooterView(footerView);

		listView.setAdapter(articleAdapter);

		listView.setOnItemClickListener(this);

		super.onReset();
	}

	/**
	 * Same layout and arrow rule as showGuests, applied to the joined-people row.
	 */
	void showJoinedPeople(List<userJoin> users) {
		int containerId = R.id.container_join_people;
		showUserAvatars(containerId, R.id.container_people, users);

		View arrowView = findViewById(R.id.arrow_right_join);

		// show the arrow only when the avatars are wider than the available space
		int maxWidthPx = AndroidUtils.getScreenWidth(this) - AndroidUtils.dpToPx(this, 60.0f);
		int totalWidthPx = AndroidUtils.dpToPx(this, 32.0f) * users.size()
				+ AndroidUtils.dpToPx(this, 5.0f) * (users.size() - 1);

		arrowView.setVisibility(totalWidthPx > maxWidthPx ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null or empty list hides the whole section. Otherwise the avatar row is rebuilt, and any
	 * avatar opens the joined list titled after the section it belongs to.
	 */
	void showUserAvatars(int containerId, int listContainerId, List<userJoin> joined) {
		if (joined == null || joined.size() == 0) {
			findViewById(containerId).setVisibility(View.GONE);
		} else {
			findViewById(containerId).setVisibility(View.VISIBLE);

			ViewGroup container = (ViewGroup) findViewById(listContainerId);
			container.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(this);
			// A final copy of containerId is made so the click listeners created below can read
			// it.
			final int CONTAINER_ID = containerId;
			for (int i = 0; i < joined.size(); i++) {
				View userView = inflater.inflate(R.layout.lv_joined_people, null);

				userJoin bean = joined.get(i);

				ImageView headerImage = (ImageView) userView.findViewById(R.id.header);
				ImageView authImage = (ImageView) userView.findViewById(R.id.imageView2);

				if (!TextUtils.isEmpty(bean.getUserimage())) {
					ImageLoader.display(this, headerImage, bean.getUserimage());
				}

				// INVISIBLE rather than GONE keeps the badge's space, so avatars stay aligned
				// whether or not a user is verified.
				authImage.setVisibility(bean.getAuthStatus() == 0 ? View.INVISIBLE : View.VISIBLE);

				authImage.setImageResource(bean.getUserType() == 0 ? R.drawable.lv_user_state
						: R.drawable.lv_user_state_organ);

				if (i > 0) {
					// The 5 dp left padding on every avatar but the first matches the 5 dp gap
					// assumed in the arrow width math.
					userView.setPadding(AndroidUtils.dpToPx(this, 5.0f), 0, 0, 0);
				}

				userView.setTag(bean);
				userView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Analytics.onEvent(EventDetailActivity.this, AppConstants.TrackingEvents.chargeActFish);
						bundle = new Bundle();
						bundle.putInt("id", activityId);

						String title = CONTAINER_ID == R.id.container_join_people ? "参加的鱼" : "嘉宾";
						bundle.putString("title", title);
						startActivityWithBundle(JoinedFishActivity.class, bundle);

					}
				});

				container.addView(userView);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// For request 307, a "friendid" extra selects one share platform and that id; failing
		// that, a "circleid" extra selects the other platform and the circle id. With both at the
		// default -1 nothing happens.
		if (requestCode == 307) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.getExtras() == null) {
					return;
				}
				int targetId = data.getExtras().getInt("friendid", -1);
				int groupId = data.getExtras().getInt("circleid", -1);

				if (targetId != -1) {
					this.sharePlatform = SHARE_MEDIA.GOOGLEPLUS;
					showCommentDialog(event.getActName(), null, shareBitmap, event, targetId);
				} else if (groupId != -1) {
					this.sharePlatform = SHARE_MEDIA.FACEBOOK;
					showCommentDialog(event.getActName(), null, shareBitmap, event, groupId);
				}
			}
		}
	};

	/**
	 * Used only by the share dialog, which header_right opens only after the event has loaded. The
	 * open dialog is dismissed first; each option then builds the share URL from the event's
	 * return URL, activityId and shareTypeEvent.
	 */
	View.OnClickListener shareMenuListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

			String userName = null;
			String shortMsg = null;
			String title = null;
			switch (v.getId()) {
			case R.id.share2_qq:
				Analytics.onEvent(EventDetailActivity.this, AppConstants.TrackingEvents.actShareToQQFri);
				shareImageToPlatform(SHARE_MEDIA.QQ, buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent),
						event.getActName(), event.getActDesc(), shareBitmap);
				break;

			case R.id.share2_qzone:
				Analytics.onEvent(EventDetailActivity.this, AppConstants.TrackingEvents.actShareToQQSpace);
				shareImageToPlatform(SHARE_MEDIA.QZONE, buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent),
						event.getActName(), event.getActDesc(), shareBitmap);
				break;
			case R.id.share2_wx:
				Analytics.onEvent(EventDetailActivity.this, AppConstants.TrackingEvents.actShareToWeixinFri);
				shareImageToPlatform(SHARE_MEDIA.WEIXIN, buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent),
						event.getActName(), event.getActDesc(), shareBitmap);
				break;

			case R.id.share2_wx_circle:
				Analytics.onEvent(EventDetailActivity.this, AppConstants.TrackingEvents.actShareToWeixinFriGroup);
				shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE,
						buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent), event.getActName(),
						event.getActDesc(), shareBitmap);
				break;

			case R.id.share2_mail:
				// The sender name is the real name when one is set, and the nickname otherwise.
				userName = TextUtils.isEmpty(App.getUserBean().getRealName()) ? App.getUserBean().getNikeName() : App
						.getUserBean().getRealName();
				title = buildShareSmsTitle(userName, event.getActName());
				String mailMsg = formatSmsBody(2, userName, "活动", event.getActName(),
						buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent));
				sendEmail(title, mailMsg);
				break;
			case R.id.share2_msg:
				userName = TextUtils.isEmpty(App.getUserBean().getRealName()) ? App.getUserBean().getNikeName() : App
						.getUserBean().getRealName();
				shortMsg = formatSmsBody(1, userName, "活动", event.getActName(),
						buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent));

				sendSms(shortMsg);
				break;
			case R.id.share2_sina:
				Analytics.onEvent(EventDetailActivity.this, AppConstants.TrackingEvents.actShareToSinaWeibo);
				// Sets the platform first because the share goes through the image dialog instead
				// of going straight to the platform.
				sharePlatform = SHARE_MEDIA.SINA;
				shortMsg = buildShareSnsBody("活动", event.getActName(),
						buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent));
				showShareDialogWithImage(event.getActName(), shortMsg, shareBitmap);

				break;
			case R.id.share2_tencent:
				sharePlatform = SHARE_MEDIA.TENCENT;
				shortMsg = buildShareSnsBody("活动", event.getActName(),
						buildObjectShareUrl(event.getShareReturnUrl(), activityId, shareTypeEvent));
				showShareDialogWithImage(event.getActName(), shortMsg, shareBitmap);
				break;
			}
		}
	};

}
