/*
 * Wraps a SpannableString and styles character ranges with chainable setters that each return the
 * builder, ending with getText. Every range setter does nothing when no text is set or when start
 * is negative or not below end; an end beyond the text length is passed on to SpannableString,
 * which throws.
 */
package com.valvivia.business.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class SpannableBuilder {

    /**
     * Null until the content constructor or setText supplies a string.
     */
    private SpannableString text;

    /**
     * Leaves text null, so the range setters are no-ops until setText is called.
     */
    public SpannableBuilder() {

    }

    public SpannableBuilder(String content) {
        text = new SpannableString(content);
    }

    /*加粗*/
    public static void setFakeBold(TextView text, boolean bold) {
        // Acts on the TextView's paint, so it affects all of that view's text and has nothing to
        // do with this builder's spans.
        text.getPaint().setFakeBoldText(bold);
    }
    public SpannableString getText() {
        return text;
    }

    /*绝对大小*/
    public SpannableBuilder setAbsoluteSize(int fontSize, int start, int end,
                                            boolean dip) {
        if (text == null) {
            return this;
        }
        // Example: for "hello", (1,3) styles "el", while (3,3) or (-1,2) leave the text unchanged.
        if (start >= end || start < 0) {
            return this;
        }
        // dip true reads fontSize as density-independent pixels, false as raw pixels. Spans are
        // exclusive at both ends.
        text.setSpan(new AbsoluteSizeSpan(fontSize, dip), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableBuilder setBackgroundColor(int backgroundColor, int start,
                                               int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        // backgroundColor is a packed ARGB int, as is the colour for ForegroundColorSpan below.
        text.setSpan(new BackgroundColorSpan(backgroundColor), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /*前景色*/
    public SpannableBuilder setForegroundColor(int foregroundColor, int start,
                                               int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        text.setSpan(new ForegroundColorSpan(foregroundColor), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /*相对大小(文本字体)*/
    public SpannableBuilder setRelativeSize(float proportion, int start,int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        // A proportion of 1.5 draws the range at 150% of the surrounding text size.
        text.setSpan(new RelativeSizeSpan(proportion), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /*删除线*/
    public SpannableBuilder setStrikethrough(int start, int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        text.setSpan(new StrikethroughSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /*输入の内容*/
    public void setText(String content) {
        // Replaces the string with a new SpannableString, dropping every span set so far.
        text = new SpannableString(content);
    }

    /*下标*/
    public SpannableBuilder setSubscript(int start, int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        // Shrinks and lowers the range against the baseline; setSuperscript below raises it
        // instead.
        text.setSpan(new SubscriptSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /*上标*/
    public SpannableBuilder setSuperscript(int start, int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        text.setSpan(new SuperscriptSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /*下划线*/
    public SpannableBuilder setUnderline(int start, int end) {
        if (text == null) {
            return this;
        }
        if (start >= end || start < 0) {
            return this;
        }
        text.setSpan(new UnderlineSpan(), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

}
