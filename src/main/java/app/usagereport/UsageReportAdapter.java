/*
 * Feeds an ExpandableListView from a usage report tree. The constructor copies the root's direct
 * children into groups and maps each group's index to that node's own children. The grouped flag
 * is fixed at construction and picks one of two layouts. When grouped, getGroupView fills a header
 * row and getChildView fills item rows through bindChildView. When not grouped, getGroupView draws
 * each top-level node as an item row, again through bindChildView, which then reads the node from
 * groups instead of childrenByGroup. Every row shows a title, a rounded score percentage in a
 * circle graph, the time spent and an optional score count.
 */
package app.usagereport;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.CommonUtils;

import com.excel.mlearn.excelearn.core.CirclePercentView;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsageReportAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate layouts and to resolve colours, drawables and theme attributes while binding
     * rows.
     */
    public Context context;

    /**
     * Top-level rows, in the order of the root's children; an index here is the group position.
     */
    public List<ReportNode> groups;
    /**
     * Child lists keyed by group position; a group whose node has no children gets no entry at
     * all.
     */
    public HashMap<Integer, List<ReportNode>> childrenByGroup;

    /**
     * True draws groups as header rows with nested item rows; false draws every group as a flat
     * item row.
     */
    public boolean grouped;

    // Binds a resource row: as a child of a group when grouped, otherwise as a top-level row
    public final void bindChildView(View convertView, int groupPosition, int childPosition, boolean isLastChild){
        // Both branches look up the same item-layout views; the branch only decides whether the
        // node is child childPosition of the group or the group itself.
        CirclePercentView circlePercentView = (CirclePercentView) convertView.findViewById(R.id.course_usage_report_child_circle_graph);
        TextView resourceTextView = (TextView) convertView.findViewById(R.id.usage_report_resource_text_view);
        TextView timeSpentTextView = (TextView) convertView.findViewById(R.id.usage_report_time_spent_text_view);
        TextView scoreTextView = (TextView) convertView.findViewById(R.id.usage_report_score_text_view);
        TextView scoreCountTextView = (TextView) convertView.findViewById(R.id.usage_report_score_count_text_view);
        TextView circleGraphCenterTextView = (TextView) convertView.findViewById(R.id.child_circle_graph_center_text);
        View topNodeDividerLine = convertView.findViewById(R.id.child_top_node_divider_line);
        View bottomNodeDividerLine = convertView.findViewById(R.id.child_bottom_node_divider_line);
        ImageView img = (ImageView) convertView.findViewById(R.id.child_time_spent_icon);
        if(grouped){
            // childPosition indexes the group's list in childrenByGroup, so this branch needs the
            // group to have an entry there.
            ReportNode usageReport = (ReportNode) getChild(groupPosition, childPosition);

            resourceTextView.setText(usageReport.title);
            circlePercentView.setColors(context.getResources().getColor(R.color.greenColor),
                    context.getResources().getColor(R.color.lightBlueLayoutBackgroundColorForUsageReport),false);

            if(usageReport.scorePercent.isEmpty()){
                circlePercentView.setPercent(0);

                circleGraphCenterTextView.setText("0%");
            }else{
                // scorePercent must be numeric text; it is rounded to a whole percent, e.g. "66.6"
                // becomes 67 and is shown as "67%".
                long percent = Math.round(Double.parseDouble(usageReport.scorePercent));
                circlePercentView.setPercent(percent);
                circleGraphCenterTextView.setText(percent + "%");
            }

            // A count that is empty or exactly "0" hides both the label and the value; text such
            // as "0.0" is still shown.
            if(usageReport.scoreCount.isEmpty() || usageReport.scoreCount.equals("0")){
                scoreCountTextView.setVisibility(View.GONE);
                scoreTextView.setVisibility(View.GONE);
                scoreCountTextView.setText("-");
            }else{
                scoreCountTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);
                scoreCountTextView.setText(usageReport.scoreCount);
            }
            // Item rows tint the clock icon with the theme's secondary colour, resolved on every
            // bind.
            Drawable image = context.getResources().getDrawable(R.drawable.ic_v2_usage_report_time);
            image.setColorFilter(CommonUtils.resolveThemeAttribute(context, R.attr.secondary_color), PorterDuff.Mode.SRC_IN);
            img.setImageDrawable(image);

            // An empty time falls back to a zero duration; any other string from the node is shown
            // unchanged.
            if(usageReport.timeSpent.isEmpty()){
                timeSpentTextView.setText("00:00:00");
            }else{
                timeSpentTextView.setText(usageReport.timeSpent);
            }

            // The last child hides its bottom divider so the group ends without a trailing line;
            // INVISIBLE keeps the space so row heights match.
            if(isLastChild){
                bottomNodeDividerLine.setVisibility(View.INVISIBLE);
            }else{
                bottomNodeDividerLine.setVisibility(View.VISIBLE);
            }

        }else{
            // In flat mode childPosition is ignored and the row shows the top-level node itself.
            ReportNode usageReport = (ReportNode) getGroup(groupPosition);

            resourceTextView.setText(usageReport.title);
            circlePercentView.setColors(context.getResources().getColor(R.color.greenColor),
                    context.getResources().getColor(R.color.lightBlueLayoutBackgroundColorForUsageReport),false);

            if(usageReport.scorePercent.isEmpty()){
                circlePercentView.setPercent(0);

                circleGraphCenterTextView.setText("0%");
            }else{
                long percent = Math.round(Double.parseDouble(usageReport.scorePercent));
                circlePercentView.setPercent(percent);
                circleGraphCenterTextView.setText(percent + "%");
            }
            Drawable image = context.getResources().getDrawable(R.drawable.ic_v2_usage_report_time);
            image.setColorFilter(CommonUtils.resolveThemeAttribute(context, R.attr.secondary_color), PorterDuff.Mode.SRC_IN);
            img.setImageDrawable(image);

            if(usageReport.timeSpent.isEmpty()){
                timeSpentTextView.setText("00:00:00");
            }else{
                timeSpentTextView.setText(usageReport.timeSpent);
            }


            if(usageReport.scoreCount.isEmpty() || usageReport.scoreCount.equals("0")){
                scoreCountTextView.setVisibility(View.GONE);
                scoreTextView.setVisibility(View.GONE);
                scoreCountTextView.setText("-");
            }else{
                scoreCountTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);
                scoreCountTextView.setText(usageReport.scoreCount);
            }

            // Flat rows hide the bottom divider on the last row and the top divider on the first,
            // e.g. with 3 rows row 0 has no top line and row 2 has no bottom line.
            if(groupPosition == (this.groups.size() -1 )){
                bottomNodeDividerLine.setVisibility(View.INVISIBLE);
            }else{
                bottomNodeDividerLine.setVisibility(View.VISIBLE);
            }
            if(groupPosition == 0){
                topNodeDividerLine.setVisibility(View.INVISIBLE);
            }else{
                topNodeDividerLine.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Reuses convertView when one is given, otherwise inflates the item layout, then fills it
     * through bindChildView.
     */
    @Override
    public View getChildView(
            int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        System.out.println("index of -- child-"+childPosition);


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.v2_item_layout, null);
        }

        bindChildView(convertView,groupPosition,childPosition,isLastChild);

        return convertView;
    }

    /**
     * Needs an entry in childrenByGroup for the group; getChildrenCount reports 0 for groups
     * without one, and ExpandableListView asks only for children within that count.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childrenByGroup.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, in line with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A group with no entry in the map counts as having no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(this.childrenByGroup.get(groupPosition) != null) {
            return this.childrenByGroup.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Flat mode inflates a new item row on every call and never reuses convertView; grouped mode
     * reuses convertView or inflates the group layout.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if(!grouped){
            rowView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.v2_item_layout, null);
            bindChildView(rowView,groupPosition,0,false);

        }else {
            if (rowView == null) {
                rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.v2_group_layout, null);
            }

            CirclePercentView circlePercentView = (CirclePercentView) rowView.findViewById(R.id.course_usage_report_group_circle_graph);
            TextView topicTextView = (TextView) rowView.findViewById(R.id.group_topic_text_view);
            TextView timeSpentTextView = (TextView) rowView.findViewById(R.id.group_time_spent_text);
            TextView scoreTextView = (TextView) rowView.findViewById(R.id.group_score_text_view);
            TextView scoreCountTextView = (TextView) rowView.findViewById(R.id.group_score_count_text_view);
            TextView circleGraphCenterTextView = (TextView) rowView.findViewById(R.id.group_circle_graph_center_text);
            ImageView timeSpentIcon = (ImageView) rowView.findViewById(R.id.group_time_spent_icon);

            ReportNode usageReport = (ReportNode) getGroup(groupPosition);

            topicTextView.setText(usageReport.title);
            // Header circles use a different background colour and pass true as the last argument,
            // unlike item rows.
            circlePercentView.setColors(context.getResources().getColor(R.color.greenColor),
                    context.getResources().getColor(R.color.dashboard_slider_background_color), true);

            if (usageReport.scorePercent.isEmpty()) {
                circlePercentView.setPercent(0);

                circleGraphCenterTextView.setText("0%");
            } else {
                long percent = Math.round(Double.parseDouble(usageReport.scorePercent));
                circlePercentView.setPercent(percent);

                circleGraphCenterTextView.setText(percent + "%");
            }

            // Header rows tint the existing icon with the fixed green colour, not the theme colour
            // used on item rows.
            timeSpentIcon.setColorFilter(context.getResources().getColor(R.color.greenColor), PorterDuff.Mode.SRC_IN);

            if (usageReport.timeSpent.isEmpty()) {
                timeSpentTextView.setText("00:00:00");
            } else {
                timeSpentTextView.setText(usageReport.timeSpent);
            }


            // Same hiding rule as item rows: an empty or "0" count hides the score label and
            // value.
            if (usageReport.scoreCount.isEmpty() || usageReport.scoreCount.equals("0")) {
                scoreCountTextView.setText("-");
                scoreCountTextView.setVisibility(View.GONE);
                scoreTextView.setVisibility(View.GONE);
            } else {
                scoreCountTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);
                scoreCountTextView.setText(usageReport.scoreCount);
            }

        }
	    return rowView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows never take selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * grouped is unboxed on assignment, so passing a null Boolean fails here.
     */
    public UsageReportAdapter(Context context, ReportNode usageTree, Boolean grouped){
        this.context = context;
        this.grouped = grouped;
        groups = new ArrayList<ReportNode>();
        childrenByGroup = new HashMap<Integer, List<ReportNode>>();

        // Only the root's first two levels are read; deeper nodes are not walked.
        for(int i = 0; i < usageTree.children.size(); i++){
            groups.add(usageTree.children.get(i));

            // The inner loop stores the same list once per child, so a group with at least one
            // child gets an entry and an empty group gets none.
            for(int j = 0; j < usageTree.children.get(i).children.size(); j++) {
                childrenByGroup.put(i, usageTree.children.get(i).children);
            }
        }

    }
}
