/*
 * Dismisses the given dialog on click. KnowledgeFilterClick builds a new dialog on every open, so
 * boxes checked in a dismissed dialog do not carry over.
 */
package app.knowledge.booster.ui;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;

public class DialogDismissClick implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissClick(TodayTalroVanActivity owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
