/*
 * Shows program names in a RecyclerView, one row per string, each row inflated from the program
 * status layout with the name placed in a single TextView. onCreateViewHolder only ever creates
 * StatusViewHolder rows, which is what lets onBindViewHolder cast the holder it receives.
 */
package app.competency.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.ArrayList;

public class ProgramStatusAdapter extends RecyclerView.Adapter {
    public ArrayList<String> items;

    /**
     * The list is held by reference; getItemCount and binding read it as it stands when they are
     * called.
     */
    public ProgramStatusAdapter(Context context,ArrayList<String> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_journey_program_status_items, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast is needed because the adapter is declared without a holder type parameter. It
        // always holds, since every holder comes from onCreateViewHolder.
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        String item = items.get(position);
        statusViewHolder.nameText.setText(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public StatusViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so rebinding a recycled row only changes
            // its text.
            nameText = itemView.findViewById(R.id.myJourneyProgramNameTextView);
        }


    }

}
