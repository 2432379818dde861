/*
 * Deferred task that, when run, writes the captured rating as a whole number out of five into the
 * listener's text view, but only for changes the user made.
 */
package com.excel.mlearn.excelearn.my_journey;

public class RatingTextUpdater implements Runnable {
    public final RatingChangeListener listener;
    public final boolean fromUser;
    public final float rating;

    public RatingTextUpdater(RatingChangeListener listener, boolean fromUser, float rating) {
        this.listener = listener;
        this.fromUser = fromUser;
        this.rating = rating;
    }

    @Override
    public void run() {
        // Only ratings set by the user are shown as text
        if (fromUser) {
            // Math.round on a float gives an int, so 3.5 shows as "4/5" and 2.4 as "2/5".
            listener.ratingText.setText(Math.round(rating) + "/5");
        }
    }
}
