package app.core.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.garteno.xcf.R;
import cn.garteno.xcf.entity.OptionBean;

import java.util.List;

/**
 * Rows of the grading screen: the option's name, its score cell and a delete button. The score
 * cell and the delete button report through the adapter's item-child click listener.
 */
public class ChooseGradeAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    public ChooseGradeAdapter(int layoutResId, List<OptionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        helper.setText(R.id.item_grade_option_name, getOptionName(item));
        // An unscored option shows an empty cell.
        helper.setText(R.id.item_grade_score, TextUtils.isEmpty(item.optionScore) ? "" : item.optionScore);
        helper.addOnClickListener(R.id.item_grade_score);
        helper.addOnClickListener(R.id.item_grade_option_delete);
    }

    /**
     * A text option shows its content, a person option its name and a goods option the goods
     * name.
     */
    private String getOptionName(OptionBean item) {
        if (!TextUtils.isEmpty(item.getOption_content())) {
            return item.getOption_content();
        } else if (!TextUtils.isEmpty(item.getDicMId())) {
            return item.getDicMId();
        } else if (!TextUtils.isEmpty(item.getGoodsName())) {
            return item.getGoodsName();
        }
        return "";
    }
}
