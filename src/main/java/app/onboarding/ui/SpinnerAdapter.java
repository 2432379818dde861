/*
 * Shows the texts of a list in simple one-line rows and narrows them through ItemFilter. allItems
 * keeps the full list given at construction, and items is what the rows show. Filtering always
 * starts from allItems, so deleting typed text widens the list again.
 */
package app.onboarding.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A drop-down list of texts that the search box filters as the user types (SearchFilterWatcher):
 * only the entries containing the typed text, ignoring case, stay in the list.
 */
public class SpinnerAdapter extends BaseAdapter {

    public final Context context;
    public final List<TextHolder> allItems;
    public List<TextHolder> items;

    /**
     * Both fields start as the same list object the caller passed in. Changes the caller makes to
     * that list show up until the first filter result replaces items.
     */
    public SpinnerAdapter(Context context, List<TextHolder> items) {
        this.context = context;
        this.allItems = items;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TextHolder getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the one-text layout, so only its text is set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position).Text);
        return view;
    }

    /** Keeps the entries whose text contains the constraint; an empty constraint keeps all. */
    public class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<TextHolder> matches = new ArrayList<>();
            // The query is trimmed and lowercased. For example, "  Pune " becomes "pune" and
            // matches "PUNE City". A null or blank constraint keeps every entry, and an entry with
            // null Text is kept only then.
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            for (TextHolder item : allItems) {
                if (query.isEmpty() || (item.Text != null && item.Text.toLowerCase(Locale.ROOT).contains(query))) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // items is replaced only here, on the thread where Filter posts its results.
            // notifyDataSetChanged then redraws the rows with the new count.
            items = (List<TextHolder>) results.values;
            notifyDataSetChanged();
        }
    }
}
