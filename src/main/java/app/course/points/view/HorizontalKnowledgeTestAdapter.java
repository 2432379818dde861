/*
 * Adapter that shows a list of points items in a RecyclerView, one inflated row per item. Each row
 * shows the item's name, its points and its criteria. The list is held by reference and read on
 * every bind, so changes to it appear only after the adapter is notified.
 */
package app.course.points.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import app.common.view.ViewUtils;
import app.course.points.model.StandardPointsItem;

import java.util.List;

public class HorizontalKnowledgeTestAdapter extends RecyclerView.Adapter<HorizontalKnowledgeTestAdapter.HorizontalKnowledgeTestViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so no row is ever bound.
     */
    public List<StandardPointsItem> tests;

    public class HorizontalKnowledgeTestViewHolder extends RecyclerView.ViewHolder {
        public TextView pointsView;
        public TextView nameView;
        public TextView subtitleView;

        public HorizontalKnowledgeTestViewHolder(View view) {
            super(view);
            // The image and the points label text view are looked up but not kept. Only the three
            // views that get bound are stored on the holder.
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            pointsView = (TextView) view.findViewById(R.id.mypoints_points_data);
            TextView pointsTextView = (TextView) view.findViewById(R.id.mypoints_text_data);
            nameView = (TextView) view.findViewById(R.id.mypoints_data);
            subtitleView = (TextView)view.findViewById(R.id.nameText);
        }
    }

    public HorizontalKnowledgeTestAdapter(Context context, List<StandardPointsItem> tests) {
        this.tests = tests;
    }

    @NonNull
    @Override
   public HorizontalKnowledgeTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.horizontal_knowledge_test, parent, false);
        HorizontalKnowledgeTestViewHolder vh = new HorizontalKnowledgeTestViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalKnowledgeTestViewHolder holder, int position) {
        StandardPointsItem test = tests.get(position);

        holder.nameView.setText(test.name);
        // The points value is turned into text before it is set on the view.
        holder.pointsView.setText(String.valueOf(test.points));
        holder.subtitleView.setText(test.criteria);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so a null list and an empty list look the same to the
        // RecyclerView.
        return tests != null ? tests.size() : 0;
    }
}
