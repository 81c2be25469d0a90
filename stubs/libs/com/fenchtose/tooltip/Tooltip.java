/*
 * Stand-in for the Tooltip library by fenchtose (com.fenchtose.tooltip), which Maven Central does
 * not serve. A small replacement written from its callers in this app: Builder.show() adds the
 * content view to the given root ViewGroup, placed on the asked side of the anchor (positions are
 * relative to the root, taken from both views' places in the window), with a triangular tip of the
 * given size and colour pointing at the anchor. With autoAdjust it is kept inside the root.
 * Tapping the tooltip removes it.
 */
package com.fenchtose.tooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The constructor pads the side that faces the anchor by the tip height, which keeps the content
 * clear of the triangle, and wraps the content view with that view's own width and height. Each
 * layout pass calls placeNextToAnchor. It turns the anchor's window position into root
 * coordinates, adding the root's scroll, then sets x and y. It also stores tipCenter, clamped so
 * the whole triangle stays on the tooltip's edge. dispatchDraw then draws the triangle in the
 * padding, above the children. Only the first layout starts the show animation, whose pivot is at
 * the tip. For example, BOTTOM with a 40-pixel-wide anchor whose left is at 100 centres the
 * tooltip on x 120.
 */
public class Tooltip extends FrameLayout {

    private static final String TAG = "Tooltip";

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private final View contentView;
    private final View anchorView;
    private final ViewGroup rootView;
    private final int position;
    private final boolean autoAdjust;
    private final boolean debug;
    private final Tip tip;
    private final TooltipAnimation animation;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tipPath = new Path();
    private float tipCenter;
    private boolean animated;

