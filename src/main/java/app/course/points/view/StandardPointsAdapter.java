/*
 * Feeds an ExpandableListView from a map of group names to StandardPointsItem lists. Each key
 * becomes a group header, and each item becomes a child row showing its criteria detail and
 * points. Positions map to keys by the HashMap's iteration order: getGroup and getChild use
 * keySet().toArray(), while getGroupView and getChildrenCount walk the entries. Group order is
 * therefore the map's, not the order in which items arrived. Each group view expands its own group
 * as it is drawn.
 */
package app.course.points.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.course.points.model.StandardPointsItem;

public class StandardPointsAdapter extends BaseExpandableListAdapter{
    public Context context;
    /**
     * Positions are worked out again from this map's iteration order on every call, so adding or
     * removing keys can reorder the groups.
     */
    public HashMap<String, ArrayList<StandardPointsItem>> expandableList;
    /**
     * A scratch field written by both entry walks. After a walk it holds the key found for the
     * requested position.
     */
    public String groupName;

    /**
     * Reassigned on every child bind to the views of the row being drawn.
     */
    public TextView CriteriaDetailText, PointsText;

    public StandardPointsAdapter(Context context, HashMap<String, ArrayList<StandardPointsItem>> expandableList) {
        this.context = context;
        this.expandableList = expandableList;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // toArray copies every key on each call, so each child lookup costs time in proportion to
        // the number of groups.
        return this.expandableList.get(this.expandableList.keySet().toArray()[listPosition]).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The id is unique only within a group. hasStableIds returns false, so the list does not
        // rely on it across groups.
        return expandedListPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int listPosition,
                             final int expandedListPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ArrayList<StandardPointsItem> child_points_list = new ArrayList<StandardPointsItem>();
        StandardPointsItem expandedListText = this.expandableList.get(this.expandableList.keySet().toArray()[listPosition]).get(expandedListPosition);

        String CriteriaDetailString = expandedListText.criteriaDetail;

        // A recycled row is reused as is, and only a missing one is inflated, with no parent.
        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.standardpoints_child_listadapter, null);
        }

        CriteriaDetailText = (TextView) convertView.findViewById(R.id.child_standard_points_text);
        PointsText = (TextView) convertView.findViewById(R.id.child_standard_points_points);

        CriteriaDetailText.setText(CriteriaDetailString);
        PointsText.setText(expandedListText.points);

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {

        // With keys A, B, C in iteration order and position 1, the walk sets groupName to A, moves
        // index to 1, sets B, matches and returns B's size. For a position past the end, groupName
        // is left on the last key.
        int index = 0;
        for (Map.Entry<String, ArrayList<StandardPointsItem>> entry : expandableList.entrySet()) {
            groupName = entry.getKey();
            if(index == listPosition) {
                break;
            }
            index++;
        }
        return this.expandableList.get(groupName).size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableList.get(this.expandableList.keySet().toArray()[listPosition]);
    }

    @Override
    public int getGroupCount() {
        return this.expandableList.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        int index = 0;

        for (Map.Entry<String, ArrayList<StandardPointsItem>> entry : expandableList.entrySet()) {
            groupName = entry.getKey();
            if(index == listPosition) {
                break;
            }
            index++;
        }

        String listTitle = groupName;


        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.standardpoints_expandablelistadapter, null);
        }

        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.standard_points_text_view);

        listTitleTextView.setText(listTitle);

        // The cast assumes this adapter is only ever attached to an ExpandableListView.
        ExpandableListView listView = (ExpandableListView) parent;

        // Groups are always shown expanded
        listView.expandGroup(index);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the map changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Child rows are display-only and cannot be selected.
        return false;
    }
}
