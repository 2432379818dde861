/*
 * Starts the test's timer when clicked, unless the player is in review mode, where the timer text
 * is hidden.
 */
package app.test.ui;

import android.view.View;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

import app.quiz.matchfollowing.QuestionSettings;

public class TimerClickListener implements View.OnClickListener {
  public final TestPlayer player;

  public TimerClickListener(final TestPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View view) {
    int oneSec = 1;
    // remainingDuration counts whole seconds. Example: 90 gives a 90,000 ms countdown ticking
    // every second.
    int remainTimeInSec = Integer.valueOf(player.testData.settings.remainingDuration) * oneSec;
    if (!player.reviewMode) {
      // A countdown runs only when showSolution is set; otherwise the remaining seconds are stored
      // and the no-limit text is shown instead.
      if (QuestionSettings.instance.showSolution) {
        player.timerText.setVisibility(View.VISIBLE);
        player.countDownTimer = new TestCountDownTimer(player, remainTimeInSec * 1000, 1000L);
        player.countDownTimer.start();
      } else {
        player.remainingTime = remainTimeInSec;
        player.timerText.setText(player.getResources().getString(R.string.tp_no_limit_text));
      }
    } else {
      player.timerText.setVisibility(View.GONE);
    }
  }
}
