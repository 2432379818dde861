/*
 * Click handler that dismisses the dialog given at construction; the course progress dialog uses
 * it for its cancel image.
 */
package app.vellevel.ui;

import android.app.Dialog;
import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public class PeerCloseDialogListener implements View.OnClickListener{

    public final Dialog dialog;

    public PeerCloseDialogListener(MyPeerDetailActivity activity,Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
