/*
 * Reacts only to rating changes the user makes. It shows the floored star count and, when online,
 * asks the user to confirm the submission. Yes gets a submit listener holding the new value; no
 * gets a listener holding the original text and rating. Offline, it shows the no-network dialog
 * and puts the original text and rating back.
 */
package app.course.player.listener;

import android.view.View;
import android.widget.RatingBar;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

import app.common.util.AppUtils;

/**
 * Listener for user changes of the rating stars.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final ScoPlayer player;
    public final String originalText;
    public final float originalRating;

    public RatingChangeListener(ScoPlayer player, String originalText, float originalRating) {
        this.player = player;
        this.originalText = originalText;
        this.originalRating = originalRating;
    }

    @Override
    public final void onRatingChanged(RatingBar r, float value, boolean isUserInitiated) {
        ScoPlayer outer = player;
        String capturedText = originalText;
        float capturedRating = originalRating;
        // The setRating call in the offline branch arrives with isUserInitiated false, so it is
        // ignored here and does not loop back into this method.
        if (isUserInitiated) {
            // The count is floored only for display. For example, 3.5 stars shows as 3, while the
            // unfloored 3.5 is what RatingSubmitListener receives.
            int floored = (int) Math.floor(value);
            outer.ratingText.setText(String.valueOf(floored));
            if (AppUtils.isNetworkConnected(outer)) {
                String message = outer.getResources().getString(R.string.submit_rating_pop_up_message);
                String title = outer.getResources().getString(R.string.info);
                String pos = outer.getResources().getString(R.string.yes);
                View.OnClickListener posListener = new RatingSubmitListener(outer, value);
                String neg = outer.getResources().getString(R.string.no);
                View.OnClickListener negListener = new RatingPresetListener(outer, capturedText, r, capturedRating);
                AppUtils.showTwoButtonDialog(outer, message, title, pos, posListener, neg, negListener);
            } else {
                AppUtils.showNoNetworkDialog(outer);
                outer.ratingText.setText(capturedText);
                r.setRating(capturedRating);
            }
        }
    }
}
