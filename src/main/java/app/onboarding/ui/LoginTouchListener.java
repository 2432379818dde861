/*
 * Hides the soft keyboard on any touch of the view, then returns false so the touch is not
 * consumed and the view still handles it normally.
 */
package app.onboarding.ui;

import android.view.MotionEvent;
import android.view.View;

import com.excel.mlearn.excelearn.profile.LoginActivity;

/** Hides the soft keyboard when the view is touched. */
public final class LoginTouchListener implements View.OnTouchListener {

    public final LoginActivity activity;

    public LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideKeyboard(view);
        return false;
    }
}
