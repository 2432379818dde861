/*
 * A click throws NullPointerException when the held LoginActivity is null; with a non-null
 * activity the click has no effect at all.
 */
package app.onboarding.ui;

import android.view.View;

import com.excel.mlearn.excelearn.profile.LoginActivity;

import java.util.Objects;

/** Click listener that only null-checks its {@link LoginActivity}. */
public final class LoginNullCheckClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginNullCheckClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
    }
}
