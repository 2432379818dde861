/*
 * Waits half a second after each rating bar change, then posts a RatingTextUpdater that writes the
 * new rating into the held text view.
 */
package com.excel.mlearn.excelearn.my_journey;

import android.os.Handler;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

        public final TextView ratingText;
        public RatingChangeListener(MyJourneyActivity mActivity, TextView ratingText){
            this.ratingText = ratingText;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // A Handler built with no arguments uses the calling thread's looper, so the update
            // runs on the thread that delivered the rating change.
            new Handler().postDelayed(new RatingTextUpdater(this, fromUser, rating), 500);
        }
    }
