/*
 * Click listener that does nothing when clicked; stateless, so the single INSTANCE serves every
 * view.
 */
package app.onboarding.ui;

import android.view.View;

/** No-op click listener. */
public final class OtpIdleClickListener implements View.OnClickListener {

    public static final OtpIdleClickListener INSTANCE = new OtpIdleClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty.
    }
}
