/*
 * Unchecks both given checkboxes on click, changing only their visible state and leaving filter
 * fields and loaded data untouched.
 */
package app.catalog.filter;

import android.view.View;
import android.widget.CheckBox;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class ClearCheckBoxesClickListener implements View.OnClickListener{

    public final CheckBox checkBox1;
    public final CheckBox checkBox2;

    public ClearCheckBoxesClickListener(CatalogActivity activity, CheckBox checkBox1, CheckBox checkBox2) {
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
    }

    @Override
    public void onClick(View view) {
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
    }
}
