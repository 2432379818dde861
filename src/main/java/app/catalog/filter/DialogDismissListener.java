/*
 * Click handler that dismisses the one dialog it was given, for a close or cancel control placed
 * inside that dialog.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;

public class DialogDismissListener implements View.OnClickListener {
	public final Dialog dialog;

	public DialogDismissListener(CatalogActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
