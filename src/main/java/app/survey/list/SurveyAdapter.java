/*
 * Binds one SurveyItem per row, showing its name and its start and end dates passed through
 * AppUtils.formatDateDmy. Each row's button gets a SurveyTakeClick for that item and position. The
 * row count equals items.size(), with no header or footer.
 */
package app.survey.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.util.ArrayList;

public class SurveyAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<SurveyItem> items;

    public SurveyAdapter(Context context, ArrayList<SurveyItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent,R.layout.list_item_survey, parent, false);
        RecyclerView.ViewHolder vh = new SurveyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SurveyViewHolder viewholder = (SurveyViewHolder) holder;
        SurveyItem item = items.get(position);
        viewholder.surveyNameView.setText(item.surveyName);
        // Dates are trimmed before formatting, so surrounding spaces in the stored strings never
        // reach the formatter.
        viewholder.startDateView.setText(AppUtils.formatDateDmy(item.startDate.trim()));
        viewholder.endDateView.setText(AppUtils.formatDateDmy(item.endDate.trim()));
        // A new listener is set on every bind because holders are recycled; keeping the old one
        // would open the survey of a row this holder showed earlier.
        viewholder.takeSurveyButton.setOnClickListener(new SurveyTakeClick(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The four views are looked up once, when the holder is created, so a bind only sets text and
     * the listener.
     */
    public class SurveyViewHolder extends RecyclerView.ViewHolder{
        public TextView surveyNameView, startDateView, endDateView;
        public Button takeSurveyButton;
        public SurveyViewHolder(@NonNull View itemView) {
            super(itemView);
            takeSurveyButton = (Button) itemView.findViewById(R.id.takeSurveyButton);
            surveyNameView = (TextView) itemView.findViewById(R.id.surveyNameTextView);
            startDateView = (TextView) itemView.findViewById(R.id.startDateTextView);
            endDateView = (TextView) itemView.findViewById(R.id.endDateTextView);
        }
    }
}
