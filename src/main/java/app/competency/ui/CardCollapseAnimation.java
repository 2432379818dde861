/*
 * Collapses an expanded section by shrinking its layout height linearly from targetHeight toward
 * zero while the animation runs. On the last frame it hides the section, gives the card a light
 * gray background if one was passed, and flips the arrow image back by animating rotationX from
 * 180 to 0 degrees over 400 ms.
 */
package app.competency.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;
import com.excel.saksham.R;

public class CardCollapseAnimation extends Animation {
    public final MyJourneyActivity activity;
    public final View view;

    public final CardView cardView;
    public final ImageView arrowImage;

    public final int targetHeight;

    public CardCollapseAnimation(MyJourneyActivity activity, View view, CardView cardView, ImageView arrowImage, int targetHeight) {
        this.activity = activity;
        this.view = view;
        this.cardView = cardView;
        this.arrowImage = arrowImage;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The final frame sets visibility to GONE instead of height 0, so the section stops taking
        // space in the layout.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
            // A null card is allowed; the background colour is then left unchanged.
            if(cardView!=null)
                cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.colorLightGrayForMyJourney));
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "rotationX", 180f, 0f);
            animator.setDuration(400);
            animator.start();
        } else {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // For example, with targetHeight 300 and interpolatedTime 0.25 the height becomes 300
            // - 75 = 225.
            params.height = targetHeight - (int) (targetHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
