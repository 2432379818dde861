/*
 * Stateless click listener for the OTP screen that ignores clicks; share the single INSTANCE.
 */
package app.onboarding.ui;

import android.view.View;

/** No-op click listener. */
public final class OtpHoldClickListener implements View.OnClickListener {

    public static final OtpHoldClickListener INSTANCE = new OtpHoldClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
