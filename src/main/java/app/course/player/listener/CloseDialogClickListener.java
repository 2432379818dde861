/*
 * Dismisses the dialog and resets the given image view to the close icon tinted white, all inside
 * one click callback; the player is used only to look up the drawable from its resources.
 */
package app.course.player.listener;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

public class CloseDialogClickListener implements View.OnClickListener{
    public final ScoPlayer player;
    public final Dialog dialog;
    public final ImageView imageView;

    public CloseDialogClickListener(ScoPlayer player, Dialog dialog, ImageView imageView) {
        this.player = player;
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A fresh drawable is fetched on each click, so every click tints and sets a newly loaded
        // icon.
        Drawable getScormType = player.getResources().getDrawable(R.drawable.ic_tp_close);
        ImageView getInsetFrame = imageView;
        // The tint is applied before the drawable is set on the view, and it uses the static
        // ScoPlayer.appContext2 instead of the player instance.
        AppUtils.tintDrawable(ScoPlayer.appContext2, getScormType, R.color.whiteColor);
        getInsetFrame.setImageDrawable(getScormType);
    }
}
