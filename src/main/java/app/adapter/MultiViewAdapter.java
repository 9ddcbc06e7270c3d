package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.ImageLoader;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OptionBean;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the vote check screen: the answers of every question under a sticky header with the
 * question's name. Rows of one question share its qu_id, which is the header id; an unanswered
 * question comes as one row with a negative qu_id. A row is drawn by the kind of answer it holds
 * (mixed, fill-in, person, goods or text), the same order CollateVotingActivity uses to build it.
 */
public class MultiViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OptionBean> items;
    private View.OnClickListener clickListener;

    /**
     * The list view is the one the adapter is set on; the rows need nothing from it.
     */
    public MultiViewAdapter(Context context, List<OptionBean> items, View.OnClickListener clickListener,
                            StickyListHeadersListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<OptionBean>();
        this.clickListener = clickListener;
    }

    public void setItems(List<OptionBean> items) {
        this.items = items != null ? items : new ArrayList<OptionBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OptionBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        return items.get(position).getQu_id();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.lv_multi_view_header, parent, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(items.get(position).getQuestionName());
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.lv_multi_view_item, parent, false);
        ImageView header = (ImageView) view.findViewById(R.id.header);
        TextView tv_order = (TextView) view.findViewById(R.id.tv_order);
        TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_score = (TextView) view.findViewById(R.id.tv_score);

        OptionBean bean = items.get(position);

        // A recycled row may carry the goods click of another row.
        header.setOnClickListener(null);
        header.setTag(R.id.header_or_nickname, null);
        header.setVisibility(View.GONE);
        tv_desc.setVisibility(View.GONE);

        tv_order.setVisibility(bean.getMsort_no() > 0 ? View.VISIBLE : View.GONE);
        tv_order.setText(bean.getMsort_no() + "");
        tv_score.setVisibility(TextUtils.isEmpty(bean.optionScore) ? View.GONE : View.VISIBLE);
        tv_score.setText(bean.optionScore + "分");

        if (bean.getQu_id() < 0) {
            tv_nickname.setText("未作答");
        } else if ("2184".equals(bean.getCd_id())) {
            // Mixed answers, and the placeholders that fill an unchosen place in the order, which
            // carry no content.
            showImage(header, bean.getImage());
            tv_nickname.setText(TextUtils.isEmpty(bean.getOption_content()) && TextUtils.isEmpty(bean.getDicMId())
                    ? "未选择" : join(bean.getDicMId(), bean.getOption_content()));
        } else if (!TextUtils.isEmpty(bean.getBlank_title())) {
            tv_nickname.setText(bean.getBlank_title());
            showDesc(tv_desc, bean.getBlank_content());
        } else if (!TextUtils.isEmpty(bean.getDicMId())) {
            showImage(header, bean.getImage());
            tv_nickname.setText(bean.getDicMId());
            showDesc(tv_desc, join(bean.getDicDepid1(), bean.getDicDepid2()));
        } else if (!TextUtils.isEmpty(bean.getGoodsName())) {
            showImage(header, bean.getGoodsImg());
            // The check screen opens the goods details from a header tagged with its option.
            header.setTag(R.id.header_or_nickname, bean);
            header.setOnClickListener(clickListener);
            tv_nickname.setText(bean.getGoodsName());
            showDesc(tv_desc, bean.getGoodsSummary());
        } else {
            tv_nickname.setText(bean.getOption_content());
        }
        return view;
    }

    private void showImage(ImageView header, String url) {
        header.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.display(context, header, url);
        } else {
            header.setImageResource(R.drawable.header);
        }
    }

    private void showDesc(TextView tv_desc, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(text);
        }
    }

    private String join(String first, String second) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(first)) {
            builder.append(first);
        }
        if (!TextUtils.isEmpty(second)) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(second);
        }
        return builder.toString();
    }
}
