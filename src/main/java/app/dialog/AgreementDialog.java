/*
 * Shows a first-run agreement dialog whose text turns two bracketed titles into tappable links,
 * and whose buttons record the user's choice. initViews, given the dialog's root view, looks up
 * the three text views, runs highlightLinks over the agreement_tips string, and wires the buttons.
 * The context field comes from the one-argument constructor or, failing that, from the hosting
 * activity. Agreeing sets AppConstants.agreedPrivacy and the stored isFirstKey, notifies the
 * optional listener and cancels the dialog; disagreeing clears both, dismisses the dialog and
 * finishes activities.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.constants.AppConstants;
import app.util.AndroidUtils;

import cn.garteno.xcf.R;
import cn.garteno.xcf.interfaces.CompleteListener;
import cn.garteno.xcf.ui.WebViewActivity;
import cn.garteno.xcf.util.ActivityStackManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementDialog extends BaseDialogFragment {

    private Context context;
    private TextView contentView;
    private TextView disagreeView;
    private TextView agreeView;
    private CompleteListener agreementListener;

    /**
     * Scans the content once per regex and attaches a ClickableSpan over every match. Each span
     * opens WebViewActivity with a title, a type number and a page address in a Bundle. Both
     * passes write into linksBuilder, while the second scan reads a separate copy of the text.
     */
    private void highlightLinks(final int color, String content, String serviceRegex, String privacyRegex) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SpannableStringBuilder linksBuilder = new SpannableStringBuilder(content);
        Pattern servicePattern = Pattern.compile(serviceRegex);
        Matcher serviceMatcher = servicePattern.matcher(linksBuilder);
        while (serviceMatcher.find()) {
            int start = serviceMatcher.start();
            int end = serviceMatcher.end();
            // A match gets a span only if it is non-empty and ends before the last character. For
            // example, in a 20-character text, a title whose match ends at index 20 is left as
            // plain text.
            if (end > start && start >= 0 && end < content.length()) {
                linksBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "服务条款");
                        bundle.putInt("type", 4);
                        bundle.putString("url",  "http://service.site.example/privacy/agreement.html");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Runs whenever the span is drawn. It paints the match in color_3399FF
                        // without underline and clears the TextView's highlight, so a tap leaves
                        // no coloured background behind the link.
                        ds.setColor(getResources().getColor(R.color.color_3399FF));
                        contentView.setHighlightColor(Color.TRANSPARENT);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        SpannableStringBuilder matchCopy = new SpannableStringBuilder(content);
        Pattern privacyPattern = Pattern.compile(privacyRegex);
        Matcher privacyMatcher = privacyPattern.matcher(matchCopy);
        while (privacyMatcher.find()) {
            int start = privacyMatcher.start();
            int end = privacyMatcher.end();
            if (end > start && start >= 0 && end < content.length()) {
                linksBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "隐私说明");
                        bundle.putInt("type", 3);
                        bundle.putString("url", "http://service.site.example/privacy/privacy.html");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.color_3399FF));
                        contentView.setHighlightColor(Color.TRANSPARENT);
                        ds.setUnderlineText(false);

                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans still
        // render, but onClick never fires.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(linksBuilder);
    }

    /**
     * The lint suppression covers a fragment constructor that takes arguments. The platform
     * recreates fragments through the empty constructor, which leaves context null, so initViews
     * then falls back to getActivity.
     */
    @SuppressLint("ValidFragment")
    public AgreementDialog(Context context) {
        this.context = context;

    }

    public AgreementDialog() {

    }

    public void setAgreementListener(CompleteListener agreementListener) {
        this.agreementListener = agreementListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_argeement;
    }

    @Override
    public void initViews(View v) {
        if (context == null) {
            context = getActivity();
        }
        contentView = (TextView) v.findViewById(R.id.text_content);
        disagreeView = (TextView) v.findViewById(R.id.text_disagree);
        agreeView = (TextView) v.findViewById(R.id.text_agree);

        String content_agreement = getResources().getString(R.string.agreement_tips);
        // Both patterns are literal titles with no regex metacharacters, so each matches exactly
        // that bracketed phrase wherever it appears in agreement_tips.
        String serviceRegex = "《服务条款》";
        String privacyRegex = "《隐私政策》";
        highlightLinks(getResources().getColor(R.color.color_3399FF), content_agreement, serviceRegex, privacyRegex);

        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The choice is cleared in memory and in storage before the current activity and
                // then every tracked activity are finished. The cast needs context to be an
                // Activity, as it is when taken from getActivity.
                AppConstants.agreedPrivacy = false;
                AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), AppConstants.isFirstKey, "");
                ((Activity) context).finish();
                ActivityStackManager.getInstance().finishAllActivities();

            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.agreedPrivacy = true;
                AndroidUtils.putSharedPreferenceString(context, context.getPackageName(), AppConstants.isFirstKey, "first");
                // The listener is optional and only notified after both the in-memory flag and the
                // stored key are set.
                if (agreementListener != null)
                    agreementListener.onComplete();
                // cancel closes the dialog through its cancel path, so any cancel listener runs,
                // whereas disagree uses dismiss.
                getDialog().cancel();

            }
        });
        afterInitViews();
    }
}
