package app.course.points.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.List;

import app.course.model.PointsDetailItem;

/**
 * Lists PointsDetailItem rows. items is assigned from outside and may be null until then.
 */
public class ProgramPointsAdapter extends RecyclerView.e_2 {

    public List<PointsDetailItem> items;
    public Context context;
    /**
     * Shared by all rows, so the one-second tap guard spans the whole list, not a single row.
     */
    public int lastClickTime = 0;

    public ProgramPointsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.a0 h(ViewGroup parent, int viewType) {
        ViewDataBinding binding = b.k.d_2.b(LayoutInflater.from(parent.getContext()), R.layout.program_points_details_item, parent, false);
        return new ProgramPointsViewHolder(binding);
    }

    @Override
    public void g(RecyclerView.a0 holder, int position) {
        ProgramPointsViewHolder viewHolder = (ProgramPointsViewHolder) holder;
        PointsDetailItem item = items.get(position);
        viewHolder.binding.i(2, item);
        // The item is stored as the row's tag because CoursePointsClickListener reads it from
        // there on click.
        viewHolder.binding.c_4.setTag(item);
        viewHolder.binding.c_4.setOnClickListener(new CoursePointsClickListener(viewHolder));
        viewHolder.binding.c();
    }

    @Override
    public int a() {
        // Null items yields zero rows instead of throwing before any data is set.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * The class is inner, not static, so getAdapter can hand the click listener this adapter's
     * context and lastClickTime.
     */
    public class ProgramPointsViewHolder extends RecyclerView.a0 {

        public ViewDataBinding binding;

        public ProgramPointsViewHolder(ViewDataBinding binding) {
            super(binding.c_4);
            this.binding = binding;
        }

        public ProgramPointsAdapter getAdapter() {
            return ProgramPointsAdapter.this;
        }
    }
}
