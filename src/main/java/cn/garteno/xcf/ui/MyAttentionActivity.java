/*
 * Shows the users that a given user follows, filterable by tag and by search keyword, with
 * pull-down refresh and pull-up paging. loadFans builds its query from the shared fields userId,
 * page and keyWord plus the given tag id. Every reply arrives in onPostExecuteForTag, which builds
 * the tag bar once, merges the page into fans and redraws the list. Header refresh, footer
 * refresh, tag clicks and text edits all change page, tagId or keyWord before calling loadFans, so
 * those fields must be set first. onScrollOffset keeps the horizontal tag bar pinned while the
 * page scrolls.
 */
package cn.garteno.xcf.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.FansBean;
import cn.garteno.xcf.entity.TagBean;
import cn.garteno.xcf.entity.TagListBean;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;

import cn.garteno.xcf.view.ObservableScrollView2;
import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.request.config.Request;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttentionActivity extends BaseActivity implements
		ObservableScrollView2.ScrollCallbacks, RefreshView.OnHeaderRefreshListener,
		RefreshView.OnFooterRefreshListener {

	TextView titleView;
	ObservableScrollView2 scrollView;
	HorizontalScrollView tagScrollView;
	ViewGroup tagContainer;
	View placeholder;

	/**
	 * A userId of -1 means no id came in the intent, so the logged-in user's id is sent instead.
	 * An empty keyword and a tag id of -1 are left out of the query.
	 */
	private void loadFans(int tagId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", userId == -1 ? App.getUserBean().getUserId() + ""
				: userId + "");
		params.put("page", page + "");
		if (!TextUtils.isEmpty(keyWord)) {
			params.put("keyWord", keyWord);
		}
		if (tagId != -1) {
			params.put("tagId", tagId + "");
		}
		Request.registerString(ApiUrls.ActionUrls.myAddFansUrl);
		// Request id 1 sends the reply to onPostExecuteForTag, which handles both the tag list and
		// the page of users.
		RequestHelper.getEncrypted(ApiUrls.ActionUrls.myAddFansUrl, this,
				params, TagListBean.class, 1);
	}

	private void showFans(final List<FansBean> fansList) {
		// 全部重新创建，就是加载全部，但是现在并没有统计有效的个数，所以重新创建显示了
		this.fansList.removeAllViews();
		// The container was just emptied, so its child count is 0 and the loop below starts at
		// index 0 in every case, rebuilding one row per entry of the list.
		boolean init = fansList.size() != this.fansList.getChildCount();
		LayoutInflater inflater = LayoutInflater.from(this);
		View fansItemView;
		TextView tv_nickname, tv_desc;
		ImageView iv_header, user_state;
		FansBean fansBean;
		for (int i = init ? 0 : this.fansList.getChildCount(), count = fansList
				.size(); i < count; i++) {
			fansItemView = inflater.inflate(R.layout.lv_myfans, null);
			tv_nickname = (TextView) fansItemView
					.findViewById(R.id.nickname);
			iv_header = (ImageView) fansItemView.findViewById(R.id.header);
			tv_desc = (TextView) fansItemView.findViewById(R.id.tv_desc);
			fansBean = fansList.get(i);
			user_state = (ImageView) fansItemView.findViewById(R.id.user_state);
			// An auth status of 0 hides the badge but keeps its space. A user type of 0 picks the
			// personal badge, and any other value picks the organization badge.
			user_state.setVisibility(fansBean.getAuthstatus() == 0 ? View.INVISIBLE : View.VISIBLE);
			user_state.setImageResource(fansBean.getUsertype() == 0 ? R.drawable.lv_user_state :R.drawable.lv_user_state_organ);
			tv_nickname.setText(fansBean.getUsername());
			tv_desc.setText(fansBean.getAgency());
			if (!TextUtils.isEmpty(fansBean.getUserimage())) {
				ImageLoader.display(this, iv_header, fansBean.getUserimage());
			} else {
				iv_header.setImageResource(R.drawable.header);
			}
			// The user's id is stored on the avatar so the click, which is passed on to
			// super.onClick, can tell which user was tapped.
			iv_header.setTag(R.id.header_or_nickname, fansBean.getId());
			iv_header.setOnClickListener(this);
			this.fansList.addView(fansItemView);
		}
	}

	RefreshView refreshView;

	@Override
	public void onScrollOffset(int scrollY) {
		// The tag bar never sits above the placeholder's top. With the placeholder at 200 px, a
		// scroll of 50 leaves it at 200, while a scroll of 300 moves it to 300, keeping it at the
		// top of the visible area.
		int verticalScrollableAreaHeight = Math.max(placeholder.getTop(),
				scrollY);// 仅在占位部分滚动
		tagScrollView.setTranslationY(verticalScrollableAreaHeight);
	}

	@Override
	public void onScrollBottom() {
	}

	@Override
	public void onScrollTop() {
	}

	boolean loading;
	int page = 1;
	boolean hasMore = true;

	@Override
	public void onHeaderRefresh(final RefreshView view) {
		// The 1000 ms delay keeps the refresh indicator on screen. The task then resets paging and
		// reloads page 1 for the current tag.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				hasMore = true;
				fans.clear();
				loadFans(tagId);
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(final RefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// loading blocks a second request while one is in flight; it is cleared in
				// onPostExecuteForTag and onError. The next page number is derived from how many
				// users are already loaded and then advanced by one.
				if (!loading) {
					page = getPageCount(fans, pageSize);
					page++;
					loading = true;
					loadFans(tagId);
				}
			}
		}, 1000);
	}

	int pageSize = 10;// 目前分页使用10条

	private View createTagView(TagBean tagBean) {
		TextView tv = new TextView(this);
		tv.setText(tagBean.getName());
		// A checked tag is drawn at 14 dp in the highlight color, others at 13 dp in grey;
		// selectTag reapplies the same two styles.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tagBean.isChecked() ? 14 : 13);
		tv.setTextColor(tagBean.isChecked() ? getResources().getColor(
				R.color.voting_blue) : Color.parseColor("#767676"));
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int margin = AndroidUtils.dpToPx(this, 9);
		params.setMargins(margin, 0, margin, 0);
		tv.setLayoutParams(params);
		tv.setTag(tagBean);
		tv.setOnClickListener(this);
		// onClick recognises a tag view by this id, and selectTag reads each tag's state back
		// through the TagBean set as the view's tag.
		tv.setId(377);
		return tv;
	}

	List<FansBean> fans = new ArrayList<FansBean>();
	List<FansBean> filteredFans = new ArrayList<FansBean>();

	@RequestCallback(requestId = 1)
	public void onPostExecuteForTag(TagListBean response) {
		// 1 初始化tag组件
		if (tags == null || tags.size() == 0) {
			// The tag bar is built only from the first reply that carries tags, and later page and
			// search replies reuse it. If reading the tag list throws, the error is printed and
			// tags keeps its previous value.
			try {
				tags = response.getTagList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (tags != null && tags.size() > 0) {
				tags.get(0).setChecked(true);
			}
			tagContainer.removeAllViews();
			for (int i = 0; tags != null && i < tags.size(); i++) {
				tagContainer.addView(createTagView(tags.get(i)));
				// A 0.5 dp divider goes between neighbouring tags and none after the last, so n
				// tags give 2n-1 children. selectTag must skip these dividers.
				if (i < tags.size() - 1) {
					View line = new View(this);
					int dp = AndroidUtils.dpToPx(this, 0.5f);
					LayoutParams lineParams = new LinearLayout.LayoutParams(
							dp, LayoutParams.MATCH_PARENT);
					line.setLayoutParams(lineParams);
					line.setBackgroundColor(getResources().getColor(
							R.color.lv_divider));
					tagContainer.addView(line);
				}
			}
		}
		// 2 显示list对象
		if (page == 1) {
			// Page 1 replaces the loaded users, and later pages append to them.
			fans.clear();
		}
		List<FansBean> curFans = response.getData();
		if (curFans != null && curFans.size() > 0) {
			for (FansBean item : curFans) {
				// Entries with an empty user name are skipped, so a page can add fewer rows than
				// the page size of ten.
				if (!TextUtils.isEmpty(item.getUsername())) {
					fans.add(item);
				}
			}
		}
		loading = false;
		// filteredFans becomes the same list object as fans, not a copy, so later changes to fans
		// show up through it too.
		filteredFans = fans;
		showFans(filteredFans);
		refreshView.resetFooterState();
		refreshView.resetHeaderState();
	}

	@RequestCallback(action = "onError")
	public void onError(int requestId, String msg) {
		showToast(msg);
		loading = false;
		hasMore = false;
		// Both refresh indicators are reset so neither stays in its loading state after a failed
		// request.
		refreshView.resetFooterState();
		refreshView.resetHeaderState();
	}

	private LinearLayout fansList;

	@Override
	public void onReset() {

		// 1头部搜索相关
		searchContainer = (LinearLayout) findViewById(R.id.container_search);
		// The header search icon toggles the search bar between visible and gone.
		headerRightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int visibility = searchContainer.getVisibility();
				searchContainer
						.setVisibility(visibility == View.VISIBLE ? View.GONE
								: View.VISIBLE);
			}
		});
		searchEdit = (TextView) findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher(searchEdit));

		// 2下拉刷新相关
		refreshView = (RefreshView) findViewById(R.id.refreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// 3滚动头部相关
		scrollView = (ObservableScrollView2) findViewById(R.id.scrollView1);
		scrollView.setCallbacks(this);
		tagScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		tagContainer = (ViewGroup) tagScrollView.findViewById(R.id.container);
		tagContainer.removeAllViews();
		placeholder = findViewById(R.id.placeholder);
		// Each layout pass reapplies the current scroll offset, so the tag bar is placed correctly
		// before any scroll event, for example after rows are added.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScrollOffset(scrollView.getScrollY());
					}
				});

		// 4加载内容
		fansList = (LinearLayout) findViewById(R.id.list);

		super.onReset();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.addBodyView(R.layout.activity_myfans);
		setHeaderTitle("关注");
		setHeaderIcons(R.drawable.btn_back, R.drawable.header_search);
		// An int extra named "id" selects whose followed users are shown. Without it, userId stays
		// -1.
		if (getIntent().getExtras() != null) {
			userId = getIntent().getExtras().getInt("id", -1);
		}
		onReset();
		// The first load passes -1, so no tag filter is sent.
		loadFans(-1);
	}

	int userId = -1;
	int tagId = -1;
	String keyWord = "";

	private class SearchTextWatcher implements TextWatcher {

		private TextView searchView;

		public SearchTextWatcher(TextView tv) {
			this.searchView = tv;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			searchView.removeTextChangedListener(this);
			searchView.addTextChangedListener(this);
			// Each edit restarts from page 1, using the trimmed text as the keyword and the
			// current tag, so every keystroke sends a new request.
			fans.clear();
			page = 1;
			keyWord = getTrimmedText(searchView);
			loadFans(tagId);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 377) {// tag
			TagBean tag = (TagBean) v.getTag();
			// Switching to another tag resets paging and clears the loaded users. Tapping the
			// already selected tag keeps them.
			if (tag.getId() != tagId) {
				page = 1;
				fans.clear();
			}
			selectTag(tag.getId());
			tagId = tag.getId();
		}
		super.onClick(v);
	}

	List<TagBean> tags = new ArrayList<TagBean>();

	private void selectTag(int selectedId) {
		// Exactly the tags whose id matches selectedId end up checked, and all others are
		// unchecked.
		for (TagBean item : tags) {
			item.setChecked(item.getId() == selectedId);
		}
		for (int i = 0; i < tagContainer.getChildCount(); i++) {
			View view = tagContainer.getChildAt(i);
			if (view instanceof TextView) {// 避免将分隔线设置成tag
				TagBean tag = (TagBean) view.getTag();
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						tag.isChecked() ? 14 : 13);
				((TextView) view).setTextColor(tag.isChecked() ? getResources()
						.getColor(R.color.voting_blue) : Color
						.parseColor("#767676"));
			}
		}
		// This comparison has to run before tagId is assigned. onClick also assigns tagId only
		// after calling selectTag, so a newly tapped tag is still seen as different here and gets
		// loaded.
		if (selectedId != tagId) {
			loadFans(selectedId);
		}
		tagId = selectedId;
	}

	TextView searchEdit;
	LinearLayout searchContainer;
}
