/*
 * Lists theme names in a dialog and switches between light and dark themes. Binding marks the row
 * that matches the saved "NIGHT_MODE" preference. A tap goes through a listener that must be a
 * MainActivity.ThemeChangeListener: it closes the dialog, saves the chosen mode and restarts
 * MainActivity with its own intent so the new theme applies.
 */
package app.dashboard.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter {

    public Context context;

    public ThemeSelectionListener listener;
    public ArrayList<String> themes;

    public ThemeAdapter(Context context, ArrayList<String> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        ThemeViewHolder itemHolder;
        View view = app.common.view.ViewUtils.inflate(parent, R.layout.theme_dialog_row, parent, false);
        itemHolder = new ThemeViewHolder(view);


        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        String item = themes.get(position);
        viewHolder.themeName.setText(item);

        // The preference is read on each bind. "NIGHT_MODE" defaults to false, so with nothing
        // saved the "Light Theme" row is the one marked.
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(
                        context);


        // Only exact "Dark Theme" or "Light Theme" names can be marked. This code only ever shows
        // the icon; its hidden state comes from the theme_dialog_row layout, and a recycled row
        // keeps an icon it already shows.
        if (item.equals("Dark Theme") && prefs.getBoolean("NIGHT_MODE", false)) {
            ((ThemeViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        } else if (item.equals("Light Theme") && !prefs.getBoolean("NIGHT_MODE", false)) {
            ((ThemeViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no methods. The tap handler casts listener to MainActivity.ThemeChangeListener, so any
     * other implementation makes that cast throw.
     */
    public interface ThemeSelectionListener {
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView themeName;

        public ImageView selectedIcon;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            themeName = itemView.findViewById(R.id.themeListTextView);
            selectedIcon = itemView.findViewById(R.id.theme_selected_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null) {
                MainActivity.ThemeChangeListener themeChangeListener = (MainActivity.ThemeChangeListener) listener;
                // The dialog is cancelled before the network check, so it closes even when offline
                // and the no-network dialog appears.
                themeChangeListener.mainActivity.alertDialog.cancel();

                if (AppUtils.isNetworkConnected(themeChangeListener.mainActivity)) {
                    // The chosen name is read from mainActivity.languageList at the tapped
                    // position, not from themes. That list must hold the same entries in the same
                    // order.
                    themeChangeListener.mainActivity.pendingText = themeChangeListener.mainActivity.languageList.get(position);
                    boolean isNightMode = false;
                    // == compares references. A match needs the same String object as the literal,
                    // which holds for entries that are themselves those literals because Java
                    // interns string literals. Any other string returns without saving or
                    // restarting.
                    if (themeChangeListener.mainActivity.pendingText == "Dark Theme")
                        isNightMode = true;
                    else if (themeChangeListener.mainActivity.pendingText == "Light Theme")
                        isNightMode = false;
                    else
                        return;

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(themeChangeListener.mainActivity);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("NIGHT_MODE", isNightMode);
                    // apply writes to disk asynchronously but updates the in-memory value at once,
                    // so the restarted activity reads the new mode.
                    editor.apply();

                    //recreate current activity on theme change
                    Intent intent = themeChangeListener.mainActivity.getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//set the intent to have no animation.
                    themeChangeListener.mainActivity.finish();//remove current activity from backstack
                    // The relaunch reuses the activity's original intent, so its extras carry over
                    // to the new instance.
                    themeChangeListener.mainActivity.startActivity(intent);
                } else {
                    AppUtils.showNoNetworkDialog(themeChangeListener.mainActivity);
                }
            }
        }

    }
}
