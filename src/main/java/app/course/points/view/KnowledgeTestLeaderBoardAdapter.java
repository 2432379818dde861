/*
 * Adapter that lists knowledge tests, each showing the assessment name and points, and opens a
 * detail screen when a row is tapped. onBindViewHolder stores each row's item as the tag of its
 * view. The single shared click listener reads that tag back to build the Intent, so a row must be
 * bound before its tap can work. Taps are throttled across all rows by one shared timestamp.
 */
package app.course.points.view;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.KnowledgeTestDetailActivity;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.course.points.model.KnowledgeTestItem;

import java.util.ArrayList;

public class KnowledgeTestLeaderBoardAdapter extends RecyclerView.Adapter<KnowledgeTestLeaderBoardAdapter.LeaderBoardViewHolder> {

    public Context context;
    public ArrayList<KnowledgeTestItem> items;


    @Override
    public void onBindViewHolder(@NonNull LeaderBoardViewHolder holder, int position) {
        KnowledgeTestItem item = items.get(position);
        // The tag is overwritten on every rebind, so a recycled row always opens the test it
        // currently shows.
        holder.itemView.setTag(item);
        holder.nameView.setText(item.assessmentName);
        holder.pointsView.setText(String.valueOf(item.points));
    }

    @Override
    public LeaderBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent,R.layout.mypoints_grid_row,parent,false);
        LeaderBoardViewHolder vh = new LeaderBoardViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {


        public TextView nameView;
        public TextView pointsView;


        public LeaderBoardViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.mypoints_text_name);
            pointsView = (TextView) view.findViewById(R.id.mypoints_text_point);
            // The same listener instance is shared by every row. It is a field initialiser, so it
            // is already set by the time any holder is created.
            view.setOnClickListener(itemClickListener);
        }
    }

    public KnowledgeTestLeaderBoardAdapter(Context context, ArrayList<KnowledgeTestItem> assets) {
        this.context = context;
        this.items = assets;
    }

    public android.view.View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkConnected(context)) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                KnowledgeTestItem knowledgeTestItem = (KnowledgeTestItem) view.getTag();

                Intent intent = new Intent(context, KnowledgeTestDetailActivity.class);
                // The item is passed whole as an extra, so KnowledgeTestItem must be Serializable
                // or Parcelable for this call to compile.
                intent.putExtra("knowledgeTestDetails", knowledgeTestItem);
                context.startActivity(intent);
                return;
            }
            // When offline, the tap shows the no-network dialog and the timestamp is left
            // unchanged. The next tap after reconnecting is not throttled by it.
            AppUtils.showNoNetworkDialog(context);

        }
    };

    /**
     * Zero at start, so the first tap always passes the one-second check.
     */
    public long lastClickTime=0;
}
