/*
 * Shows a list of Remark objects, one row per remark, with the text, author and date each trimmed
 * before display. Rows are inflated from comptency_remarks_layout, and their three TextViews are
 * looked up once in the holder. The row count is the current size of the list passed in, which is
 * kept by reference.
 */
package app.competency.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import app.common.view.ViewUtils;

import java.util.List;

public class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.RemarksViewHolder> {

    public List<Remark> remarks;

    public RemarksAdapter(Context context, List<Remark> items) {
        remarks = items;
    }

    public static class RemarksViewHolder extends RecyclerView.ViewHolder {

        public TextView remarksText;
        public TextView remarksBy;
        public TextView remarksDate;

        public RemarksViewHolder(View itemView) {
            super(itemView);

            remarksText = (TextView) itemView.findViewById(R.id.remarksTextView);
            remarksBy = (TextView) itemView.findViewById(R.id.remarksByTextView);
            remarksDate = (TextView) itemView.findViewById(R.id.remarksDateTextView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RemarksViewHolder holder, int position) {
        Remark remark = remarks.get(position);
        // trim is called on each field, so text, by and date must all be non-null or binding
        // throws NullPointerException.
        holder.remarksText.setText(remark.text.trim());
        holder.remarksBy.setText(remark.by.trim());
        holder.remarksDate.setText(remark.date.trim());
    }

    @NonNull
    @Override
    public RemarksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.comptency_remarks_layout, parent, false);
        return new RemarksViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }
}
