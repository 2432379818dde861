/*
 * Click listener that closes the dialog it was given; the close icon of the catalog detail dialog
 * uses it.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener2 implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener2(CatalogFragment catalogFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
