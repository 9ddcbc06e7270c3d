/*
 * Shows one circle post with its images, shared item, praise names and comments, and lets the user
 * reply, praise, collect or delete it. onCreate reads the intent extras and calls onReset, which
 * binds the views and requests the post. The load result (request 1) joins the image fields into
 * one dash-separated string, stores the bean in circleBean and currentCircle, sets articleId and
 * articleType, and fills the screen through bindCircleDetail. Every click goes through onClick,
 * which dispatches on view id. The reply paths set objectId, commentId and objectType, which the
 * send button later submits. The comment, praise, collect and delete requests (ids 5, 2, 4, 3)
 * reload the post, show a toast or finish the screen.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.ConfirmDialog;
import app.dialog.ItemChangeListener;
import app.dialog.ResultCallback;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.CircleBean;
import cn.garteno.xcf.entity.FavoriteCircleArticleBean;
import cn.garteno.xcf.entity.UnReadListEntity;
import cn.garteno.xcf.entity.commt;
import cn.garteno.xcf.interfaces.App;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls;
import cn.garteno.xcf.network.XcfResponse;
import cn.garteno.xcf.util.PrefsHelper;

import com.valvivia.framework.http.annotation.RequestCallback;

import app.util.AndroidUtils;
import app.http.RequestHelper;
import app.util2.ImageLoader;
import app.analytics.Analytics;

import java.util.HashMap;
import java.util.List;

/**
 * 圈子详情页面
 */
public class New_DetitleActivity extends BaseActivity implements ResultCallback, ItemChangeListener
{

    /** 点击之后展开的详情的布局 */
    LinearLayout topPanel;

    /**头像*/
	ImageView headerImage;

    /**作者*/
	TextView authorText;

    /**内容*/
	TextView contentText;

    /**查看分享的文章*/
	TextView shareText;

    /**时间*/
	TextView dateText;

    /**图片*/
	ViewGroup picsContainer;

    /**分享的文章*/
	ViewGroup shareBar;

    /**
     * Reply box. Its hint names the reply target, and the send button submits its trimmed text.
     */
    EditText contentInput;

    /**
     * Bound to tv_pl2. onClick handles a tap on it the same way as tv_pl.
     */
    TextView commentCountText;

    /**
     * praiseLayout is shown only for type 4 posts that have at least one praise. bottomPanel is
     * the panel that rl_iv_tc toggles for posts of any other type.
     */
    LinearLayout praiseLayout,bottomPanel;

    /**点赞文本*/
    TextView praiseText;

    /**评论和收藏*/
    TextView collectText,zanText,commentText;

    /**
     * Visible only on the viewer's own post. INVISIBLE, not GONE, keeps its layout space for other
     * users' posts.
     */
    TextView deleteText;

    /**
     * Holds the reply input. A chosen reply target shows it, and a successful send hides it.
     */
    LinearLayout bottomLayout;

    WindowManager.LayoutParams layoutParams;

    /** 箭头图片 */
    ImageView expandIcon;

    /**
     * Tap area for rl_iv_tc, which toggles the top or bottom panel.
     */
    RelativeLayout expandLayout;

    /** 展开*/
    private boolean expanded = true;

    /**
     * Taken from the "unReadListEntity" extra. loadArticle reads its id only when no "id" extra
     * was given.
     */
    private UnReadListEntity unReadEntity;

    /**
     * Post from the most recent load. The tv_pl and tv_pl2 taps reply to it.
     */
    private CircleBean circleBean;


    /** 内容Id 文章Id */
    int objectId;

    /**
     * -1 means the intent had no "id" extra, so the post id comes from unReadEntity.
     */
    private int intentId = -1;

    /** 接收到的类型      活动 话题 投票 */
    int objectType;

    /** 评论Id*/
    int commentId;

    /**圈子详情*/
    CircleBean currentCircle;
    /**
     * String copies of the loaded post's id and type. They stay empty until the first load
     * succeeds, so the guarded praise, collect, comment and delete paths do nothing before then.
     */
    private String articleId;
    private String articleType;
    /**
     * Held so the dialog's result and dismissal come back to this activity.
     */
    private ConfirmDialog confirmDialog;


