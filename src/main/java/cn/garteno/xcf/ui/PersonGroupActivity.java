/*
 * Shows one person group: a single encrypted request returns the group's logo and name, its
 * members and one page of articles, and the callback binds all three to views. Pulling the header
 * down asks for page 1 again and replaces the held articles. Pulling the footer up asks for the
 * next page and appends it. The isRefreshing and isLoadingMore flags are set by those pulls and
 * cleared by both the success and the error callback. The header share icon opens a dialog only
 * after group info has arrived; each share target logs an event and then shares a URL plus a
 * capture of the root view.
 */
package cn.garteno.xcf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.PersonGroupArticleAdapter;
import app.adapter.PersonGroupMemberAdapter;
import app.constants.AppConstants.TrackingEvents;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util.BitmapUtils;
import app.util2.ImageLoader;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PersonGroupBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import com.valvivia.business.view.XListView;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import app.analytics.Analytics;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonGroupActivity extends BaseActivity implements
		RefreshView.OnHeaderRefreshListener,
		RefreshView.OnFooterRefreshListener {

	private ImageView logoView;// 圈子logo
	private TextView nameView;// 圈子名字
	private XListView memberListView;
	private PersonGroupMemberAdapter personAdapter;
	private List<PersonGroupBean.Member> members;// 成员列表
	private PersonGroupArticleAdapter articleAdapter;
	/**
	 * Starts empty, then either becomes the first page's list or grows by appends; item clicks
	 * index into it by position, and bindArticles hands this same list to the adapter.
	 */
	private List<PersonGroupBean.Article> articles = new ArrayList<PersonGroupBean.Article>();
	private XListView articleListView;// 微热点列表
	private RefreshView refreshView;
	/**
	 * Set only by a footer pull and cleared by either callback, so a second footer pull is ignored
	 * while a load-more request is pending.
	 */
	private boolean isLoadingMore;// 是否下分页
	/**
	 * Set by a header pull so that the callback clears the held articles before adding the
	 * returned page.
	 */
	private boolean isRefreshing;// 是否上拉刷新
	private int pageSize = 5;// 每页条数
	/**
	 * Page sent with the next request: 1 on create and after a header pull, otherwise computed by
	 * the footer pull.
	 */
	private int pageNumber = 1;// 页码
	private String groupId;// 人群id
	private String shareUrl;

	/**
	 * 加载人群信息
	 */
	private void loadGroupData() {
		// For example, the first load sends rows=5 and page=1 together with the group id as
		// tissueId.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("tissueId", "" + groupId);
		paramsMap.put("rows", "" + pageSize);
		paramsMap.put("page", "" + pageNumber);
		Request.registerString(ApiUrls.PhoneUrls.optionsGroupInfoUrl);
		// Request id 1 routes the decoded PersonGroupBean to onPostExecuteForPersonGroup; failures
		// go to onError.
		RequestHelper.getEncrypted(ApiUrls.PhoneUrls.optionsGroupInfoUrl,
				this, paramsMap, PersonGroupBean.class, 1, false);

	}

	@RequestCallback(requestId = 1)
	public void onPostExecuteForPersonGroup(PersonGroupBean bean) {
		// Group info, share URL and members are rebound from every page response, not only the
		// first; the stored groupInfo also lets the share button work.
		groupInfo = bean.getGroupinfo();
		bindGroupInfo(groupInfo);
		shareUrl = bean.getShareReturnUrl();
		members = bean.getGroupuser();
		bindMembers();
		List<PersonGroupBean.Article> pageArticles = bean.getGroupartic().getRows();

		// On an empty page only the flags and the header and footer states are reset, and the held
		// articles and their list are left as they were.
		if (pageArticles == null || pageArticles.size() == 0) {
			isRefreshing = false;
			isLoadingMore = false;
			refreshView.resetHeaderState();
			refreshView.resetFooterState();
			return;
		}
		// The first non-empty page becomes the held list itself. After that, a refresh clears and
		// then appends, leaving just the new page, while a load-more appends at the end, e.g. 5
		// held plus 5 new gives 10.
		if (articles == null || articles.size() == 0) {
			articles = pageArticles;
		} else {
			if (isRefreshing) {
				articles.clear();
			}
			articles.addAll(articles.size(), pageArticles);
		}

		bindArticles();
		// Clearing the flags and both pull states after binding lets the next pull start.
		isRefreshing = false;
		isLoadingMore = false;
		refreshView.resetHeaderState();
		refreshView.resetFooterState();
	}

	/**
	 * 绑定圈子信息
	 */
	private void bindGroupInfo(PersonGroupBean.GroupInfo data) {
		ImageLoader.display(this, logoView, data.getImage());
		nameView.setText(data.getName());

	}

	private PersonGroupBean.GroupInfo groupInfo;

	/**
	 * 绑定成员信息
	 */
	private void bindMembers() {
		personAdapter.setMembers(members);
		memberListView.setAdapter(personAdapter);
		memberListView.refreshItems();
	}

	/**
	 * 绑定文章信息
	 */
	private void bindArticles() {
		articleAdapter.setArticles(articles);
		articleListView.setAdapter(articleAdapter);
		articleListView.refreshItems();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_person_group);
		logoView = (ImageView) findViewById(R.id.img_person_group_logo);
		nameView = (TextView) findViewById(R.id.tv_person_group_name);
		memberListView = (XListView) findViewById(R.id.lv_person_list);
		refreshView = (RefreshView) findViewById(R.id.rv_article_layout);
		articleListView = (XListView) findViewById(R.id.lv_article_list);
		setHeaderTitle("");
		setHeaderIcons(R.drawable.btn_back, R.drawable.header_share);
		// members is still null here; bindMembers later passes the loaded list to this adapter.
		personAdapter = new PersonGroupMemberAdapter(this, members);
		articleAdapter = new PersonGroupArticleAdapter(this, null);
		articleListView.setAdapter(articleAdapter);
		// 设置上拉刷新监听
		refreshView.setOnHeaderRefreshListener(this);
		// 设置下拉加载更多监听
		refreshView.setOnFooterRefreshListener(this);
		groupId = getIntent().getExtras().getString("id");
		// The share icon in the header is handled by this activity's onClick.
		findViewById(R.id.header_right).setOnClickListener(this);
		// 设置人员列表监听
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The member's user id string is parsed and sent as an int "id" extra; position
				// indexes members directly.
				int memberId = Integer.valueOf(members.get(position).getUserid());
				Intent intent = new Intent(PersonGroupActivity.this,
						PersonalInfoActivity.class);
				intent.putExtra("id", memberId);
				startActivity(intent);
			}
		});
		// 设置微热点列表监听
		articleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Same pattern as the member list, opening ArticleActivity with the article id as
				// an int extra.
				int articleId = Integer.valueOf(articles.get(position).getId());
				Intent intent = new Intent(PersonGroupActivity.this,
						ArticleActivity.class);
				intent.putExtra("id", articleId);
				startActivity(intent);
			}
		});
		loadGroupData();
	}

	@Override
	public void onHeaderRefresh(RefreshView view) {
		// Posting runs the reload later on the UI thread, through the view's message queue, rather
		// than inside the listener call.
		refreshView.post(new Runnable() {

			@Override
			public void run() {
				isRefreshing = true;
				pageNumber = 1;
				loadGroupData();
			}
		});
	}

	@Override
	public void onFooterRefresh(RefreshView view) {
		refreshView.post(new Runnable() {

			@Override
			public void run() {
				// While a load-more is pending, further footer pulls do nothing.
				if (!isLoadingMore) {
					// The next page is one past the page count of the articles held, e.g. 5
					// articles with size 5 request page 2.
					pageNumber = getPageCount(articles, pageSize);
					pageNumber++;
					isLoadingMore = true;
					loadGroupData();
				}
			}
		});
	}

	@RequestCallback(action = "onError")
	public void onError(int code, String msg) {
		showToast(msg);
		// Both flags and both pull states are reset whichever kind of request failed. The next
		// footer pull recomputes the page from the held articles, so the failed page is asked for
		// again.
		isLoadingMore = false;
		isRefreshing = false;
		refreshView.resetFooterState();
		refreshView.resetHeaderState();
	}

	// 友盟分享
	View.OnClickListener shareMenuListener = new View.OnClickListener() {
		// 取得人群id
		private int getGroupId() {
			// Gives -1 when the group id is not a number.
			int groupId = -1;
			try {
				groupId = Integer.valueOf(groupInfo.getId());

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return groupId;
		}

		@Override
		public void onClick(View v) {
			// Each of the four targets logs its own event and then shares the same content: a URL
			// built from shareUrl, the group id and 8, the group name and detail, and a capture of
			// the root view.
			switch (v.getId()) {
			case R.id.share2_wx:
				Analytics.onEvent(PersonGroupActivity.this, TrackingEvents.userPageShareToWeixinFri);
				shareImageToPlatform(SHARE_MEDIA.WEIXIN, buildObjectShareUrl(shareUrl,
						getGroupId(), 8), groupInfo
						.getName(), groupInfo.getDetail(), BitmapUtils.captureView(findViewById(R.id.root)));
				break;
			case R.id.share2_wx_circle:
				Analytics.onEvent(PersonGroupActivity.this, TrackingEvents.userPageShareToWeixinFriGroup);
				shareImageToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, buildObjectShareUrl(shareUrl,
						getGroupId(), 8), groupInfo
						.getName(), groupInfo.getDetail(), BitmapUtils.captureView(findViewById(R.id.root)));
				break;
			case R.id.share2_qq:
				Analytics.onEvent(PersonGroupActivity.this, TrackingEvents.userPageShareToQQFri);
				shareImageToPlatform(SHARE_MEDIA.QQ, buildObjectShareUrl(shareUrl, getGroupId(),
						8), groupInfo
						.getName(), groupInfo.getDetail(), BitmapUtils.captureView(findViewById(R.id.root)));
				break;
			case R.id.share2_qzone:// qq空间
				Analytics.onEvent(PersonGroupActivity.this, TrackingEvents.userPageShareToQQSpace);
				shareImageToPlatform(SHARE_MEDIA.QZONE, buildObjectShareUrl(shareUrl,
						getGroupId(), 8), groupInfo
						.getName(), groupInfo.getDetail(), BitmapUtils.captureView(findViewById(R.id.root)));
				break;
			}
			// The dialog is closed after any click on the menu, including ids outside the four
			// cases.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

		}
	};

	@Override
	public void onClick(View v) {
		// The dialog opens only once group info has loaded, because the share listener reads its
		// name and detail; super.onClick still gets every click.
		if (v.getId() == R.id.header_right && groupInfo != null) {
			showShare2WXQQDialog(shareMenuListener);
		}
		super.onClick(v);
	}
}
