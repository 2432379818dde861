/*
 * Watches the fourth OTP box. Clearing it sends focus back to the third box, and any other change
 * moves the cursor to the end of its text.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.excel.mlearn.excelearn.profile.OTPActivity;

/** Moves focus back to the third OTP box when the fourth one is cleared. */
public class OtpTextWatcher implements TextWatcher {

    public final OTPActivity activity;

    public OtpTextWatcher(OTPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text means the box was cleared. Focus leaves the fourth box before the third
        // requests it; otherwise the caret is placed after the last character of the fourth box.
        if (s.toString().isEmpty()) {
            activity.fourthOtpBox.clearFocus();
            activity.thirdOtpBox.requestFocus();
        } else {
            activity.fourthOtpBox.setSelection(activity.fourthOtpBox.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No-op.
    }
}