    /**
     *  提交评论
     * @param commentId
     * @param content
     * @param articleId
     * @param commentType
     */
    private void sendComment(int commentId, String content, int articleId, int commentType)
    {
        // commentId 0 marks a reply to the post itself, as replyToCircle and the reply button set
        // it. A nonzero commentId answers that comment. Request id 5 pairs with
        // onPostExecuteForComment, which reloads the post.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("userid", App.getUserBean().getUserId() + "");
        parameters.put("commentid", commentId + "");
        // The text is trimmed and each ASCII percent sign becomes the fullwidth form, so "50% " is
        // sent as "50％".
        parameters.put("content", content.trim().replace("%", "％"));
        parameters.put("type", commentType + "");
        parameters.put("friendsarticleid", articleId + "");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.friendsCommentUrl, this, parameters, XcfResponse.class, 5);
    }

    /**
     * 获取文章详情
     */
    private void loadArticle(boolean isPullToRefresh)
    {
        // An explicit "id" extra wins. Without one, the activity must have been started with an
        // unReadListEntity extra.
        HashMap<String, String> parameters = new HashMap<String, String>();
        if(-1 != intentId){
            parameters.put("id", intentId+"");
        }else{
            parameters.put("id", unReadEntity.friendsarticleId+"");
        }
        // Request id 1 pairs with onPostExecuteForCircle. isPullToRefresh is passed through
        // unchanged.
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.friendsCircleUrl, this, parameters, FavoriteCircleArticleBean.class, 1, isPullToRefresh);
    }

    /**
     * 展示圈子详情数据
     * @param circleBean
     */
    private void bindCircleDetail(CircleBean circleBean)
    {
        //动态显示点赞布局
        if(circleBean.getType() == 4&&circleBean.praiseList != null) {
            // Names are joined with a trailing comma and the last comma is cut off. For praises
            // from A and B the buffer is "A,B," and the text shown is "A,B". The size check
            // guarantees lastIndexOf finds a comma.
            if(circleBean.praiseList!= null&&!(circleBean.praiseList.size()<1)) {
                praiseLayout.setVisibility(View.VISIBLE);
                StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < circleBean.praiseList.size(); i++) {
                    buffer.append(circleBean.praiseList.get(i).commentUserName + ",");
                }
                praiseText.setText(buffer.substring(0,buffer.lastIndexOf(",")));

            }else{
                praiseLayout.setVisibility(View.GONE);
            }
        }else {
                praiseLayout.setVisibility(View.GONE);
        }
        /**
         * 数据展示
         */
		authorText.setText(circleBean.getReleaseName());

        String content = circleBean.getType() != 4 ? circleBean.getContent() : circleBean.getContent();
		contentText.setText(content);

        // The "view shared article" label appears only for posts that are not type 4.
        shareText.setVisibility(circleBean.getType() != 4 ? View.VISIBLE : View.GONE);
		dateText.setText(circleBean.getTime());
        if(!TextUtils.isEmpty( circleBean.getUserimage()))
            ImageLoader.display(this, headerImage, circleBean.getUserimage());
        else
            headerImage.setImageResource(R.drawable.header);

        //自己发布的显示删除按钮
        if(circleBean.getUserid()==App.getUserBean().getUserId()){
            // The delete button appears only when the post's user id equals the logged-in user's
            // id.
            deleteText.setVisibility(View.VISIBLE);
        }else {
            deleteText.setVisibility(View.INVISIBLE);
        }
        //头像点击事件
        authorText.setTag(R.id.header_or_nickname, circleBean.getUserid());
        // The user id in the header_or_nickname tag is what onClick's profile case opens.
        authorText.setOnClickListener(this);
        headerImage.setTag(R.id.header_or_nickname, circleBean.getUserid());
        headerImage.setOnClickListener(this);

        // Type 4 posts show the thumbnail row and hide the share bar. Every other type does the
        // opposite, until the link check below may show the bar again.
        picsContainer.setVisibility(circleBean.getType() == 4 ? View.VISIBLE : View.GONE);
		shareBar.setVisibility(circleBean.getType() == 4 ? View.GONE : View.VISIBLE);

        if (circleBean.getType() == 4)
        {
            String smallImg = circleBean.getSmallImg();
			// The thumbnail row is hidden again when the joined image string is empty.
			picsContainer.setVisibility(TextUtils.isEmpty(smallImg) ? View.GONE : View.VISIBLE);

			// The four thumbnail views are created only on the first bind. Later reloads reuse
			// them because the container already has children. Each is 50dp square, and each one
			// after the first has a 5dp left margin.
			if (picsContainer.getChildCount() == 0)
			{
				int width = AndroidUtils.dpToPx(this, 50);
				int space = width / 2;
                int spacePx=AndroidUtils.dpToPx(this, 5);
				for (int i = 0; i < 4; i++)
				{
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
					if(i > 0){
						params.setMargins(spacePx, 0, 0, 0);
					}
					imageView.setLayoutParams(params);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					picsContainer.addView(imageView);
				}
			}
			if (!TextUtils.isEmpty(smallImg))
			{
				// The string built in onPostExecuteForCircle ends in "-", and String.split drops
				// trailing empty strings, so "a-b-" yields ["a","b"]. Slots 2 and 3 then become
				// INVISIBLE, so the row keeps its width. Any images past the fourth are ignored.
				String[] images = smallImg.split("-");
				for (int i = 0; i < 4; i++)
				{
					ImageView imageView = (ImageView) picsContainer.getChildAt(i);
					imageView.setVisibility(images.length > i ? View.VISIBLE : View.INVISIBLE);
					if (images.length > i)
					{
						ImageLoader.display(this, imageView, images[i]);
						// Id 23 sends clicks to the picture case in onClick, which opens the URL
						// kept in the tag.
						imageView.setId(23);
						imageView.setTag(images[i]);
						imageView.setOnClickListener(this);
					}
				}
			}
		}else
        {
			/**显示分享内容*/
			ImageView shareBarPic = (ImageView) findViewById(R.id.shareBar_pic);
			TextView shareBarText = (TextView) findViewById(R.id.shareBar_title);
            // The bean in the tag lets the shareBar click choose between a link and an in-app
            // item.
            shareBar.setTag(circleBean);
            shareBar.setOnClickListener(this);
			shareBarText.setText(circleBean.getTitle());
            /**加载分享内容图片*/
			if (!TextUtils.isEmpty(circleBean.getSmallImg()))
			{
				ImageLoader.display(this, shareBarPic, circleBean.getSmallImg());
			}
		}
        //如果是链接分享
        if (!TextUtils.isEmpty(circleBean.linkTitle) && !TextUtils.isEmpty(circleBean.linkUrl)) {
            // A link share overrides the type branch above, so the bar is shown with the link
            // title and a fixed icon, even on a type 4 post.
            shareBar.setVisibility(View.VISIBLE);
            ImageView shareBarPic = (ImageView) findViewById(R.id.shareBar_pic);
            TextView shareBarText = (TextView) findViewById(R.id.shareBar_title);
            shareBar.setTag(circleBean);
            shareBar.setOnClickListener(this);
            shareBarText.setText(circleBean.linkTitle);
            shareBarPic.setImageResource(R.drawable.wl);
        }

        /**显示评论*/
        ViewGroup commentsContainer = (ViewGroup) findViewById(R.id.container);
		// Clearing first keeps reloads after a comment or a praise from adding duplicate rows.
		commentsContainer.removeAllViews();
		List<commt> comments = circleBean.getCommt();
		for (int i = 0; i < comments.size(); i++)
		{
			// Each comment row inflates both a short layout and a long layout, and exactly one of
			// them is made visible below.
			View commentView = View.inflate(this, R.layout.layout_circle_additional_comment, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = AndroidUtils.dpToPx(this, 2);
			commentView.setLayoutParams(params);
			//短评论
			RelativeLayout shortComment = (RelativeLayout) commentView.findViewById(R.id.rl_h);
			TextView commentAuthor = (TextView) commentView.findViewById(R.id.tv_sub_author);
			TextView commentContent = (TextView) commentView.findViewById(R.id.tv_sub_content);
			TextView commentReply = (TextView) commentView.findViewById(R.id.tv_sub_reply);
			TextView commentReplyTo = (TextView) commentView.findViewById(R.id.tv_sub_author1);
			//长评论
			TextView longCommentAuthor = (TextView) commentView.findViewById(R.id.tv_sub_author2);
			TextView longCommentContent = (TextView) commentView.findViewById(R.id.tv_sub_content2);
			TextView longCommentReply = (TextView) commentView.findViewById(R.id.tv_sub_reply2);
			TextView longCommentReplyTo = (TextView) commentView.findViewById(R.id.tv_sub_author12);
			LinearLayout longComment = (LinearLayout) commentView.findViewById(R.id.ll_v);

			AndroidUtils.setBoldText(commentAuthor);
			AndroidUtils.setBoldText(longCommentAuthor);
			commt comment = comments.get(i);
			// The post's type and ids are stored in the comment. The comment-click case reads them
			// back to set the reply target.
			comment.setType(circleBean.getType());
			//设置昵称的点击事件
			int huserId=comment.getHuserid() == 0 ? comment.getUserid() : comment.getHuserid();
			commentAuthor.setTag(R.id.header_or_nickname,huserId);
			commentAuthor.setOnClickListener(this);
			longCommentAuthor.setTag(R.id.header_or_nickname,huserId);
			longCommentAuthor.setOnClickListener(this);
			//是否为回复他人的评论
			boolean hasReply = !TextUtils.isEmpty(comment.getBname());
			// More than 100 characters uses the long layout. A 101-character comment goes long,
			// and a comment of exactly 100 characters stays short.
			if(comment.getContent().length() > 100){
				shortComment.setVisibility(View.GONE);
				longComment.setVisibility(View.VISIBLE);
				AndroidUtils.setBoldText(longCommentReplyTo);
				longCommentReply.setVisibility(hasReply ? View.VISIBLE : View.GONE);
				longCommentReplyTo.setVisibility(hasReply ? View.VISIBLE : View.GONE);
				if (hasReply)
				{
					longCommentAuthor.setText(comment.getHname());
					longCommentReplyTo.setText(comment.getBname()+"：");
					longCommentReplyTo.setTag(R.id.header_or_nickname, comment.getBuserid() );
					longCommentReplyTo.setOnClickListener(this);
				} else
				{
					longCommentAuthor.setText(comment.getHname() + "：");
				}
				longCommentContent.setText(comment.getContent());
			}else{
				shortComment.setVisibility(View.VISIBLE);
				longComment.setVisibility(View.GONE);
				AndroidUtils.setBoldText(commentReplyTo);
				commentReply.setVisibility(hasReply ? View.VISIBLE : View.GONE);
				commentReplyTo.setVisibility(hasReply ? View.VISIBLE : View.GONE);
				if (hasReply)
				{
					commentAuthor.setText(comment.getHname());
					commentReplyTo.setText(comment.getBname()+"：");
					commentReplyTo.setTag(R.id.header_or_nickname, comment.getBuserid() );
					commentReplyTo.setOnClickListener(this);
				} else
				{
					commentAuthor.setText(comment.getHname() + "：");
				}
				commentContent.setText(comment.getContent());
			}

			comment.setObjectId(circleBean.getIds());
			// Id 21 sends a tap on the row to the comment-reply case in onClick, which reads the
			// comment back from the tag.
			commentView.setId(21);
			commentView.setTag(comment);
			commentView.setOnClickListener(this);
			commentsContainer.addView(commentView);
		}

		/**添加评论*/
        findViewById(R.id.reply).setVisibility(circleBean.isChecked() ? View.VISIBLE : View.GONE);
		findViewById(R.id.reply).setTag(circleBean);
        findViewById(R.id.reply).setOnClickListener(this);
	}

    /**
     * Returns false and shows a toast when the input is empty. It returns true otherwise.
     */
    boolean validateComment()
    {
    	 if (isTextEmpty(contentInput))
         {
             showToast("请输入评论内容");
             return false;
         }
    	 
    	return true;
    }

    /**
     * 分享内容，详情跳转
     * 
     * @param objectId
     * @param objectType
     */
    void openObjectDetail(int objectId, int objectType)
    {
        // Type 1 opens ArticleActivity, types 2 and 6 open EventDetailActivity, type 3 opens
        // TopicDetailActivity and type 5 opens VotingDetailActivity. Any other type, including 4,
        // falls back to ArticleActivity. The id is passed as "id".
        bundle = new Bundle();
        bundle.putInt("id", objectId);
        Class<?> cls = ArticleActivity.class;
        switch (objectType)
        {
            case 1:
                cls = ArticleActivity.class;
                break;
            case 2:
                cls = EventDetailActivity.class;
                break;
            case 3:
                cls = TopicDetailActivity.class;
                break;
            case 5:
                cls = VotingDetailActivity.class;
                break;
            case 6:
                cls = EventDetailActivity.class;
                break;
            default:
                break;
        }
        startActivityWithBundle(cls, bundle);
    }


    /**
     * 回复圈子
     * @param currentCircle 圈子帖子
     */
    public void replyToCircle(CircleBean currentCircle)
    {
        // Sets the reply target to the post itself. commentId 0 means no parent comment, and the
        // hint shows the name kept in preferences.
        hideReplyBox();
        contentInput.setText("");
        contentInput.setHint(String.format("回复%1$s：", PrefsHelper.getString("name") + ""));
        contentInput.requestFocus();
        objectId = currentCircle.getIds();
        commentId = 0;
        objectType = currentCircle.getType();
        contentInput.requestFocus();
        bottomLayout.setVisibility(View.VISIBLE);
        AndroidUtils.showSoftInput(contentInput, this);
    }

    /**
     * 点赞
     * @param articleId
     */
    public void praiseArticle(String articleId) {
        // Type "0" is sent with the post id. Request id 2 pairs with onPostExecuteForPraise, which
        // closes the panels and reloads so the praise list updates.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", "" + articleId);
        parameters.put("userId", "" + App.getUserBean().getUserId());
        parameters.put("type", "0");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.praiseUrl, this, parameters, XcfResponse.class, 2);
    }

    @Override
    public void onItemChange(Object page) {

    }

    @Override
    public void onResult(Object page, int which) {
        // -1 is the cancel button. Any other index confirms, and the delete request is sent only
        // once a post has been loaded.
        if (which == -1) { // 取消
            return;
        } else { // 确定
            if (!TextUtils.isEmpty(articleId)) {
                removeArticle(articleId, articleType);
            }
        }
    }

    /**
     * 删除文章
     * @param articleId
     * @param articleType
     */
    public void removeArticle(String articleId,String articleType){
        // Request id 3 pairs with onPostExecuteForRemoveActicle, which closes this screen.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", "" + articleId);
        parameters.put("type", "" + articleType);
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.removeFriendArticleUrl, this, parameters, XcfResponse.class, 3);
    }

    /**
     * 收藏文章
     * @param articleId
     * @param articleType
     */
    public void collectArticle(String articleId, String articleType) {
        // Collect requests always send type "3". Request id 4 pairs with
        // onPostExecuteForCollection, which shows a toast.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("ArticleId", "" + articleId);
        parameters.put("UserId", "" + App.getUserBean().getUserId());
        parameters.put("type", "3");
        RequestHelper.getEncrypted(ApiUrls.ActionUrls.articleColUrl, this, parameters, XcfResponse.class, 4);
    }

    /**
     * 收起更多面板
     */
    void hideReplyBox()
    {
    	// Setting expanded to true means the next rl_iv_tc tap will show a panel rather than hide
    	// one.
    	expanded = true;
    	topPanel.setVisibility(View.INVISIBLE);
    	bottomPanel.setVisibility(View.INVISIBLE);
    }
    
	@Override
	public void onClick(View v) {

		// Ids 23 and 21 are the ones bindCircleDetail assigns to thumbnails and comment rows. All
		// other cases use layout ids.
		switch (v.getId())
		{
		    //图片点击事件
            case 23:
                bundle = new Bundle();
                bundle.putString("url", (String) v.getTag());
                startActivityWithBundle(BrowsePicActivity.class, bundle);
                hideReplyBox();
                break;
            //评论点击默认事件
            case 21:
                // Replying to a comment keeps the post id and type but takes that comment's id, so
                // the server attaches the reply under it.
                commt comment = (commt) v.getTag();
                contentInput.setText("");
                contentInput.setHint(String.format("回复%1$s：", comment.getHname()));
                contentInput.requestFocus();
                objectId = comment.getObjectId();
                commentId = comment.getCommentid();
                objectType = comment.getType();
                contentInput.requestFocus();
                bottomLayout.setVisibility(View.VISIBLE);
                AndroidUtils.showSoftInput(contentInput, this);
                hideReplyBox();
                break;
            case R.id.shareBar:
                // A link share opens the web view with the title, the URL and the post id.
                // Otherwise getObjectid is parsed as a decimal int for openObjectDetail.
                CircleBean shareCircle = (CircleBean) v.getTag();
                //分享链接
                if (!TextUtils.isEmpty(shareCircle.linkTitle) && !TextUtils.isEmpty(shareCircle.linkUrl)) {
                    bundle = new Bundle();
                    bundle.putString("title", shareCircle.linkTitle);
                    bundle.putString("url", shareCircle.linkUrl);
                    bundle.putInt("id", shareCircle.getIds());
                    startActivityWithBundle(WebViewActivity.class, bundle);
                } else {
                    //跳转到分享内容详情
                    openObjectDetail(Integer.parseInt(shareCircle.getObjectid()), shareCircle.getType());
                }
                hideReplyBox();
                break;
            //回复
            case R.id.reply:
                CircleBean replyCircle = (CircleBean) v.getTag();
                contentInput.setText("");
                contentInput.setHint(String.format("回复%1$s：", PrefsHelper.getString("name") + ""));
                contentInput.requestFocus();
                objectId = replyCircle.getIds();
                commentId = 0;
                objectType = replyCircle.getType();
                contentInput.requestFocus();
                bottomLayout.setVisibility(View.VISIBLE);
                AndroidUtils.showSoftInput(contentInput, this);
                hideReplyBox();
                break;
            //跳转个人信息
            case R.id.tv_author:
            case R.id.header:
            case R.id.tv_nickname:
            case R.id.tv_sub_author:
            case R.id.tv_sub_author1:
            case R.id.tv_sub_author12:
            case R.id.tv_sub_author2:
                // A missing tag or a non-numeric tag throws. The exception is printed and
                // swallowed, so nothing opens.
                try {
                    bundle = new Bundle();
                    bundle.putInt("id", Integer.valueOf(v.getTag(R.id.header_or_nickname).toString()));
                    bundle.putString("istag", "0");
                    startActivityWithBundle(PersonalInfoActivity.class, bundle);
                    hideReplyBox();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The user's page is opened here, so the base class does not open it a second time.
                return;
            //评论提交按钮
            case R.id.comment_btn_send:
                // Uses the reply target left by the last reply or comment tap. If no tap has set
                // one, the ids are still the int default 0.
                if (validateComment()) {
                    Analytics.onEvent(this, "FriendComment");
                    hideKeyboard(contentInput);
                    bottomLayout.setVisibility(View.GONE);
                    sendComment(commentId, getTrimmedText(contentInput), objectId, objectType);
                    hideReplyBox();
                }
                break;
            //更多点击状态
            case R.id.rl_iv_tc:
            	// Needs a loaded post. Type 4 posts toggle topPanel and other types toggle
            	// bottomPanel. With expanded true, a tap animates the panel in and sets expanded
            	// to false. The next tap hides both panels and sets it back to true.
            	if(currentCircle.getType() == 4){
                    if (!expanded) {
                        topPanel.setVisibility(View.INVISIBLE);
                        bottomPanel.setVisibility(View.INVISIBLE);
                    } else {
                        Animation showAni = AnimationUtils.loadAnimation(this, R.anim.push_top_in3);
                        topPanel.startAnimation(showAni);
                        topPanel.setVisibility(View.VISIBLE);
                        bottomPanel.setVisibility(View.INVISIBLE);
                    }
                    expanded = !expanded;
            	}else{
                    if (!expanded) {
                        topPanel.setVisibility(View.INVISIBLE);
                        bottomPanel.setVisibility(View.INVISIBLE);
                    } else {
                        Animation showAni = AnimationUtils.loadAnimation(this, R.anim.push_top_in3);
                        bottomPanel.startAnimation(showAni);
                        bottomPanel.setVisibility(View.VISIBLE);
                        topPanel.setVisibility(View.INVISIBLE);
                    }
                    expanded = !expanded;
            	}
            break;
                //删除点击事件
            case R.id.tv_delete:
                // This activity receives the result through onResult and the dismissal
                // through onItemChange.
                confirmDialog = new ConfirmDialog("提示", "确定删除吗？", "取消", new String[] { "确定" }, null , this, ConfirmDialog.DialogStyle.Alert,this).setCancelable(true).setOnDismissListener(this);
                // The dialog's buttons are routed to onResult, where index -1 cancels.
                confirmDialog.show();
                break;
            //评论
            case R.id.tv_pl:
            // Both comment labels reply to the post, but only after a load has set articleId.
            case R.id.tv_pl2:
                //处理文章评论
                if(!TextUtils.isEmpty(articleId)){
                    replyToCircle(circleBean);
                }
                break;
            //收藏
            case R.id.tv_sc:
                // Does nothing until a post has been loaded.
                if(!TextUtils.isEmpty(articleId)) {
                    collectArticle(articleId, articleType);
                }
                break;
            //点赞
            case R.id.tv_zan:
                // Does nothing until a post has been loaded.
                if(!TextUtils.isEmpty(articleId)){
                    praiseArticle(articleId);
                }
                break;
            default:
			break;
		}
		// The base class also receives every other click after the cases above.
		super.onClick(v);
	}


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The extras must be read before onReset, because onReset calls loadArticle, which reads
        // intentId and unReadEntity.
        super.onCreate(savedInstanceState);
        addBodyView(R.layout.new_detial_ac);
        setHeaderTitle("详情");
        setHeaderWithLeftText(R.drawable.btn_back, -1, "消息");
        unReadEntity = (UnReadListEntity) getIntent().getSerializableExtra("unReadListEntity");
        // The default of -1 matches the sentinel that loadArticle tests.
        intentId = getIntent().getIntExtra("id", -1);

        onReset();
    }

    @RequestCallback(requestId = 1)
    public void onPostExecuteForCircle(FavoriteCircleArticleBean circleArticleBean) {
        // With no data the previous views stay as they were, and articleId stays unset.
        if (circleArticleBean.getData() == null) {
            return;
        }
        circleBean = circleArticleBean.getData() == null ? null : circleArticleBean.getData();
        // Each non-empty image field is appended with a "-". Images a and c with the others empty
        // give "a-c-", and bindCircleDetail splits this string back apart.
        final StringBuilder smallPic = new StringBuilder();
        if (!TextUtils.isEmpty(circleBean.image1)) {
            smallPic.append(circleBean.image1 + "-");
        }
        if (!TextUtils.isEmpty(circleBean.image2)) {
            smallPic.append(circleBean.image2 + "-");
        }
        if (!TextUtils.isEmpty(circleBean.image3)) {
            smallPic.append(circleBean.image3 + "-");
        }
        if (!TextUtils.isEmpty(circleBean.image4)) {
            smallPic.append(circleBean.image4 + "-");
        }
        circleBean.setSmallImg(smallPic.toString());
        // Both fields refer to the same bean. articleId and articleType are filled only after
        // binding, which enables the guarded click paths.
        currentCircle = circleBean;
        bindCircleDetail(currentCircle);
        articleId=circleBean.getIds()+"";
        articleType=circleBean.getType()+"";
    }

    @RequestCallback(requestId = 4)
    public void onPostExecuteForCollection(XcfResponse response) {
        hideReplyBox();
        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
    }

    @RequestCallback(requestId = 5)
    public void onPostExecuteForComment(XcfResponse response) {
        // Reloads so the new comment appears in the rebuilt list.
        loadArticle(false);
    }

    @RequestCallback(requestId = 2)
    public void onPostExecuteForPraise(XcfResponse response) {
        hideReplyBox();
        loadArticle(false);
    }

    @RequestCallback(requestId = 3)
    public void onPostExecuteForRemoveActicle(XcfResponse response) {
        // Hides the panel before finish() closes the screen.
        topPanel.setVisibility(View.INVISIBLE);
        finish();
    }



    @Override
    public void onReset() {
        // Finds every view, attaches the click listeners and then requests the post. Each call
        // starts a fresh load.
        super.onReset();
        bottomLayout=(LinearLayout)findViewById(R.id.bottom_layout);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        expandIcon = (ImageView) findViewById(R.id.iv_tc);
        expandLayout = (RelativeLayout) findViewById(R.id.rl_iv_tc);
        topPanel = (LinearLayout) findViewById(R.id.ll_tc);
        bottomPanel=(LinearLayout) findViewById(R.id.ll_tc2);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_dianzan);
        praiseText = (TextView) findViewById(R.id.tv_dianzan);
        collectText = (TextView) findViewById(R.id.tv_sc);
        zanText = (TextView) findViewById(R.id.tv_zan);
        commentText = (TextView) findViewById(R.id.tv_pl);
        commentCountText = (TextView) findViewById(R.id.tv_pl2);
        expandLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        zanText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.header);
        authorText = (TextView) findViewById(R.id.tv_author);
        contentText = (TextView) findViewById(R.id.tv_content);
        shareText = (TextView) findViewById(R.id.tv_share);
        dateText = (TextView) findViewById(R.id.tv_date);
        picsContainer = (ViewGroup) findViewById(R.id.pics);
        shareBar = (ViewGroup) findViewById(R.id.shareBar);
        findViewById(R.id.comment_btn_send).setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.et_content);
        loadArticle(false);
    }
}
