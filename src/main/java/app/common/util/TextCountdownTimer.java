/*
 * Counts down on a TextView, writing the remaining milliseconds through AppUtils.formatDuration on
 * each tick and "00:00" when finished.
 */
package app.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public final class TextCountdownTimer extends CountDownTimer {

    public final TextView textView;

    public TextCountdownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(AppUtils.formatDuration(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        textView.setText("00:00");
    }

}
