/*
 * Drives a per-frame collapse: each intermediate frame lowers the view's layout height linearly
 * from initialHeight toward zero. The final frame switches to the end state instead of setting the
 * height. willChangeBounds returns true so the framework treats the animation as one that alters
 * layout.
 */
package app.competency.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.excel.saksham.R;

/**
 * Shrinks a view to zero height; at the end it hides the view, greys the card
 * and rotates the arrow image back.
 */
public class CollapseAnimation extends Animation {
  public final MyJourneyFragment journeyFragment;
  public final View view;
  public final CardView cardView;
  public final ImageView arrowImage;
  public final int initialHeight;

  public CollapseAnimation(MyJourneyFragment fragment, View view, CardView cardView, ImageView arrowImage, int initialHeight) {
    this.journeyFragment = fragment;
    this.view = view;
    this.cardView = cardView;
    this.arrowImage = arrowImage;
    this.initialHeight = initialHeight;
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {
    // On the last frame the view is hidden with GONE rather than given height zero, so its layout
    // height keeps the last intermediate value.
    if (interpolatedTime == 1) {
      view.setVisibility(View.GONE);
      // cardView is optional; when null, only the view and the arrow change.
      if (cardView != null)
        cardView.setCardBackgroundColor(journeyFragment.getContext().getColor(R.color.colorLightGrayForMyJourney));

      // Rotating rotationX from 180 to 0 over 400 ms flips the arrow back to its unrotated
      // position.
      ObjectAnimator animation = ObjectAnimator.ofFloat(arrowImage, "rotationX", 180.0f, 0.0f);
      animation.setDuration(400);
      animation.start();
    } else {
      // Example: initialHeight 300 at interpolatedTime 0.25 gives 300 - 75 = 225 pixels.
      view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
      view.requestLayout();
    }
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }
}
