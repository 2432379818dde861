/*
 * Shows annotation entries as rows in a RecyclerView, one row per StringTriple, each inflated from
 * the same layout. The holder finds its three text views once, when the row is created. Binding
 * then fills them from the item at that position: the third string goes to the type view, the
 * first to the from view and the second to the to view.
 */
package app.annotations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.player.data.StringTriple;

import com.excel.saksham.R;

import java.util.ArrayList;

public class AnnotationsAdapter extends RecyclerView.Adapter<AnnotationsAdapter.AnnotationViewHolder> {

    public LayoutInflater inflater;
    /**
     * The caller's list is kept by reference and read directly by getItemCount and binding, so any
     * change to it must be reported to the RecyclerView before the next layout pass.
     */
    public ArrayList<StringTriple> items;

    public AnnotationsAdapter(Context context, ArrayList<StringTriple> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public AnnotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout parameters of the row resolve against it.
        View view = inflater.inflate(R.layout.annoations_list_rv, parent, false);
        AnnotationViewHolder holder = new AnnotationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnnotationViewHolder holder, int position){
        StringTriple entry = items.get(position);
        holder.annotationType.setText(entry.third);
        holder.fromText.setText(entry.first);
        holder.toText.setText(entry.second);
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public class AnnotationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView annotationType;
        public TextView fromText;
        public TextView toText;

        public AnnotationViewHolder(View itemView){
            super(itemView);

            annotationType = itemView.findViewById(R.id.anntType);
            fromText = itemView.findViewById(R.id.fromTextView);
            toText = itemView.findViewById(R.id.toTextView);

            ConstraintLayout colorLabel = itemView.findViewById(R.id.annotLabel);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
