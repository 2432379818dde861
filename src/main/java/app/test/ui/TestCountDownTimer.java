/*
 * Counts down a test's time for a TestPlayer, showing the time left in its timer text and storing
 * it in seconds in player.remainingTime on each tick. When time runs out it shows zero, marks the
 * player finished with a pending submit, and calls submitTest unless a confirmed submit is already
 * in progress.
 */
package app.test.ui;

import android.os.CountDownTimer;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TestCountDownTimer extends CountDownTimer {
  public final TestPlayer player;

  public TestCountDownTimer(final TestPlayer player, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.player = player;
  }

  @Override
  public void onFinish() {
    player.timerText.setText("00:00:00");
    player.finished = true;
    player.pendingSubmit = true;

    // submitTest is skipped only when submitConfirmed and submitting are both true.
    if (!player.submitConfirmed || !player.submitting) {
      player.submitTest();
    }
  }

  @Override
  public void onTick(final long millisUntilFinished) {
    player.remainingTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
    // Hours are shown only from one hour up. Example: 3,725,000 ms shows 01:02:05, and 125,000 ms
    // shows 02:05.
    if (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) > 0) {
      player.timerText.setText("" + String.format(Locale.ENGLISH, "%02d:%02d:%02d",
          TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
          TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
          TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

    } else {
      // Below an hour the hour term is zero, leaving whole minutes and the seconds past them.
      player.timerText.setText("" + String.format(Locale.ENGLISH, "%02d:%02d",
          TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
          TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }
  }
}
