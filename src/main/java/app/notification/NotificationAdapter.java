/*
 * RecyclerView adapter that shows notifications in two row layouts: ask-an-expert rows with a
 * question, an answer and a read-more toggle, and normal rows with a colored letter badge, an
 * optional program name and an optional date. getItemViewType maps each item's type to a view
 * type, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Ask-expert
 * rows share item.expanded and item.selected with EllipsisLayoutListener, ExpandClickListener and
 * updateReadMore. Row clicks go through the holders' onClick to clickListener, which must also be
 * a NotificationFragment.ItemClickHandler because every forwarded click casts it to that type.
 */
package app.notification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.notification.model.NotificationItem;
import app.notification.model.NotificationType;
import com.excel.mlearn.excelearn.notification.NotificationFragment;
import com.excel.saksham.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Read and written directly by ExpandClickListener and the holders; a null list gives a count
     * of zero.
     */
    public ArrayList<NotificationItem> items;
    public Context context;
    /**
     * Typed as the empty OnItemClickListener, but each forwarded click casts it to
     * NotificationFragment.ItemClickHandler, so anything else assigned here throws on click.
     */
    public OnItemClickListener clickListener;


    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    public int TYPE_NORMAL = 1;
    public int TYPE_ASK_EXPERT = 2;


    public NotificationAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        BaseViewHolder viewHolder;

        // Every other id, including the -1 returned for unmatched types, gets the normal layout.
        if(viewType == TYPE_ASK_EXPERT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_askanexpert_list_item, parent, false);
            viewHolder = new SynoToViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
            viewHolder = new NotificationViewHolder(view);
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        System.out.println("---***--- adapter called--"+position);
        if (items.get(position) != null) {
            final NotificationItem item = items.get(position);
            if(getItemViewType(position) == TYPE_ASK_EXPERT){
                SynoToViewHolder askHolder = (SynoToViewHolder) viewHolder;
                char character;
                // The literal string "null" is treated like a null courseId and shows the fallback
                // title "Notification" with the letter N.
                if (item.courseId == null || "null".equals(item.courseId)) {
                    askHolder.questionView.setText("Notification");
                    character='N';
                } else {
                    askHolder.questionView.setText(AppUtils2.stripEmptyParagraph(item.courseId));
                    // A first letter is taken only when the id is longer than one character;
                    // "math" gives M, while "x" still gives N.
                    if(item.courseId.length()>1)
                        character= item.courseId.charAt(0);
                    else
                        character='N';
                }
                char upperCh=Character.toUpperCase(character);
                askHolder.labelView.setText(String.valueOf(upperCh));
                // When batchId is null the answer text is left unchanged.
                if (item.batchId != null) {
                    askHolder.answerView.setText(AppUtils2.stripEmptyParagraph(item.batchId));
                }
                // A new layout listener is added on each bind; after the answer is measured it
                // decides whether the more icon shows.
                askHolder.answerView.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener(this,askHolder,item));
                // selected holds the listener's last decision, so the icon is right before the
                // next layout pass.
                if(item.selected==true){
                    askHolder.moreIcon.setVisibility(View.VISIBLE);
                }else {
                    askHolder.moreIcon.setVisibility(View.GONE);
                }
                // Sets maxLines and ellipsizing before layout, so the listener measures the text
                // with the limit that matches expanded.
                updateReadMore(askHolder,item);
                ExpandClickListener expand = new ExpandClickListener(this, askHolder,item);
                // The icon, not the whole row, toggles expansion; row clicks go to the holder's
                // onClick.
                askHolder.moreIcon.setOnClickListener(expand);
            }
            else {
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) viewHolder;

                char character;
                if (item.subtitle == null || "null".equals(item.subtitle)) {
                    notificationViewHolder.nameView.setText("Notification");
                    character='N';
                } else {
                    notificationViewHolder.nameView.setText(item.subtitle);
                    // The same more-than-one-character rule applies to the subtitle.
                    if(item.subtitle.length()>1)
                         character= item.subtitle.charAt(0);
                    else
                        character='N';
                }
                char upperCh=Character.toUpperCase(character);
                notificationViewHolder.labelView.setText(String.valueOf(upperCh));

                String color ;
                // The badge color is picked by the lowercased first letter; "Course" gives c and
                // #1E6FAF, the fallback N gives n and #de8628, and digits or other symbols fall to
                // #FF3B30.
                char lowerCh=Character.toLowerCase(character);
               switch (lowerCh){
                   case 'a':
                   case 'c':
                   case 'g':
                   case 'w':
                    color = "#1E6FAF";
                    break;
                   case 'b':
                   case 'd':
                   case 'e':
                   case 'f':
                   case 'u':
                   case 'v':
                   case 'y':
                       color = "#bdbd19";
                       break;
                   case 'h':
                   case 'l':
                   case 'n':
                   case 'p':
                   case 'r':
                   case 'x':
                   case 'z':
                       color = "#de8628";
                       break;
                   case 'i':
                   case 'j':
                   case 's':
                   case 't':
                       color = "#FF5722";
                       break;
                   case 'k':
                   case 'm':
                   case 'o':
                   case 'q':
                       color = "#761687";
                       break;
                   default:
                       color = "#FF3B30";
                   }

                notificationViewHolder.labelView.setText(String.valueOf(upperCh));


                // The cast requires the label's background in the layout to be a GradientDrawable,
                // or binding throws.
                GradientDrawable drawable = (GradientDrawable) notificationViewHolder.labelView.getBackground();
                drawable.setColor(Color.parseColor(color));

                // The program row appears only for a non-null, non-empty courseName that is not
                // the string "null".
                if (item.courseName != null && !"null".equals(item.courseName) && item.courseName.length() > 0) {
                    notificationViewHolder.programTextView.setVisibility(View.VISIBLE);
                    notificationViewHolder.programNameView.setVisibility(View.VISIBLE);
                    notificationViewHolder.programNameView.setText(item.courseName);
                } else {
                    notificationViewHolder.programTextView.setVisibility(View.GONE);
                    notificationViewHolder.programNameView.setVisibility(View.GONE);
                    // re-constrain the description container inside the notification layout
                    androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.clone(notificationViewHolder.notificationLayout);

                    // Clearing first removes the bottom anchor set in the layout XML, then the
                    // container is pinned to the parent's bottom with zero margin.
                    constraintSet.clear(notificationViewHolder.descriptionContainer.getId(), ConstraintSet.BOTTOM);
                    constraintSet.connect(notificationViewHolder.descriptionContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

                    constraintSet.applyTo(notificationViewHolder.notificationLayout);

                }

                AppConstants.Companion companion = AppConstants.Companion;
                String[] values = AppConstants.VALUES;
                // The same null, "null" and empty checks as courseName decide whether the date row
                // shows.
                if (item.status != null && !"null".equals(item.status) && item.status.length() > 0) {
                    notificationViewHolder.endDateTextView.setVisibility(View.VISIBLE);
                    notificationViewHolder.endDateView.setVisibility(View.VISIBLE);
                    // CREATED_COURSE rows label the date as a created date; every other type uses
                    // the end-date label.
                    if (NotificationType.CREATED_COURSE.equals(item.type)){
                        notificationViewHolder.endDateTextView.setText(context.getString(R.string.created_date));
                    }else {
                        notificationViewHolder.endDateTextView.setText(context.getString(R.string.end_text));
                    }
                    // Only CLT uses formatDateDmy; ASSESSMENT and all remaining types use
                    // formatDateShort.
                    if (NotificationType.ASSESSMENT.equals(item.type)) {
                        notificationViewHolder.endDateView.setText(AppUtils.formatDateShort(item.status));
                    } else if (NotificationType.CLT.equals(item.type)) {
                        notificationViewHolder.endDateView.setText(AppUtils.formatDateDmy(item.status));
                    } else {
                        notificationViewHolder.endDateView.setText(AppUtils.formatDateShort(item.status));
                    }
                } else {
                    notificationViewHolder.endDateTextView.setVisibility(View.GONE);
                    notificationViewHolder.endDateView.setVisibility(View.GONE);
                    // re-constrain the description container inside the notification layout
                    androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    constraintSet.clone(notificationViewHolder.notificationLayout);

                    constraintSet.clear(notificationViewHolder.descriptionContainer.getId(), ConstraintSet.BOTTOM);
                    constraintSet.connect(notificationViewHolder.descriptionContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);

                    constraintSet.applyTo(notificationViewHolder.notificationLayout);

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never asked for.
        int itemCount = items != null ? items.size() : 0;
        System.out.println("onCreateViewHolder---onCreateViewHolder - " + itemCount);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Every listed type except ASK_AN_EXPERT falls through to TYPE_NORMAL; enum values not
        // listed return -1.
        switch(items.get(position).type){
            case CREATED_COURSE:

            case DISCUSSION:

            case EXPERT_ANSWER:
            case NEW_COURSE:
            case NEWS:

            case ASSESSMENT:

            case CLT:       return TYPE_NORMAL;

            case ASK_AN_EXPERT:
                return TYPE_ASK_EXPERT;
            default:return -1;
        }

    }

    /**
     * Base holder whose click forwards only items marked read; both subclasses override onClick
     * with their own rule.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

            int itemPosition = getAdapterPosition();

            // getAdapterPosition returns -1 while a holder is unbound or waiting for layout, so
            // the range check drops those clicks.
            if (itemPosition >= 0 && itemPosition < items.size()) {

                System.out.println("notificationIsActionEnabled = " + items.get(itemPosition).read);
                if (items.get(itemPosition).read)
                    ((NotificationFragment.ItemClickHandler) clickListener).onItemClick(itemPosition, v);
            }

        }


    }


//==============.ViewHolder.============

    public class NotificationViewHolder extends BaseViewHolder {


        public TextView nameView, programNameView, labelView;
        public TextView endDateView;
        public TextView endDateTextView,programTextView;
        public ConstraintLayout notificationLayout, descriptionContainer;


        public NotificationViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target and runs this holder's onClick.
            itemView.setOnClickListener(this);


            notificationLayout=(ConstraintLayout)itemView.findViewById(R.id.notification_layout);

            descriptionContainer=(ConstraintLayout)itemView.findViewById(R.id.notificationDescriptionContainer);

            labelView = (TextView) itemView.findViewById(R.id.notificationLabel);

            nameView = (TextView) itemView.findViewById(R.id.notificationName);

            programNameView =(TextView) itemView.findViewById(R.id.programName);

            programTextView = (TextView) itemView.findViewById(R.id.programText);
            // The program label is fixed text, so it is set once when the holder is created, not
            // on each bind.
            programTextView.setText(context.getString(R.string.pragram_text));

            endDateView = (TextView) itemView.findViewById(R.id.endtDate);
            endDateTextView = (TextView) itemView.findViewById(R.id.endtDateText);
            ConstraintLayout program_layout=(ConstraintLayout)itemView.findViewById(R.id.program_layout);

        }

        @Override
        public void onClick(View v) {

            int itemPosition = getAdapterPosition();

            if (itemPosition >= 0 && itemPosition < items.size()) {

                // Normal rows forward a click when the item is read or when its type is CLT, so
                // CLT rows are clickable even when unread.
                if(items.get(getAdapterPosition()).read || items.get(getAdapterPosition()).type== NotificationType.CLT)
                    ((NotificationFragment.ItemClickHandler) clickListener).onItemClick(itemPosition, v);

            } else
                System.out.println("item position is -1");
        }
    }

    public class SynoToViewHolder extends BaseViewHolder {

        public TextView answerView, labelView;
        public TextView questionView;
        public ImageView moreIcon;

        /**
         * Holds the same view as the inherited itemView; EllipsisLayoutListener calls
         * requestLayout through it.
         */
        public View itemView;

        public SynoToViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            itemView.setOnClickListener(this);
            ConstraintLayout questionLayout=(ConstraintLayout)itemView.findViewById(R.id.questionAnsContainer);

            labelView = (TextView) itemView.findViewById(R.id.notificationLabel);

            questionView = (TextView) itemView.findViewById(R.id.question);

            answerView =(TextView) itemView.findViewById(R.id.answerText);

            moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);

            CardView cardView=(CardView)itemView.findViewById(R.id.parent);


        }

        @Override
        public void onClick(View v) {

            int itemPosition = getAdapterPosition();

            if (itemPosition >= 0 && itemPosition < items.size()) {
                System.out.println("notificationIsActionEnabled = " + items.get(itemPosition).read);
                // Ask-expert rows forward a click only when the item is marked read.
                if (items.get(itemPosition).read)
                    ((NotificationFragment.ItemClickHandler) clickListener).onItemClick(itemPosition, v);
            }
        }
    }

    /**
     * Switches an answer between expanded (no ellipsis, 10000 max lines, read-less icon) and
     * collapsed (end ellipsis, 3 lines, read-more icon), tinting the chosen icon gray; it is
     * called on bind and by ExpandClickListener after it flips expanded.
     */
    public void updateReadMore(SynoToViewHolder holder, NotificationItem item){
        Drawable moreDrw = context.getResources().getDrawable(R.drawable.ic_readmore);
        Drawable lessDrw = context.getResources().getDrawable(R.drawable.ic_readless);
        if(item.expanded){
            holder.answerView.setEllipsize(null);
            holder.answerView.setMaxLines(10000);

            AppUtils.tintDrawable(context, lessDrw, R.color.gray);
            holder.moreIcon.setImageDrawable(lessDrw);
        }else {
            holder.answerView.setEllipsize(TextUtils.TruncateAt.END);
            holder.answerView.setMaxLines(3);
            AppUtils.tintDrawable(context, moreDrw, R.color.gray);
            holder.moreIcon.setImageDrawable(moreDrw);
        }

    }





    /**
     * Empty marker type used only as the declared type of clickListener.
     */
    public interface OnItemClickListener {

    }






}
