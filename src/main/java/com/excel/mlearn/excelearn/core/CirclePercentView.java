/*
 * Draws a percentage ring as a custom view. setColors and setPercent store state in fields and
 * call invalidate, and onDraw reads those fields to paint a full background ring, a progress arc
 * and optional centred text. init sets the stroke style and text alignment once from each
 * constructor, so every frame reuses the same two Paint objects and one RectF. The ring's size
 * follows the smaller padded dimension, so it stays circular in any layout.
 */
package com.excel.mlearn.excelearn.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a percentage: the background colour as a full circle, the progress colour as
 * an arc from the top, clockwise; optionally the value as text in the middle.
 */
public class CirclePercentView extends View {

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int progressColor = Color.GREEN;
    public int backgroundColor = Color.LTGRAY;
    public boolean showText = false;
    public long percent = 0;

    public CirclePercentView(Context context) {
        super(context);
        init();
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Colours of the arc and of the ring behind it; showText draws the percentage in the middle. */
    public void setColors(int progressColor, int backgroundColor, boolean showText) {
        this.progressColor = progressColor;
        this.backgroundColor = backgroundColor;
        this.showText = showText;
        invalidate();
    }

    /** The value shown, clamped to 0..100. */
    public void setPercent(long percent) {
        // Clamps before storing, so the sweep never exceeds a full circle; for example 130 becomes
        // 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public long getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn when padding leaves no room.
        if (size <= 0) return;
        float stroke = size / 10f;
        // Centres the square in the padded area and insets it by half the stroke, because a stroke
        // is drawn centred on its path. A 200 by 300 view without padding gives size 200, stroke
        // 20, left 10 and top 50 + 10 = 60.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(backgroundColor);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        // The sweep starts at -90 degrees (twelve o'clock); 40 percent sweeps 144 degrees
        // clockwise.
        canvas.drawArc(bounds, -90, 360f * percent / 100f, false, ringPaint);
        if (showText) {
            textPaint.setColor(progressColor);
            textPaint.setTextSize(size / 4f);
            // Shifts the baseline by half of ascent plus descent, so the digits sit vertically
            // centred in the ring.
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(percent + "%", bounds.centerX(), y, textPaint);
        }
    }
}
