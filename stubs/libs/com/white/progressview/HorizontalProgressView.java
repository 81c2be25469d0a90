/*
 * Stand-in for HorizontalProgressView (com.white.progressview), which Maven Central does not serve.
 * A small replacement written from its callers in this app: they only call setProgress(int), so it
 * is a platform ProgressBar in the horizontal style, 0 to 100.
 */
package com.white.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HorizontalProgressView extends ProgressBar {

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }
}
