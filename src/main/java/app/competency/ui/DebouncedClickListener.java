package app.competency.ui;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;
    public int minIntervalMs = 1000;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime ignores wall-clock changes; skipped clicks leave lastClickTime
        // unchanged, so the window runs from the last handled click.
        if (SystemClock.elapsedRealtime() - lastClickTime < minIntervalMs) {
            return;  // Ignore the click if it's too soon after the last one
        }

        lastClickTime = SystemClock.elapsedRealtime();
        onDebouncedClick(v);  // Handle the click
    }
}
