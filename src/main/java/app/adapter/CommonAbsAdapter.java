/*
 * One list adapter serves many screens by checking which Activity class the Context is and, on
 * some screens, the attached list view's id or the mode field, then building that screen's row
 * from the matching entity class. getCount, getItemViewType and getView branch on the same context
 * checks, so the caller's item list must hold the bean type the chosen builder casts to, or the
 * cast fails. Most builders recycle a row by storing it as its own tag, fill its widgets from the
 * bean and pass beans or user ids to the one shared click listener through view tags. On the
 * question screens, TouchListener records the tapped blank's position in focusPosition and
 * BlankTextWatcher writes each edit back into the OptionBean at the position held in the field's
 * tag. setItems replaces the list and refreshes, while setMode and setViewStyle only change how
 * rows are built on the next redraw.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AndroidUtils;
import app.util.NumberUtils;
import app.util2.ImageLoader;
import com.valvivia.business.view.SpannableBuilder;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.CandidateBean;
import cn.garteno.xcf.entity.CommentBean;
import cn.garteno.xcf.entity.EventListBean;
import cn.garteno.xcf.entity.FAQAnswerBean;
import cn.garteno.xcf.entity.FAQArticleBean;
import cn.garteno.xcf.entity.FAQExecutiveBean;
import cn.garteno.xcf.entity.FAQQuestionBean;
import cn.garteno.xcf.entity.HomepageBean;
import cn.garteno.xcf.entity.MessageBoardBeanReplyBean;
import cn.garteno.xcf.entity.MessageBoardResponseBean;
import cn.garteno.xcf.entity.MsgBean;
import cn.garteno.xcf.entity.MyEventBean;
import cn.garteno.xcf.entity.MyPopupBean;
import cn.garteno.xcf.entity.OptionBean;
import cn.garteno.xcf.entity.OrderBean;
import cn.garteno.xcf.entity.PaymentTypeBean;
import cn.garteno.xcf.entity.QuestionBean;
import cn.garteno.xcf.entity.ReadingPreferBean;
import cn.garteno.xcf.entity.RecPoBean;
import cn.garteno.xcf.entity.ReleArticleBean;
import cn.garteno.xcf.entity.RoadShowBean;
import cn.garteno.xcf.entity.SearchResultBean;
import cn.garteno.xcf.entity.StockCodeBean;
import cn.garteno.xcf.entity.TopicReleBean;
import cn.garteno.xcf.entity.VideoBean;
import cn.garteno.xcf.entity.VotingBean;
import cn.garteno.xcf.entity.activitiesImg;
import cn.garteno.xcf.entity.children;
import cn.garteno.xcf.entity.serialMaps;
import cn.garteno.xcf.entity.userJoin;
import cn.garteno.xcf.entity.zhuijia;
import cn.garteno.xcf.interfaces.ConfigManager;
import cn.garteno.xcf.ui.ArticleActivity;
import cn.garteno.xcf.ui.CandidateListActivity;
import cn.garteno.xcf.ui.CommentActivity;
import cn.garteno.xcf.ui.EventCategoryActivity;
import cn.garteno.xcf.ui.EventDetailActivity;
import cn.garteno.xcf.ui.JoinedFishActivity;
import cn.garteno.xcf.ui.MyCollActivity;
import cn.garteno.xcf.ui.MyEventActivity;
import cn.garteno.xcf.ui.New_MessageActivity;
import cn.garteno.xcf.ui.NoSortQuestionActivity;
import cn.garteno.xcf.ui.PersonalInfoActivity;
import cn.garteno.xcf.ui.QuestionListActivity;
import cn.garteno.xcf.ui.ReadingPreferActivity;
import cn.garteno.xcf.ui.RecPoActivity;
import cn.garteno.xcf.ui.ReleArticleActivity;
import cn.garteno.xcf.ui.SearchResultActivity;
import cn.garteno.xcf.ui.SearchResultWithoutEtActivity;
import cn.garteno.xcf.ui.SortAnswerActivity;
import cn.garteno.xcf.ui.SortQuestionActivity;
import cn.garteno.xcf.ui.SubjectActivity;
import cn.garteno.xcf.ui.TopicReleActivity;
import cn.garteno.xcf.ui.VideoListActivity;
import cn.garteno.xcf.ui.VotedListActivity;
import cn.garteno.xcf.ui.VotingListActivity;
import cn.garteno.xcf.ui.entry.EntryActivity;
import cn.garteno.xcf.ui.faq.FAQAnswerActivity;
import cn.garteno.xcf.ui.faq.FAQDetailActivity;
import cn.garteno.xcf.ui.faq.FAQExecutiveListActivity;
import cn.garteno.xcf.ui.faq.FAQListActivity;
import cn.garteno.xcf.ui.order.OfflineOrderActivity;
import cn.garteno.xcf.ui.order.OrderListActivity;
import cn.garteno.xcf.ui.roadshow.RoadShowActivity;

import java.util.List;

public class CommonAbsAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private static final String TAG = CommonAbsAdapter.class.getSimpleName();
	/**
	 * Backing list shared by every builder. Its element type must match the builder that getView
	 * picks for the current context, because each builder casts items.get(position) without
	 * checking.
	 */
	List<?> items;
	Context context;
	LayoutInflater inflater;
	Drawable upDrawable;
	Drawable downDrawable;
	Drawable upedDrawable;
	Drawable downedDrawable;
	boolean editable;
	/**
	 * One listener shared by every clickable child of every row. Builders put the bean, or a user
	 * id under the header_or_nickname key, into the child's tag so the listener can tell rows and
	 * targets apart. It is null when the one- or two-argument constructor is used without a
	 * listener.
	 */
	View.OnClickListener clickListener;
	/**
	 * Applied to option and preference checkboxes only when non-null; the option builders bind the
	 * checkbox's checked state only when this listener is present.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener;
	ConfigManager.ImageMode config;
	Typeface typeface;
	/**
	 * Read by createOptionView: 1 selects the voting_cb_bg checkbox drawable, and any other value
	 * selects lv_choice_question_cb_bg.
	 */
	int viewStyle;
	/**
	 * Set only by the four-argument constructor, and only when the argument is non-null. getCount
	 * and getView read its class and its id to choose between row kinds on screens that host more
	 * than one list.
	 */
	AbsListView listView;
	TextWatcher textWatcher;
	/**
	 * Position of the fill-in row last tapped, written by TouchListener on finger-up. -1 means no
	 * row has been tapped; the option builders request focus only for the row whose position
	 * matches.
	 */
	int focusPosition = -1;
	/**
	 * Read only by the road show branch of getView: for lists other than listView1, 0 builds
	 * question rows and any other value builds FAQ comment rows.
	 */
	int mode;

	/**
	 * Replacing the list and notifying together makes the list view query getCount again and
	 * rebuild its visible rows. A caller that changes the list in place must call
	 * notifyDataSetChanged itself.
	 */
	public void setItems(List<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Only stored; rows already on screen keep their checkbox drawable until the list redraws
	 * them.
	 */
	public void setViewStyle(int viewStyle) {
		this.viewStyle = viewStyle;
	}
	
	public void setTextWatcher(TextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}

	/**
	 * Only stored, with no refresh, so the road show list switches row kind on its next redraw.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Returns the same list object the adapter renders, so changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public List<?> getItems() {
		return items;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	/**
	 * Delegates with neither a click listener nor a list view, so screens that tell lists apart by
	 * listView id always fall to their else branch.
	 */
	public CommonAbsAdapter(Context context, List<?> items) {
		this(context, items, null, null);
	}

	public CommonAbsAdapter(Context context, List<?> items, View.OnClickListener clickListener) {
		this(context, items, clickListener, null);
	}

	/**
	 * The constructor all others delegate to. It stores the inputs, loads the shared title font
	 * and, for the two comment screens, prepares the vote drawables.
	 */
	public CommonAbsAdapter(Context context, List<?> items, View.OnClickListener clickListener, AbsListView listView) {
		this.items = items;
		this.context = context;
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(context);

		if (listView != null) {
			this.listView = listView;
		}
		
		// Loads the bundled title font once per adapter; many builders apply it to tv_title.
		// Typeface.createFromAsset throws a RuntimeException when the asset cannot be found, so
		// construction fails in that case.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lanting.TTF");
		init();
		// Only the CommentActivity and TopicReleActivity branches reach createCommentView and
		// createTopicCommentView, the only builders that use these four drawables; on every other
		// screen the fields stay null.
		if (context instanceof CommentActivity || context instanceof TopicReleActivity)
			initDrawables();
	}

	private void init() {
	}

	/**
	 * The comment builders attach these icons with setCompoundDrawables, which draws each drawable
	 * at its current bounds. The bounds are set here to the minimum width and height so each icon
	 * shows at its natural size rather than at zero size.
	 */
	private void initDrawables() {
		upDrawable = context.getResources().getDrawable(R.drawable.lv_comment_up);
		upedDrawable = context.getResources().getDrawable(R.drawable.lv_comment_uped);
		downDrawable = context.getResources().getDrawable(R.drawable.lv_comment_down);
		downedDrawable = context.getResources().getDrawable(R.drawable.lv_comment_downed);

		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
		upedDrawable.setBounds(0, 0, upedDrawable.getMinimumWidth(), upedDrawable.getMinimumHeight());
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
		downedDrawable.setBounds(0, 0, downedDrawable.getMinimumWidth(), downedDrawable.getMinimumHeight());
	}

	Drawable loadBitmapDrawable(int resId) {
		return new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
	}

	@Override
	public int getCount() {
		// On the event detail screen, the adapter can back either a ListView of related articles
		// or another AbsListView showing the image gallery. Only the ListView case counts one row
		// per item.
		if ((context instanceof EventDetailActivity) && listView instanceof ListView) {
			return items != null ? items.size() : 0;
		}

		// gallery rows hold four images each, at most two rows are shown
		if (context instanceof EventDetailActivity) {
			// Rounds up to whole rows of four, then caps the result. For example, 9 images give 9
			// % 4 = 1, so 9 / 4 + 1 = 3 rows, which is capped to 2; 8 images give exactly 2; 3
			// images give 1; an empty list gives 0.
			int rowCount = 0;
			if (items.size() % 4 == 0)
				rowCount = items.size() / 4;
			else
				rowCount = items.size() / 4 + 1;
			if (rowCount >= 2)
				rowCount = 2;
			return rowCount;
		}

		// A null list counts as empty, so an adapter created before data arrives shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they change whenever setItems reorders or replaces the
		// data; BaseAdapter's hasStableIds stays false.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The value must exceed the largest type getItemViewType returns for the same screen,
		// because the list view keeps one recycle pool per type. The question screens use types 0
		// to 3, so they report 4.
		if (context instanceof SortQuestionActivity || context instanceof NoSortQuestionActivity) {
			return 4;
		}

		if (context instanceof SortAnswerActivity) {
			return 4;
		}

		// Search results use types 0 to 2, so they report 3 pools and a recycled row always comes
		// back to a row of the same kind.
		if (context instanceof SearchResultActivity || context instanceof SearchResultWithoutEtActivity) {
			return 3;
		}

		// All other screens use a single view type, so any recycled row can be rebound by their
		// builders.
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The checks run in a fixed order: a blank title wins over a dicMId, which wins over a
		// goods name, and an item with none of these is a plain text option (1). For example, a
		// bean with both a blank title and a goods name is type 2, a fill-in row.
		if (context instanceof NoSortQuestionActivity || context instanceof SortQuestionActivity) {
			OptionBean optionBean = (OptionBean) items.get(position);
			if (!TextUtils.isEmpty(optionBean.getBlank_title())) {
				return 2;
			} else if (!TextUtils.isEmpty(optionBean.getDicMId())) {
				return 0;
			} else if (!TextUtils.isEmpty(optionBean.getGoodsName())) {
				return 3;
			} else {
				return 1;
			}
		}

		// Classifies OptionBean rows exactly like the question screens, so createSortAnswerView
		// and createOptionView agree on the four row kinds.
		if (context instanceof SortAnswerActivity) {
			OptionBean optionBean = (OptionBean) items.get(position);

			if (!TextUtils.isEmpty(optionBean.getBlank_title())) {
				return 2;
			} else if (!TextUtils.isEmpty(optionBean.getDicMId())) {
				return 0;
			} else if (!TextUtils.isEmpty(optionBean.getGoodsName())) {
				return 3;
			} else {
				return 1;
			}
		}

		// An item with a creation time is a member question (1). Otherwise authStatus -1 gives a
		// member circle (2), and anything else is a member friend (0).
		if (context instanceof SearchResultActivity || context instanceof SearchResultWithoutEtActivity) {
			SearchResultBean searchBean = (SearchResultBean) items.get(position);
			return !TextUtils.isEmpty(searchBean.getCrtime()) ? 1 : (searchBean.getAuthStatus() == -1 ? 2 : 0);
		}

		return super.getItemViewType(position);
	}

	/**
	 * Each call dispatches on the concrete Activity class of the context. Where one class extends
	 * another, the first matching instanceof test wins, so the order of this chain decides the row
	 * kind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (context instanceof EventCategoryActivity) {
			view = createEventListView(position, convertView);
		} else if (context instanceof CommentActivity) {
			view = createCommentView(position, convertView);
		} else if (context instanceof EventDetailActivity) {
			// A list view that is not a ListView, including a null one, takes the gallery path,
			// which builds one row per group of four images.
			if (listView instanceof ListView)
				view = createArticleRowView(position, convertView);
			else
				view = createEventGalleryView(position);
		} else if (context instanceof MyEventActivity) {
			view = createVotingEventView(position, convertView);
		} else if (context instanceof MyCollActivity) {
			view = createMyEventView(position, convertView);
		} else if (context instanceof TopicReleActivity) {
			view = createTopicCommentView(position, convertView);
		} else if (context instanceof RecPoActivity) {
			view = createRecPoView(position, convertView);
		} else if (context instanceof SearchResultActivity || context instanceof SearchResultWithoutEtActivity) {
			view = createSearchResultView(position, convertView);
		} else if (context instanceof PersonalInfoActivity) {
			view = createArticleView(position, convertView);
		} else if (context instanceof ArticleActivity) {
			view = createSerialMapView(position, convertView);
		} else if (context instanceof JoinedFishActivity) {
			view = createJoinedUserView(position, convertView);
		} else if (context instanceof CandidateListActivity || context instanceof VotedListActivity) {
			view = createCandidateView(position, convertView);
		} else if (context instanceof VotingListActivity) {
			view = createVotingView(position, convertView);
		} else if (context instanceof QuestionListActivity) {
			view = createQuestionView(position, convertView);
		} else if (context instanceof SortQuestionActivity || context instanceof NoSortQuestionActivity) {
			view = createOptionView(position, convertView);
		} else if (context instanceof SortAnswerActivity) {
			view = createSortAnswerView(position, convertView);
		} else if (context instanceof ReadingPreferActivity) {
			view = createPreferCheckView(position, convertView);
		} else if (context instanceof ReleArticleActivity) {
			view = createArticleRowView(position, convertView);
		} else if (context instanceof FAQListActivity) {
			// On screens with two or three lists, the lists are told apart by listView's id. An
			// adapter built without a list view skips every id test and takes the last branch.
			if (listView != null && listView.getId() == R.id.listView1)
				view = createFaqListView(position, convertView);
			else
				view = createFaqMyQuestionView(position, convertView);
		} else if (context instanceof FAQDetailActivity) {
			if (listView != null && listView.getId() == R.id.listView1)
				view = createFaqDetailCommentView(position, convertView);
			else if(listView != null && listView.getId() == R.id.listView2)
				view = createFaqAnswerCommentView(position, convertView);
			else
				view = createFaqArticleView(position, convertView);
		} else if (context instanceof FAQExecutiveListActivity) {
			view = createFaqExecutiveView(position, convertView);
		} else if (context instanceof FAQAnswerActivity) {
			view = createFaqAnswerView(position, convertView);
		} else if (context instanceof SubjectActivity) {
			view = createSubjectView(position, convertView);
		} else if (context instanceof RoadShowActivity) {
			// listView1 on the road show screen is the live feed. Other lists use mode, so the
			// caller must call setMode before the list renders.
			if (listView != null && listView.getId() == R.id.listView1)
				view = createRoadShowLiveView(position, convertView);
			else if(mode == 0)
				view = createRoadShowQuestionView(position, convertView);
			else
				view = createFaqCommentView(position, convertView);
		} else if (context instanceof VideoListActivity) {
			view = createVideoView(position, convertView);
		} else if (context instanceof EntryActivity) {
			view = createEntryView(position, convertView);
		} else if (context instanceof New_MessageActivity) {
			view = createMessageBoardView(position, convertView);
		} else if (context instanceof OrderListActivity) {
			view = createOrderView(position, convertView);
		} else if (context instanceof OfflineOrderActivity) {
			view = createOfflineOrderView(position, convertView);
		} else {
			view = null;
		}
		return view;
	}

	/**
	 * Binds an OrderBean for the offline order screen: a status label from orderStatus, a transfer
	 * label, a picture and, for unused tickets only, a click target on linearLayout1.
	 */
	private View createOfflineOrderView(int position, View convertView) {
		View view;
		// The row is stored as its own tag, so convertView.getTag() hands back the same recycled
		// row. Every widget below must be set again because the recycled row still shows the
		// previous item's data.
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_offline_order, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_state1 = (TextView) view.findViewById(R.id.tv_state1);
		TextView tv_state2 = (TextView) view.findViewById(R.id.tv_state2);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_ordernum = (TextView) view.findViewById(R.id.tv_order_num);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);

		OrderBean bean = (OrderBean) items.get(position);
		tv_title.setText(bean.getTitle());
		tv_desc.setText(bean.getTicketName());

		tv_ordernum.setText(bean.getOrderNum());

		String status = "";
		int statusFlag = bean.getOrderStatus();
		// Codes 0 to 5 each map to a fixed label. Any other code leaves the label empty, and
		// tv_state1 is then cleared.
		switch (statusFlag) {
		case 0:
			status = "已取消";
			break;
		case 1:
			status = "已转让";
			break;
		case 2:
			status = "待支付";
			break;
		case 3:
			// Status 3 splits three ways: friendGive 1 takes the transfer label even when hasUse
			// is set, then hasUse 0 gives the unused label, and anything else gives the used
			// label.
			if(bean.getFriendGive() == 1) {
				status = "已转让给";
			} else if(bean.getHasUse() == 0) {
				status = "未使用";
			} else {
				status = "已使用";
			}
			break;
		case 4:
			status = "过期未支付";
			break;
		case 5:
			status = "免费（邀请）";
			break;
		default:
			break;
		}

		tv_state1.setText(status);

		// The transfer text is hidden for status 2, for status 4 and whenever friendGive is 2. For
		// example, status 3 with friendGive 1 shows it, holding the receiver's name from
		// toUserName.
		tv_state2.setVisibility(bean.getOrderStatus() == 2 || bean.getOrderStatus() == 4 || bean.getFriendGive() == 2 ? View.GONE : View.VISIBLE);

		String str = "转让给好友";
		if(bean.getFriendGive() == 1) {
			str = bean.getToUserName();
		}
		tv_state2.setText(str);

		// The test compares the label text itself, so it passes only when case 3 produced the
		// unused label, which needs friendGive other than 1 and hasUse 0, and friendGive is not 2.
		// Changing that label string in the switch would stop this branch from matching.
		if(tv_state1.getText().toString().equals("未使用") && bean.getFriendGive() != 2) {
			View  lineaLayout = view.findViewById(R.id.linearLayout1);
			lineaLayout.setTag(bean);
			lineaLayout.setOnClickListener(clickListener);
		}

		// The picture is loaded only when linkUrl is non-empty, with the pic drawable as
		// placeholder; otherwise the ImageView is not touched.
		if (!TextUtils.isEmpty(bean.getLinkUrl())) {
			ImageLoader.displaySized(context, pic, bean.getLinkUrl(), R.drawable.pic);
		}

		return view;
	}

	/**
	 * Binds an OrderBean for the order list: title, points used, formatted price, ticket name with
	 * count, and a thumbnail.
	 */
	private View createOrderView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_order_list, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);

		OrderBean bean = (OrderBean) items.get(position);
		tv_title.setText(bean.getTitle());
		tv_score.setText("使用积分：" + bean.getScore());
		// money arrives as a string and is parsed here. A null value throws NullPointerException
		// and a non-numeric one throws NumberFormatException; "12.5", for example, reaches
		// NumberUtils.formatDecimal as 12.5.
		tv_price.setText("支付：￥" + NumberUtils.formatDecimal(Double.parseDouble(bean.getMoney())));
		// %d needs getNum to return an integral type, or String.format throws
		// IllegalFormatConversionException. The ticket name and the count are joined with a
		// full-width colon.
		tv_desc.setText(String.format("%s：%d份", bean.getTicketName(), bean.getNum()));
		// The placeholder is set explicitly when there is no small image, so a recycled row does
		// not keep the previous order's thumbnail.
		if (!TextUtils.isEmpty(bean.getSmallImg())) {
			ImageLoader.display(context, pic, bean.getSmallImg());
		} else {
			pic.setImageResource(R.drawable.pic);
		}

		return view;
	}

	/**
	 * Binds a VideoBean's title and creation time into the video row.
	 */
	private View createVideoView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_video, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		VideoBean bean = (VideoBean) items.get(position);
		TextView tv_title = (TextView) view.findViewById(R.id.textView1);
		TextView tv_date = (TextView) view.findViewById(R.id.textView2);

		tv_title.setText(bean.getTitle());
		tv_date.setText(bean.getCreatetime());

		return view;
	}

	/**
	 * Binds a VotingBean into the voting layout: title, organisers, a begin-to-end time range,
	 * qualification and a sized thumbnail.
	 */
	private View createVotingView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_voting, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_host = (TextView) view.findViewById(R.id.tv_host);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_qualification = (TextView) view.findViewById(R.id.tv_qualification);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);

		VotingBean bean = (VotingBean) items.get(position);
		tv_title.setText(bean.getTitle());
		tv_host.setText("主办：" + bean.getOrganizers());
		tv_date.setText("时间：" + bean.getBeginTime() + " - " + bean.getEndTime());
		tv_qualification.setText("嘉宾：" + bean.getQualificationType());
		// displaySized is passed the URL and the pic drawable as its placeholder.
		ImageLoader.displaySized(context, pic, bean.getNavSmallImg(), R.drawable.pic);
		return view;
	}

	/**
	 * Builds a topic comment row from a TopicReleBean: the author header, an optional picture,
	 * praise and tread counters using the drawables from initDrawables, a reply button and the
	 * nested child replies.
	 */
	private View createTopicCommentView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_up = (TextView) view.findViewById(R.id.tv_up);
		TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		ImageView header = (ImageView) view.findViewById(R.id.header);
		ImageView comment_pic = (ImageView) view.findViewById(R.id.lv_comment_pic);
		View reply = view.findViewById(R.id.reply);

		TopicReleBean bean = (TopicReleBean) items.get(position);

		if (!TextUtils.isEmpty(bean.getUserimage())) {
			ImageLoader.display(context, header, bean.getUserimage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		// The user id goes under the header_or_nickname key, not the plain tag, so the shared
		// listener can read it separately from the bean tags that other children carry.
		header.setTag(R.id.header_or_nickname, bean.getUserId());
		header.setOnClickListener(clickListener);

		if (!TextUtils.isEmpty(bean.getImage())) {
			comment_pic.setVisibility(View.VISIBLE);
			ImageLoader.display(context, comment_pic, bean.getImage());
		} else {
			comment_pic.setVisibility(View.GONE);
		}

		// The praise/tread area carries the bean, so a vote can be tied to this comment.
		view.findViewById(R.id.lv_comment_dingcai).setTag(bean);
		// The trailing space separates the count from the icon drawn on the right.
		tv_up.setText(bean.getPraisenum() + " ");
		tv_down.setText(bean.getTreadnum() + " ");

		// A tag of 1 marks a vote already cast: the icon switches to its filled form, and the line
		// below disables the view so the same vote cannot be cast twice.
		tv_up.setCompoundDrawables(null, null, bean.getPraisetag() == 1 ? upedDrawable : upDrawable, null);
		tv_down.setCompoundDrawables(null, null, bean.getTreadtag() == 1 ? downedDrawable : downDrawable, null);

		tv_up.setOnClickListener(clickListener);
		tv_down.setOnClickListener(clickListener);

		tv_up.setEnabled(bean.getPraisetag() != 1);
		tv_down.setEnabled(bean.getTreadtag() != 1);

		tv_author.setText(bean.getUsername());
		tv_content.setText(bean.getContent());
		tv_date.setText(bean.getCommentTime());
		reply.setTag(bean);
		// INVISIBLE rather than GONE keeps the reply button's space, so rows with and without it
		// line up.
		reply.setVisibility(bean.getShowNavi() ? View.VISIBLE : View.INVISIBLE);
		reply.setOnClickListener(clickListener);

		ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
		// A recycled row still holds the previous item's child replies, so the container is
		// emptied before this item's replies are added.
		container.removeAllViews();

		List<children> list = bean.getChildren();
		for (int i = 0; i < list.size(); i++) {
			View additionalComment = inflater.inflate(R.layout.layout_additional_comment, null);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only replies after the first get a 10 dp top margin, so the first reply sits flush
			// with the top of the container.
			if (i > 0) {
				lp.topMargin = AndroidUtils.dpToPx(context, 10);
			}
			additionalComment.setLayoutParams(lp);

			TextView tv_sub_author = (TextView) additionalComment.findViewById(R.id.tv_sub_author);
			TextView tv_sub_content = (TextView) additionalComment.findViewById(R.id.tv_sub_content);
			TextView tv_sub_date = (TextView) additionalComment.findViewById(R.id.tv_sub_date);

			children subReply = list.get(i);
			// Each reply author is clickable and carries that reply's own user id, not the parent
			// comment's.
			tv_sub_author.setTag(R.id.header_or_nickname, subReply.getUserId());
			tv_sub_author.setOnClickListener(clickListener);
			tv_sub_author.setText(subReply.getUsername());
			tv_sub_content.setText(subReply.getContent());
			tv_sub_date.setText(subReply.getCommentTime());

			container.addView(additionalComment);
		}

		return view;
	}

	private View createSearchResultView(int position, View convertView) {
		SearchResultBean bean = (SearchResultBean) items.get(position);

		// The result type is the item's view type plus one: 1 member friend (会员好友), 2 member
		// question (会员酷问), 3 member circle (会员圈子).
		int type = getItemViewType(position) + 1;

		View view;
		// getViewTypeCount returns 3 for these screens, so a recycled convertView always comes
		// from the same type and already has the layout this type needs.
		if (convertView == null) {
			view = inflater.inflate(type == 1 ? R.layout.lv_select_friend : (type == 2 ? R.layout.lv_kuwen : R.layout.lv_search_result_circle), null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		if (type == 1) {
			TextView nickname = (TextView) view.findViewById(R.id.nickname);

			ImageView header = (ImageView) view.findViewById(R.id.header);
			ImageView user_state = (ImageView) view.findViewById(R.id.user_state);
			// authStatus 0 hides the badge but keeps its space. type 0 picks lv_user_state and any
			// other value picks lv_user_state_organ.
			user_state.setVisibility(bean.getAuthStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
			user_state.setImageResource(bean.getType() == 0 ? R.drawable.lv_user_state : R.drawable.lv_user_state_organ);


			nickname.setText(bean.getName());

			if (!TextUtils.isEmpty(bean.getImage())) {
				ImageLoader.display(context, header, bean.getImage());
			} else {
				header.setImageResource(R.drawable.header);
			}
		} else if (type == 2) {
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			// Cleared because this row kind shows no summary, while the recycled row may still
			// hold text.
			tv_desc.setText("");

			if (typeface != null) {
				tv_title.setTypeface(typeface);
			}
			tv_title.setText(bean.getTitle());
			tv_author.setText("  发布于 " + bean.getCrtime());
			ImageView pic = (ImageView) view.findViewById(R.id.pic);
			if (!TextUtils.isEmpty(bean.getImage())) {
				pic.setVisibility(View.VISIBLE);
				ImageLoader.displaySized(context, pic, bean.getImage(), R.drawable.pic);
			} else {
				pic.setVisibility(View.GONE);
			}
		} else {
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

			ImageView header = (ImageView) view.findViewById(R.id.header);
			View imageView1 = (View) view.findViewById(R.id.imageView1);

			tv_title.setText(bean.getName());
			// The action icon is wired only when a listener exists, and it carries the whole
			// result bean.
			if (clickListener != null) {
				imageView1.setTag(bean);
				imageView1.setOnClickListener(clickListener);
			}

			if (!TextUtils.isEmpty(bean.getHeadImg())) {
				ImageLoader.display(context, header, bean.getHeadImg());
			} else {
				// Without a head image, the placeholder depends on teamType: 0 gives
				// icon_circle_offical and any other value gives icon_circle_normal.
				header.setImageResource(bean.getTeamType() == 0 ? R.drawable.icon_circle_offical : R.drawable.icon_circle_normal);
			}
		}

		return view;
	}

	/**
	 * Friend row for the sender of a MsgBean. Unlike the search and joined-user rows, the badge is
	 * shown only when authstatus is exactly 1.
	 */
	private View createMsgFriendView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_select_friend, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		ImageView header = (ImageView) view.findViewById(R.id.header);
		TextView nickname = (TextView) view.findViewById(R.id.nickname);

		MsgBean bean = (MsgBean) items.get(position);

		ImageView user_state = (ImageView) view.findViewById(R.id.user_state);
		user_state.setVisibility(bean.getAuthstatus() == 1 ? View.VISIBLE : View.INVISIBLE);
		user_state.setImageResource(bean.getUsertype() == 0 ? R.drawable.lv_user_state : R.drawable.lv_user_state_organ);

		nickname.setText(bean.getSourceusername());

		if (!TextUtils.isEmpty(bean.getSourceuserimage())) {
			ImageLoader.display(context, header, bean.getSourceuserimage());
		} else {
			header.setImageResource(R.drawable.header);
		}

		return view;
	}

	/**
	 * Road show question row: a fixed prefix before the asker's name, the question text from
	 * getContext and its creation time.
	 */
	private View createRoadShowQuestionView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_roadshow_question, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		RoadShowBean bean = (RoadShowBean) items.get(position);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_author.setText("提问：" + bean.getCreateUserName());
		tv_content.setText(bean.getContext());
		tv_date.setText(bean.getCreatetime());

		return view;
	}

	/**
	 * Road show row for lists other than listView1 when mode is non-zero; it uses the FAQ comment
	 * layout with a RoadShowBean.
	 */
	private View createFaqCommentView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		RoadShowBean bean = (RoadShowBean) items.get(position);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

		ImageView header = (ImageView) view.findViewById(R.id.header);

		StringBuilder builder = new StringBuilder();
		builder.append(bean.getCreateUserName()).append("提问");
		// toUserId -1 and -2 are special targets that each append a fixed label; any other id
		// appends the addressee's name. For example, a question to id 5 reads: asker name, the
		// asking verb, toUserName, full-width colon.
		if(bean.getToUserId() == -1)
			builder.append("所有嘉宾");
		else if(bean.getToUserId() == -2)
			builder.append("自由发言");
		else
			builder.append(bean.getToUserName());

		builder.append("：");
		tv_author.setText(builder.toString());
		tv_content.setText(bean.getContext());
		tv_date.setText(bean.getCreatetime());

		if (!TextUtils.isEmpty(bean.getCreateUserImage())) {
			ImageLoader.display(context, header, bean.getCreateUserImage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getCreateUserId());
		header.setOnClickListener(clickListener);

		View reply = view.findViewById(R.id.reply);
		// The reply button is shown only for beans whose checked flag is set, and it carries the
		// bean for the listener.
		reply.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
		reply.setTag(bean);
		reply.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * Candidate row for both the candidate and voted lists, reusing the friend layout. Only the
	 * badge's visibility is set here, so its image stays whatever the layout defines.
	 */
	private View createCandidateView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_select_friend, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView nickname = (TextView) view.findViewById(R.id.nickname);

		ImageView header = (ImageView) view.findViewById(R.id.header);
		ImageView user_state = (ImageView) view.findViewById(R.id.user_state);

		CandidateBean bean = (CandidateBean) items.get(position);
		user_state.setVisibility(bean.getAuthStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
		nickname.setText(bean.getName());

		if (!TextUtils.isEmpty(bean.getImage())) {
			ImageLoader.display(context, header, bean.getImage());
		} else {
			header.setImageResource(R.drawable.header);
		}

		return view;
	}

	/**
	 * Joined-user row: the badge is hidden for authStatus 0, and userType chooses between the two
	 * badge images, as in the search friend rows.
	 */
	private View createJoinedUserView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_select_friend, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView nickname = (TextView) view.findViewById(R.id.nickname);

		ImageView header = (ImageView) view.findViewById(R.id.header);
		ImageView user_state = (ImageView) view.findViewById(R.id.user_state);

		userJoin bean = (userJoin) items.get(position);
		user_state.setVisibility(bean.getAuthStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
		user_state.setImageResource(bean.getUserType() == 0 ? R.drawable.lv_user_state : R.drawable.lv_user_state_organ);
		nickname.setText(bean.getName());

		if (!TextUtils.isEmpty(bean.getUserimage())) {
			ImageLoader.display(context, header, bean.getUserimage());
		} else {
			header.setImageResource(R.drawable.header);
		}

		return view;
	}

	/**
	 * Chat preview row. A dot is shown when isread is 0, and for an objecttype other than 0 a
	 * fixed prefix plus the shared object's title replaces the message text.
	 */
	private View createChatView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_chat_thumbnail, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		ImageView header = (ImageView) view.findViewById(R.id.header);

		TextView nickname = (TextView) view.findViewById(R.id.nickname);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView date = (TextView) view.findViewById(R.id.date);
		MsgBean bean = (MsgBean) items.get(position);

		ImageView user_state = (ImageView) view.findViewById(R.id.user_state);
		user_state.setVisibility(bean.getAuthstatus() == 1 ? View.VISIBLE : View.INVISIBLE);
		user_state.setImageResource(bean.getUsertype() == 0 ? R.drawable.lv_user_state : R.drawable.lv_user_state_organ);

		View point = view.findViewById(R.id.point);
		point.setVisibility(bean.getIsread() == 0 ? View.VISIBLE : View.GONE);

		nickname.setText(bean.getSourceusername());
		date.setText(bean.getCreatetime());
		content.setText(bean.getObjecttype() == 0 ? bean.getContent() : "【分享】" + bean.getObjecttitle());

		if (!TextUtils.isEmpty(bean.getSourceuserimage())) {
			ImageLoader.display(context, header, bean.getSourceuserimage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getSourceuserid());
		header.setOnClickListener(clickListener);

		return view;
	}

	/**
	 * Message board row with nested replies. The reply button carries the whole MessageBoardItem,
	 * not the inner data object, so the listener receives the outer item.
	 */
	private View createMessageBoardView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

		MessageBoardResponseBean.MessageBoardItem bean = (MessageBoardResponseBean.MessageBoardItem) items.get(position);
		tv_author.setText(bean.getData().getSendname() + "：");
		tv_content.setText(bean.getData().getContext());
		tv_date.setText(bean.getData().getCreatetime());

		ImageView header = (ImageView) view.findViewById(R.id.header);
		if (!TextUtils.isEmpty(bean.getData().getSendImage())) {
			ImageLoader.display(context, header, bean.getData().getSendImage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getData().getSendUserId());
		header.setOnClickListener(clickListener);

		View reply = view.findViewById(R.id.reply);
		reply.setVisibility(bean.getData().getChecked() ? View.VISIBLE : View.GONE);
		reply.setTag(bean);
		reply.setOnClickListener(clickListener);

		ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
		// Emptied before the replies are rebuilt, so the recycled row keeps none of the previous
		// item's replies.
		container.removeAllViews();

		List<MessageBoardBeanReplyBean> list = bean.getData().getInfo();
		// A null or empty reply list leaves the container empty after the reset above.
		if(list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View additionalComment = inflater.inflate(R.layout.layout_additional_comment, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					lp.topMargin = AndroidUtils.dpToPx(context, 10);
				}
				additionalComment.setLayoutParams(lp);

				TextView tv_sub_author = (TextView) additionalComment.findViewById(R.id.tv_sub_author);
				TextView tv_sub_content = (TextView) additionalComment.findViewById(R.id.tv_sub_content);
				TextView tv_sub_date = (TextView) additionalComment.findViewById(R.id.tv_sub_date);

				MessageBoardBeanReplyBean subReply = list.get(i);
				tv_sub_author.setTag(R.id.header_or_nickname, subReply.getSendUserId());
				tv_sub_author.setOnClickListener(clickListener);
				tv_sub_author.setText(subReply.getSendname());
				tv_sub_content.setText(subReply.getContext());
				tv_sub_date.setText(subReply.getCreatetime());

				container.addView(additionalComment);
			}
		}

		return view;
	}
	/**
	 * Same structure as createTopicCommentView, but bound from CommentBean fields, with the nested
	 * follow-up comments taken from getZhuijia.
	 */
	private View createCommentView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_up = (TextView) view.findViewById(R.id.tv_up);
		TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		ImageView header = (ImageView) view.findViewById(R.id.header);
		ImageView comment_pic = (ImageView) view.findViewById(R.id.lv_comment_pic);
		View reply = view.findViewById(R.id.reply);

		CommentBean bean = (CommentBean) items.get(position);

		if (!TextUtils.isEmpty(bean.getUserImage())) {
			ImageLoader.display(context, header, bean.getUserImage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getUserid());
		header.setOnClickListener(clickListener);

		if (!TextUtils.isEmpty(bean.getImage())) {
			comment_pic.setVisibility(View.VISIBLE);
			ImageLoader.display(context, comment_pic, bean.getImage());
		} else {
			comment_pic.setVisibility(View.GONE);
		}

		view.findViewById(R.id.lv_comment_dingcai).setTag(bean);
		tv_up.setText(bean.getActivitiesGood() + " ");
		tv_down.setText(bean.getActivitiesBad() + " ");

		// As in the topic rows, a tag of 1 shows the filled icon and disables that counter. These
		// drawables exist only because the constructor ran initDrawables for this screen.
		tv_up.setCompoundDrawables(null, null, bean.getPraiseTag() == 1 ? upedDrawable : upDrawable, null);
		tv_down.setCompoundDrawables(null, null, bean.getTreadTag() == 1 ? downedDrawable : downDrawable, null);

		tv_up.setOnClickListener(clickListener);
		tv_down.setOnClickListener(clickListener);

		tv_up.setEnabled(bean.getPraiseTag() != 1);
		tv_down.setEnabled(bean.getTreadTag() != 1);

		tv_author.setText(bean.getNickName());
		tv_content.setText(bean.getActDiscuss());
		tv_date.setText(bean.getActTimeDiff());
		reply.setTag(bean);
		reply.setVisibility(bean.isShowNavi() ? View.VISIBLE : View.INVISIBLE);
		reply.setOnClickListener(clickListener);

		ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
		// Cleared for the same reason as in the topic rows: recycled rows still carry the earlier
		// item's follow-ups.
		container.removeAllViews();

		List<zhuijia> list = bean.getZhuijia();
		for (int i = 0; i < list.size(); i++) {
			View additionalComment = inflater.inflate(R.layout.layout_additional_comment, null);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				lp.topMargin = AndroidUtils.dpToPx(context, 10);
			}
			additionalComment.setLayoutParams(lp);

			TextView tv_sub_author = (TextView) additionalComment.findViewById(R.id.tv_sub_author);
			TextView tv_sub_content = (TextView) additionalComment.findViewById(R.id.tv_sub_content);
			TextView tv_sub_date = (TextView) additionalComment.findViewById(R.id.tv_sub_date);

			zhuijia subReply = list.get(i);
			tv_sub_author.setTag(R.id.header_or_nickname, subReply.getUserid());
			tv_sub_author.setOnClickListener(clickListener);
			tv_sub_author.setText(subReply.getNickName());
			tv_sub_content.setText(subReply.getActDiscuss());
			tv_sub_date.setText(subReply.getActTimeDiff());

			container.addView(additionalComment);
		}

		return view;
	}

	/**
	 * Row for one of the user's own posts, naming where it was posted. The title font is applied
	 * when loaded.
	 */
	private View createMyPopupCommentView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_mypop_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

		MyPopupBean bean = (MyPopupBean) items.get(position);
		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}

		// paoType 1 appends the article title and 2 appends the activity title; any other value
		// appends the topic title.
		int type = bean.getPaoType();

		String titleStr = "发表在：";
		if (type == 1) {
			titleStr += bean.getArticleTitle();
		} else if (type == 2) {
			titleStr += bean.getActivityTitle();
		} else {
			titleStr += bean.getTopicTitle();
		}

		tv_title.setText(titleStr);
		tv_date.setText(bean.getPaoDate());
		tv_content.setText(bean.getPaoTitle());

		return view;
	}

	/**
	 * Thumbnail row for a MyPopupBean: title, summary, author with post date, and a sized picture
	 * that is hidden when paoImg is empty.
	 */
	private View createMyPopupView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_main_thumbnail, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		MyPopupBean bean = (MyPopupBean) items.get(position);
		tv_desc.setText(bean.getSummary());

		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getPaoTitle());
		tv_author.setText(bean.getName() + "  发布于" + bean.getPaoDate());
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		if (!TextUtils.isEmpty(bean.getPaoImg())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.displaySized(context, pic, bean.getPaoImg(), R.drawable.pic);
		} else {
			pic.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Thumbnail row for serial map entries on the article screen, using the same layout as the
	 * article and event rows.
	 */
	private View createSerialMapView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_main_thumbnail, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		serialMaps bean = (serialMaps) items.get(position);

		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getTitle());
		tv_desc.setText(bean.getSummary());
		tv_author.setText("发布于" + bean.getPublicationTime());
		// The date field is always hidden here; the publication time is shown in the author line
		// instead.
		tv_date.setVisibility(View.GONE);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		if (!TextUtils.isEmpty(bean.getNavSmallImg())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.display(context, pic, bean.getNavSmallImg());
		} else {
			pic.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Subject row built from a HomepageBean in the question-style layout; type decides what the
	 * author line says.
	 */
	private View createSubjectView(int position, View convertView) {
		HomepageBean bean = (HomepageBean) items.get(position);
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_kuwen, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(bean.getSummary());

		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getTitle());

		// type 1 shows the author and creation time, and type 2 shows the latest-comment line;
		// other types do not set tv_author.
		if (bean.getType() == 1) {
			tv_author.setText(bean.getUsername() + "  发布于 " + bean.getCreatetime());
		} else if (bean.getType() == 2) {
			String str = bean.getUsername() + "  发表了最新评论";
			SpannableBuilder sb = new SpannableBuilder();
			sb.setText(str);
			// The span ends 7 characters before the end, which is where the fixed suffix's
			// characters begin after its two spaces. For example, username "ab" gives an
			// 11-character string, and the color covers indices 0 to 4: the name plus the two
			// spaces.
			sb.setForegroundColor(context.getResources().getColor(R.color.lv_topic_title), 0, str.length() - 7);
			tv_author.setText(sb.getText());
		}
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		if (!TextUtils.isEmpty(bean.getSmallimage())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.display(context, pic, bean.getSmallimage());
		} else {
			pic.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Thumbnail row for a ReleArticleBean on the personal info screen, with a delete control and a
	 * sized picture.
	 */
	private View createArticleView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_main_thumbnail, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		ReleArticleBean bean = (ReleArticleBean) items.get(position);

		View container = view.findViewById(R.id.container);
		View btn_del = view.findViewById(R.id.btn_del);
		// The delete container is shown only for items whose showDelBtn flag is set. The delete button
		// carries the bean for the listener.
		container.setVisibility(bean.isShowDelBtn() ? View.VISIBLE : View.GONE);
		// The listener is attached even while the container is hidden; the button can only be
		// tapped once showDelBtn makes it visible.
		btn_del.setOnClickListener(clickListener);
		btn_del.setTag(bean);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

		tv_desc.setText(bean.getSummary());

		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getTitle());
		tv_author.setText("发布于" + bean.getCreatetime());
		ImageView pic = (ImageView) view.findViewById(R.id.pic);

		if (!TextUtils.isEmpty(bean.getSmallimage())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.displaySized(context, pic, bean.getSmallimage(), R.drawable.pic);
		} else {
			pic.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Event list row from an EventListBean.EventItem in the voting layout. Time and host lines are
	 * hidden when their values are empty.
	 */
	private View createEventListView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_voting, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_host = (TextView) view.findViewById(R.id.tv_host);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		TextView tv_qualification = (TextView) view.findViewById(R.id.tv_qualification);

		EventListBean.EventItem bean = (EventListBean.EventItem) items.get(position);
		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getActName());
		// Visibility is set in both branches, so a recycled row hidden for one event shows again
		// for the next.
		if (TextUtils.isEmpty(bean.getActTime())) {
			tv_date.setVisibility(View.GONE);
		} else {
			tv_date.setVisibility(View.VISIBLE);
			tv_date.setText("时间：" + bean.getActTime());
		}

		if (TextUtils.isEmpty(bean.getActHost())) {
			tv_host.setVisibility(View.GONE);
		} else {
			tv_host.setVisibility(View.VISIBLE);
			tv_host.setText("主办：" + bean.getActHost());
		}

		tv_qualification.setText("参加资格：" + bean.getQualificationType());
		ImageLoader.displaySized(context, pic, bean.getActImg(), R.drawable.pic);
		return view;
	}

	/**
	 * Joined-event row from a MyEventBean in the voting layout. The host line shows the event
	 * address.
	 */
	private View createVotingEventView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_voting, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_host = (TextView) view.findViewById(R.id.tv_host);
		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		TextView tv_qualification = (TextView) view.findViewById(R.id.tv_qualification);

		MyEventBean bean = (MyEventBean) items.get(position);
		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getActTitle());
		if (TextUtils.isEmpty(bean.getActDate())) {
			tv_date.setVisibility(View.GONE);
		} else {
			tv_date.setVisibility(View.VISIBLE);
			tv_date.setText("时间：" + bean.getActDate());
		}

		if (TextUtils.isEmpty(bean.getAddress())) {
			tv_host.setVisibility(View.GONE);
		} else {
			tv_host.setVisibility(View.VISIBLE);
			tv_host.setText("主办：" + bean.getAddress());
		}
		// An empty qualification type still shows the qualification prefix alone, so the field is
		// never blank.
		tv_qualification.setText(!TextUtils.isEmpty(bean.getQualificationType()) ? "参加资格：" + bean.getQualificationType() : "参加资格：");
		ImageLoader.displaySized(context, pic, bean.getActImg(), R.drawable.pic);
		return view;
	}

	/**
	 * FAQ detail row for listView2: a StockCodeBean question with its answers nested below. Each
	 * nested author carries the answer's createuser id and is clickable.
	 */
	private View createFaqAnswerCommentView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

		StockCodeBean bean = (StockCodeBean) items.get(position);

		tv_author.setText(bean.getUserName() + "：");
		tv_content.setText(bean.getContext());
		tv_date.setText(bean.getCreatetime());

		ImageView header = (ImageView) view.findViewById(R.id.header);
		if (!TextUtils.isEmpty(bean.getImage())) {
			ImageLoader.display(context, header, bean.getImage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getUserId());
		header.setOnClickListener(clickListener);

		View reply = view.findViewById(R.id.reply);
		reply.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
		reply.setTag(bean);
		reply.setOnClickListener(clickListener);

		ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
		// Cleared before rebuilding so the recycled row keeps none of the previous question's
		// answers.
		container.removeAllViews();

		List<FAQAnswerBean> list = bean.getAnswerList();
		if (list != null && list.size() > 0)
			for (int i = 0; i < list.size(); i++) {
				View additionalComment = inflater.inflate(R.layout.layout_additional_comment, null);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					lp.topMargin = AndroidUtils.dpToPx(context, 10);
				}
				additionalComment.setLayoutParams(lp);

				TextView tv_sub_author = (TextView) additionalComment.findViewById(R.id.tv_sub_author);
				TextView tv_sub_content = (TextView) additionalComment.findViewById(R.id.tv_sub_content);
				TextView tv_sub_date = (TextView) additionalComment.findViewById(R.id.tv_sub_date);

				FAQAnswerBean subReply = list.get(i);
				tv_sub_author.setTag(R.id.header_or_nickname, subReply.getCreateuser());
				tv_sub_author.setOnClickListener(clickListener);
				tv_sub_author.setText(subReply.getUserName() + "：");
				tv_sub_content.setText(subReply.getContext());
				tv_sub_date.setText(subReply.getCreatetime());

				container.addView(additionalComment);
			}

		return view;
	}

	/**
	 * FAQ detail row for listView1. It matches createFaqAnswerCommentView, except for how the
	 * nested answers are labelled and that their authors are not clickable.
	 */
	private View createFaqDetailCommentView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_comment, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

		StockCodeBean bean = (StockCodeBean) items.get(position);

		tv_author.setText(bean.getUserName() + "：");
		tv_content.setText(bean.getContext());
		tv_date.setText(bean.getCreatetime());

		ImageView header = (ImageView) view.findViewById(R.id.header);
		if (!TextUtils.isEmpty(bean.getImage())) {
			ImageLoader.display(context, header, bean.getImage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getUserId());
		header.setOnClickListener(clickListener);

		View reply = view.findViewById(R.id.reply);
		reply.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
		reply.setTag(bean);
		reply.setOnClickListener(clickListener);

		ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
		container.removeAllViews();

		List<FAQAnswerBean> list = bean.getAnswerList();
		if (list != null && list.size() > 0)
			for (int i = 0; i < list.size(); i++) {
				View additionalComment = inflater.inflate(R.layout.layout_additional_comment, null);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					lp.topMargin = AndroidUtils.dpToPx(context, 10);
				}
				additionalComment.setLayoutParams(lp);

				TextView tv_sub_author = (TextView) additionalComment.findViewById(R.id.tv_sub_author);
				TextView tv_sub_content = (TextView) additionalComment.findViewById(R.id.tv_sub_content);
				TextView tv_sub_date = (TextView) additionalComment.findViewById(R.id.tv_sub_date);

				FAQAnswerBean subReply = list.get(i);
				// Every nested answer shows the parent bean's abt_name as its author, not a name
				// taken from the answer itself.
				tv_sub_author.setText(bean.getAbt_name() + "：");
				tv_sub_content.setText(subReply.getContext());
				tv_sub_date.setText(subReply.getCreatetime());

				container.addView(additionalComment);
			}

		return view;
	}

	/**
	 * Answer screen row: the question text and the abtName label from a FAQQuestionBean.
	 */
	private View createFaqAnswerView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_answer, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);

		FAQQuestionBean bean = (FAQQuestionBean) items.get(position);
		tv_desc.setText(bean.getContext());
		tv_author.setText(bean.getAbtName());

		return view;
	}

	private View createFaqArticleView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_kuwen, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		FAQArticleBean bean = (FAQArticleBean) items.get(position);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(bean.getSummary());

		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getTitle());
		tv_author.setText(bean.getUserName() + "  发布于 " + bean.getPublicationTime());

		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		if (!TextUtils.isEmpty(bean.getNavSmallImg())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.display(context, pic, bean.getNavSmallImg());
		} else {
			pic.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Executive row from a FAQExecutiveBean: name, a role label, an avatar that is clickable with
	 * the bean's id, and no action icon.
	 */
	private View createFaqExecutiveView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_executive, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		FAQExecutiveBean bean = (FAQExecutiveBean) items.get(position);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

		ImageView header = (ImageView) view.findViewById(R.id.header);
		// The action icon from the shared layout is hidden on this screen.
		view.findViewById(R.id.imageView1).setVisibility(View.GONE);

		tv_title.setText(bean.getUserName());
		// userStockType 1 and 2 pick two fixed role labels; any other value gives an empty label,
		// leaving a trailing space after abtName.
		String user_type = bean.getUserStockType() == 1 ? "高管" : bean.getUserStockType() == 2 ? "研究者" : "";
		tv_desc.setText(bean.getAbtName() + " " + user_type);

		if (!TextUtils.isEmpty(bean.getImage())) {
			ImageLoader.display(context, header, bean.getImage());
		} else {
			header.setImageResource(R.drawable.header);
		}
		header.setTag(R.id.header_or_nickname, bean.getId());
		header.setOnClickListener(clickListener);
		return view;
	}

	/**
	 * Row for the user's own FAQ questions: text, target, answered state, unread dot and date.
	 */
	private View createFaqMyQuestionView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_my_question, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		ImageView point = (ImageView) view.findViewById(R.id.point);
		FAQQuestionBean bean = (FAQQuestionBean) items.get(position);
		tv_desc.setText(bean.getContext());
		tv_author.setText(bean.getAbtName());
		tv_state.setText(bean.getHasAnswer() == 1 ? "已回答" : "未回答");
		// Answered rows use the tab_indicator_selected_text_color resource and unanswered rows use
		// a fixed gray, with the label matching each state.
		tv_state.setTextColor(bean.getHasAnswer() == 1 ? context.getResources().getColor(R.color.tab_indicator_selected_text_color) : Color.parseColor("#6d6d72"));
		// The dot marks questions whose readFlag is 0.
		point.setVisibility(bean.getReadFlag() == 0 ? View.VISIBLE : View.GONE);
		tv_date.setText(bean.getCreatetime());

		return view;
	}

	/**
	 * FAQ list row for listView1 built from a StockCodeBean: the stock name and code, an activity
	 * line, a new-content dot and a follow/unfollow icon.
	 */
	private View createFaqListView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_faq_list, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		View point = view.findViewById(R.id.point);

		StockCodeBean bean = (StockCodeBean) items.get(position);
		tv_title.setText(bean.getAbtName());
		tv_desc.setText(bean.getStockCode());
		// The dot appears whenever pointCount is non-zero, whatever its value.
		point.setVisibility(bean.getPointCount() == 0 ? View.GONE : View.VISIBLE);
		// type 1 and type 2 each pick one of two action phrases, joined to the user name by an
		// ideographic space (U+3000). Other types clear the line so recycled text does not remain.
		if (bean.getType() == 1 || bean.getType() == 2) {
			String actionStr = bean.getType() == 1 ? "发表了提问" : "发表了回答";
			tv_author.setText(bean.getUserName() + "\u3000" + actionStr);
		} else {
			tv_author.setText("");
		}

		// userStockType 1 or 2 hides the icon; 3 shows lv_cicrlce_member_del1 and any other value
		// shows lv_contacts_add. The bean in the tag lets the listener read userStockType to tell
		// the two actions apart.
		imageView1.setVisibility(bean.getUserStockType() == 1 || bean.getUserStockType() == 2 ? View.GONE : View.VISIBLE);
		imageView1.setImageResource(bean.getUserStockType() == 3 ? R.drawable.lv_cicrlce_member_del1 : R.drawable.lv_contacts_add);
		if (clickListener != null) {
			imageView1.setTag(bean);
			imageView1.setOnClickListener(clickListener);
		}

		return view;
	}

	/**
	 * Live feed row on the road show screen: question, answer or host message, with spacing above
	 * set from the message flag.
	 */
	private View createRoadShowLiveView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_roadshow_live, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		RoadShowBean bean = (RoadShowBean) items.get(position);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		ImageView header = (ImageView) view.findViewById(R.id.header);
		View padding = view.findViewById(R.id.padding);

		// The first row always gets 2 dp. After that, flag 2 gets 2 dp and every other flag gets
		// 15 dp. For example, position 3 with flag 2 gives 2 dp and position 3 with flag 1 gives
		// 15 dp; the value is converted to pixels below.
		int localPadding = position == 0 ? 2 : (bean.getFlag() == 1 ? 15 : (bean.getFlag() == 2 ? 2 : 15));
		int mPadding = AndroidUtils.dpToPx(context, localPadding);

		ViewGroup.LayoutParams params = padding.getLayoutParams();
		params.height = mPadding;
		padding.setLayoutParams(params);

		tv_content.setText(bean.getContext());

		// Flags 1 and 2 are user messages, and their title is built from the asker, a
		// one-character verb chosen by the flag, the target and a colon. Any other flag is treated
		// as the host.
		if (bean.getFlag() == 1 || bean.getFlag() == 2) {
			StringBuilder builder = new StringBuilder();
			builder.append(bean.getCreateUserName()).append(bean.getFlag() == 1 ? "问" : "答");
			if(bean.getToUserId() == -1)
				builder.append("所有嘉宾");
			else if(bean.getToUserId() == -2)
				builder.append("自由发言");
			else
				builder.append(bean.getToUserName());

			builder.append("：");
			SpannableBuilder sb = new SpannableBuilder();
			String str = builder.toString();
			sb.setText(str);
			// Two spans color everything before and after the verb character, leaving only that
			// character in the gray set on the TextView. indexOf finds its first occurrence in the
			// string.
			sb.setForegroundColor(context.getResources().getColor(R.color.darkest_black), 0, str.indexOf(bean.getFlag() == 1 ? "问" : "答"));
			sb.setForegroundColor(context.getResources().getColor(R.color.darkest_black), str.indexOf(bean.getFlag() == 1 ? "问" : "答") + 1, str.length());
			tv_title.setTextColor(Color.parseColor("#808082"));
			tv_title.setText(sb.getText());

			if (!TextUtils.isEmpty(bean.getCreateUserImage())) {
				ImageLoader.display(context, header, bean.getCreateUserImage());
			} else {
				header.setImageResource(R.drawable.header);
			}
			header.setTag(R.id.header_or_nickname, bean.getCreateUserId());
			header.setOnClickListener(clickListener);
		} else {
			tv_title.setTextColor(context.getResources().getColor(R.color.darkest_black));
			tv_title.setText("主持人：");
			// Host rows use a fixed icon and clear the click listener, so a recycled row does not
			// keep the previous user's handler.
			header.setImageResource(R.drawable.icon_share_friend);
			header.setOnClickListener(null);
		}

		return view;
	}

	/**
	 * Thumbnail row for a MyEventBean on the collection screen. It has a delete control shown by
	 * the bean's flag and carrying the bean.
	 */
	private View createMyEventView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_main_thumbnail, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		View container = view.findViewById(R.id.container);
		View btn_del = view.findViewById(R.id.btn_del);

		MyEventBean bean = (MyEventBean) items.get(position);
		container.setVisibility(bean.getShowDelBtn() ? View.VISIBLE : View.GONE);
		btn_del.setOnClickListener(clickListener);
		btn_del.setTag(bean);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		// An empty or null summary is shown as an empty string.
		tv_desc.setText(TextUtils.isEmpty(bean.getSummary()) ? "" : bean.getSummary());
		tv_title.setTypeface(typeface);
		tv_title.setText(bean.getActTitle());
		tv_author.setText(bean.getUserName() + "  发布于" + bean.getCreateTime());

		ImageView pic = (ImageView) view.findViewById(R.id.pic);
		if (!TextUtils.isEmpty(bean.getActImg())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.displaySized(context, pic, bean.getActImg(), R.drawable.pic);
		} else
			pic.setVisibility(View.GONE);
		return view;
	}

	private View createEventGalleryView(int position) {
		// each row shows up to four images; slots without an item are hidden
		ViewGroup gridView = (ViewGroup) inflater.inflate(R.layout.lv_event_gallery, null);
		// Row n reads items 4n to 4n + 3. For example, row 1 with 6 items fills slots 0 and 1 from
		// items 4 and 5; items.get(6) and items.get(7) throw, and slots 2 and 3 are hidden.
		int itemIndex = position * 4;
		for (int slot = 0; slot < 4; slot++) {
			ImageView pic = null;
			try {
				// Slots are the children of the layout's first child. pic is assigned before
				// items.get, so when the index runs past the list, the catch block still holds the
				// slot to hide.
				pic = (ImageView) ((ViewGroup) gridView.getChildAt(0)).getChildAt(slot);
				activitiesImg bean = (activitiesImg) items.get(itemIndex++);
				ImageLoader.displaySized(context, pic, bean.getAllImgs(), R.drawable.pic);
			} catch (IndexOutOfBoundsException e) {
				pic.setVisibility(View.INVISIBLE);
			}
		}

		return gridView;
	}

	/**
	 * Ticket option row from a PaymentTypeBean: price in points and money, remaining count,
	 * validity and a buy button that is active only while stock remains.
	 */
	private View createEntryView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_entry, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_remain = (TextView) view.findViewById(R.id.tv_remain);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

		PaymentTypeBean bean = (PaymentTypeBean) items.get(position);
		tv_title.setText(bean.getTitle());
		tv_score.setText(bean.getScore() + "");
		tv_price.setText("￥" + NumberUtils.formatDecimal(bean.getRmb()));
		tv_remain.setText(String.format("剩余%d份", bean.getRemainder()));
		tv_desc.setText(bean.getExplain());
		// ticketType 0 shows only the start time; any other type shows a start-to-end range.
		tv_date.setText("有效期：" + (bean.getTicketType() == 0 ? bean.getStartTime() : bean.getStartTime() + " - " + bean.getEndTime()));

		TextView tv_pay = (TextView) view.findViewById(R.id.btn_pay);
		// setBackgroundResource can replace the view's padding with the new background's padding,
		// so the current padding is saved here and restored right after the background changes.
		int paddingBottom = tv_pay.getPaddingBottom();
		int paddingTop = tv_pay.getPaddingTop();
		int paddingRight = tv_pay.getPaddingRight();
		int paddingLeft = tv_pay.getPaddingLeft();
		tv_pay.setBackgroundResource(bean.getRemainder() > 0 ? R.drawable.event_detail_label_bg : R.drawable.menu_search_article_btn);
		tv_pay.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		tv_pay.setText(bean.getRemainder() > 0 ? "购买" : "限额已满");

		// With none left the listener is cleared, so a recycled row that was buyable cannot start
		// a purchase for a sold-out ticket.
		if (bean.getRemainder() > 0) {
			tv_pay.setTag(bean);
			tv_pay.setOnClickListener(clickListener);
		} else
			tv_pay.setOnClickListener(null);

		return view;
	}

	/**
	 * Article row in the question-style layout from a ReleArticleBean. It is used for related
	 * articles and for the list form of the event detail screen.
	 */
	private View createArticleRowView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_kuwen, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		ReleArticleBean bean = (ReleArticleBean) items.get(position);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_desc.setText(bean.getSummary());

		if (typeface != null) {
			tv_title.setTypeface(typeface);
		}
		tv_title.setText(bean.getTitle());
		tv_author.setText(bean.getUsername() + "  发布于 " + bean.getCreatetime());
		ImageView pic = (ImageView) view.findViewById(R.id.pic);

		if (!TextUtils.isEmpty(bean.getSmallimage())) {
			pic.setVisibility(View.VISIBLE);
			ImageLoader.display(context, pic, bean.getSmallimage());
		} else {
			pic.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Notification row from a RecPoBean. type 0 is a comment on the user's article; any other type
	 * is a message from a sender, with a fixed icon.
	 */
	private View createRecPoView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_rec_pop, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		ImageView header = (ImageView) view.findViewById(R.id.header);
		TextView tv_author = (TextView) view.findViewById(R.id.tv_author);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		RecPoBean bean = (RecPoBean) items.get(position);

		if (bean.getType() == 0) {
			String str = "我评论了您的文章：" + bean.getActDiscuss();
			SpannableBuilder sb = new SpannableBuilder();
			sb.setText(str);
			// Colors the text after the first full-width colon. For example, content "x" and title
			// "y" give "x：y", which is colored from index 2 to the end.
			sb.setForegroundColor(context.getResources().getColor(R.color.voting_blue), str.indexOf("：") + 1, str.length());
			tv_content.setText(sb.getText());

			tv_author.setText(bean.getNickName() + "：");
			tv_date.setText(bean.getActTimeDiff());
			if (!TextUtils.isEmpty(bean.getImage())) {
				ImageLoader.display(context, header, bean.getImage());
			} else {
				header.setImageResource(R.drawable.header);
			}
			header.setTag(R.id.header_or_nickname, bean.getUserId());
			header.setOnClickListener(clickListener);
			view.findViewById(R.id.point).setVisibility(bean.getIsNew() == 1 ? View.VISIBLE : View.GONE);
		} else {
			String str = bean.getContext() + "：" + bean.getTitle();
			SpannableBuilder sb = new SpannableBuilder();
			sb.setText(str);
			sb.setForegroundColor(context.getResources().getColor(R.color.voting_blue), str.indexOf("：") + 1, str.length());
			tv_content.setText(sb.getText());
			tv_author.setText(bean.getSendPerson() + "：");
			tv_date.setText(bean.getActTimeDiff());
			header.setImageResource(R.drawable.icon_share_friend);
			header.setTag(R.id.header_or_nickname, bean.getUserId());
			header.setOnClickListener(clickListener);
			view.findViewById(R.id.point).setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.GONE);
		}
		return view;
	}

	private View createQuestionView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_question_list, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.textView1);
		ImageView checkedMark = (ImageView) view.findViewById(R.id.imageView1);
		QuestionBean bean = (QuestionBean) items.get(position);
		tv_title.setText(bean.getQuestionName());
		// The marker image appears only for questions that are checked.
		checkedMark.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);
		return view;
	}

	private View createOptionView(int position, View convertView) {
		// The type decides both the layout and which OptionBean fields are bound; for the question
		// screens it matches getItemViewType.
		int type = getItemViewType(position);
		View view;

		// rows are inflated anew on every call, the recycled view is not reused
		if (type == 0 || type == 3) {
			view = inflater.inflate(R.layout.lv_choice_question, null);
		} else if (type == 1) {
			view = inflater.inflate(R.layout.lv_choice_question1, null);
		} else if (type == 2) {
			view = inflater.inflate(R.layout.lv_fill_in_question, null);
		} else {
			view = convertView;
		}

		// A new holder is made for each fill-in row. The field's tag holds its position, which
		// TouchListener and BlankTextWatcher both read.
		ViewHolder holder = null;
		if (type == 2) {
			holder = new ViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.editText = (EditText) view.findViewById(R.id.editText1);

			holder.editText.setTag(position);
			holder.editText.setOnTouchListener(touchListener);
			// A new watcher is attached only to a freshly inflated field, so no field carries
			// watchers for two positions.
			holder.editText.addTextChangedListener(new BlankTextWatcher(holder.editText));
		}

		OptionBean bean = (OptionBean) items.get(position);

		if (type == 0) {
			ImageView header = (ImageView) view.findViewById(R.id.header);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			TextView tv_order = (TextView) view.findViewById(R.id.tv_order);

			Drawable checkBoxBg;
			// The checkbox drawable is chosen per call and given explicit bounds, because
			// setCompoundDrawables draws it at those bounds.
			if (viewStyle == 1) {
				checkBoxBg = context.getResources().getDrawable(R.drawable.voting_cb_bg);
			} else {
				checkBoxBg = context.getResources().getDrawable(R.drawable.lv_choice_question_cb_bg);
			}
			checkBoxBg.setBounds(0, 0, checkBoxBg.getMinimumWidth(), checkBoxBg.getMinimumHeight());
			checkBox.setCompoundDrawables(checkBoxBg, null, null, null);

			tv_title.setText(bean.getDicMId());
			tv_title.setTag(bean);
			tv_title.setOnClickListener(clickListener);
			tv_desc.setText(bean.getDicDepid1() + " " + bean.getDicDepid2());
			tv_order.setText(bean.getSort_no());
			tv_order.setVisibility(View.VISIBLE);

			// Here the checked state is set before any listener is attached. Since the row was
			// just inflated, no listener exists yet, so setting it fires nothing.
			checkBox.setChecked(bean.isChecked());
			if (checkedListener != null) {
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setOnCheckedChangeListener(checkedListener);
				checkBox.setTag(bean);
			}

			if (!TextUtils.isEmpty(bean.getImage())) {
				ImageLoader.display(context, header, bean.getImage());
			} else {
				header.setImageResource(R.drawable.header);
			}
			header.setTag(R.id.header_or_nickname, bean);
			header.setOnClickListener(clickListener);
		} else if (type == 1) {
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			String str = bean.getOption_content();
			// Splits on single whitespace characters. "A text" gives title "A" and description
			// "text"; "A B C" drops "C"; "A  B" with two spaces yields an empty description;
			// content with no whitespace fills the title and hides the description.
			String[] parts = str.split("\\s");
			if (parts.length >= 2) {
				tv_title.setText(parts[0]);
				tv_desc.setVisibility(View.VISIBLE);
				tv_desc.setText(parts[1]);
			} else {
				tv_title.setText(str);
				tv_desc.setVisibility(View.GONE);
			}

			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
			tv_order.setText(bean.getSort_no());
			tv_order.setVisibility(View.VISIBLE);

			Drawable checkBoxBg;
			if (viewStyle == 1) {
				checkBoxBg = context.getResources().getDrawable(R.drawable.voting_cb_bg);
			} else {
				checkBoxBg = context.getResources().getDrawable(R.drawable.lv_choice_question_cb_bg);
			}
			checkBoxBg.setBounds(0, 0, checkBoxBg.getMinimumWidth(), checkBoxBg.getMinimumHeight());
			checkBox.setCompoundDrawables(checkBoxBg, null, null, null);

			// The listener is removed before setChecked so binding the row does not report a
			// change the user never made. The state is bound only when a listener is set.
			if (checkedListener != null) {
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(bean.isChecked());
				checkBox.setOnCheckedChangeListener(checkedListener);
				checkBox.setTag(bean);
			}
		} else if (type == 2) {
			holder.titleView.setText(bean.getBlank_title());
			// The watcher is already attached, so this setText runs afterTextChanged and writes
			// the bean's own content back, with any % replaced.
			holder.editText.setText(bean.getBlank_content());
			holder.editText.setHint(bean.getBlankquestion());

			// An empty isNumber defaults to numeric input. "1" also gives numeric input, and any
			// other value gives text input.
			if(!TextUtils.isEmpty(bean.getIsNumber())) {
				if(TextUtils.equals("1", bean.getIsNumber())) {
					holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			} else {
				holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}

			// Every blank drops focus, and only the row last tapped takes it back. Rebuilding the
			// rows therefore leaves the cursor in the blank the user touched.
			holder.editText.clearFocus();
			if (focusPosition != -1 && focusPosition == position)
				holder.editText.requestFocus();

		} else if (type == 3) {
			ImageView header = (ImageView) view.findViewById(R.id.header);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			TextView tv_order = (TextView) view.findViewById(R.id.tv_order);

			Drawable checkBoxBg;
			if (viewStyle == 1) {
				checkBoxBg = context.getResources().getDrawable(R.drawable.voting_cb_bg);
			} else {
				checkBoxBg = context.getResources().getDrawable(R.drawable.lv_choice_question_cb_bg);
			}
			checkBoxBg.setBounds(0, 0, checkBoxBg.getMinimumWidth(), checkBoxBg.getMinimumHeight());
			checkBox.setCompoundDrawables(checkBoxBg, null, null, null);

			tv_title.setText(bean.getGoodsName());
			tv_desc.setText(bean.getGoodsSummary());
			tv_order.setText(bean.getSort_no());
			tv_order.setVisibility(View.VISIBLE);

			if (checkedListener != null) {
				checkBox.setOnCheckedChangeListener(null);
				checkBox.setChecked(bean.isChecked());
				checkBox.setOnCheckedChangeListener(checkedListener);
				checkBox.setTag(bean);
			}

			if (!TextUtils.isEmpty(bean.getGoodsImg())) {
				ImageLoader.display(context, header, bean.getGoodsImg());
			} else {
				header.setImageResource(R.drawable.header);
			}
			header.setTag(R.id.header_or_nickname, bean);
			header.setOnClickListener(clickListener);
		}

		return view;
	}

	/**
	 * Sort answer rows. Unlike createOptionView, this builder recycles rows: fill-in rows keep a
	 * ViewHolder as their tag, and all other rows keep themselves.
	 */
	private View createSortAnswerView(int position, View convertView) {
		int type = getItemViewType(position);

		View view;
		ViewHolder holder = null;

		if (convertView == null) {

			if (type == 0 || type == 1 || type == 3) {
				view = inflater.inflate(R.layout.lv_sort_answer, null);
			} else if (type == 2) {
				view = inflater.inflate(R.layout.lv_fill_in_question1, null);
			} else {
				view = convertView;
			}

			if (type == 2) {
				holder = new ViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.tv_title);
				holder.editText = (EditText) view.findViewById(R.id.editText1);

				holder.editText.setTag(position);
				holder.editText.setOnTouchListener(touchListener);
				holder.editText.addTextChangedListener(new BlankTextWatcher(holder.editText));

				// The holder is stored as the tag of fill-in rows, and the row itself for the
				// other kinds. With four view types, a recycled row of type 2 always carries a
				// holder.
				view.setTag(holder);
			} else {
				view.setTag(view);
			}

		} else if (type == 2) {
			// On reuse, the field's tag is updated to the new position, so the existing watcher
			// and TouchListener act on the item now shown.
			holder = (ViewHolder) convertView.getTag();
			holder.editText.setTag(position);
			view = (View) convertView;
		} else {
			view = (View) convertView.getTag();
		}

		OptionBean bean = (OptionBean) items.get(position);

		if (type == 0 || type == 1 || type == 3) {
			TextView tv_order = (TextView) view.findViewById(R.id.tv_order);

			// msort_no 0 means unsorted, shown as a fixed label in small text; any other value
			// shows the number in large text. For example, 3 shows "3".
			if(bean.getMsort_no() == 0) {
				tv_order.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_small));
			} else {
				tv_order.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_large));
			}

			tv_order.setText(bean.getMsort_no() == 0 ? "排序" : bean.getMsort_no() + "");

			View btn_del = view.findViewById(R.id.btn_del);

			if (clickListener != null) {
				btn_del.setTag(bean);

				btn_del.setOnClickListener(clickListener);
				tv_order.setTag(bean);
				tv_order.setOnClickListener(clickListener);
			}

			View layout = (View) view.findViewById(R.id.frameLayout1);
			// frameLayout1 is shown only for type 0 rows.
			layout.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

			// The sort menu is shown by toggling the parent of container_sort, following the
			// bean's showSortMenu flag.
			View container = (View) view.findViewById(R.id.container_sort);
			((View) container.getParent()).setVisibility(bean.isShowSortMenu() ? View.VISIBLE : View.GONE);
		}

		if (type == 0) {

			ImageView header = (ImageView) view.findViewById(R.id.header);
			TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
			tv_desc.setVisibility(View.VISIBLE);

			tv_nickname.setText(bean.getDicMId());
			tv_nickname.setTag(bean);
			tv_nickname.setOnClickListener(clickListener);

			tv_desc.setText(bean.getDicDepid1() + " " + bean.getDicDepid2());

			if (!TextUtils.isEmpty(bean.getImage())) {
				ImageLoader.display(context, header, bean.getImage());
			} else {
				header.setImageResource(R.drawable.header);
			}
			header.setTag(R.id.header_or_nickname, bean);
			header.setOnClickListener(clickListener);
		} else if (type == 1) {
			TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

			tv_nickname.setText(bean.getOption_content());
			tv_desc.setVisibility(View.GONE);
		} else if (type == 2) {
			holder.titleView.setText(bean.getBlank_title());
			// As in createOptionView, setting the text runs the attached watcher, which writes the
			// content back into the bean.
			holder.editText.setText(bean.getBlank_content());
			holder.editText.setHint(bean.getBlankquestion());

			View btn_clear = view.findViewById(R.id.btn_clear);
			if (clickListener != null) {
				btn_clear.setTag(bean);

				btn_clear.setOnClickListener(clickListener);
			}

			holder.editText.clearFocus();
			if (focusPosition != -1 && focusPosition == position)
				holder.editText.requestFocus();
		} else if (type == 3) {
			ImageView header = (ImageView) view.findViewById(R.id.header);
			TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

			tv_desc.setVisibility(View.VISIBLE);
			tv_nickname.setText(bean.getGoodsName());
			tv_desc.setText(bean.getGoodsSummary());

			if (!TextUtils.isEmpty(bean.getGoodsImg())) {
				ImageLoader.display(context, header, bean.getGoodsImg());
			} else {
				header.setImageResource(R.drawable.header);
			}
			header.setTag(R.id.header_or_nickname, bean);
			header.setOnClickListener(clickListener);
		}

		return view;
	}

	/**
	 * Reading-preference row with a checkbox. The checkbox's tag is the position, not the bean, so
	 * the listener must look the item up.
	 */
	private View createPreferCheckView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_choice_question1, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
		ReadingPreferBean bean = (ReadingPreferBean) items.get(position);
		tv_title.setText(bean.getArticleAttention());
		checkBox.setTag(position);

		// The old listener is removed before the state is set, so binding a recycled row does not
		// report a change; the new listener is attached only when one exists.
		checkBox.setOnCheckedChangeListener(null);
		if (checkedListener != null) {
			checkBox.setOnCheckedChangeListener(checkedListener);
		}
		checkBox.setChecked(bean.getTag() == 1);

		return view;
	}

	/**
	 * Preference button row. Its height is derived from the screen width, and its background shows
	 * whether the preference is chosen.
	 */
	private View createPreferMenuView(int position, View convertView) {
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.lv_prefer_menu, null);
			view.setTag(view);
		} else {
			view = (View) convertView.getTag();
		}

		Button btn = (Button) view.findViewById(R.id.prefer_menu_btn);

		// For example, a 1080-pixel-wide screen gives (int) 256.5 = 256, then 256 * 44 / 114 = 98
		// pixels with integer division.
		int bgHeight = (int) (AndroidUtils.getScreenWidth((Activity) context) * 0.2375);
		bgHeight = bgHeight * 44 / 114;
		btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bgHeight));

		ReadingPreferBean bean = (ReadingPreferBean) items.get(position);
		btn.setText(bean.getArticleAttention());
		btn.setBackgroundResource(bean.getTag() == 1 ? R.drawable.search_popup_btn_pressed : R.drawable.search_popup_btn);
		btn.setTag(bean);
		btn.setOnClickListener(clickListener);

		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * One shared instance serves every fill-in field, which is possible because each field's tag
	 * carries its own position.
	 */
	private TouchListener touchListener = new TouchListener();

	/**
	 * Copies each edit in a fill-in field into the OptionBean at the position stored in that
	 * field's tag.
	 */
	private class BlankTextWatcher implements TextWatcher {
		private TextView textView;

		public BlankTextWatcher(TextView text) {
			this.textView = text;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			textView.removeTextChangedListener(this);
			// The position is read on every change, so a field whose tag was updated on reuse
			// writes to the item now shown.
			int pos = (Integer) textView.getTag();
			((OptionBean) items.get(pos)).setBlank_content(s.toString().replace("%", "％"));
			textView.addTextChangedListener(this);
		}

	}

	/**
	 * Holds the two widgets of a fill-in row, so reused sort answer rows need no repeated lookups.
	 */
	public class ViewHolder {
		TextView titleView;
		EditText editText;
	}

	/**
	 * Records which fill-in field the user last touched, so the next rebuild restores focus there.
	 */
	private class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				focusPosition = (Integer) v.getTag();
			}

			// Returning false leaves the touch unconsumed, so the EditText still handles it
			// normally.
			return false;
		}

	}

}
