/*
 * Click handler that dismisses the dialog given at construction; the ask-question dialog uses it
 * for its cancel image.
 */
package app.vellevel.ui;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public class ProgressDialogDismissListener implements View.OnClickListener{

    public final Dialog dialog;

    public ProgressDialogDismissListener(MyPeerDetailActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
