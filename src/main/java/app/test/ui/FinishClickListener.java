/*
 * Closes the given TestReportActivity by calling finish when the view is clicked.
 */
package app.test.ui;

import android.view.View;

import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;

public class FinishClickListener implements View.OnClickListener {
  public final TestReportActivity activity;

  public FinishClickListener(final TestReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    activity.finish();
  }
}
