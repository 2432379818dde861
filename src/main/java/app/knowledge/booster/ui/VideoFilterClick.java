/*
 * Click handler for the video checkbox of the knowledge filter dialog. It sets the label to the
 * Video string through ViewUtils.setFilterLabel and leaves the video box as the only one checked.
 */
package app.knowledge.booster.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.saksham.R;

public class VideoFilterClick implements View.OnClickListener {
    public final TodayTalroVanActivity activity;
    public final TextView filterLabel;
    public final CheckBox imageBox;
    public final CheckBox videoBox;
    public final CheckBox docBox;
    public final CheckBox audioBox;

    public VideoFilterClick(TodayTalroVanActivity activity, TextView filterLabel, CheckBox imageBox, CheckBox videoBox, CheckBox docBox, CheckBox audioBox) {
        this.activity = activity;
        this.filterLabel = filterLabel;
        this.imageBox = imageBox;
        this.videoBox = videoBox;
        this.docBox = docBox;
        this.audioBox = audioBox;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.setFilterLabel(activity.context, R.string.Video, filterLabel);
        imageBox.setChecked(false);
        // A CheckBox toggles itself before calling its click listener. Forcing videoBox to true
        // keeps it checked even when the user taps an already checked box again.
        videoBox.setChecked(true);
        docBox.setChecked(false);
        audioBox.setChecked(false);
    }
}
