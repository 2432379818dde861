/*
 * Filters the adapter's full assessment list with a case-insensitive substring match on each
 * title, then pushes the result back into the adapter and its screen. The Android Filter framework
 * runs performFiltering on a worker thread to build the subset. It then runs publishResults on the
 * UI thread, which swaps that subset into the adapter's filteredAssessments, refreshes the list,
 * and toggles the activity's empty-state text, header image and list view. The adapter's callback
 * must be the AssessmentActivity, because publishResults casts it to reach those views.
 */
package app.assessment;

import android.view.View;
import android.widget.Filter;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AssessmentFilter extends Filter {

    public final AssessmentListAdapter adapter;

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        FilterResults filteredResults = new FilterResults();
        ArrayList<Assessment> filteredAssessments;
        // With no source list the result stays empty: count 0 and values null. publishResults then
        // stores that null, leaving the adapter with a null list and zero rows.
        if (adapter.assessments != null && adapter.assessments.size() > 0) {
            filteredAssessments = new ArrayList<>();
            String filterString;

            if (constraint == null || constraint.length() == 0) {
                filteredResults.count = adapter.assessments.size();
                // An empty query returns the source list object itself rather than a copy, so the
                // adapter then shares that list.
                filteredResults.values = adapter.assessments;

            } else {
                // Lowercasing both the query and each title makes matching case-insensitive: the
                // query "MATH" keeps a title "Basic Mathematics".
                filterString = constraint.toString().toLowerCase();
                Assessment filterableAssessment ;
                for(Assessment assessment : adapter.assessments)

                {
                    filterableAssessment = assessment;
                    String filterableString = filterableAssessment.title;
                    if (filterableString.toLowerCase().contains(filterString)) {
                        filteredAssessments.add(filterableAssessment);
                    }
                }

                filteredResults.count = filteredAssessments.size();
                filteredResults.values = filteredAssessments;

            }
        }
        return filteredResults;

    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null) {
            adapter.filteredAssessments = (ArrayList<Assessment>) results.values;
            adapter.notifyDataSetChanged();
            AssessmentListAdapter.AssessmentActionListener callback = adapter.callback;
            List<Assessment> filtered = adapter.filteredAssessments;
            AssessmentActivity activity = (AssessmentActivity) callback;
            if (filtered != null) {
                // No matches shows the empty-state text and hides both the header image and the
                // list.
                if (filtered.size() == 0) {
                    activity.noDataText.setVisibility(View.VISIBLE);
                    activity.toggleImageView.setVisibility(View.GONE);
                    activity.assessmentRecyclerView.setVisibility(View.GONE);
                } else {
                    activity.filteredAssessments = new ArrayList<>();
                    activity.filteredAssessments = filtered;
                    activity.noDataText.setVisibility(View.GONE);
                    activity.assessmentRecyclerView.setVisibility(View.VISIBLE);
                    // The header is only shown while no search text is entered
                    if (activity.searchEditText.getText().toString().equals("")) {
                        activity.toggleImageView.setVisibility(View.VISIBLE);
                    } else {
                        activity.toggleImageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public AssessmentFilter(AssessmentListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
