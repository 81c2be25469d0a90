/*
 * Stand-in for RibbonLayout (com.battleent.ribbonviews), which Maven Central does not serve.
 * A small replacement written from its callers in this app: they only show or hide it with
 * setVisibility, so it is a FrameLayout that holds the ribbon's child views from the layout.
 */
package com.battleent.ribbonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RibbonLayout extends FrameLayout {

    public RibbonLayout(Context context) {
        super(context);
    }

    public RibbonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
