/*
 * Closes a dialog, puts back a white-tinted close icon, then queues downloads for the player's
 * course entries. On click it walks player.courseList, turns each entry that passes the filter
 * into a DownloadItem, and hands the batch to the DownloadManager singleton with course and
 * content ids parsed from the player's courseInfo. The player, dialog and icon are fixed at
 * construction, and the download list is rebuilt on each click.
 */
package app.course.player.listener;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.course.data.CategoryData;
import app.download.DownloadItem;
import app.download.DownloadManager;

import java.util.ArrayList;

public class DialogDismissListener implements View.OnClickListener {
    public final ScoPlayer player;
    public final Dialog dialog;
    public final ImageView closeIcon;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        Drawable drawable = this.player.getResources().getDrawable(R.drawable.ic_tp_close);
        ImageView imageView = this.closeIcon;
        AppUtils.tintDrawable(ScoPlayer.appContext2, drawable, R.color.whiteColor);
        imageView.setImageDrawable(drawable);

        // When courseList is null or empty, only the dialog and icon are handled and
        // DownloadManager is not called.
        if(this.player.courseList != null && this.player.courseList.size() > 0) {
            ArrayList<DownloadItem> downloadItemList = new ArrayList<>();

            for(int i = 0; i < this.player.courseList.size(); ++i) {
                CategoryData data = this.player.courseList.get(i);
                // An entry qualifies only if it is not hidden, its version is not 3, and both
                // extraData and extraInfo are non-null and non-empty; for example, a version-3
                // entry is skipped even when both strings are set.
                if(!data.isHidden && data.version != 3 && data.extraData != null && !data.extraData.isEmpty() && data.extraInfo != null && !data.extraInfo.isEmpty()) {
                    // updateDownloadUi(2) runs once for each qualifying entry, not once per batch.
                    this.player.updateDownloadUi(2);
                    // extraInfo becomes the file name, extraData the file id, the entry id the
                    // progress field, and extraNote the size.
                    DownloadItem item = new DownloadItem();
                    item.fileName = data.extraInfo;
                    item.fileId = data.extraData;
                    try { Integer.parseInt(this.player.courseInfo.contentId); } catch (NumberFormatException e) { e.printStackTrace(); }
                    item.progress = data.id;
                    item.size = data.extraNote;
                    downloadItemList.add(item);
                }
            }

            // If courseId or contentId does not parse as an int, the NumberFormatException lands
            // in this catch and is printed, so startDownload is never reached and nothing from the
            // built list is queued.
            try {
                DownloadManager.getInstance(this.player.getApplicationContext(), this.player.downloadHandler).startDownload(downloadItemList, Integer.parseInt(this.player.courseInfo.courseId), Integer.parseInt(this.player.courseInfo.contentId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DialogDismissListener(ScoPlayer activity, Dialog dialog, ImageView imageView) {
        this.player = activity;
        this.dialog = dialog;
        this.closeIcon = imageView;
    }
}
