/*
 * Opens the category filter dialog after a debounced click and wires its controls to the other
 * listeners in this package. The checkbox starts checked whenever the activity has a tab selected.
 * The close icon only dismisses, clear resets the activity's filter fields, and apply dismisses
 * and reloads according to the checkbox.
 */
package app.catalog.filter;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.competency.ui.DebouncedClickListener;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;
import com.excel.saksham.R;

public class ShowCategoryFilterClickListener extends DebouncedClickListener {

    public final CatalogActivity activity;

    public ShowCategoryFilterClickListener(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        final Dialog alertDialog;
        // On Lollipop and later the Material alert theme is used and the title bar removed; older
        // versions get the default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new Dialog(activity.context, android.R.style.Theme_Material_Light_Dialog_Alert);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            alertDialog = new Dialog(activity.context);
        }
        ViewUtils.setupDialogWindow(alertDialog, android.R.color.transparent, R.layout.catalog_categories_filter_dailog, false).windowAnimations = R.style.DialogAnimation;

        ImageView closeImageView = alertDialog.findViewById(R.id.cancelImageView);
        Button applyButton = alertDialog.findViewById(R.id.applyButton);
        CheckBox selectCheckBox = alertDialog.findViewById(R.id.selectCategorywise);
        Button clearAllButton = alertDialog.findViewById(R.id.clearAllButton);
        // A selectedTabIndex of -1 is the flat-list marker written by the clear and apply
        // listeners, so any other value, such as 0, shows the box checked.
        if (activity.selectedTabIndex == -1) {
            selectCheckBox.setChecked(false);
        } else {
            selectCheckBox.setChecked(true);
        }
        selectCheckBox.setOnClickListener(new SelectCheckBoxClickListener(activity, selectCheckBox));

        // カテゴリのリスナを閉じる
        closeImageView.setOnClickListener(new HideDialogClickListener(activity, alertDialog));

        clearAllButton.setOnClickListener(new ClearFilterClickListener(activity, selectCheckBox));

        applyButton.setOnClickListener(new ApplyFilterClickListener(activity, alertDialog, selectCheckBox));

        alertDialog.show();
    }
}
