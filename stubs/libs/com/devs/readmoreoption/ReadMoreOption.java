/*
 * Stand-in for ReadMoreOption (com.devs.readmoreoption), which Maven Central does not serve.
 * A small replacement written from its callers in this app: a text longer than textLength is
 * shown cut to textLength characters followed by the "more" label; tapping the label shows the
 * whole text followed by the "less" label, which collapses it again. The label colours are colour
 * resources, as the callers pass them.
 */
package com.devs.readmoreoption;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The Builder starts from 100 characters, "read more", "read less" and a platform blue, and
 * build() copies these into final fields. addReadMoreTo sets null or short text as it is. For
 * longer text, it installs LinkMovementMethod so the spans get taps, then calls showCollapsed.
 * showCollapsed and showExpanded rebuild the whole spannable each time and pass a call to each
 * other to appendLabel as the tap action, so the two states alternate.
 */
public class ReadMoreOption {

    private final Context context;
    private final int textLength;
    private final String moreLabel;
    private final String lessLabel;
    private final int moreLabelColorRes;
    private final int lessLabelColorRes;

    private ReadMoreOption(Builder builder) {
        context = builder.context;
        textLength = builder.textLength;
        moreLabel = builder.moreLabel;
        lessLabel = builder.lessLabel;
        moreLabelColorRes = builder.moreLabelColorRes;
        lessLabelColorRes = builder.lessLabelColorRes;
    }

    /** Sets text on textView, collapsed behind the "more" label when it is longer than textLength. */
    public void addReadMoreTo(TextView textView, CharSequence text) {
        if (text == null || text.length() <= textLength) {
            textView.setText(text);
            return;
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        showCollapsed(textView, text);
    }

    private void showCollapsed(final TextView textView, final CharSequence text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, textLength));
        shown.append(" ");
        appendLabel(shown, moreLabel, moreLabelColorRes, new Runnable() {
            @Override
            public void run() {
                showExpanded(textView, text);
            }
        });
        textView.setText(shown, TextView.BufferType.SPANNABLE);
    }

    private void showExpanded(final TextView textView, final CharSequence text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text);
        shown.append(" ");
        appendLabel(shown, lessLabel, lessLabelColorRes, new Runnable() {
            @Override
            public void run() {
                showCollapsed(textView, text);
            }
        });
        textView.setText(shown, TextView.BufferType.SPANNABLE);
    }

    private void appendLabel(SpannableStringBuilder shown, String label, int colorRes, final Runnable onTap) {
        final int color = ContextCompat.getColor(context, colorRes);
        int start = shown.length();
        shown.append(label);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTap.run();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        private final Context context;
        private int textLength = 100;
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreLabelColorRes = android.R.color.holo_blue_dark;
        private int lessLabelColorRes = android.R.color.holo_blue_dark;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textLength(int length) {
            this.textLength = length;
            return this;
        }

        public Builder moreLabel(String label) {
            this.moreLabel = label;
            return this;
        }

        public Builder lessLabel(String label) {
            this.lessLabel = label;
            return this;
        }

        public Builder moreLabelColor(int colorRes) {
            this.moreLabelColorRes = colorRes;
            return this;
        }

        public Builder lessLabelColor(int colorRes) {
            this.lessLabelColorRes = colorRes;
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
