/*
 * Mirrors a rating bar's value into a label as "n/5", half a second after each change. Only
 * changes made by the user update the label, and Math.round turns 3.5 into 4.
 */
package app.competency.ui;

import android.os.Handler;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingListener implements RatingBar.OnRatingBarChangeListener {
    public final TextView label;

    public RatingListener(MyJourneyFragment fragment, TextView label) {
        this.label = label;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, final float rating, final boolean fromUser) {
        // Each change posts its own delayed update on the current thread's looper, so rapid
        // changes land in order and the last one wins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromUser)
                    label.setText(Math.round(rating) + "/5");
            }
        }, 500);

    }
}
