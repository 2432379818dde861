/*
 * Applies one preset rating on click, setting the player's ratingText to the stored label and the
 * given RatingBar to the stored value. Each preset button gets its own instance with its own text
 * and rating.
 */
package app.course.player.listener;

import android.view.View;
import android.widget.RatingBar;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

public class RatingPresetListener implements View.OnClickListener {
    public final ScoPlayer player;
    public final RatingBar ratingBar;
    public final float rating;
    public final String text;

    @Override
    public void onClick(View view) {
        player.ratingText.setText(text);
        ratingBar.setRating(rating);
    }

    public RatingPresetListener(ScoPlayer player, String text, RatingBar ratingBar, float rating) {
        this.player = player;
        this.text = text;
        this.ratingBar = ratingBar;
        this.rating = rating;
    }
}
