/*
 * Dismisses the dialog it was built with whenever the bound view is clicked, changing no activity
 * or filter state.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class CloseDialogClickListener implements View.OnClickListener{

    public final Dialog dialog;

    public CloseDialogClickListener(CatalogActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
