/*
 * Opens the theme picker dialog from the main activity. It acts only when the network is available
 * and at least one second has passed since the activity's lastClickTime. It fills a list with two
 * theme names and shows them through a ThemeAdapter whose listener is a
 * MainActivity.ThemeChangeListener. The created dialog is stored in activity.alertDialog, and the
 * close icon is given a CancelDialogListener after the dialog is shown.
 */
package app.dashboard.ui;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import app.common.util.AppUtils;

public final class ThemeDialogClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public ThemeDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        if (AppUtils.isNetworkAvailable(activity)) {
            // ignore clicks within one second of the previous one
            int elapsed = (int) SystemClock.elapsedRealtime() - activity.lastClickTime;
            if (elapsed < 0 || elapsed >= 1000) {
                activity.lastClickTime = (int) SystemClock.elapsedRealtime();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.theme_dialog, null);
                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.themeRecyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                ImageView closeView = (ImageView) dialogView.findViewById(R.id.themeCloseImageView);
                // The theme names go into the activity's languageList field, which is replaced
                // with a new list on each open, so the dialog shows two entries each time instead
                // of a growing list.
                activity.languageList = new ArrayList<>();
                activity.languageList.add("Dark Theme");
                activity.languageList.add("Light Theme");
                ArrayList<String> themes = activity.languageList;
                ThemeAdapter adapter = new ThemeAdapter(activity, themes);
                recyclerView.setAdapter(adapter);
                adapter.listener = new MainActivity.ThemeChangeListener(activity);
                builder.setView(dialogView);
                builder.setCancelable(true);
                activity.alertDialog = builder.create();
                // The window animation is set between create and show, so it applies when the
                // dialog appears.
                activity.alertDialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_grow;
                activity.alertDialog.show();
                // Wired after show; the listener receives the activity, not the dialog.
                closeView.setOnClickListener(new CancelDialogListener(activity));
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
