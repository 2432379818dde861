package app.test.ui;

import android.view.Gravity;
import android.view.View;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

public class DrawerOpenClickListener implements View.OnClickListener {
  public final TestPlayer player;

  public DrawerOpenClickListener(final TestPlayer player) {
    this.player = player;
  }

  @Override
  public void onClick(View view) {
    // The drawer's apply button: closing the start-edge drawer applies its filters (onDrawerClosed).
    player.drawer.closeDrawer(Gravity.START);
  }
}
