/*
 * Stand-in for the Tooltip library by fenchtose (com.fenchtose.tooltip), which Maven Central does
 * not serve. A small replacement written from its callers in this app: how a tooltip appears
 * (type, duration in milliseconds, and whether its content stays hidden while it animates).
 */
package com.fenchtose.tooltip;

public class TooltipAnimation {

    public static final int NONE = 0;
    public static final int FADE = 1;
    public static final int REVEAL = 2;
    public static final int SCALE = 3;
    public static final int SCALE_AND_FADE = 4;

    private final int type;
    private final int duration;
    private final boolean hideContentWhenAnimating;

    public TooltipAnimation(int type, int duration, boolean hideContentWhenAnimating) {
        this.type = type;
        this.duration = duration;
        this.hideContentWhenAnimating = hideContentWhenAnimating;
    }

    int getType() {
        return type;
    }

    int getDuration() {
        return duration;
    }

    boolean isHideContentWhenAnimating() {
        return hideContentWhenAnimating;
    }
}
