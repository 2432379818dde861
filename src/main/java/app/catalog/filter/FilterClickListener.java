/*
 * Opens the catalog filter dialog, allowing at most one open per second. Each accepted click
 * stores its time on the activity. It then builds a dialog, using the Material light alert theme
 * with no title on Lollipop and later. ViewUtils sets it up with a transparent background and the
 * filter layout. The cancel, clear-all and apply controls are wired to their own listeners before
 * the dialog is shown.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;
import com.excel.saksham.R;

import app.common.view.ViewUtils;

public final class FilterClickListener implements View.OnClickListener {
	public final CatalogActivity activity;

	public FilterClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Milliseconds since the last accepted click; e.g. a tap 400 ms after it returns at once,
		// while a tap 1500 ms after it opens the dialog. A negative value is let through.
		int elapsed = (int) (SystemClock.elapsedRealtime() - activity.lastClickTime);
		if (elapsed >= 0 && elapsed < 1000) return;
		activity.lastClickTime = (int) SystemClock.elapsedRealtime();

		Dialog dialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			dialog = new Dialog(activity.context, android.R.style.Theme_Material_Light_Dialog_Alert);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			dialog = new Dialog(activity.context);
		}
		WindowManager.LayoutParams layoutParams = ViewUtils.setupDialogWindow(
				dialog,
				android.R.color.transparent,
				R.layout.catalouge_filter_dailog,
				false);
		// The animation style is set on the window params that setupDialogWindow returns, after
		// the layout is in place.
		layoutParams.windowAnimations = R.style.DialogAnimation;
		ImageView cancelImageView = (ImageView) dialog.findViewById(R.id.cancelImageView);
		Button submitButton = (Button) dialog.findViewById(R.id.applyButton);
		CheckBox generalCheckBox = (CheckBox) dialog.findViewById(R.id.generalCheckBox);
		CheckBox skillCheckBox = (CheckBox) dialog.findViewById(R.id.skillsCheckBox);
		Button clearAllButton = (Button) dialog.findViewById(R.id.clearAllButton);
		cancelImageView.setOnClickListener(new DismissDialogClickListener(activity, dialog));
		clearAllButton.setOnClickListener(new ClearCheckBoxesClickListener(activity, generalCheckBox, skillCheckBox));
		submitButton.setOnClickListener(new CloseDialogClickListener(activity, dialog));
		dialog.show();
	}
}
