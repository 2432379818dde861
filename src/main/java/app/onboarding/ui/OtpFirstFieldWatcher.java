/*
 * Text watcher that steps focus away from the second OTP box. Non-empty text sends focus to the
 * third box, and clearing it sends focus back to the first box, so backspacing walks the user
 * backward.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.excel.mlearn.excelearn.profile.OTPActivity;

public class OtpFirstFieldWatcher implements TextWatcher {
    public final OTPActivity activity;

    public OtpFirstFieldWatcher(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().isEmpty()) {
            activity.secondOtpBox.clearFocus();
            activity.firstOtpBox.requestFocus();
        } else {
            activity.secondOtpBox.clearFocus();
            activity.thirdOtpBox.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
