/*
 * Manages one shared LoadingDialog held in a static field, with every method synchronized on the
 * class. The show methods create the dialog on demand and call startAnimation. dismissDialog stops
 * and dismisses it and then clears the field, so the next show builds a new dialog for the context
 * passed then. Any failure while showing falls back to dismissDialog.
 */
package app.common.util;

import android.content.Context;

public class LoadingDialogManager {

    public static LoadingDialog dialog;

    /**
     * The message is ignored. An existing dialog is reused even when ctx is a different context.
     */
    public static synchronized void showDialog(Context ctx, String message) {
        if (ctx == null)
            return;
        if (dialog == null) {
            dialog = new LoadingDialog(ctx);
        }
        showOrRestartDialog(ctx);
    }

    /**
     * When any LoadingDialog is currently visible, it is torn down and rebuilt with the new
     * context and flag before showing.
     */
    public static synchronized void showDialogWithReset(Context ctx, String dialogMSG, boolean isEnrolledResult) {
        if (ctx == null)
            return;
        if (dialog == null) {
            dialog = new LoadingDialog(ctx, isEnrolledResult);
        }
        if (LoadingDialog.dialogVisible) {
            dismissDialog();
            dialog = new LoadingDialog(ctx, isEnrolledResult);
        }
        showOrRestartDialog(ctx);

    }
    public static synchronized boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * A failed start is logged and followed by a dismiss, so the next call starts from a new
     * dialog.
     */
    public static synchronized void showOrRestartDialog(Context ctx) {
        try {
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    try {
                        dialog.startAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialog();
                    }
                }
            } else {
                if (ctx == null) return;
                dialog = new LoadingDialog(ctx);
                dialog.startAnimation();
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /** Same as showOrRestartDialog. */
    public static synchronized void show(Context ctx) {
        showOrRestartDialog(ctx);
    }

    /** Same as dismissDialog. */
    public static synchronized void dismiss() {
        dismissDialog();
    }

    /** Same as dismissDialog. */
    public static synchronized void dismissLoading() {
        dismissDialog();
    }

    /**
     * The reference is cleared even when the dialog was not showing or the dismiss threw.
     */
    public static synchronized void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    if (dialog.isShowing()) {
                        dialog.loaderAnimation.stop();
                        dialog.dismiss();
                    }
                    LoadingDialog.dialogVisible = false;
                }
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

}
