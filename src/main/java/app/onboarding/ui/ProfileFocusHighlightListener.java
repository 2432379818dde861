/*
 * On every focus change, whether focus is gained or lost, puts the search icon at the start of the
 * given text view and tints its background with the primary colour. The focused flag is not read,
 * so both directions give the same look. The activity is used only to look up the colour resource.
 */
package app.onboarding.ui;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import com.excel.mlearn.excelearn.profile.ProfileActivity;
import com.excel.saksham.R;

/** Sets the search icon and the primary-colour tint on the text view whenever focus changes. */
public final class ProfileFocusHighlightListener implements View.OnFocusChangeListener {

    public final ProfileActivity activity;
    public final TextView textView;

    public ProfileFocusHighlightListener(ProfileActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
        // SRC_IN keeps the background's shape and alpha but replaces its colour with the primary
        // colour; a text view without a background would throw here.
        textView.getBackground().setColorFilter(
                activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }
}
