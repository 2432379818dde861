package com.excel.mlearn.excelearn.test_player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.excel.saksham.R;

/**
 * Custom pie chart implementation
 */
public class PieGraph extends View {

	public float[] values;

	public int[] colors;

	public Paint paint = null;

	public RectF bounds = null;

	public RectF holeBounds = null;

	/**
	 * Constructor.
	 * @param context context
	 * @param attrs attr
	 */
	public PieGraph(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        colors = new int[6];
        colors[0]= context.getResources().getColor(R.color.greenColor);
        colors[1]=context.getResources().getColor(R.color.transparent);
        colors[2] = context.getResources().getColor(R.color.redColor);
        colors[3]=context.getResources().getColor(R.color.transparent);
        colors[4] = context.getResources().getColor(R.color.description_gray_color);
        colors[5]=context.getResources().getColor(R.color.transparent);
	}

    @Override
	public void onDraw(final Canvas canvas) {
		if (null != values) {
			//Use the smaller side of the view as the chart size
			int height, width;
			if (this.getHeight() > this.getWidth()) {
				height = width = getWidth();
			} else {
				height = width = getHeight();
			}

			// Get The Rectangle Dimensions
			if (bounds == null) {
				bounds = new RectF(0, 0, width, height);
			}
			float[] angle = new float[2 * values.length];
			float total = getTotal();
			float currentVal = 0.00f;
			int k = 0;
			//Loop Through The Data, each value gets an arc followed by a gap
			for (int i = 0; i < values.length; i++) {
				if (values[i] == total) {
					angle[k] = ((values[i] / total) * 360.0f);
					angle[k + 1] = 0.00f;
				} else {
					angle[k] = ((values[i] / total) * 360.0f) - 1.8f;
					if (values[i] == 0.0f) {
						angle[k] = 0f;
						angle[k + 1] = 0f;
					} else {
						angle[k + 1] = 1.8f;
					}
				}k += 2;
			}
			for (int i = 0; i < angle.length; i++) {
				paint.setColor(colors[i]);
				canvas.drawArc(bounds, currentVal, angle[i], true, paint);
				//Increment The Start Point
				currentVal += angle[i];
			}
			// Define The Size Of The PieChart Hole Rectangle.
			if (null == holeBounds) {
				holeBounds = new RectF(/*left=*/22, /*top=*/22, /*right=*/width
						- 22, /*bottom=*/height - 22);
			}
			paint.setColor(Color.WHITE);
			canvas.drawArc(holeBounds, 0, 360, true, paint);
		}
	}

	/**
	 * Gets total value
	 * @return sum of all values
	 */
	private float getTotal() {
		float total = 0;
		for (float x : values) {
			total += x;
		}return total;
	}

    /**
     * set pie chart data
     * @param d values to draw
     */
	public void setData(final float[] d) {
		values = d;
	}
}
