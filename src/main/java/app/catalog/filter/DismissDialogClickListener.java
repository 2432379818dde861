/*
 * On any click, closes the dialog passed at construction and does nothing else, so catalog state
 * stays as it was.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class DismissDialogClickListener implements View.OnClickListener{

    public final Dialog dialog;

    public DismissDialogClickListener(CatalogActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
