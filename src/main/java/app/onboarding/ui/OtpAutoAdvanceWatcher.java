/*
 * Text watcher that moves focus from the first OTP box to the second as soon as the text is
 * non-empty. Emptying the text moves no focus, and the before and after callbacks do nothing.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.excel.mlearn.excelearn.profile.OTPActivity;

public class OtpAutoAdvanceWatcher implements TextWatcher {
    public final OTPActivity activity;

    public OtpAutoAdvanceWatcher(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().isEmpty()) {
            activity.firstOtpBox.clearFocus();
            activity.secondOtpBox.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
