/*
 * Click handler for the image checkbox of the knowledge filter dialog. It leaves the image box as
 * the only one checked and sets the label to the Image string through ViewUtils.setFilterLabel.
 */
package app.knowledge.booster.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.saksham.R;

public class ImageFilterClick implements View.OnClickListener {
    public final TodayTalroVanActivity activity;
    public final CheckBox imageBox;
    public final CheckBox videoBox;
    public final CheckBox docBox;
    public final CheckBox audioBox;
    public final TextView filterLabel;

    public ImageFilterClick(TodayTalroVanActivity activity, CheckBox imageBox, CheckBox videoBox, CheckBox docBox, CheckBox audioBox, TextView filterLabel) {
        this.activity = activity;
        this.imageBox = imageBox;
        this.videoBox = videoBox;
        this.docBox = docBox;
        this.audioBox = audioBox;
        this.filterLabel = filterLabel;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles itself before calling its click listener. Forcing imageBox to true
        // keeps it checked even when the user taps an already checked box again.
        imageBox.setChecked(true);
        videoBox.setChecked(false);
        docBox.setChecked(false);
        audioBox.setChecked(false);
        ViewUtils.setFilterLabel(activity.context, R.string.Image, filterLabel);
    }
}
