/*
 * Text watcher that steps focus away from the third OTP box. Any text moves focus to the fourth
 * box, and emptying it moves focus back to the second. Only emptiness is checked, not which
 * characters were typed.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.excel.mlearn.excelearn.profile.OTPActivity;

public class OtpSecondFieldWatcher implements TextWatcher {
    public final OTPActivity activity;

    public OtpSecondFieldWatcher(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().isEmpty()) {
            activity.thirdOtpBox.clearFocus();
            activity.secondOtpBox.requestFocus();
        } else {
            activity.thirdOtpBox.clearFocus();
            activity.fourthOtpBox.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
