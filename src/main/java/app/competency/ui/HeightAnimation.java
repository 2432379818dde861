/*
 * Expands a view by growing its layout height from zero toward targetHeight as the animation runs,
 * then switching it to WRAP_CONTENT on the last frame so it settles at its content's natural
 * height.
 */
package app.competency.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public class HeightAnimation extends Animation {

    public final View view;
    public final int targetHeight;

    public HeightAnimation(MyJourneyActivity journeyActivity, View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, targetHeight 400 at interpolatedTime 0.5 gives 200. At exactly 1 the height
        // becomes WRAP_CONTENT rather than 400.
        int newHeight = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
