/*
 * Draws marker dots over a seek bar. The constructor reads a dot drawable and a color array from
 * styled attributes by index, and setDotsDrawable can swap the bitmap later. onDraw draws one
 * tinted copy of the bitmap per marker, placed by scaling its position from the bar's range to the
 * view width. Callers must set context, markers and dotPositions before the bar draws, and
 * dotPositions needs at least markers.size() entries.
 */
package com.excel.mlearn.excelearn.native_course_player.playerUtlies;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.synoto.ids.AttrIds;
import app.player.data.PlayItem;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

public class DottedSeekBar extends AppCompatSeekBar {
    public double[] dotValues = null;
    public int[] dotPositions = null;
    public int[] dotColors = null;
    public Bitmap dotBitmap = null;

    public Context context;
    public ArrayList<PlayItem> markers;

    public DottedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, AttrIds.colorIds, 0, 0);
        // Index 1 of the attribute set holds the color array resource and index 0 the dot
        // drawable; 0 means not set.
        int dotColorsId = ta.getResourceId(1, 0);
        if (dotColorsId != 0)
            dotColors = getResources().getIntArray(dotColorsId);

        int dotDrawableId = ta.getResourceId(0, 0);
        if (dotDrawableId != 0){
            dotBitmap = BitmapFactory.decodeResource(getResources(), dotDrawableId);
        }
        // The TypedArray is released only after both reads.
        ta.recycle();
    }

    public void setDotsDrawable(int dotDrawableId) {
        dotBitmap = BitmapFactory.decodeResource(getResources(), dotDrawableId);
        // Forces a redraw so the new dots appear at once.
        invalidate();
    }
    /**
     * Static, so it is shared by every instance of the bar.
     */
    public static final List<Integer> colors = new ArrayList<>();

    // Draws a tinted copy of the dot bitmap at each marker position along the bar
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotPositions == null || dotPositions.length == 0 || dotBitmap == null)
            return;

        // The loop count comes from markers, but each position is read from dotPositions at the
        // same index.
        for (int i = 0; i < markers.size(); i++) {

            // Each dot gets the same yellow resource color.
            int dotColor = context.getResources().getColor(R.color.yellowColor);
            double dotPosition = dotPositions[i];

            // For example, a width of 1000, a bitmap 20 wide and a max of 490 give a scale of 2. A
            // position of 10.2 rounds up to 11 and draws at x = 22, so the last dot still fits
            // inside the view.
            float scale = (float) (getMeasuredWidth() - dotBitmap.getWidth()) / getMax();

            Bitmap bitmap = dotBitmap.copy(dotBitmap.getConfig(), true);

            Paint paint = new Paint();

            // The filter multiplies each pixel's channels by dotColor and then adds 1, which tints
            // the copied bitmap.
            android.graphics.LightingColorFilter filter = new android.graphics.LightingColorFilter(dotColor, 1);
            paint.setColorFilter(filter);

            canvas.drawBitmap(bitmap,
                    (float) (Math.ceil(dotPosition) * scale),
                    0, paint);

        }

    }

    /**
     * Appends eight colors to the shared static list and returns that list; each call adds eight
     * more entries.
     */
    private List<Integer> getColorArray() {

        colors.add(context.getResources().getColor(R.color.colorPrimary));
        colors.add(context.getResources().getColor(R.color.colorPrimaryButtonColor));
        colors.add(context.getResources().getColor(R.color.yellow_shade2));
        colors.add(context.getResources().getColor(R.color.orangeColor));
        colors.add(context.getResources().getColor(R.color.light_blue_dialog));
        colors.add(context.getResources().getColor(R.color.colorPrimary));
        colors.add(context.getResources().getColor(R.color.colorPrimary));
        colors.add(context.getResources().getColor(R.color.colorPrimary));

        return colors;

    }
}
