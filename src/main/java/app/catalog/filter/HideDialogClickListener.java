/*
 * Dismisses its dialog on click; the category filter dialog binds it to its close icon, so closing
 * there keeps the current filter.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class HideDialogClickListener implements View.OnClickListener{

    public final Dialog dialog;

    public HideDialogClickListener(CatalogActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
