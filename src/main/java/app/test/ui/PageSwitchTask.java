/*
 * Timer task that moves a TestPlayer's question pager to a fixed page with a smooth scroll. The
 * timer thread hands the work to the UI thread through runOnUiThread, because the pager has to be
 * changed there; a negative page index does nothing.
 */
package app.test.ui;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;

import java.util.TimerTask;

public class PageSwitchTask extends TimerTask {
  public final TestPlayer player;
  public final int pageIndex;

  public PageSwitchTask(final TestPlayer player, final int pageIndex) {
    this.player = player;
    this.pageIndex = pageIndex;
  }

  @Override
  public void run() {
    player.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                if (PageSwitchTask.this.pageIndex >= 0) {
                  player.questionPager.setCurrentItem(PageSwitchTask.this.pageIndex, true);
                }
              }
            });
  }
}
