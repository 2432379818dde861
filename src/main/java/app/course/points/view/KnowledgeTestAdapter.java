/*
 * Adapter that lists points items as simple rows, each showing the item's criteria and its points.
 * The list is held by reference and read on each bind.
 */
package app.course.points.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import app.common.view.ViewUtils;
import app.course.points.model.StandardPointsItem;

import java.util.List;

public class KnowledgeTestAdapter extends RecyclerView.Adapter<KnowledgeTestAdapter.KnowledgeTestViewHolder> {

    public List<StandardPointsItem> tests;

    public class KnowledgeTestViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public TextView pointView;

        public KnowledgeTestViewHolder(View itemView)
        {
            super(itemView);
            // The position is requested and the result is discarded. Only the two text views are
            // stored on the holder.
            getAdapterPosition();
            nameView = (TextView) itemView.findViewById(R.id.mypoints_text_name);
            pointView = (TextView) itemView.findViewById(R.id.mypoints_text_point);
        }
    }

    public KnowledgeTestAdapter(Context context, List<StandardPointsItem> tests) {
        this.tests = tests;
    }

    @NonNull
    @Override
    public KnowledgeTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.knowledge_test_details, parent, false);
        KnowledgeTestViewHolder vh = new KnowledgeTestViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull KnowledgeTestViewHolder holder, int position) {
        StandardPointsItem test = tests.get(position);

        // This row shows the item's criteria in the view named for the name, not the item's name
        // field.
        holder.nameView.setText(test.criteria);
        holder.pointView.setText(String.valueOf(test.points));

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so the RecyclerView never calls onBindViewHolder
        // on it.
        return tests != null ? tests.size() : 0;
    }
}
