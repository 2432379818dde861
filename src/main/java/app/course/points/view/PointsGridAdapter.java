/*
 * Adapter that shows points items in a grid, each cell showing an asset name and its points. It
 * inflates cells with the context it was built with and reads from the list it was given, which it
 * holds by reference.
 */
package app.course.points.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import app.course.points.model.CollaborationPointsItem;

import java.util.ArrayList;

public class PointsGridAdapter extends RecyclerView.Adapter<PointsGridAdapter.PointsGridViewHolder> {

    public Context context;

    /**
     * Each item's points field holds the raw text from the response. It is shown as given, so
     * "4.5" appears as 4.5 and "12.0" stays 12.0, unlike the fragment's total.
     */
    public ArrayList<CollaborationPointsItem> points;

    public class PointsGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView pointsValueView;
        public TextView assetNameView;

        public PointsGridViewHolder(View view)
        {
            super(view);
            pointsValueView = (TextView) view.findViewById(R.id.mypoints_points_data);
            // The label view is looked up but not kept. Only the two bound views are stored.
            TextView pointsTxtView = (TextView) view.findViewById(R.id.mypoints_text_data);
            assetNameView = (TextView) view.findViewById(R.id.mypoints_data);
        }

        @Override
        public void onClick(View view)
        {
        }
    }

    public PointsGridAdapter(Context context, ArrayList<CollaborationPointsItem> assets) {
        this.context = context;
        points = assets;
    }

    @NonNull
    @Override
    public PointsGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the stored context, not from the parent. The stored context must
        // therefore still be valid when rows are created.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.knowledge_repository_grid_row, parent,false);
        PointsGridViewHolder vh = new PointsGridViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull PointsGridViewHolder holder, int position)
    {
        CollaborationPointsItem point = points.get(position);
        holder.assetNameView.setText(point.assetName);
        // Since points is already text, the conversion passes it through unchanged.
        holder.pointsValueView.setText(String.valueOf(point.points));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells, so the grid shows nothing rather than failing.
        return points != null ? points.size() : 0;
    }
}
