/*
 * Stateless click listener with an empty handler; one shared INSTANCE serves every view that needs
 * it.
 */
package app.onboarding.ui;

import android.view.View;

/** No-op click listener. */
public final class LoginWaitClickListener implements View.OnClickListener {

    public static final LoginWaitClickListener INSTANCE = new LoginWaitClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
