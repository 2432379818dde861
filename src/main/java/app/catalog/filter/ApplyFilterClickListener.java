/*
 * Applies the category filter dialog's choice to the catalog screen by rewriting the activity's
 * shared filter fields and reloading. The dialog is dismissed first, then the checkbox state picks
 * between the category view and the flat paged list.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

import java.util.ArrayList;

public class ApplyFilterClickListener implements View.OnClickListener{

    public final CatalogActivity activity;
    public final Dialog dialog;
    public final CheckBox checkBox;

    public ApplyFilterClickListener(CatalogActivity activity, Dialog dialog, CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if(checkBox.isChecked()){
            activity.showCategories = true;
            activity.selectedTabIndex = 0;
            activity.loadCategories();
        }else{
            activity.showCategories = false;
            activity.selectedTabIndex = -1;
            // Unchecked resets to page 1 with an empty item list, so the paged load starts fresh
            // instead of appending to earlier results.
            activity.pageNo = 1;
            activity.catalogItems = new ArrayList<>();
            activity.loadCatalogPage();
        }
    }
}
