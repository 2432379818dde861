/*
 * Stateless click listener that swallows clicks; use the shared INSTANCE as there is no state to
 * separate.
 */
package app.onboarding.ui;

import android.view.View;

/** No-op click listener. */
public final class LoginQueueClickListener implements View.OnClickListener {

    public static final LoginQueueClickListener INSTANCE = new LoginQueueClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
