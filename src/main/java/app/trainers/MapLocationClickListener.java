/*
 * Opens the event's location in a map app through a geo: URI. It first applies the shared 1 s tap
 * debounce and a network check.
 */
package app.trainers;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import app.trainers.model.EventItem;

public class MapLocationClickListener implements View.OnClickListener {
    public final EventListAdapter adapter;
    public final EventItem event;

    public MapLocationClickListener(EventListAdapter adapter, EventItem event) {
        this.adapter = adapter;
        this.event = event;
    }
    @Override
    public void onClick(View v) {
        // Only differences from 0 to 999 ms block the tap. A negative value, which is possible
        // because the stored time is cut to int, lets it through.
        int sinceLastClick = (int) (SystemClock.elapsedRealtime() - AppUtils.lastClickTime);
        if (sinceLastClick >= 0 && sinceLastClick < 1000) {
            return;
        }
        AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();

        if (!AppUtils.isNetworkConnected(adapter.context)) {
            AppUtils.showNoNetworkDialog(adapter.context);
            return;
        }

        try {
            // location is stored as "latitude,longitude"
            String[] latAndLon = event.location.split(",");
            // Needs at least two comma-separated numbers; a missing comma or non-number throws and
            // is caught below.
            double lat = Double.parseDouble(latAndLon[0]);
            double lon = Double.parseDouble(latAndLon[1]);

            // Puts the point in both the path and the query; for example, "12.97,77.59" gives
            // "geo:12.97,77.59?q=12.97,77.59".
            String uri = "geo:" + lat + "," + lon + "?q=" + lat + "," + lon;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

            // Starts only if some app can handle the URI; otherwise the tap does nothing.
            if (intent.resolveActivity(adapter.context.getPackageManager()) != null) {
                adapter.context.startActivity(intent);
            }

        } catch (Exception e) {
            // Parse errors and failures to start the map app are only logged, with no message
            // shown.
            e.printStackTrace();
        }
    }
}
