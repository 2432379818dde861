/*
 * Runs the text search for TalroVanAdapter and pushes the result into both the adapter and the
 * owning activity. performFiltering matches item names without regard to case against the typed
 * text. It reads the adapter's full items list and never changes it. publishResults then stores
 * the matches as the adapter's filteredItems, refreshes the grid, and switches the activity
 * between its list and its "no resource found" text.
 */
package app.knowledge.booster.ui;

import android.util.Log;
import android.view.View;
import android.widget.Filter;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter extends Filter
{
    private final TalroVanAdapter adapter;

    public SearchFilter(TalroVanAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    /**
     * Android's Filter calls this away from the UI thread. With items null or empty, the results
     * stay at count 0 and values null. With an empty constraint, the items list itself is
     * returned, not a copy.
     */
    @Override public FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults results = new FilterResults();
        if (adapter.items != null && adapter.items.size() > 0)
        {
            final ArrayList<TalroVanItem> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0)
            {
                results.count = adapter.items.size();
                results.values = adapter.items;
            }
            else
            {
                for (final TalroVanItem item : adapter.items)
                {
                    // Both sides are lower-cased, so the match is a case-insensitive substring
                    // test. For example, "ex" matches a name like "Excel Basics".
                    if (item.name.toLowerCase().contains(constraint.toString().toLowerCase()))
                    {
                        filteredList.add(item);
                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
            }
        }
        return results;
    }

    /**
     * Called on the UI thread with the output of performFiltering. If that output had null values,
     * filteredItems becomes null. getItemCount then reports 0, and the visibility block below is
     * skipped.
     */
    @Override public void publishResults(CharSequence constraint, FilterResults results)
    {
        if (results != null)
        {
            adapter.filteredItems = (ArrayList<TalroVanItem>) results.values;

            Log.i("gshb", String.valueOf(constraint));
            adapter.notifyDataSetChanged();

            TodayTalroVanActivity activity = (TodayTalroVanActivity) adapter.host;
            List<TalroVanItem> shownItems = adapter.filteredItems;
            if (shownItems != null)
            {
                // An empty match list shows the no-data text and hides the list. Any other result
                // shows the list, and the activity's filteredItems points at the same list object
                // as the adapter's.
                if (shownItems.size() == 0)
                {
                    activity.noDataTextView.setVisibility(View.VISIBLE);
                    activity.noDataTextView.setText(activity.getResources().getString(R.string.no_resouce_found));
                    activity.recyclerView.setVisibility(View.GONE);
                }
                else
                {
                    activity.filteredItems = new ArrayList<>();
                    activity.filteredItems = shownItems;
                    activity.noDataTextView.setVisibility(View.GONE);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
