/*
 * Reacts to a TestPlayer's attempted checkbox, either re-checking all answer filters or forcing
 * one filter box on, and skips the re-check when player.checkedChanging is set.
 */
package app.test.ui;

import android.widget.CompoundButton;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

public class AttemptedCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final TestPlayer player;

  public AttemptedCheckListener(final TestPlayer player) {
    this.player = player;
  }

  @Override
  public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
    System.out.println("--------------------------------- attemptedType");
    // On clearing: with both filter boxes enabled and neither checked, all answer filters are
    // checked again; if either box is disabled, the answered box is checked when enabled,
    // otherwise the unanswered box.
    if (!checked) {
      if (player.answeredCheckBox.isEnabled() && player.unansweredCheckBox.isEnabled()) {
        if (!player.unansweredCheckBox.isChecked() && !player.answeredCheckBox.isChecked()) {
          player.checkAllAnswerFilters();
        }
      } else {
        (player.answeredCheckBox.isEnabled() ? player.answeredCheckBox : player.unansweredCheckBox).setChecked(true);
      }
    } else if (!player.checkedChanging) {
      player.checkAllAnswerFilters();
    }

    // Cleared on every call, so a set flag suppresses at most the next checked event.
    player.checkedChanging = false;
  }
}
