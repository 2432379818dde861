/*
 * Binds a list of Competency items into rows that show the name, an edit or more icon, one visible
 * level marker out of six, and five threshold bars colored up to the expected threshold. The int
 * mode chosen at construction picks whose level is shown: 0 uses currentLevel, 1 the parsed
 * ratingManager, and any other value the parsed reviewManager. The mode also decides the icon and
 * whether bars are drawn. RecyclerView calls onCreateViewHolder to inflate competency_list_items
 * and look up every view once. It then calls onBindViewHolder for each position to set visibility
 * and colors, and getItemCount sizes the list from the shared items list.
 */
package app.competency.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import app.common.view.ViewUtils;

import java.util.List;

public class CompetencyAdapter extends RecyclerView.Adapter<CompetencyAdapter.CompetencyViewHolder> {

    /**
     * The list is kept by reference, not copied. Changes the caller makes to it appear after the
     * next notify or rebind, and getItemCount reads its size directly.
     */
    public List<Competency> items;
    public Context context;
    /**
     * CompetencyPagerAdapter passes its page index here, so pages 0, 1 and 2 become modes 0, 1 and
     * 2.
     */
    public int mode;

    /**
     * Stores the three arguments as given; the context is later used only to resolve color
     * resources while binding.
     */
    public CompetencyAdapter(Context context, List<Competency> items, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Holds a row's views so binding needs no repeated lookups. The six level views map one to one
     * onto the values 0 to 5 in the level switch, and the five threshold views onto the values 1
     * to 5 in the threshold switches.
     */
    public static class CompetencyViewHolder extends RecyclerView.ViewHolder {

        public TextView competencyName;

        public View levelZeroView;
        public View levelOneView;
        public View levelTwoView;
        public View levelThreeView;
        public View levelFourView;
        public View levelFiveView;

        public View thresholdOneView;
        public View thresholdTwoView;
        public View thresholdThreeView;
        public View thresholdFourView;
        public View thresholdFiveView;

        public ImageView editIcon;

        /**
         * Every id must exist in the inflated row, because findViewById returns null for a missing
         * one and the first use in onBindViewHolder would then throw.
         */
        public CompetencyViewHolder(View itemView) {
            super(itemView);

            competencyName = (TextView) itemView.findViewById(R.id.competencyTextView);

            editIcon = itemView.findViewById(R.id.editRatingImageview);

            levelZeroView = itemView.findViewById(R.id.currentLevelZero);
            levelOneView = itemView.findViewById(R.id.currentLevelOne);
            levelTwoView = itemView.findViewById(R.id.currentLevelTwo);
            levelThreeView = itemView.findViewById(R.id.currentLevelThree);
            levelFourView = itemView.findViewById(R.id.currentLevelFour);
            levelFiveView = itemView.findViewById(R.id.currentLevelFive);

            thresholdOneView = itemView.findViewById(R.id.expectedThresholdOne);
            thresholdTwoView = itemView.findViewById(R.id.expectedThresholdTwo);
            thresholdThreeView = itemView.findViewById(R.id.expectedThresholdThree);
            thresholdFourView = itemView.findViewById(R.id.expectedThresholdFour);
            thresholdFiveView = itemView.findViewById(R.id.expectedThresholdFive);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull CompetencyViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, so it indexes items directly.
        Competency competency = items.get(position);

        holder.competencyName.setText(competency.name);
        // A new listener is attached on every bind, carrying this adapter, the position and the
        // item. A recycled row therefore never acts on the item it showed before.
        holder.editIcon.setOnClickListener(new CompetencyRatingClickListener(this, position, competency));

        // In mode 0 the pencil icon appears only when both manager values parse to 0; for example,
        // ratingManager "0" with reviewManager "3" gives the more icon. Integer.parseInt throws
        // NumberFormatException on a string that is not a plain integer, so these fields must hold
        // digits in every mode that parses them.
        if(mode == 0) {
            if(Integer.parseInt(competency.ratingManager)==0 && Integer.parseInt(competency.reviewManager)==0)
                holder.editIcon.setImageResource(R.drawable.ic_edit_icon);
            else
                holder.editIcon.setImageResource(R.drawable.ic_more);
        }
        // Modes 1 and 2 always show the more icon. Any other mode besides 0 leaves whatever image
        // the layout or an earlier bind set.
        if(mode == 1 || mode == 2)
            holder.editIcon.setImageResource(R.drawable.ic_more);

        // only the marker of the current level stays visible
        switch(mode == 0 ? competency.currentLevel :
                (mode == 1 ? Integer.parseInt(competency.ratingManager) :
                        Integer.parseInt(competency.reviewManager))) {
            // The switch value is currentLevel in mode 0, ratingManager in mode 1 and
            // reviewManager otherwise. For example, mode 1 with ratingManager "4" reaches case 4,
            // which shows levelFourView and hides the other five. INVISIBLE rather than GONE keeps
            // each hidden marker's space reserved in the row.
            case 0:
                holder.levelZeroView.setVisibility(View.VISIBLE);
                holder.levelOneView.setVisibility(View.INVISIBLE);
                holder.levelTwoView.setVisibility(View.INVISIBLE);
                holder.levelThreeView.setVisibility(View.INVISIBLE);
                holder.levelFourView.setVisibility(View.INVISIBLE);
                holder.levelFiveView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.levelZeroView.setVisibility(View.INVISIBLE);
                holder.levelOneView.setVisibility(View.VISIBLE);
                holder.levelTwoView.setVisibility(View.INVISIBLE);
                holder.levelThreeView.setVisibility(View.INVISIBLE);
                holder.levelFourView.setVisibility(View.INVISIBLE);
                holder.levelFiveView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.levelZeroView.setVisibility(View.INVISIBLE);
                holder.levelOneView.setVisibility(View.INVISIBLE);
                holder.levelTwoView.setVisibility(View.VISIBLE);
                holder.levelThreeView.setVisibility(View.INVISIBLE);
                holder.levelFourView.setVisibility(View.INVISIBLE);
                holder.levelFiveView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.levelZeroView.setVisibility(View.INVISIBLE);
                holder.levelOneView.setVisibility(View.INVISIBLE);
                holder.levelTwoView.setVisibility(View.INVISIBLE);
                holder.levelThreeView.setVisibility(View.VISIBLE);
                holder.levelFourView.setVisibility(View.INVISIBLE);
                holder.levelFiveView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                holder.levelZeroView.setVisibility(View.INVISIBLE);
                holder.levelOneView.setVisibility(View.INVISIBLE);
                holder.levelTwoView.setVisibility(View.INVISIBLE);
                holder.levelThreeView.setVisibility(View.INVISIBLE);
                holder.levelFourView.setVisibility(View.VISIBLE);
                holder.levelFiveView.setVisibility(View.INVISIBLE);
                break;
            case 5:
                holder.levelZeroView.setVisibility(View.INVISIBLE);
                holder.levelOneView.setVisibility(View.INVISIBLE);
                holder.levelTwoView.setVisibility(View.INVISIBLE);
                holder.levelThreeView.setVisibility(View.INVISIBLE);
                holder.levelFourView.setVisibility(View.INVISIBLE);
                holder.levelFiveView.setVisibility(View.VISIBLE);
                break;
            // A value outside 0 to 5 changes none of the six markers, so they keep the visibility
            // set by the layout or by this holder's previous bind.
            default:
                break;
        }

        // threshold bars are filled up to the expected threshold
        if(mode == 0) {
            // Bars one through expectedThreshold get leaderBoardButtonColorForCompetency and the
            // rest get light_gray_competency_view. For example, a threshold of 3 colors bars one
            // to three and grays four and five. Each case sets all five bars, and the bars set
            // through ViewUtils.setBackgroundColorRes use the same color resource as those set
            // through getColor.
            switch (competency.expectedThreshold) {
                case 1:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdOneView);
                    holder.thresholdTwoView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 2:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdOneView);
                    holder.thresholdTwoView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 3:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdTwoView);
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 4:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdTwoView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdThreeView);
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 5:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdTwoView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdThreeView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency, holder.thresholdFourView);
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    break;
                // A threshold of 0, below 0 or above 5 leaves every bar as it was.
                default:
                    break;
            }
        }

        // In mode 1 the bars are drawn only when ratingManager parses to a non-zero number, using
        // the same threshold-to-bar mapping as mode 0. When it parses to 0, no bar is changed
        // here.
        if(mode==1 && Integer.parseInt(competency.ratingManager)!=0){
            switch (competency.expectedThreshold) {
                case 1:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    holder.thresholdTwoView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 2:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    holder.thresholdTwoView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 3:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdTwoView);
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 4:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdTwoView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdThreeView);
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 5:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdTwoView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdThreeView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdFourView);
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    break;
                default:
                    break;
            }
        }

        // Mode 2 follows mode 1 but checks reviewManager, so bars appear only for a non-zero
        // review value. Only one of the three threshold blocks can run, because each one tests a
        // different mode.
        if(mode==2 && Integer.parseInt(competency.reviewManager)!=0){
            switch (competency.expectedThreshold) {
                case 1:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    holder.thresholdTwoView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 2:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    holder.thresholdTwoView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 3:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdTwoView);
                    holder.thresholdThreeView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 4:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdTwoView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdThreeView);
                    holder.thresholdFourView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_competency_view));
                    break;
                case 5:
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdOneView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdTwoView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdThreeView);
                    ViewUtils.setBackgroundColorRes(context, R.color.leaderBoardButtonColorForCompetency,holder.thresholdFourView);
                    holder.thresholdFiveView.setBackgroundColor(context.getResources().getColor(R.color.leaderBoardButtonColorForCompetency));
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public CompetencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new holder looks up all its views once in its constructor, so binding only sets
        // text, images, visibility and colors.
        View view = ViewUtils.inflate(parent, R.layout.competency_list_items, parent, false);
        return new CompetencyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size. An empty list shows no rows, and
        // onBindViewHolder is never called.
        return items.size();
    }
}
