/*
 * Shows one subject's header (image, name, introduction) above a list of its articles, loaded page
 * by page with pull-to-refresh. loadSubject requests a page for subjectId under requestId 1.
 * onPostExecuteForZT renders the header and the article rows and resets both refresh indicators;
 * onError does the same reset on failure. The refreshing flag decides whether renderArticles
 * clears the existing rows or appends to them. loadingMore keeps a second footer load from
 * starting before the first one completes.
 */
package cn.garteno.xcf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.SubjectBean;
import cn.garteno.xcf.interfaces.BaseActivity;
import cn.garteno.xcf.network.ApiUrls.ActionUrls;

import app.http.RequestHelper;
import app.request.config.Request;
import app.util2.ImageLoader;

import com.valvivia.framework.http.annotation.RequestCallback;
import com.valvivia.framework.view.RefreshView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectActivity extends BaseActivity implements 
	RefreshView.OnHeaderRefreshListener, RefreshView.OnFooterRefreshListener
{
	private ImageView  			headImage	;
	private TextView 			nameView	;
	private TextView    		introView	;
	private RefreshView        refreshView	;
	private LinearLayout   articleContainer	;

	String 		subjectId 	;
	boolean 	loadingMore ;
	int			page = 1	;
	/**
	 * Starts true, so the first response replaces the container's contents. A header refresh sets
	 * it again, and each response or error clears it.
	 */
	boolean 	refreshing 	= true;
	int         pageSize	= 8  ;
	/**
	 * Holds only the latest page's articles, not every rendered row.
	 */
	private List<SubjectBean.SubjectArticle> articles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addBodyView(R.layout.activity_subject);
		
		headImage 			= (ImageView) findViewById(R.id.iv_subject_head_icon);
		nameView		 	= (TextView) findViewById(R.id.tv_subject_name);
		introView  			= (TextView) findViewById(R.id.tv_subject_intruduction);
		refreshView 		= (RefreshView) findViewById(R.id.rl_subject_layout);
		articleContainer 	= (LinearLayout) findViewById(R.id.ll_subject_article);
		
		setHeaderIcons(R.drawable.btn_back, -1);
		// Without extras, subjectId stays null and goes into the request map as the subid value.
		if(getIntent().getExtras()!=null)
		{
			subjectId 		= getIntent().getExtras().getString("subid");
		}
		setHeaderTitle	("来吧•示例投研圈");
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		loadSubject(false);
	}
	
	private void loadSubject(boolean progress)
	{
		Map<String,String> params = new HashMap<String, String>();
		params.put("subid", subjectId);
		params.put("page",  page+"");
		Request.registerString(ActionUrls.listByZtUrl);
		RequestHelper.getEncrypted(ActionUrls.listByZtUrl, this, params, SubjectBean.class, 1, progress);
	}
	
	@RequestCallback(requestId = 1)
	public void onPostExecuteForZT(SubjectBean subjectBean)
	{
		renderSubjectInfo(subjectBean.getSubinfo()						);
		articles = subjectBean.getBody();
		renderArticles();
	
		refreshing  = false;
		loadingMore = false;
		refreshView.resetHeaderState();
		refreshView.resetFooterState ();
	}
	
	@RequestCallback(action = "onError")
	public void onError(int status, String error)
	{
		showToast(error);
		
		loadingMore = false;
		refreshing  = false;
		refreshView.resetFooterState();
		refreshView.resetHeaderState ();
	}
	
	private void renderArticles()
	{
		// Only the first load or a header refresh clears the rows; a footer load appends the new
		// page below them.
		if(refreshing)articleContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		int count = articles.size()+0;
		for(int  i = 0;i < count;i ++)
		{
			View   itemView = inflater		   .inflate(R.layout.listview_subject_article_item, null);
			SubjectBean.SubjectArticle article       = articles     .get   (i+0);
			TextView 					title  =   (TextView) itemView.findViewById(R.id.tv_subject_article_title);
			TextView 					time   =   (TextView) itemView.findViewById(R.id.tv_subject_article_time );
			ImageView 				    imageButton  = (ImageView)itemView.findViewById(R.id.iv_subject_article_icon);
			time.setTextColor			(0xFF817D7A);
			time.setText     (article.getPublicationtime());
			title.setTextColor			(0xFF000000);
			title.setText    (article.getTitle());
			if(!TextUtils.isEmpty(article.getNavsmallimg()))
			{
				
				imageButton.setVisibility(View.VISIBLE);
				ImageLoader.display(this,imageButton,article.getNavsmallimg());
			}
			else
			{
				imageButton.setVisibility(View.GONE);
			}
			// Each row carries its article as tag and the route id, so onClick can open
			// ArticleActivity with the article's id.
			itemView.setTag  (article);
			itemView.setId		(R.id.route);
			itemView.setOnClickListener(this);
			articleContainer.addView   (itemView);
		}
	}
	
	@Override
	public void onHeaderRefresh(RefreshView view)
	{
		// Posted to the view's queue, so the reload runs on the UI thread after this callback
		// returns.
		refreshView.post(new Runnable() {
			@Override
			public void run()
			{
				page = 1;
				refreshing = true;
				pendingFlag = true;
				loadSubject(false);
			}
		})		;
	}
	
	@Override
	public void onFooterRefresh(RefreshView view)
	{
		refreshView.post(new Runnable() {
			@Override
			public void run()
			{
				if(!loadingMore)
				{
					// Derives the next page from the number of rows shown, rounding up: 8 rows
					// gives (8+7)/8 = 1, so page 2 is loaded; 10 rows gives 17/8 = 2, so page 3; 0
					// rows gives page 1.
					page = (articleContainer.getChildCount() + pageSize - 1) / pageSize;
					page ++;
					loadingMore = true;
					loadSubject(false);
				}
			}
		})		;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.route:
			SubjectBean.SubjectArticle article = (SubjectBean.SubjectArticle) v.getTag();
			int id = article.getId();
			bundle = new Bundle();
			bundle.putInt   ("id", id);
			startActivityWithBundle(ArticleActivity.class, bundle);
			break;
		}
		super.onClick(v);
	}
	
	
	private void renderSubjectInfo(SubjectBean.SubjectInfo info)
	{
		ImageLoader.display(this, headImage, info.getNavBigimg());
		nameView.setText(info.getNavName());
		introView.setText(info.getIntroduction());
	}
}
