package app.dashboard.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.course.view.CatalogActivity;

/**
 * Ensures network availability and debounces clicks (1 sec cooldown).
 * <p>
 * Opens the Catalog Courses Page when a Catalog footer item is clicked
 */
public final class CatalogClickListener implements View.OnClickListener {

    public final CatalogAdapter.FooterViewHolder holder;

    public CatalogClickListener(CatalogAdapter.FooterViewHolder holder) {
        this.holder = holder;
    }

    @Override public void onClick(View v) {     // Event handler started when the Catalog footer row is clicked

        if (!AppUtils.isNetworkConnected(holder.adapter.context)) {
            AppUtils.showNoNetworkDialog(holder.adapter.context);
            return;
        }
        // holder.adapter.lastClickTime holds the elapsed-realtime stamp of the last accepted
        // tap. With a stamp of 2000 ms, a tap at 2900 ms is ignored. Offline taps return earlier
        // and leave the stamp unchanged.
        int elapsed = (int) SystemClock.elapsedRealtime() - holder.adapter.lastClickTime;
        if (elapsed >= 0 && elapsed < 1000) return;
        holder.adapter.lastClickTime = (int) SystemClock.elapsedRealtime();

        Intent intent = new Intent(holder.adapter.context, CatalogActivity.class);
        holder.adapter.context.startActivity(intent);
    }
}
