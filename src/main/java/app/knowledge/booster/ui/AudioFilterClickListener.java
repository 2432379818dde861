/*
 * Makes the audio option behave like a single choice inside the filter dialog. It unchecks the
 * video, image and word boxes, checks audio and shows the Audio label. The boxes only record the
 * choice here; the activity's filter fields are left untouched.
 */
package app.knowledge.booster.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.saksham.R;

import app.common.view.ViewUtils;

public class AudioFilterClickListener implements View.OnClickListener
    {
        public final TodayTalroVanActivity activity;
        public final CheckBox videoBox;
        public final CheckBox imageBox;
        public final CheckBox wordBox;
        public final CheckBox audioBox;
        public final TextView filterLabel;

        public AudioFilterClickListener(TodayTalroVanActivity activity, CheckBox videoBox, CheckBox imageBox, CheckBox wordBox, CheckBox audioBox, TextView filterLabel)
        {
            this.activity = activity;
            this.videoBox = videoBox;
            this.imageBox = imageBox;
            this.wordBox = wordBox;
            this.audioBox = audioBox;
            this.filterLabel = filterLabel;
        }

        @Override public void onClick(View v)
        {
            videoBox.setChecked(false);
            imageBox.setChecked(false);
            wordBox.setChecked(false);
            audioBox.setChecked(true);
            // The label is taken from the string resource, so it follows the app's current
            // language.
            ViewUtils.setLabelText(activity.context, R.string.Audio, filterLabel);
        }
    }
