/*
 * Number-entry field that rejects edits by value and reports each change. Callers chain the
 * setters and then call applyFilters, which installs an AllowedValuesFilter followed by a
 * NumberMaxFilter built from the current settings. Setters alone change nothing until applyFilters
 * runs again. The field is its own TextWatcher, so after each edit afterTextChanged passes the
 * field, its index and the trimmed text to the listener. A filter rejects an edit by returning an
 * empty string and accepts it by returning null.
 */
package cn.garteno.xcf.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 限制编辑框
 */
public class LimitEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Cleared and refilled on every applyFilters call, so filters never pile up across calls.
     */
    private List<InputFilter> filters = new ArrayList<>();
    private List<Integer> allowedValues;
    private String allowedMessage;
    /**
     * Defaults to 0. If applyFilters runs without setMaxNumber, any edit whose text parses above 0
     * is rejected.
     */
    private int maxNumber;
    private String maxNumberMessage;
    /**
     * Handed back to the listener unchanged, so several fields can share one listener and be told
     * apart.
     */
    private int index;
    private OnInputChangedListener inputListener;

    public LimitEditText(Context context) {
        this(context,null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(this);
    }

    public LimitEditText setAllowedValues(List<Integer> allowedValues){
        this.allowedValues = allowedValues;
        return this;
    }

    public LimitEditText setAllowedMessage(String allowedMessage){
        this.allowedMessage = allowedMessage;
        return this;
    }

    public LimitEditText setMaxNumber(int max){
        this.maxNumber = max;
        return this;
    }

    public LimitEditText setMaxNumberMessage(String msg){
        this.maxNumberMessage = msg;
        return this;
    }

    public LimitEditText setIndex(int index){
        this.index = index;
        return this;
    }

    public void applyFilters() {
        filters.clear();//清除上次应用的过滤器
        filters.add(new AllowedValuesFilter(allowedValues, allowedMessage));
        filters.add(new NumberMaxFilter(maxNumber, maxNumberMessage));
        // setFilters replaces the whole filter array, including any filter set from XML attributes
        // such as maxLength.
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    public void setListener(OnInputChangedListener listener) {
        this.inputListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every text change, including changes made through setText.
        if(inputListener !=null) inputListener.onInputChanged(this,this.index,s.toString().trim());
    }


    public static interface OnInputChangedListener {
        public void onInputChanged(EditText editText, int index, String content);

    }

    public static class NumberMaxFilter implements InputFilter {
        private int maxValue;
        private String message;
        public NumberMaxFilter(int maxValue,String message) {
            this.maxValue = maxValue;
            this.message = message;
        }
        /**
         * Rebuilds the text the edit would produce, splicing the new characters into dest, and
         * compares its value with maxValue.
         */
        @Override
        public CharSequence filter(CharSequence charValue, int start, int end, Spanned dest, int dstart, int dend) {
            // Pure deletions arrive with an empty source and are always accepted.
            if("".equals(charValue.toString()))
                return null;//如果直接删除，不用过滤
            int result = 0;
            try {
                // Example: dest "12", typing "5" at the end gives "125", which is rejected when
                // maxValue is 100. Parsing as a double and casting lets "12.7" count as 12.
                result = (int) Double.parseDouble(dest.subSequence(0, dstart).toString() + charValue.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            } catch (NumberFormatException nfe) {// 输入非数字
                nfe.printStackTrace();
            }
            if (result > maxValue) {//超过最大值
                if(!TextUtils.isEmpty(message))
                    ToastUtils.showLong(message);
                return "";
            }
            return null;
        }

    }

    public static class AllowedValuesFilter implements InputFilter {
        private List<Integer> allowedValues;
        private String message;
        public AllowedValuesFilter(List<Integer> allowedValues,String message) {
            this.allowedValues = allowedValues;
            this.message = message;
        }
        /**
         * Rejects an edit when the resulting integer is in allowedValues, so the list holds values
         * that may not be entered.
         */
        @Override
        public CharSequence filter(CharSequence charValue, int start, int end, Spanned dest, int dstart, int dend) {
            if("".equals(charValue.toString()))
                return null;//如果直接删除，不用过滤
            int result = 0;
            try {
                // Uses parseInt, unlike NumberMaxFilter, so "3.5" fails to parse and counts as 0.
                // It is then rejected only if 0 is in the list.
                result = Integer.parseInt(dest.subSequence(0, dstart).toString() + charValue.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            } catch (NumberFormatException nfe) {// 输入非数字
                nfe.printStackTrace();
            }
            // Example: with list [3, 5], typing "5" into an empty field gives 5, which is found,
            // so the edit is dropped and the message shown. A null list accepts every edit.
            if (allowedValues!=null && allowedValues.contains(result)) {//数字已存在
                if(!TextUtils.isEmpty(message))
                    ToastUtils.showLong(message);
                return "";
            }
            return null;
        }

    }
}
