/*
 * Binds PointsDetailItem rows to a data-bound list layout for the program points list. Each bound
 * row carries its item as the root view's tag. Each row also gets a CoursePointsClickListener,
 * which reaches back to this adapter through the view holder for the context and the shared tap
 * time.
 */
package app.course.points.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.List;

import app.course.points.model.PointsDetailItem;

public class ProgramPointsAdapter extends RecyclerView.Adapter {

    /**
     * Set from outside, by ProgramPointsFragment after a successful load with items; null means no
     * rows.
     */
    public List<PointsDetailItem> items;
    public Context context;
    /**
     * Elapsed-realtime milliseconds of the last tap that opened a detail screen, shared by every
     * row for debouncing.
     */
    public int lastClickTime = 0;

    public ProgramPointsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.program_points_details_item, parent, false);
        return new ProgramPointsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramPointsViewHolder viewHolder = (ProgramPointsViewHolder) holder;
        PointsDetailItem item = items.get(position);
        // Binds the item to the row layout variable whose generated binding id is 2.
        viewHolder.binding.setVariable(2, item);
        // Holders are reused for other positions, so the tag must be reset on every bind for the
        // click listener to find the right item.
        viewHolder.binding.getRoot().setTag(item);
        viewHolder.binding.getRoot().setOnClickListener(new CoursePointsClickListener(viewHolder));
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Items stay null until the first successful load, which counts as an empty list.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * An inner rather than static class, so getAdapter can return the owning adapter to the click
     * listener.
     */
    public class ProgramPointsViewHolder extends RecyclerView.ViewHolder {

        public ViewDataBinding binding;

        public ProgramPointsViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ProgramPointsAdapter getAdapter() {
            return ProgramPointsAdapter.this;
        }
    }
}
