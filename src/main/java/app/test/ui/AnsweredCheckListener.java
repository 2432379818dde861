/*
 * Keeps a TestPlayer's attempted checkbox in step with its answered checkbox, reading the
 * unanswered and attempted boxes and changing attempted only through
 * TestPlayer.setAttemptedChecked; UnansweredCheckListener does the same with the two filter boxes
 * swapped.
 */
package app.test.ui;

import android.widget.CompoundButton;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

public class AnsweredCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final TestPlayer player;

  public AnsweredCheckListener(final TestPlayer player) {
    this.player = player;
  }

  @Override
  public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
    System.out.println("--------------------------------- answered");
    // Example: answered becomes checked while unanswered is enabled and unchecked and attempted is
    // checked, so attempted is cleared; if unanswered is checked or disabled, attempted is set
    // when it is not already.
    if (checked) {
      if (player.unansweredCheckBox.isEnabled() && !player.unansweredCheckBox.isChecked() && player.attemptedCheckBox.isChecked()) {
        TestPlayer.setAttemptedChecked(player, false);
      } else if (!player.attemptedCheckBox.isChecked()) {
        TestPlayer.setAttemptedChecked(player, true);
      }
    } else {
      // Unchecking answered while unanswered is enabled and checked clears attempted; otherwise
      // attempted is turned on when it is off.
      if (player.unansweredCheckBox.isEnabled() && player.unansweredCheckBox.isChecked()) {
        if (player.attemptedCheckBox.isChecked()) {
          TestPlayer.setAttemptedChecked(player, false);
        }
      } else if (!player.attemptedCheckBox.isChecked()) {
        TestPlayer.setAttemptedChecked(player, true);
      }
    }
  }
}
