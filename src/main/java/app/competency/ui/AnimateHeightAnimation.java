package app.competency.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that changes the height of a view
 */
public class AnimateHeightAnimation extends Animation {
  public final View view;
  public final int targetHeight;

  /**
   * Constructor.
   * @param view The view.
   * @param targetHeight The target height.
   */
  public AnimateHeightAnimation(MyJourneyFragment fragment, View view, int targetHeight) {
    this.view = view;
    this.targetHeight = targetHeight;
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation t) {
    int newHeight;
    // On the last frame the height becomes WRAP_CONTENT, so later content changes still resize the
    // view. Before that it grows linearly from 0, e.g. a target of 400 at 0.5 gives 200.
    if (interpolatedTime == 1) {
      newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else {
      newHeight = (int) (targetHeight * interpolatedTime);
    }
    view.getLayoutParams().height = newHeight;
    view.requestLayout();
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }
}
