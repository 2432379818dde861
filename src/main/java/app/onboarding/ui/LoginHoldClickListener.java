/*
 * Stateless click listener that ignores every click; reuse the shared INSTANCE rather than
 * creating new ones.
 */
package app.onboarding.ui;

import android.view.View;

/** No-op click listener. */
public final class LoginHoldClickListener implements View.OnClickListener {

    public static final LoginHoldClickListener INSTANCE = new LoginHoldClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