    private Tooltip(Builder builder) {
        super(builder.context);
        contentView = builder.contentView;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        position = builder.position;
        autoAdjust = builder.autoAdjust;
        debug = builder.debug;
        tip = builder.tip;
        animation = builder.animation;

        setWillNotDraw(false);
        int tipHeight = tip != null ? tip.height : 0;
        switch (position) {
            case LEFT:
                setPadding(0, 0, tipHeight, 0);
                break;
            case RIGHT:
                setPadding(tipHeight, 0, 0, 0);
                break;
            case TOP:
                setPadding(0, 0, 0, tipHeight);
                break;
            default:
                setPadding(0, tipHeight, 0, 0);
                break;
        }
        if (tip != null) {
            tipPaint.setStyle(Paint.Style.FILL);
            tipPaint.setColor(tip.color);
        }
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        addView(contentView, contentParams != null
                ? new LayoutParams(contentParams.width, contentParams.height)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Removes the tooltip from its root. */
    public void dismiss() {
        rootView.removeView(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeNextToAnchor();
        if (!animated) {
            animated = true;
            startShowAnimation();
        }
    }

    /** Moves the tooltip next to the anchor, in the root's coordinates. */
    private void placeNextToAnchor() {
        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        anchorView.getLocationInWindow(anchorLocation);
        rootView.getLocationInWindow(rootLocation);
        float anchorLeft = anchorLocation[0] - rootLocation[0] + rootView.getScrollX();
        float anchorTop = anchorLocation[1] - rootLocation[1] + rootView.getScrollY();
        float anchorCenterX = anchorLeft + anchorView.getWidth() / 2f;
        float anchorCenterY = anchorTop + anchorView.getHeight() / 2f;
        int width = getWidth();
        int height = getHeight();

        float x;
        float y;
        switch (position) {
            case LEFT:
                x = anchorLeft - width;
                y = anchorCenterY - height / 2f;
                break;
            case RIGHT:
                x = anchorLeft + anchorView.getWidth();
                y = anchorCenterY - height / 2f;
                break;
            case TOP:
                x = anchorCenterX - width / 2f;
                y = anchorTop - height;
                break;
            default:
                x = anchorCenterX - width / 2f;
                y = anchorTop + anchorView.getHeight();
                break;
        }
        if (autoAdjust) {
            x = clamp(x, rootView.getScrollX(), rootView.getScrollX() + rootView.getWidth() - width);
            y = clamp(y, rootView.getScrollY(), rootView.getScrollY() + rootView.getHeight() - height);
        }
        setX(x);
        setY(y);

        float tipHalf = tip != null ? tip.width / 2f : 0;
        if (position == LEFT || position == RIGHT) {
            tipCenter = clamp(anchorCenterY - y, tipHalf, height - tipHalf);
        } else {
            tipCenter = clamp(anchorCenterX - x, tipHalf, width - tipHalf);
        }
        if (debug) {
            Log.d(TAG, "anchor at " + anchorLeft + "," + anchorTop + " tooltip at " + x + "," + y
                    + " size " + width + "x" + height);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tip == null || tip.width <= 0 || tip.height <= 0) {
            return;
        }
        float half = tip.width / 2f;
        int width = getWidth();
        int height = getHeight();
        tipPath.reset();
        switch (position) {
            case LEFT:
                tipPath.moveTo(width - tip.height, tipCenter - half);
                tipPath.lineTo(width, tipCenter);
                tipPath.lineTo(width - tip.height, tipCenter + half);
                break;
            case RIGHT:
                tipPath.moveTo(tip.height, tipCenter - half);
                tipPath.lineTo(0, tipCenter);
                tipPath.lineTo(tip.height, tipCenter + half);
                break;
            case TOP:
                tipPath.moveTo(tipCenter - half, height - tip.height);
                tipPath.lineTo(tipCenter, height);
                tipPath.lineTo(tipCenter + half, height - tip.height);
                break;
            default:
                tipPath.moveTo(tipCenter - half, tip.height);
                tipPath.lineTo(tipCenter, 0);
                tipPath.lineTo(tipCenter + half, tip.height);
                break;
        }
        tipPath.close();
        canvas.drawPath(tipPath, tipPaint);
    }

    private void startShowAnimation() {
        if (animation == null || animation.getType() == TooltipAnimation.NONE) {
            return;
        }
        int duration = animation.getDuration();
        final boolean hideContent = animation.isHideContentWhenAnimating();
        if (hideContent) {
            contentView.setVisibility(View.INVISIBLE);
        }
        AnimatorListenerAdapter showContent = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                contentView.setVisibility(View.VISIBLE);
            }
        };
        // The animation grows from the tip.
        float pivotX;
        float pivotY;
        switch (position) {
            case LEFT:
                pivotX = getWidth();
                pivotY = tipCenter;
                break;
            case RIGHT:
                pivotX = 0;
                pivotY = tipCenter;
                break;
            case TOP:
                pivotX = tipCenter;
                pivotY = getHeight();
                break;
            default:
                pivotX = tipCenter;
                pivotY = 0;
                break;
        }
        switch (animation.getType()) {
            case TooltipAnimation.REVEAL:
                Animator reveal = ViewAnimationUtils.createCircularReveal(this, (int) pivotX, (int) pivotY, 0,
                        (float) Math.hypot(getWidth(), getHeight()));
                reveal.setDuration(duration);
                reveal.addListener(showContent);
                reveal.start();
                break;
            case TooltipAnimation.FADE:
                setAlpha(0f);
                animate().alpha(1f).setDuration(duration).setListener(showContent).start();
                break;
            case TooltipAnimation.SCALE:
            case TooltipAnimation.SCALE_AND_FADE:
            default:
                setPivotX(pivotX);
                setPivotY(pivotY);
                setScaleX(0f);
                setScaleY(0f);
                if (animation.getType() == TooltipAnimation.SCALE_AND_FADE) {
                    setAlpha(0f);
                }
                animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).setListener(showContent).start();
                break;
        }
    }

    /** The triangle that points from the tooltip at its anchor. */
    public static class Tip {
        final int width;
        final int height;
        final int color;

        public Tip(int width, int height, int color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int position = BOTTOM;
        private TooltipAnimation animation;
        private boolean autoAdjust = true;
        private View contentView;
        private Tip tip;
        private ViewGroup rootView;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View view, int position) {
            this.anchorView = view;
            this.position = position;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        public Builder content(View view) {
            this.contentView = view;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder into(ViewGroup root) {
            this.rootView = root;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Adds the tooltip to the root; it is placed next to the anchor once laid out. */
        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            rootView.addView(tooltip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return tooltip;
        }
    }
}
