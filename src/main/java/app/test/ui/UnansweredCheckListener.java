/*
 * Keeps a TestPlayer's attempted checkbox in step with its unanswered checkbox, changing it only
 * through TestPlayer.setAttemptedChecked; it mirrors AnsweredCheckListener with the answered and
 * unanswered boxes swapped.
 */
package app.test.ui;

import android.widget.CompoundButton;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

public class UnansweredCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final TestPlayer player;

  public UnansweredCheckListener(final TestPlayer player) {
    this.player = player;
  }

  @Override
  public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
    System.out.println("--------------------------------- unanswered");
    // Example: unanswered becomes checked while answered is enabled and unchecked and attempted is
    // checked, so attempted is cleared; if answered is checked or disabled, attempted is set when
    // it is not already.
    if (checked) {
      if (player.answeredCheckBox.isEnabled() && !player.answeredCheckBox.isChecked() && player.attemptedCheckBox.isChecked()) {
        TestPlayer.setAttemptedChecked(player, false);
      } else if (!player.attemptedCheckBox.isChecked()) {
        TestPlayer.setAttemptedChecked(player, true);
      }
    } else {
      // Unchecking unanswered while answered is enabled and checked clears attempted; otherwise
      // attempted is turned on when it is off.
      if (player.answeredCheckBox.isEnabled() && player.answeredCheckBox.isChecked()) {
        if (player.attemptedCheckBox.isChecked()) {
          TestPlayer.setAttemptedChecked(player, false);
        }
      } else if (!player.attemptedCheckBox.isChecked()) {
        TestPlayer.setAttemptedChecked(player, true);
      }
    }
  }
}
