/*
 * RecyclerView adapter that shows a training event's child activities, drawing each row as a
 * course, a test or an assignment according to item.type. Row buttons get listeners that call
 * sendChildEvent or handleFileAction, which build an intent carrying the child and parent
 * positions and pass it to the listener cast to ResourceActionHandler. A static busy flag and
 * static references to the last clicked loader, button and layout are shared by all instances;
 * handleFileAction records those views and lockClicks and unlockClicks use them, so a file action
 * must run before either lock call.
 */
package app.trainers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.config.AppConstants;
import app.common.view.ViewUtils;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.trainers.model.EventActivityItem;

public class ResourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so the Context given to the most recently constructed adapter is used by every
     * instance and by the static methods.
     */
    public static Context context;
    /**
     * Rows to show; getItemCount treats null as an empty list.
     */
    public List<EventActivityItem> items;
    /**
     * Any nonzero value greys and disables the take-test button at the start of each bind, before
     * the type-specific steps run.
     */
    public int mode;
    /**
     * Holds the whole-number part of the last course progress bound; each course row overwrites
     * it.
     */
    public String progressPercent = "0";

    /**
     * The value -1 disables the test and assignment buttons in onBindViewHolder; any other value
     * enables them.
     */
    public int lockState = 0;
    /**
     * Sent as the parentPosition extra on every child-event intent this adapter builds.
     */
    public int parentPosition;
    /**
     * Set by lockClicks and cleared by unlockClicks; while true, sendChildEvent and
     * handleFileAction show a Please wait toast instead of sending an intent.
     */
    public static boolean busy;
    /**
     * This and the next two fields hold views from the last handleFileAction call; lockClicks and
     * unlockClicks act on them.
     */
    public static ImageView preLoaderImage;
    public static TextView clickedTextView;
    public static ConstraintLayout clickedLayout;

    /**
     * Builds the child-event intent for course, test and report taps. Its action is the package
     * name plus _childEventPosition, and here it always carries the fileCLTUplaod extra, whereas
     * handleFileAction adds that extra only for uploads. No views are recorded, so the static
     * click references keep whatever the last file action stored.
     */
    public static void sendChildEvent(ResourceListAdapter adapter, int position){
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtils.showNoNetworkDialog(context);
        } else {
            if (!busy) {
                Intent childIntent = new Intent(context.getPackageName() + "_childEventPosition");
                childIntent.putExtra("childEventPosition", position);
                childIntent.putExtra("parentPosition", adapter.parentPosition);
                childIntent.putExtra("fileCLTUplaod", "fileCLTUplaod");
                ((ResourceActionHandler) adapter.listener).handleEventIntent(childIntent);
            } else {
                Toast.makeText(context, "Please wait", Toast.LENGTH_LONG).show();
            }
        }
    }
    // listener
    public interface ResourceActionListener {
    }

    /**
     * Receives the child-event intents; both senders cast it to ResourceActionHandler before use.
     */
    public ResourceActionListener listener;

    /**
     * Replaces the shared static context for every adapter, including ones created earlier.
     */
    public ResourceListAdapter(Context context) {
        ResourceListAdapter.context = context;
    }

    /**
     * Reverses lockClicks: restores full opacity, re-enables the clicked button, hides the loader
     * and clears busy; the clicked views must already be set.
     */
    public static void unlockClicks() {
        clickedLayout.setAlpha(1f);
        clickedTextView.setClickable(true);
        AppUtils2.hideLoader(preLoaderImage);
        busy = false;
    }

    /**
     * Sets busy first, then blocks the clicked button, dims its layout to half opacity and shows
     * the loader; clickedTextView must already be set by handleFileAction.
     */
    public static void lockClicks() {
        busy = true;
        clickedTextView.setClickable(false);
        clickedLayout.setAlpha(0.5f);
        AppUtils2.showLoader(preLoaderImage);
    }

    /**
     * Holds the views of all three row layouts; onBindViewHolder shows one layout and hides the
     * other two according to the item type.
     */
    public class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView preLoaderImageView;
        public TextView assignmentNameView;
        public TextView assignmentHeadlineView;
        public ConstraintLayout assignmentLayout;
        public TextView statusValueView;
        public TextView uploadAssignmentButton;
        public TextView downloadTemplateButton;
        public TextView maxScoreValView;
        public TextView thresholdValView;
        public TextView myScoreView;
        public TextView myScoreValueView;
        public ConstraintLayout testsLayout;
        public TextView testNameView;
        public TextView testHeadlineView;
        public TextView thresholdValueView;
        public TextView maxScoreValueView;
        public TextView durationValueView;
        public TextView testStatusValueView;
        public TextView takeTestButton;
        public TextView viewTestReportButton;
        public TextView totalScoreButton;
        public ConstraintLayout courseLayout;
        public TextView courseHeadlineView;
        public ProgressBar courseProgressBar;
        public TextView courseProgressView;
        public TextView courseNameView;
        public TextView startCourseButton;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            assignmentLayout = itemView.findViewById(R.id.assignmentLayout);
            uploadAssignmentButton = itemView.findViewById(R.id.uploadAssignmentTextView);
            downloadTemplateButton = itemView.findViewById(R.id.dowloadTemplateTextView);
            assignmentNameView = itemView.findViewById(R.id.assignmentNameTextView);
            assignmentHeadlineView = itemView.findViewById(R.id.assignmentHeadLineTextview);
            testsLayout = itemView.findViewById(R.id.testsLayout);
            testNameView = itemView.findViewById(R.id.testNameTextView);
            takeTestButton = itemView.findViewById(R.id.takeTestButton);
            viewTestReportButton = itemView.findViewById(R.id.viewTestReportButton);
            thresholdValueView = itemView.findViewById(R.id.thresholdValueTextview);
            maxScoreValueView = itemView.findViewById(R.id.maxScoreValueTextview);
            testStatusValueView = itemView.findViewById(R.id.testStatusValueTextview);
            durationValueView = itemView.findViewById(R.id.durationValueTextView);
            courseLayout = itemView.findViewById(R.id.courseLayout);
            courseNameView = itemView.findViewById(R.id.courseNameTextview);
            courseHeadlineView = itemView.findViewById(R.id.courseHeadlineTextview);
            startCourseButton = itemView.findViewById(R.id.startCourseButton);
            courseProgressView = itemView.findViewById(R.id.courseProgressTextView);
            courseProgressBar = itemView.findViewById(R.id.courseProgressBar);
            preLoaderImageView = itemView.findViewById(R.id.preLoaderImageView);
            statusValueView = itemView.findViewById(R.id.statusValTextView);
            totalScoreButton = itemView.findViewById(R.id.totalScoreButton);
            maxScoreValView = itemView.findViewById(R.id.maxScoreValTextView);
            thresholdValView = itemView.findViewById(R.id.thersholdValTextView);
            myScoreView = itemView.findViewById(R.id.myScoreTextView);
            myScoreValueView = itemView.findViewById(R.id.myScoreValTextView);
            testHeadlineView = itemView.findViewById(R.id.testHeadlineTextview);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
            if (listener != null) {
                ResourceActionHandler handler = (ResourceActionHandler) listener;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only rebound to the same
        // position; onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify rows only while the list order stays the same.
        return position;
    }

    @Override
    public int getItemCount() {
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(parent, R.layout.clt_resource_list, parent, false);
        return new ResourceViewHolder(itemView);
    }

    /**
     * Handles the download and upload buttons of an assignment row. Offline it shows the
     * no-network dialog; while busy it shows Please wait; a button reading View shows Coming soon;
     * otherwise it sends a child-event intent, adding the fileCLTUplaod extra only when the tag
     * equals it, and records the row's loader, button and layout for later lockClicks or
     * unlockClicks calls.
     */
    public void handleFileAction(int position, ImageView preLoaderImageView, TextView processedTextView, ConstraintLayout processedAssignmentConstraintLayout, String requestTagString){
            if (!AppUtils.isNetworkConnected(context)) {
            AppUtils.showNoNetworkDialog(context);
        } else {
            if (!busy) {
                // The label comes from onBindViewHolder, which sets the upload button to View for
                // status 2 and for statuses not matched earlier.
                if (processedTextView.getText().toString().equals("View")) {
                    Toast.makeText(context, "Coming soon", Toast.LENGTH_LONG).show();
                } else {
                    Intent childIntent = new Intent(context.getPackageName() + "_childEventPosition");
                    childIntent.putExtra("childEventPosition", position);
                    childIntent.putExtra("parentPosition", parentPosition);
                    if (requestTagString.equals("fileCLTUplaod")) {
                        childIntent.putExtra("fileCLTUplaod", requestTagString);
                    }
                    ((ResourceActionHandler) listener).handleEventIntent(childIntent);
                    // Saved after the handoff, so code run inside handleEventIntent still sees the
                    // views from the previous file action.
                    preLoaderImage = preLoaderImageView;
                    clickedTextView = processedTextView;
                    clickedLayout = processedAssignmentConstraintLayout;
                }
            } else {
                Toast.makeText(context, "Please wait", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds a row in steps: mode sets the base state of the test button, item.type then picks
        // the layout (3 course, 2 test, 4 or 5 assignment) and fills it, and finally new click
        // listeners are attached to all five buttons whatever the type.
        ResourceViewHolder rvHolder = (ResourceViewHolder) holder;
        EventActivityItem item = this.items.get(position);
        if (mode != 0) {
            rvHolder.takeTestButton.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            rvHolder.downloadTemplateButton.setTextColor(ContextCompat.getColor(context, R.color.blackColor));
            rvHolder.uploadAssignmentButton.setTextColor(ContextCompat.getColor(context, R.color.blackColor));
            rvHolder.takeTestButton.setEnabled(false);
        } else {
            rvHolder.takeTestButton.setEnabled(true);
        }
        if (item.type.equals("3")) {
            if (!item.progress.isEmpty()) {
                // The part before "." is used; a value without "." is used whole.
                // For example, "100.00" gives "100", which shows the check icon.
                String progressStringtoCheckCompletion = item.progress.indexOf(".") < 0 ? item.progress : item.progress.substring(0, item.progress.indexOf("."));
                if (progressStringtoCheckCompletion.equals("100")) {
                    rvHolder.courseHeadlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                }
            }
            rvHolder.assignmentLayout.setVisibility(View.GONE);
            rvHolder.testsLayout.setVisibility(View.GONE);
            rvHolder.courseLayout.setVisibility(View.VISIBLE);
            rvHolder.courseNameView.setText(item.title);
            if (!item.progress.isEmpty()) {
                // Same truncation as above; for example "45.5" gives "45", which sets the bar to
                // 45 and shows 45%. A part before "." that is not an integer makes parseInt throw.
                progressPercent = item.progress.indexOf(".") < 0 ? item.progress : item.progress.substring(0, item.progress.indexOf("."));
                rvHolder.courseProgressBar.setVisibility(View.VISIBLE);
                rvHolder.courseProgressView.setVisibility(View.VISIBLE);
                rvHolder.courseProgressBar.setProgress(Integer.parseInt(progressPercent));
                rvHolder.courseProgressView.setText(progressPercent + "%");
            }
        } else if (item.type.equals("2")) {
            rvHolder.assignmentLayout.setVisibility(View.GONE);
            rvHolder.testsLayout.setVisibility(View.VISIBLE);
            rvHolder.courseLayout.setVisibility(View.GONE);
            rvHolder.testNameView.setText(item.title);
            // Statuses 0 and 1 both show the yellow take-test button and hide the score button;
            // they differ only in the status text.
            if (item.status.equals("0")) {
                rvHolder.testStatusValueView.setText(context.getResources().getString(R.string.not_completed));
                rvHolder.takeTestButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rectangle_yellow_background));
                rvHolder.takeTestButton.setVisibility(View.VISIBLE);
                rvHolder.totalScoreButton.setVisibility(View.GONE);
                ViewUtils.setTextFromResource(context, R.string.take_test, rvHolder.takeTestButton);
            } else if (item.status.equals("1")) {
                rvHolder.testStatusValueView.setText(context.getResources().getString(R.string.evaluation_pending_text));
                rvHolder.takeTestButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_rectangle_yellow_background));
                rvHolder.takeTestButton.setVisibility(View.VISIBLE);
                rvHolder.totalScoreButton.setVisibility(View.GONE);
                ViewUtils.setTextFromResource(context, R.string.take_test, rvHolder.takeTestButton);
            } else if (item.status.equals("2") || item.status.equals("3")) {
                ViewUtils.setTextFromResource(context, R.string.completed, rvHolder.testStatusValueView);
                rvHolder.takeTestButton.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
                rvHolder.takeTestButton.setVisibility(View.GONE);
                rvHolder.totalScoreButton.setVisibility(View.VISIBLE);
                ViewUtils.appendAndSetText(ViewUtils.builder("My score: "), item.myScore, rvHolder.totalScoreButton);
                rvHolder.testHeadlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            }
            if (item.status.equals("0") || item.status.equals("1") || item.status.equals("2") || item.status.equals("3")) {
                rvHolder.takeTestButton.setEnabled(true);
            }
            rvHolder.thresholdValueView.setText(item.threshold);
            rvHolder.maxScoreValueView.setText(item.maxScore);
            // The duration is taken as seconds: "125" gives 2 minutes and 5 seconds, shown as
            // 02:05. A value that is not an integer makes valueOf throw NumberFormatException.
            int minutes = Integer.valueOf(item.duration) / 60;
            int seconds = Integer.valueOf(item.duration) % 60;
            String timeStringFormat = String.format("%02d:%02d", minutes, seconds);
            rvHolder.durationValueView.setText(timeStringFormat);
            // Applied last, so -1 overrides any enabling done by the mode and status steps above.
            if (lockState == -1) {
                rvHolder.takeTestButton.setEnabled(false);
                rvHolder.takeTestButton.setBackgroundColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                rvHolder.takeTestButton.setEnabled(true);
            }
        } else if (item.type.equals("4") || item.type.equals("5")) {

            // Assignment buttons are greyed and disabled for -1 and otherwise enabled in black,
            // overriding the colouring set by mode at the start of the bind.
            if (lockState == -1) {
                rvHolder.downloadTemplateButton.setEnabled(false);
                rvHolder.uploadAssignmentButton.setEnabled(false);
                rvHolder.downloadTemplateButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
                rvHolder.uploadAssignmentButton.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else {
                rvHolder.downloadTemplateButton.setEnabled(true);
                rvHolder.uploadAssignmentButton.setEnabled(true);
                rvHolder.downloadTemplateButton.setTextColor(ContextCompat.getColor(context, R.color.blackColor));
                rvHolder.uploadAssignmentButton.setTextColor(ContextCompat.getColor(context, R.color.blackColor));
            }

            rvHolder.assignmentLayout.setVisibility(View.VISIBLE);
            rvHolder.testsLayout.setVisibility(View.GONE);
            rvHolder.courseLayout.setVisibility(View.GONE);

            rvHolder.maxScoreValView.setText(item.assignmentMaxScore);
            rvHolder.thresholdValView.setText(item.assignmentThreshold);

            // Status 0 offers Upload; status 1 with empty feedback shows evaluation pending and
            // hides the upload button; status 1 with other feedback shows evaluation done and the
            // feedback as the score; status 2 and any other value show View.
            if (item.status.equals("0")) {
                ViewUtils.setTextFromResource(context, R.string.not_completed, rvHolder.statusValueView);
                rvHolder.uploadAssignmentButton.setText("Upload");
                rvHolder.uploadAssignmentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upload, 0,0,0);
            }else if(item.status.equals("1") && (item.feedback.equalsIgnoreCase("") || item.feedback.equalsIgnoreCase(null))){

                ViewUtils.setTextFromResource(context, R.string.evaluation_pending_text, rvHolder.statusValueView);
                rvHolder.uploadAssignmentButton.setVisibility(View.INVISIBLE);
                rvHolder.assignmentHeadlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            } else if (item.status.equals("1") && item.feedback != ""){
                ViewUtils.setTextFromResource(context, R.string.evaluation_done_text, rvHolder.statusValueView);

                rvHolder.myScoreView.setVisibility(View.VISIBLE);
                rvHolder.myScoreValueView.setVisibility(View.VISIBLE);
                rvHolder.myScoreValueView.setText(item.feedback);
                rvHolder.assignmentHeadlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                rvHolder.uploadAssignmentButton.setVisibility(View.INVISIBLE);

            }
            else if (item.status.equals("2")) {
                ViewUtils.setTextFromResource(context, R.string.completed, rvHolder.statusValueView);
                rvHolder.uploadAssignmentButton.setText("View");
                rvHolder.uploadAssignmentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_assignment, 0,0,0);
                rvHolder.assignmentHeadlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            } else {
                ViewUtils.setTextFromResource(context, R.string.completed, rvHolder.statusValueView);
                rvHolder.uploadAssignmentButton.setText("View");
                rvHolder.uploadAssignmentButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_assignment, 0,0,0);
                rvHolder.assignmentHeadlineView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            }
            // The title is set only when syllabusUrl plus item.url forms a valid URL; a malformed
            // one leaves the name view unchanged and only prints the stack trace.
            try {
                AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
                String fileUrl = AppConstants.syllabusUrl + item.url;
                new URL(fileUrl);
                rvHolder.assignmentNameView.setText(item.title);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // Listeners are replaced on every bind so each one captures the current position and
        // holder.
        rvHolder.takeTestButton.setOnClickListener(new TakeTestClickListener(this, position));
        rvHolder.viewTestReportButton.setOnClickListener(new ViewReportClickListener(this, position));
        rvHolder.startCourseButton.setOnClickListener(new StartCourseClickListener(this, position));
        rvHolder.downloadTemplateButton.setOnClickListener(new DownloadFileClickListener(this, position, rvHolder));
        rvHolder.uploadAssignmentButton.setOnClickListener(new UploadFileClickListener(this, position, rvHolder));
    }
}
