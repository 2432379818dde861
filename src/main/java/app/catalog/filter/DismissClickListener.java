/*
 * Click listener whose only action is to dismiss the Dialog it was constructed with, whichever
 * view it is attached to.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogSearchActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(CatalogSearchActivity activity, Dialog dialog) {

        this.dialog = dialog;
    }
}
