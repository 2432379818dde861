/*
 * Shows each language as a row with its name and a check icon, and handles taps on a row. The
 * row's click handler reaches its owning LanguageDialogHelper by casting the listener field to
 * DialogItemClickCallback, so listener must be set to that callback before any row is tapped. A
 * tap marks only the tapped item as selected, refreshes the list and closes the dialog. It then
 * saves the new language code to the "Language" preferences when the code differs from the current
 * one, and reports the label to the helper's callback.
 */
package app.dashboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.List;

import app.common.util.AppUtils;
import app.common.util.LabelValue;
import app.common.view.ViewUtils;

/**
 * Adapter for the language selection list
 */
public class LanguageAdapter
        extends RecyclerView.Adapter {
    public ItemClickCallback listener;
    /**
     * This is the backing list. onClick replaces it with the helper's items, which is the same
     * list object when the helper built this adapter.
     */
    public List<LabelValue> items;

    public LanguageAdapter(Context context, List<LabelValue> items) {
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate(viewGroup, R.layout.language_list_row, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        LabelValue data = items.get(position);
        languageViewHolder.nameView.setText(data.label);
        // Only items marked selected show the check icon; the others are GONE, so they take no
        // space.
        languageViewHolder.checkIcon.setVisibility(data.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marker interface with no methods; the view holder casts it to reach the dialog helper.
     */
    public interface ItemClickCallback {
    }

    public class LanguageViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView nameView;
        public ImageView checkIcon;

        public LanguageViewHolder(View itemView) {

            super(itemView);
            itemView.setOnClickListener(this);

            nameView = (TextView) itemView.findViewById(R.id.languageNameTextView);
            checkIcon = (ImageView) itemView.findViewById(R.id.language_selected_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int curPos = getAdapterPosition();
            LanguageDialogHelper languageDialog = ((LanguageDialogHelper.DialogItemClickCallback) listener).helper;
            LabelValue labelValue = null;

            // Walks every item so that only the tapped one ends up selected. Tapping the row that
            // is already selected returns at once and closes the dialog, which changes nothing
            // while just one item is selected.
            for (int i = 0; i < languageDialog.items.size(); i++) {
                if (i == curPos) {
                    if (languageDialog.items.get(i).selected) {
                        languageDialog.dialog.cancel();
                        return;
                    }
                    labelValue = languageDialog.items.get(i);
                    labelValue.selected = true;
                }
                else {
                    languageDialog.items.get(i).selected = false;
                }

            }

            LanguageAdapter adapter = languageDialog.adapter;
            adapter.items = languageDialog.items;
            adapter.notifyDataSetChanged();

            languageDialog.dialog.cancel();

            // labelValue is the tapped item: its value is the language code stored below, and its
            // label is the name passed to the callback.
            languageDialog.selectedCode = labelValue.value;

            // The preference is written only when the code changes. For example, with current code
            // "en" and a tapped value "hi", "hi" is saved under LanguageCode. apply writes
            // asynchronously.
            if (!AppUtils.getLanguageCode(languageDialog.context).equals(languageDialog.selectedCode)) {
                String selectedLanguage = languageDialog.selectedCode;

                SharedPreferences settings = languageDialog.context.getSharedPreferences("Language",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("LanguageCode", selectedLanguage);
                editor.apply();
                languageDialog.dialog.dismiss();
            }

            // The callback runs even when the chosen code equals the stored one.
            if (languageDialog.callback != null)
                languageDialog.callback.onLanguageSelected(labelValue.label);
        }
    }

}
