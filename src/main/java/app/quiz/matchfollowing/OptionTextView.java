/*
 * Lays out children in rows, left to right, and breaks to a new row when the next child would pass
 * the content width. onMeasure and onLayout apply the same row-breaking rule, so the height that
 * is measured matches where the children are placed. Both skip GONE children, and they share no
 * state except each child's measured size.
 */
package app.quiz.matchfollowing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The wrap panel a question's text is built in: words, blanks, images and tables are added one
 * after another and flow left to right, starting a new row when the next child does not fit the
 * width. Measured with an unspecified width, everything stays on one row.
 */
public class OptionTextView extends ViewGroup {

    public OptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Content width inside the horizontal padding; it is used only when wrapping is on, since
        // an UNSPECIFIED spec carries no usable width.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean wrap = widthMode != MeasureSpec.UNSPECIFIED;
        // AT_MOST caps each child at the content width, so a wide child can shrink or wrap its own
        // content instead of overflowing a row.
        int childWidthSpec = wrap ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Height is left unconstrained so each child reports its natural height, and the tallest
        // child sets the row height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the row on a row of its own instead of
            // leaving an empty row before it. With maxWidth 100 and children 60 and 50 wide, 60 +
            // 50 > 100, so the second child starts row two.
            if (wrap && x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            width = Math.max(width, x);
        }
        // Only finished rows are added inside the loop, so the last row's height is added here.
        height += rowHeight;
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize gives the spec size under EXACTLY and the smaller of the two values under
        // AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width comes from the bounds the view was given; it must equal the measured content
        // width for rows to break where onMeasure broke them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as onMeasure, but always applied here; a different rule would put
            // children below the measured height.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
