/*
 * Binds a list of assessments to RecyclerView rows, showing at most ten of them plus a footer row
 * at position 10. getItemCount and getItemViewType decide the row count and type,
 * onCreateViewHolder inflates an item or footer layout, and onBindViewHolder styles each item as a
 * take-test or report entry from its status, submission counts and dates. Button taps in item rows
 * go to the public listener field, which must be a DashboardFragment.AssessmentActionCallback set
 * from outside before any tap. The main button sends action code 2 and the report button sends 1.
 */
package app.dashboard.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.assessment.Assessment;
import app.common.util.AppUtils2;
import app.competency.ui.DebouncedClickListener;
import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.util.List;

/**
 * Displays assessments in a RecyclerView and forwards button clicks to the listener.
 */
public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set from outside this class. Both button handlers cast it to
     * DashboardFragment.AssessmentActionCallback, so a listener of any other type fails at the
     * cast when a button is tapped.
     */
    public OnAssessmentActionListener listener;

    public List<Assessment> items;

    public Context context;
    public int lastClickTime = 0;
    /**
     * The take-test handler reads this as a millisecond stamp and drops taps that come within 5000
     * ms after it. Nothing in this class changes it from 0.
     */
    public int     selectedPosition = 0;


    /**
     * Keeps the given list by reference, so changes made to it later show up on the next count or
     * bind.
     */
    public AssessmentAdapter( Context context, List<Assessment> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType returns 1 only at position 10, so only the eleventh row gets the footer
        // layout.
        if (_viewType == 1) {
            View row = LayoutInflater.from(this.context).inflate(R.layout.dashbord_catalog_list_footer, _parent, false);
            viewHolder = new FooterViewHolder(row, _viewType);
        } else {
            View row = ViewUtils.inflate(_parent, R.layout.dashboard_my_assessment_recycler_row, _parent, false);
            // viewType 0 makes the holder look up its item views and wire both buttons.
            viewHolder = new AssessmentViewHolder(row, _viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Drawable myDrawable = null;

            // FooterViewHolder extends AssessmentViewHolder, so the second check keeps footers out
            // of the item branch. Footers get no binding at all.
            if (holder instanceof AssessmentViewHolder && !(holder instanceof FooterViewHolder)) {

                AssessmentViewHolder holder_obj = (AssessmentViewHolder) holder;
                Assessment courseObj = items.get(position);
                holder_obj.nameView.setText(courseObj.title);
                // submissionCount is the number of allowed submissions, and submittedCount is the
                // number already made.
                int noOfAttempts=courseObj.submissionCount;
                // With 3 allowed submissions and 1 made, 2 are left. Zero or a negative result counts
                // as no attempts left.
                int noOfAttemptsLeft=noOfAttempts-courseObj.submittedCount;
                // Status 2 shows the take-test state only when reports exist, attempts remain and
                // resultStatus is not 1. Otherwise it shows the report state.
                if (courseObj.status == 2) {
                    // Example: status 2, submittedCount 1, submissionCount 3 and resultStatus 0
                    // leave 2 attempts, so the row gets the take-test state. With resultStatus 1
                    // or submittedCount 0, the same row falls to the report state.
                    if (courseObj.submittedCount > 0 && noOfAttemptsLeft>0 && courseObj.resultStatus != 1) {
                        holder_obj.testReportButton.setVisibility(View.VISIBLE);
                        holder_obj.startDateLayout.setVisibility(View.VISIBLE);

                        // A result of -1 shows the start date and 0 or 1 shows the end date. Any
                        // other result leaves both date texts as they were.
                        int dateResult = AppUtils2.compareWithNow(courseObj.startDate, courseObj.endDate, "CORPORATE-PRODUCT");
                        if (dateResult == -1) {
                            holder_obj.startDateLabelView.setText(context.getResources().getString(R.string.start_Date) + " ");
                            holder_obj.startDateValueView.setText(AppUtils2.formatDate(courseObj.startDate, "CORPORATE-PRODUCT"));
                        } else if (dateResult == 0 || dateResult == 1) {
                            holder_obj.startDateLabelView.setText(context.getResources().getString(R.string.end_date) + " ");
                            holder_obj.startDateValueView.setText(AppUtils2.formatDate(courseObj.endDate, "CORPORATE-PRODUCT"));
                        }
                        // Each branch sets the text, colour, icon and background every time,
                        // because a recycled row keeps whatever its last bind set.
                        holder_obj.takeTestButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
                        holder_obj.takeTestButton.setText(context.getResources().getString(R.string.take_test));
                        myDrawable = context.getResources().getDrawable(R.drawable.ic_myassessment_taketest);
                        holder_obj.imageView.setImageDrawable(myDrawable);
                        holder_obj.takeTestButton.setBackgroundColor(context.getResources().getColor(R.color.yellowColor));
                    }
                    else {

                        myDrawable = context.getResources().getDrawable(R.drawable.ic_myassessment_report);
                        holder_obj.imageView.setImageDrawable(myDrawable);
                        holder_obj.takeTestButton.setTextColor(context.getResources().getColor(R.color.blackColor));
                        holder_obj.takeTestButton.setText(context.getResources().getString(R.string.report_button_text));
                        // INVISIBLE keeps the date layout's space in the row, while GONE on the
                        // report button removes that button's space.
                        holder_obj.startDateLayout.setVisibility(View.INVISIBLE);
                        holder_obj.takeTestButton.setBackground(context.getResources().getDrawable(R.drawable.red_stroke_button_drawable));
                        holder_obj.testReportButton.setVisibility(View.GONE);

                    }
                } else {
                    // Outside status 2, the report button appears only when at least one submission
                    // was made and submissions remain. The take-test styling is always
                    // applied.
                    if (courseObj.submittedCount > 0 && noOfAttemptsLeft>0) {
                        holder_obj.testReportButton.setVisibility(View.VISIBLE);
                    } else {
                        holder_obj.testReportButton.setVisibility(View.GONE);
                    }
                    holder_obj.startDateLayout.setVisibility(View.VISIBLE);
                    int dateResult = AppUtils2.compareWithNow(courseObj.startDate, courseObj.endDate, "CORPORATE-PRODUCT");
                    if (dateResult == -1) {
                        holder_obj.startDateLabelView.setText(context.getResources().getString(R.string.start_Date) + " ");
                        holder_obj.startDateValueView.setText(AppUtils2.formatDate(courseObj.startDate, "CORPORATE-PRODUCT"));
                    } else if (dateResult == 0 || dateResult == 1) {
                        holder_obj.startDateLabelView.setText(context.getResources().getString(R.string.end_date) + " ");
                        holder_obj.startDateValueView.setText(AppUtils2.formatDate(courseObj.endDate, "CORPORATE-PRODUCT"));
                    }

                    holder_obj.takeTestButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
                    holder_obj.takeTestButton.setText(context.getResources().getString(R.string.take_test));
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_myassessment_taketest);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                    holder_obj.takeTestButton.setBackgroundColor(context.getResources().getColor(R.color.yellowColor));

                }

            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder holder_obj = (FooterViewHolder) holder;

            }
        } catch (Exception e) {
            // An exception thrown while binding is printed, and the row keeps whatever its views
            // already showed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // Null gives no rows and an empty list gives one row. Lists of 10 or more give 11 rows:
        // items 0 to 9 plus the footer at 10. For example, 25 items give 11 rows, and 7 items give
        // 7 rows with no footer.
        if (items == null)
            return 0;
        else if (items.size() == 0)
            return 1;
        else if (items.size() >= 10) {
            return 11;
        } else {
            return items.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 10 is the footer. Smaller counts never reach it, so short lists have no footer.
        if (position == 10)
            return 1;
        else
            return 0;
    }

    public interface OnAssessmentActionListener {

    }

    /**
     * Holds one item row's views and wires its two buttons to the adapter's listener. Row taps
     * themselves reach onClick.
     */
    public class AssessmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView     nameView;
        public ImageView    imageView;
        public TextView     startDateValueView;
        public TextView     startDateLabelView;
        public TextView     takeTestButton;

        public ConstraintLayout startDateLayout;
        public TextView         testReportButton;

        public AssessmentViewHolder( View view, int viewType){
            super(view);
            view.setOnClickListener(this);
            // The footer subclass passes 1, so footer rows skip these lookups and get no button
            // handlers.
            if (viewType != 1) {

                this.nameView           = view.findViewById(R.id.assessmentNameTextView);
                this.imageView          = view.findViewById(R.id.assessmentImageView);
                this.startDateValueView = view.findViewById(R.id.start_date_value);
                this.startDateLabelView = view.findViewById(R.id.start_date_text);
                this.takeTestButton     = view.findViewById(R.id.take_test_button);
                this.startDateLayout    = view.findViewById(R.id.start_date_layout);
                this.testReportButton   = view.findViewById(R.id.testReportButton);

                /*Set the click Listener when "Take Test or Report" button of any Assessment Item is clicked */
                takeTestButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Example: with selectedPosition at 2000, a tap at elapsed time 6000 ms is
                        // dropped and a tap at 7000 ms goes through.
                        if (SystemClock.elapsedRealtime() - outerAdapter().selectedPosition < 5000) return;
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                        // layout is changing, and that value is passed on unchanged.
                        int position = AssessmentViewHolder.this.getAdapterPosition();
                        ((DashboardFragment.AssessmentActionCallback) AssessmentAdapter.this.listener).onAssessmentAction(position, v, 2);
                    }
                });

                testReportButton.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        int position = AssessmentViewHolder.this.getAdapterPosition();
                        ((DashboardFragment.AssessmentActionCallback) AssessmentAdapter.this.listener).onAssessmentAction(position, v, 1);
                    }
                });
            }

        }

        /**
         * Lets the anonymous listener reach the enclosing adapter, because this inside that
         * listener refers to the listener itself.
         */
        final AssessmentAdapter outerAdapter() {
            return AssessmentAdapter.this;
        }

        @Override
        public void onClick(View _v) {
            int position = getAdapterPosition();

        }
    }

    /**
     * Footer row. It passes viewType 1 so no item views are looked up, then replaces the row click
     * listener set by the superclass with an AssessmentClickListener that holds this holder.
     */
    public class FooterViewHolder extends AssessmentViewHolder {
        /**
         * Gives the enclosing adapter to listeners that receive only this holder.
         */
        public final AssessmentAdapter adapter = AssessmentAdapter.this;

        public FooterViewHolder(View view, int viewType) {
            super(view, viewType);
            view.setOnClickListener(new AssessmentClickListener(this));
        }


    }
}
