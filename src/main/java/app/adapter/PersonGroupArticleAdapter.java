/*
 * Lists article beans as rows, each with a title and a thumbnail icon. The caller's list is held
 * by reference, and a null list is replaced with an empty one, so getCount and getItem never see
 * null. Rows cache their two child views in a holder stored as the view tag. This avoids repeated
 * lookups when the list recycles a row for another position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.PersonGroupBean;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonGroupArticleAdapter extends BaseAdapter {
    private Context context;
    private List<PersonGroupBean.Article> articles;

    public PersonGroupArticleAdapter(Context context, List<PersonGroupBean.Article> articles) {
        this.context = context;
        setArticles(articles);
    }

    @Override
    public PersonGroupBean.Article getItem(int position) {
        return articles.get(position);
    }

    /**
     * Null becomes an empty list. This does not call notifyDataSetChanged, so a caller replacing
     * the data has to request the redraw itself.
     */
    public void setArticles(List<PersonGroupBean.Article> articles) {
        if (articles == null) {
            this.articles = new ArrayList<PersonGroupBean.Article>();
        } else {
            this.articles = articles;
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order, not article identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; recycled rows take their holder
        // from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.listview_person_group_article_item, null);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.tv_group_article_summary);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_group_article_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonGroupBean.Article article = getItem(position);
        // The row text is the article title, placed in the view named summary.
        holder.summaryView.setText(article.getTitle());
        {
            // The icon loads on every bind from the small image URL, with the pic drawable as
            // placeholder. A recycled row therefore has its icon replaced for the new article.
            ImageLoader.displayWithPlaceholder(context, holder.iconView, article.getNavsmallimg(), R.drawable.pic);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView summaryView;
        private ImageView iconView;
    }
}
