/*
 * A CheckBox toggles itself before its click listener runs, so forcing it checked here means a tap
 * never unchecks it; only the clear button does.
 */
package app.catalog.filter;

import android.view.View;
import android.widget.CheckBox;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class SelectCheckBoxClickListener implements View.OnClickListener{

    public final CheckBox checkBox;

    public SelectCheckBoxClickListener(CatalogActivity activity, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(true);
    }
}
