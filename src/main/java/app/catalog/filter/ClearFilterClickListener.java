/*
 * Resets the filter dialog to its no-category state by unchecking the box and setting the activity
 * fields back to the flat-list values, without reloading or closing the dialog.
 */
package app.catalog.filter;

import android.view.View;
import android.widget.CheckBox;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class ClearFilterClickListener implements View.OnClickListener{

    public final CatalogActivity activity;
    public final CheckBox checkBox;

    public ClearFilterClickListener(CatalogActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(false);
        activity.showCategories = false;
        activity.selectedTabIndex = -1;
    }
}
