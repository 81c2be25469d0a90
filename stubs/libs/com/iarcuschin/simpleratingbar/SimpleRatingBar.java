/*
 * Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar), which Maven Central does not serve.
 * A small replacement written from its callers in this app: they set a course's rating with
 * setRating(float) (0 to 5) and attach a touch listener. It draws five stars, filling as many
 * (and the fraction of the last one) as the rating says.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {

    private static final int NUMBER_OF_STARS = 5;
    private static final int DEFAULT_STAR_SIZE_DP = 16;
    private static final int STAR_SPACING_DP = 2;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float rating;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only the View superclass, and no rating-bar attributes are read, so the star
     * count, star size and colours stay fixed here, unlike the library, where layouts set them in
     * XML. This stub also does not override onTouchEvent, so a touch never changes the rating,
     * unlike the library, where by default a tap or drag sets it.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
    }

    /** Sets the rating, kept between 0 and the number of stars, and redraws. */
    public void setRating(float rating) {
        if (rating < 0) {
            rating = 0;
        } else if (rating > NUMBER_OF_STARS) {
            rating = NUMBER_OF_STARS;
        }
        this.rating = rating;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float star = dp(DEFAULT_STAR_SIZE_DP);
        int width = (int) (NUMBER_OF_STARS * star + (NUMBER_OF_STARS - 1) * dp(STAR_SPACING_DP))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = dp(STAR_SPACING_DP);
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(availableHeight, (availableWidth - (NUMBER_OF_STARS - 1) * spacing) / NUMBER_OF_STARS);
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (availableHeight - size) / 2;
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, top, size);
            float filled = Math.max(0f, Math.min(1f, rating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(starPath, borderPaint);
        }
    }

    /** A five-pointed star inscribed in the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2 - borderPaint.getStrokeWidth();
        float inner = outer * 0.4f;
        for (int point = 0; point < 10; point++) {
            double angle = Math.toRadians(-90 + point * 36);
            float radius = (point % 2 == 0) ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (point == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
