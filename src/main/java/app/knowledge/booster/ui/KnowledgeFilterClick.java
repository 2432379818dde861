/*
 * Opens the knowledge filter dialog for TodayTalroVanActivity, with a one-second debounce kept in
 * the activity's lastClickTime. Each open builds a fresh dialog and checks the box that matches
 * the static currentFilterIndex. The same four checkboxes and label go to one handler per box, so
 * a tap leaves that box the only one checked. The clear, apply and cancel handlers also receive
 * the dialog so they can close it. The dialog is shown only after every listener is attached.
 */
package app.knowledge.booster.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.saksham.R;

public final class KnowledgeFilterClick implements View.OnClickListener {
    public final TodayTalroVanActivity activity;

    public KnowledgeFilterClick(TodayTalroVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TodayTalroVanActivity owner = this.activity;
        // Debounce: a dialog opens only when at least 1000 ms of elapsedRealtime have passed since
        // the last accepted click stored in lastClickTime. The gap is taken in int arithmetic so
        // it stays correct once the stored int value wraps.
        long now = SystemClock.elapsedRealtime();
        int gap = (int) (now - owner.lastClickTime);
        if (gap < 0 || gap >= 1000) {
            // Only accepted clicks update lastClickTime, so rapid taps inside the second do not
            // push the window forward.
            owner.lastClickTime = (int) now;

            // From Lollipop on, the dialog uses the platform Material light alert theme with its
            // title removed; older versions get the default dialog style.
            Dialog dialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog = new Dialog(activity.context, android.R.style.Theme_Material_Light_Dialog_Alert);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else {
                dialog = new Dialog(activity.context);
            }
            // setupDialogWindow is given the filter layout id, so every findViewById below must
            // come after this call. The window attributes it returns get the DialogAnimation
            // style.
            ViewUtils.setupDialogWindow(dialog, android.R.color.transparent, R.layout.today_kr_filter_layout, false).windowAnimations = R.style.DialogAnimation;

            TextView filterNameTextview = dialog.findViewById(R.id.filterNameTextview);
            Button applyButton = dialog.findViewById(R.id.applyButton);
            CheckBox imageCheckBox = dialog.findViewById(R.id.imageCheckBox);
            CheckBox videoCheckBox = dialog.findViewById(R.id.videoCheckBox);
            CheckBox docCheckBox = dialog.findViewById(R.id.docCheckBox);
            CheckBox audioCheckBox = dialog.findViewById(R.id.audioCheckBox);
            Button clearAllButton = dialog.findViewById(R.id.clearAllButton);
            ImageView cancelImageView = dialog.findViewById(R.id.cancelImageView);

            // -1: no filter, 0: video, 1: audio, 2: image, 3: document
            switch (TodayTalroVanActivity.currentFilterIndex) {
                // Index -1 clears all boxes but sets no label text. An index outside -1 to 3
                // matches no case, so the boxes and label keep their layout defaults.
                case -1:
                    imageCheckBox.setChecked(false);
                    videoCheckBox.setChecked(false);
                    docCheckBox.setChecked(false);
                    audioCheckBox.setChecked(false);
                    break;
                case 0:
                    videoCheckBox.setChecked(true);
                    imageCheckBox.setChecked(false);
                    docCheckBox.setChecked(false);
                    audioCheckBox.setChecked(false);
                    filterNameTextview.setText(owner.context.getResources().getString(R.string.Video));
                    break;

                case 1:
                    videoCheckBox.setChecked(false);
                    audioCheckBox.setChecked(true);
                    imageCheckBox.setChecked(false);
                    docCheckBox.setChecked(false);
                    filterNameTextview.setText(owner.context.getResources().getString(R.string.Audio));
                    break;

                case 2:
                    videoCheckBox.setChecked(false);
                    imageCheckBox.setChecked(true);
                    audioCheckBox.setChecked(false);
                    docCheckBox.setChecked(false);
                    filterNameTextview.setText(owner.context.getResources().getString(R.string.Image));
                    break;

                case 3:
                    videoCheckBox.setChecked(false);
                    imageCheckBox.setChecked(false);
                    audioCheckBox.setChecked(false);
                    docCheckBox.setChecked(true);
                    filterNameTextview.setText(owner.context.getResources().getString(R.string.Document));
                    break;
            }

            // VideoFilterClick takes the label first, while the other box handlers take it last.
            // All the boxes share the CheckBox type, so swapped arguments still compile; follow
            // each constructor's own parameter order.
            videoCheckBox.setOnClickListener(new VideoFilterClick(owner, filterNameTextview, imageCheckBox, videoCheckBox, docCheckBox, audioCheckBox));
            imageCheckBox.setOnClickListener(new ImageFilterClick(owner, imageCheckBox, videoCheckBox, docCheckBox, audioCheckBox, filterNameTextview));
            docCheckBox.setOnClickListener(new DocumentFilterClick(owner, imageCheckBox, videoCheckBox, docCheckBox, audioCheckBox, filterNameTextview));
            audioCheckBox.setOnClickListener(new AudioFilterClickListener(owner, imageCheckBox, videoCheckBox, docCheckBox, audioCheckBox, filterNameTextview));
            clearAllButton.setOnClickListener(new ClearFilterClickListener(owner, dialog, imageCheckBox, videoCheckBox, docCheckBox, audioCheckBox));
            // The boxes go to the apply handler in video, audio, image, document order, the same
            // order as the 0 to 3 indexes in the switch above.
            applyButton.setOnClickListener(new ApplyFilterClickListener(owner, dialog, videoCheckBox, audioCheckBox, imageCheckBox, docCheckBox));
            cancelImageView.setOnClickListener(new DialogDismissClick(owner, dialog));
            dialog.show();
        }
    }
}
