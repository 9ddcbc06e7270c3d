/*
 * Shows article beans as rows with a title, summary, author-and-time line and an optional
 * thumbnail. The constructor loads a custom typeface from assets once, and each row's title uses
 * it. Rows cache their child views in a holder kept as the view tag. setArticles keeps the
 * caller's list by reference and turns null into an empty list, so getCount and getItem always
 * have a list to read.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.ReleArticleBean;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章adapter
 */
public class ArticleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private Typeface typeface;

    private List<ReleArticleBean> articles;

    public ArticleAdapter(Context context, List<ReleArticleBean> articles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Loaded once here and shared by every row, instead of being read from assets on each
        // bind.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lanting.TTF");

        // setArticles is also the null guard for the constructor, so getCount never sees a null
        // list.
        setArticles(articles);
    }

    public void setArticles(List<ReleArticleBean> articles) {
        if (articles == null) {
            this.articles = new ArrayList<ReleArticleBean>();
        } else {
            this.articles = articles;
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public ReleArticleBean getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings its holder back through the tag, so its views are not looked up
        // again.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_kuwen, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.picView = (ImageView) convertView.findViewById(R.id.pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReleArticleBean bean = getItem(position);
        holder.descView.setText(bean.getSummary());
        // Without a typeface, the title keeps the font from the layout.
        if (null != typeface) {
            holder.titleView.setTypeface(typeface);
        }
        holder.titleView.setText(bean.getTitle());
        // Joins the user name, two spaces, the fixed label and the creation time into one line.
        holder.authorView.setText(bean.getUsername() + "  发布于 " + bean.getCreatetime());

        // With no small-image URL the picture is GONE, so the row closes up. Visibility is set
        // again on the other branch because a recycled row may have been hidden for an earlier
        // article. The pic drawable is passed as the placeholder while the image loads.
        if (!TextUtils.isEmpty(bean.getSmallimage())) {
            holder.picView.setVisibility(View.VISIBLE);
            ImageLoader.displayWithPlaceholder(context, holder.picView, bean.getSmallimage(), R.drawable.pic);
        } else {
            holder.picView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView titleView;
        private TextView authorView;
        private TextView descView;
        private ImageView picView;
    }

}
