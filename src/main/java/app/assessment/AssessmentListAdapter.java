/*
 * RecyclerView adapter for the assessment list screen. It shows only filteredAssessments, while
 * assessments holds the full set that AssessmentFilter searches. Each bound row is put into one of
 * two modes: an action mode with a take-test button and a schedule date, or a report mode with a
 * correct/wrong bar positioned by a guideline. Button taps in a row go to the static itemListener
 * with a code naming the control, so that listener must be set before any row is tapped. The view
 * holder reads the adapter's context while it is built, so context must be non-null by the first
 * onCreateViewHolder.
 */
package app.assessment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.view.ViewUtils;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

//Class responsible for getting adapter view of the assessment list
public class AssessmentListAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    /**
     * Static, so it is shared by every adapter instance. The holder's click handlers call it with
     * code 0 for the info icon, 1 for take test and 2 for retake.
     */
    public static AssessmentCallback  itemListener;
    /**
     * Must be the AssessmentActivity at run time, since AssessmentFilter casts it to that type to
     * update the screen.
     */
    public AssessmentActionListener callback;
    /**
     * The rows shown. AssessmentFilter.publishResults replaces this list and may set it to null,
     * which getItemCount treats as zero rows.
     */
    public List<Assessment> filteredAssessments = new ArrayList<Assessment>();
    /**
     * Full unfiltered list that the filter reads; if it is null or empty when filtering runs, the
     * filter yields no rows.
     */
    public List<Assessment> assessments;

    public AssessmentListAdapter(Context context, AssessmentActionListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rv = ViewUtils.inflate(parent, R.layout.my_assesment_recycler_row, parent, false);
        return new AssessmentViewHolder(rv);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final AssessmentViewHolder assessmentViewHolder = (AssessmentViewHolder) holder;
        // Rows are recycled, so both branches of the status check below reset the retake button,
        // date block, graph and info icon rather than keeping what the previous row left.
        if (filteredAssessments != null && filteredAssessments.size() > 0) {
            Assessment assessment = filteredAssessments.get(position);

            assessmentViewHolder.titleText.setText(assessment.title);
            assessmentViewHolder.descriptionText.setText(assessment.description);


            // Remaining submissions: with 3 allowed and 1 made the quota is 2; with 3 allowed and
            // 3 made it is 0.
            int submissionQuota = assessment.submissionCount  - (assessment.submittedCount);
            // A completed test (status 2) with no submissions left or a final result shows its report
            if (assessment.status != 2 || (submissionQuota > 0 && assessment.resultStatus != 1)) {
                // Status 2 rows that reach this point still have submissions left and no final
                // result, so the retake button is always shown.
                if (assessment.status == 2) {
                    assessmentViewHolder.retakeButton.setVisibility(View.VISIBLE);
                    assessmentViewHolder.startDateLayout.setVisibility(View.VISIBLE);
                    assessmentViewHolder.graphLayout.setVisibility(View.GONE);
                    AppConstants.ApiEndpoint endpoint = AppConstants.apiEndpoint;
                    String[] keys = AppConstants.keys;
                    // Only the results -1, 0 and 1 change the label. Any other return leaves the
                    // label and date text from whatever row this view showed before.
                    switch (AppUtils2.compareWithNow(assessment.startDate, assessment.endDate, "CORPORATE-PRODUCT")) {
                        case -1:
                            // Show Start Date Label with startDate value
                            ViewUtils.setTextRes( context,R.string.start_Date, assessmentViewHolder.startDateLabel);
                            assessmentViewHolder.startDateValue.setText(AppUtils2.formatDateTime(assessment.startDate, "CORPORATE-PRODUCT"));
                            break;
                        case 0:
                        case 1:
                            // Show End Date Label with endDate Value
                            ViewUtils.setTextRes( context,R.string.end_date, assessmentViewHolder.startDateLabel);
                            assessmentViewHolder.startDateValue.setText(AppUtils2.formatDateTime(assessment.endDate, "CORPORATE-PRODUCT"));
                            break;

                    }
                } else {
                    // For any other status, retake appears only once at least one attempt was
                    // submitted and the quota is still positive, for example 1 submitted of 3.
                    if (assessment.submittedCount > 0 && submissionQuota > 0)
                        assessmentViewHolder.retakeButton.setVisibility(View.VISIBLE);
                    else
                        assessmentViewHolder.retakeButton.setVisibility(View.GONE);
                    assessmentViewHolder.startDateLayout.setVisibility(View.VISIBLE);
                    assessmentViewHolder.graphLayout.setVisibility(View.GONE);
                    AppConstants.ApiEndpoint endpoint = AppConstants.apiEndpoint;
                    String[] keys = AppConstants.keys;
                    switch (AppUtils2.compareWithNow(assessment.startDate, assessment.endDate, "CORPORATE-PRODUCT")) {
                        case -1:
                            // Show Start Date Label with startDate value
                            ViewUtils.setTextRes( context,R.string.start_Date, assessmentViewHolder.startDateLabel);
                            assessmentViewHolder.startDateValue.setText(AppUtils2.formatDateTime(assessment.startDate, "CORPORATE-PRODUCT"));
                            break;
                        case 0:
                        case 1:
                            // Show End Date Label with endDate Value
                            ViewUtils.setTextRes( context,R.string.end_date, assessmentViewHolder.startDateLabel);
                            assessmentViewHolder.startDateValue.setText(AppUtils2.formatDateTime(assessment.endDate, "CORPORATE-PRODUCT"));
                            break;

                    }
                }


                // Action-mode styling: filled button, white text, take-test label and icon. Each
                // is reset here because the same row view may have shown a report before.
                assessmentViewHolder.takeTestButton.setBackground(context.getResources().getDrawable(R.drawable.take_test_rounded_corner_button));
                assessmentViewHolder.takeTestButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
                assessmentViewHolder.takeTestButton.setText(context.getResources().getString(R.string.take_test));
                Drawable takeTestDrawable = context.getResources().getDrawable(R.drawable.ic_myassessment_taketest);
                assessmentViewHolder.imageView.setImageDrawable(takeTestDrawable);
                assessmentViewHolder.infoIcon.setVisibility(View.GONE);
            } else {
                assessmentViewHolder.retakeButton.setVisibility(View.GONE);
                assessmentViewHolder.startDateLayout.setVisibility(View.GONE);
                assessmentViewHolder.graphLayout.setVisibility(View.VISIBLE);

                // Report mode: the guideline's guidePercent sets where the correct part of the bar
                // ends.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) assessmentViewHolder.graphGuideline.getLayoutParams();
                // Float division gives the exact share: 3 correct of 4 gives 75.0, shown as "75%",
                // and the wrong share below gives 25.0 and "25%". If totalQuestions is 0 both
                // shares are NaN, which Math.round turns into 0.
                Float correctPercentage = (100.00f * assessment.correctAnswers) / assessment.totalQuestions;
                int roundedCorrectPercentage = Math.round(correctPercentage);
                String correctPercentFormattedString = String.format("%.2f", correctPercentage);
                ViewUtils.setTextColorRes(context,R.color.greenColor,assessmentViewHolder.correctText);
                assessmentViewHolder.correctPercentText.setText(roundedCorrectPercentage + "%");

                Float wrongPercentage = (100.00f * (assessment.totalQuestions - assessment.correctAnswers)) / assessment.totalQuestions;
                int roundedWrongPercentage = Math.round(wrongPercentage);
                String wrongPercentFormattedString = String.format("%.2f", wrongPercentage);
                assessmentViewHolder.wrongPercentText.setText(roundedWrongPercentage + "%");
                assessmentViewHolder.takeTestButton.setBackground(context.getResources().getDrawable(R.drawable.red_stroke_button_drawable));
                assessmentViewHolder.takeTestButton.setTextColor(context.getResources().getColor(R.color.blackColor));
                assessmentViewHolder.takeTestButton.setText(context.getResources().getString(R.string.test_report));
                Drawable takeTestReportDrawable = context.getResources().getDrawable(R.drawable.ic_myassessment_report);

                assessmentViewHolder.infoIcon.setVisibility(View.GONE);
                // With 3 of 4 correct the guideline sits at 0.75 of the width; with no correct
                // answers it is forced to 0.
                lp.guidePercent = assessment.correctAnswers > 0 ? (roundedCorrectPercentage  / 100.0f) : 0;
                assessmentViewHolder.graphGuideline.setLayoutParams(lp);


                // The rounded share decides the first case, so 199 of 200 (99.5) rounds to 100 and
                // hides the wrong labels. The second case compares the unrounded wrong share,
                // which is 100 only with no correct answers and at least one question.
                if (roundedCorrectPercentage == 100) {
                    assessmentViewHolder.wrongPercentText.setVisibility(View.INVISIBLE);
                    assessmentViewHolder.wrongText.setVisibility(View.INVISIBLE);

                    assessmentViewHolder.correctText.setVisibility(View.VISIBLE);
                    assessmentViewHolder.correctPercentText.setVisibility(View.VISIBLE);
                } else if (100.00f * (assessment.totalQuestions - assessment.correctAnswers) / assessment.totalQuestions == 100) {
                    assessmentViewHolder.wrongPercentText.setVisibility(View.VISIBLE);

                    assessmentViewHolder.wrongText.setVisibility(View.VISIBLE);
                    assessmentViewHolder.correctText.setVisibility(View.INVISIBLE);
                    assessmentViewHolder.correctPercentText.setVisibility(View.INVISIBLE);

                } else {
                    assessmentViewHolder.wrongPercentText.setVisibility(View.VISIBLE);

                    assessmentViewHolder.wrongText.setVisibility(View.VISIBLE);
                    assessmentViewHolder.correctText.setVisibility(View.VISIBLE);
                    assessmentViewHolder.correctPercentText.setVisibility(View.VISIBLE);
                }
                assessmentViewHolder.imageView.setImageDrawable(takeTestReportDrawable);
                assessmentViewHolder.infoIcon.setVisibility(View.GONE);
            }

        } else {
            // With no rows to show, the coin views and the info icon are hidden.
            assessmentViewHolder.goldCoinsText.setVisibility(View.GONE);
            assessmentViewHolder.infoIcon.setVisibility(View.GONE);
            assessmentViewHolder.goldCoinsCountText.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts only the filtered rows, so the list always reflects the last published filter
        // result.
        return filteredAssessments != null ? filteredAssessments.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter bound to this adapter; running it rewrites
        // filteredAssessments.
        return new AssessmentFilter(this);
    }

    /**
     * Declares no methods; the filter casts implementations to AssessmentActivity to reach that
     * screen's views.
     */
    public interface AssessmentActionListener {
    }

    /**
     * Inner class, so it reads the adapter's context while the row is created. The bind code fills
     * its views, and its constructor wires the click handlers.
     */
    public class AssessmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleText;
        public TextView descriptionText;
        public TextView goldCoinsText;
        public TextView goldCoinsCountText;
        public ImageView imageView;

        //Result Graph Views
        public TextView correctPercentText;
        public TextView wrongPercentText;
        public TextView correctText;
        public TextView wrongText;
        public ConstraintLayout startDateLayout;
        public ConstraintLayout graphLayout;
        public Guideline graphGuideline;
        public ImageView infoIcon;
        public TextView startDateLabel;
        public TextView startDateValue;
        public Button takeTestButton;
        public Button retakeButton;
        public View.OnClickListener infoClickListener;


        public AssessmentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.my_assessment_row_title);
            descriptionText = (TextView) itemView.findViewById(R.id.assessment_detail_description);
            goldCoinsText = (TextView) itemView.findViewById(R.id.my_assessment_gold_coins_text);
            goldCoinsCountText = (TextView) itemView.findViewById(R.id.my_assessment_gold_coins_count_text);
            imageView = (ImageView) itemView.findViewById(R.id.assessment_detail_image);

            correctPercentText = (TextView) itemView.findViewById(R.id.correct_percentage_text_view);
            wrongPercentText = (TextView) itemView.findViewById(R.id.wrong_percentage_text_view);
            correctText = (TextView) itemView.findViewById(R.id.correct_text);
            wrongText = (TextView) itemView.findViewById(R.id.wrong_text);
            startDateValue = (TextView) itemView.findViewById(R.id.start_date_value);
            startDateLabel = (TextView) itemView.findViewById(R.id.start_date_text);
            takeTestButton = (Button) itemView.findViewById(R.id.take_test_button);
            retakeButton = (Button) itemView.findViewById(R.id.takeTestAgainButton);
            // Take test reports code 1. On top of the debounce, taps within 5 seconds of the last
            // accepted tap on this same holder are dropped.
            takeTestButton.setOnClickListener(new DebouncedClickListener() {
                // -1 means no tap has been accepted yet. The time is held per holder, so a
                // recycled view keeps it while showing another assessment.
                private long lastClickTime = -1;

                @Override
                public void onDebouncedClick(View v) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // elapsedRealtime counts from boot and ignores wall-clock changes. A tap 3000
                    // ms after the last accepted one is ignored; one after 6000 ms goes through.
                    if (lastClickTime >= 0 && (currentTime - lastClickTime) < 1000 * 5) {
                        return;
                    }
                    lastClickTime = currentTime;
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                    // laid out or removed; the value is passed to the listener unchanged.
                    int position = AssessmentViewHolder.this.getAdapterPosition();
                    itemListener.onItemClick(position, v, 1);
                }
            });

            // Retake reports code 2, with only the debounce that DebouncedClickListener provides.
            retakeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {

                    int position = AssessmentViewHolder.this.getAdapterPosition();
                    itemListener.onItemClick(position, v, 2);
                }
            });


            graphLayout = (ConstraintLayout) itemView.findViewById(R.id.graph_layout);
            startDateLayout = (ConstraintLayout) itemView.findViewById(R.id.start_date_layout);
            this.infoIcon = (ImageView) itemView.findViewById(R.id.my_assessment_information_icon);
            // The info icon is tinted red once per holder, and its listener reports code 0.
            Drawable myDrawable = context.getResources().getDrawable(R.drawable.ic_info);
            AppUtils.tintDrawable(context, myDrawable, R.color.redColor);
            infoIcon.setImageDrawable(myDrawable);
            this.infoClickListener = new AssessmentItemListener();
            infoIcon.setOnClickListener(infoClickListener);

            this.graphGuideline = (Guideline) itemView.findViewById(R.id.graph_guideline);

        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }

        /**
         * Reports info icon taps to the static itemListener with code 0 and the row's current
         * adapter position.
         */
        public final class AssessmentItemListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                itemListener.onItemClick(position, v, 0);
            }

            public AssessmentItemListener() {

            }
        }
    }

    /**
     * Receives row taps. viewId is 0 for the info icon, 1 for take test and 2 for retake, and
     * position is the adapter position at tap time.
     */
    public interface AssessmentCallback {
        void onItemClick(int position, View view, int viewId);
    }

}
