/*
 * Shows a list of BadgeItem objects in a RecyclerView, one row per entry. onCreateViewHolder
 * inflates the row layout and wraps it in BadgeViewHolder, which looks up the name, credits and
 * date views once. onBindViewHolder then fills those views from the item at the bound position,
 * rewriting the completion date into a day, English month abbreviation and year form.
 */
package app.badges;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.badges.model.BadgeItem;
import app.common.view.ViewUtils;

public class BadgesAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, not a copy, and both getItemCount and onBindViewHolder read
     * it, so edits to that list change what the adapter reports.
     */
    public ArrayList<BadgeItem> badges;



    /**
     * The context argument is not kept.
     */
    public BadgesAdapter(Context context, ArrayList<BadgeItem> badges) {
        this.badges = badges;
    }

    public class BadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView creditsView;
        public TextView dateView;


        public BadgeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameView = itemView.findViewById(R.id.myBadgesNameTextView);
            creditsView = itemView.findViewById(R.id.my_badges_credits);
            dateView = itemView.findViewById(R.id.my_badges_date_textView);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.my_badges_list_row, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BadgeViewHolder viewHolder = (BadgeViewHolder) holder;
        BadgeItem badgeItem = badges.get(position);

        // A null entry leaves a recycled row showing whatever it was last bound to.
        if (badgeItem != null) {
            TextView title = viewHolder.nameView;
            title.setText(badgeItem.skillName);

            TextView creditsTextView = viewHolder.creditsView;
            ViewUtils.setTextFromBuilder(new StringBuilder(), badgeItem.credits, "", creditsTextView);

            TextView dateTextView = viewHolder.dateView;
            String completionDate = badgeItem.completionDate;

            try {
                // Input is read as month/day/year, and Locale.ENGLISH keeps the three-letter month
                // name English whatever the device language.
                SimpleDateFormat originalDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                Date newDate = originalDateFormat.parse(completionDate);
                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                completionDate = newDateFormat.format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the unparsed text stays on screen; only the value "0" is
                // swapped for a zeroed placeholder.
                if (completionDate.equals("0")) completionDate = "00 00 0000";
            }
            dateTextView.setText(completionDate);
        }
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }
}
