/*
 * Debounced click handler that broadcasts the tapped competency's list position and a rating
 * value. The rating source depends on the adapter's mode: 0 uses currentLevel, 1 parses
 * ratingManager, 2 parses reviewManager, and any other mode sends 0.
 */
package app.competency.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.LoadingDialogManager;

public class CompetencyRatingClickListener extends DebouncedClickListener {
  public final CompetencyAdapter adapter;
  public final int position;
  public final Competency competency;

  /**
   * Constructor
   * @param adapter The adapter.
   * @param position The position.
   * @param competency The competency.
   */
  public CompetencyRatingClickListener(CompetencyAdapter adapter, int position, Competency competency) {
    this.adapter = adapter;
    this.position = position;
    this.competency = competency;
  }

  @Override
  public void onDebouncedClick(View v) {
    // Taps while the loading dialog is up are dropped, so no broadcast goes out during a pending
    // request.
    if (LoadingDialogManager.isDialogShowing())
      return;

    // The receiver must register for the app package name followed by "_competencyPos".
    Intent intent = new Intent(adapter.context.getPackageName() + "_competencyPos");
    intent.putExtra("competencyPos", position);
    int ratingValue = 0;
    if (adapter.mode == 0)
      ratingValue = competency.currentLevel;
    if (adapter.mode == 1)
      ratingValue = Integer.parseInt(competency.ratingManager);
    if (adapter.mode == 2)
      ratingValue = Integer.parseInt(competency.reviewManager);

    intent.putExtra("ratingVal", ratingValue);
    adapter.context.sendBroadcast(intent);
  }
}
