/*
 * RecyclerView adapter for training event rows. Each bind fills in the event's text fields and
 * status label. It sets the join/feedback button from status, joinEnabled and the end date, and
 * builds a child ResourceListAdapter for the activity strip and a TrainerAdapter for the trainer
 * strip. It also styles the row expanded or collapsed from item.selected. childActivities and
 * readMoreExpanded are single values shared by all rows, while selectedPosition marks the event
 * that updateEventStatus changes. Clicks go to separate listener classes, and the join button
 * talks to VirtualClassRoomActivity through the listener.
 */
package app.trainers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.SessionAwareRequest;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;
import app.common.view.ViewUtils;
import app.features.FeatureManager;
import app.session.net.RequestType;
import app.trainers.model.EventActivityItem;
import app.trainers.model.EventItem;
import app.trainers.model.EventResource;
import app.trainers.model.EventSection;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set to a VirtualClassRoomActivity.EventActionCallback before any join or child tap,
     * since both cast it to that type.
     */
    public EventActionListener listener;
    public Context context;
    public List<EventItem> events;
    public int trainingProgramId;
    public int trainingEventId;
    public int referenceId ;
    public int courseId;
    public String appCode;
    /**
     * Index into events that updateEventStatus edits and that every child adapter receives as its
     * parentPosition.
     */
    public int selectedPosition;
    /**
     * One flag for all rows: EllipsisToggleListener writes it after a row's layout, and
     * onBindViewHolder applies it to each row it binds.
     */
    public boolean readMoreExpanded = false;
    /**
     * One list shared by every row: while non-empty, each row bound shows this same activity
     * strip.
     */
    public ArrayList<EventActivityItem> childActivities = new ArrayList<>();
    /**
     * Points at the child adapter created by the most recent bind that had activities.
     */
    public ResourceListAdapter childAdapter;

    /**
     * Receiving an empty list when a child adapter exists keeps the old childActivities and only
     * refreshes that adapter. Otherwise the list is replaced and only the row at parentPosition is
     * rebound.
     */
    public void refreshChildren(ArrayList<EventActivityItem> activities, int parentPosition) {
        if (activities.size() == 0 && childAdapter != null) {
            childAdapter.notifyDataSetChanged();
            return;
        }
        childActivities = activities;
        notifyItemRangeChanged(parentPosition, 1);
    }

    /**
     * Updates the selected event's status, its modeCode (from comparing start and end with
     * currentDateTime) and its joinEnabled. It then rebinds all rows so the join button colour and
     * the status label change.
     */
    public void updateEventStatus(String currentDateTime, int status, String joinEnabled) {
        events.get(selectedPosition).status = status;
        int defaultJoin = AppUtils.compareWithCurrentTime(
                events.get(selectedPosition).startDate,
                events.get(selectedPosition).endDate,
                currentDateTime
        );
        events.get(selectedPosition).modeCode = defaultJoin;
        events.get(selectedPosition).joinEnabled = joinEnabled;

        String updatedJoinEnabled = events.get(selectedPosition).joinEnabled;
        notifyDataSetChanged();
    }

    /**
     * Has no methods; callers cast the instance to the concrete callback type to reach the
     * activity.
     */
    public interface EventActionListener {
    }

    /**
     * Keeps a reference to the caller's list, so later changes to it appear after a notify call.
     */
    public EventListAdapter(Context context, ArrayList<EventItem> events, int courseId, int referenceId, String appCode, EventSection section, int trainingEventId, int trainingProgramId) {
        this.context = context;
        this.events = events;
        this.courseId=courseId;
        this.referenceId=referenceId;
        this.appCode=appCode;
        this.trainingEventId=trainingEventId;
        this.trainingProgramId=trainingProgramId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflateLayout(viewGroup, R.layout.event_list_row, viewGroup, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventViewHolder holder = (EventViewHolder) viewHolder;
        EventItem item = events.get(position);
        Calendar c = Calendar.getInstance();
        Date startDate = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
        String currentTime = dateFormat.format(startDate);
        // compare is the event's end date against now. It drives both the child strip's lockState
        // and the join button choice below.
        int compare = AppUtils.compareDateBeforeNow(item.endDate, currentTime);
        if (childActivities.size() > 0) {

            if (FeatureManager.getInstance(context).isSupplementary()) {
                // Shows the supplementary link as soon as one activity of type "1" has a non-blank
                // filePath. Each earlier non-matching item hides it, so with no match it ends
                // hidden.
                for (int i = 0; i < childActivities.size(); i++) {
                    if (childActivities.get(i).activityType.equals("1") && !childActivities.get(i).filePath.trim().isEmpty()) {
                        holder.suppResourcesTextView.setVisibility(View.VISIBLE);
                        break;
                    } else
                        holder.suppResourcesTextView.setVisibility(View.GONE);
                }
            } else {
                holder.suppResourcesTextView.setVisibility(View.GONE);
            }

            holder.testCourseLayout.setVisibility(View.VISIBLE);
            // A new child adapter is made on every bind and attached to this row's strip; the
            // childAdapter field follows the latest one.
            childAdapter = new ResourceListAdapter(context);
            holder.testCourseLayout.setAdapter(childAdapter);
            childAdapter.items = childActivities;
            // Uses selectedPosition rather than this row's position, so child taps report the
            // selected event.
            childAdapter.parentPosition = selectedPosition;
            childAdapter.mode = item.modeCode;
            childAdapter.lockState = compare;
            childAdapter.listener = new EventIntentHandler(EventListAdapter.this);
            childAdapter.notifyDataSetChanged();

        } else {
            holder.testCourseLayout.setVisibility(View.GONE);
            holder.suppResourcesTextView.setVisibility(View.GONE);
        }
        // There are three cases. Status 4 with joinEnabled "true" gives the feedback button, or
        // hides the button when course feedback is off. Otherwise, joinEnabled not "true" or
        // compare != -1 gives the join styling. Only joinEnabled "true" with compare == -1 reaches
        // the final feedback case. For example, status 2, joinEnabled "TRUE" and compare 0 takes
        // the join branch.
        if (item.status == 4 && events.get(position).joinEnabled.equalsIgnoreCase("true")) {
            if (!FeatureManager.getInstance(context).isCourseFeedback()) {
                holder.joinButton.setVisibility(View.GONE);
            } else {
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinButton.setText(context.getString(R.string.give_feedback_text));
                ((GradientDrawable) holder.joinButton.getBackground()).setColor(context.getResources().getColor(R.color.colorPrimaryButtonColor));
            }
        } else if (!events.get(position).joinEnabled.equalsIgnoreCase("true") || compare != -1) {
            // modeCode 0 colours the join button as active and any other value grey; the label is
            // shown only for "ILT" events.
            if(item.modeCode == 0)
                ((GradientDrawable) holder.joinButton.getBackground()).setColor(context.getResources().getColor(R.color.colorPrimaryButtonColor));
            else
                ((GradientDrawable) holder.joinButton.getBackground()).setColor(context.getResources().getColor(R.color.description_gray_color));
            if (events.get(position).mode.equalsIgnoreCase("ILT")) {
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinButton.setText(context.getString(R.string.join_virtual_session_text));
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the row layout.
                holder.joinButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!FeatureManager.getInstance(context).isCourseFeedback()) {
                holder.joinButton.setVisibility(View.GONE);
            } else {
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinButton.setText(context.getString(R.string.give_feedback_text));
                ((GradientDrawable) holder.joinButton.getBackground()).setColor(context.getResources().getColor(R.color.colorPrimaryButtonColor));
            }
        }
        holder.modeValueTextView.setText(item.mode);
        holder.eventNameTextView.setText(item.eventName);
        holder.hallDetailsValueTextView.setText(item.hallDetails);
        holder.venueValueTextView.setText(item.venue);
        holder.descriptionValueTextView.setText(item.description);

        // Normalises a missing meeting id (null, "null" or "") to "-" on the item itself, so later
        // binds see "-" directly.
        if (item.meetingId == null || item.meetingId.equals("null") || item.meetingId.equals("")) {
            item.meetingId = "-";
        }

        if (item.meetingPassword == null || item.meetingPassword.equals("null") || item.meetingPassword.equals("")) {
            item.meetingPassword = "-";
        }


        holder.meetingIdValueTextView.setText(item.meetingId);
        holder.meetingPasswordValueTextView.setText(item.meetingPassword);
        // A new one-shot listener is registered on each bind; it sets this row's read-more link
        // after layout and overrides the shared flag applied below.
        holder.descriptionValueTextView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new EllipsisToggleListener(this, holder, item));

        if (FeatureManager.getInstance(context).isAskAnExpert()) {
            holder.askAnExpertImage.setVisibility(View.VISIBLE);
        } else {
            holder.askAnExpertImage.setVisibility(View.GONE);
        }
        // Listeners are recreated per bind so each captures the item now shown in this recycled
        // holder.
        holder.askAnExpertImage.setOnClickListener(new SynoToClickListener(this, item));
        holder.trainingLatLonImage.setOnClickListener(new MapLocationClickListener(this, item));

        // Applies the value left by the last row measured, until this row's own layout listener
        // runs.
        if (readMoreExpanded) {
            holder.readMoreTextView.setVisibility(View.VISIBLE);
        } else {
            holder.readMoreTextView.setVisibility(View.INVISIBLE);
        }
        // The date range is set only when both dates are non-empty; otherwise the date text is
        // left unchanged.
        if(!item.startDate.isEmpty() && !item.endDate.isEmpty()) {
            String formattedStartDate = AppUtils.formatDateTimeDisplay(item.startDate);
            String formattedEndDate = AppUtils.formatDateTimeDisplay(item.endDate);
            holder.eventDateTextView.setText(formattedStartDate + " to " + formattedEndDate);
        }

        // Status codes 1 to 5 map to labels and colours; any other value leaves the status text
        // unchanged.
        if (item.status == 1) {
            holder.eventStatusValueTextView.setText(context.getResources().getString(R.string.not_yet_start_text));
            holder.eventStatusValueTextView.setTextColor(context.getResources().getColor(R.color.dark_gray_text_color_for_event_status));
        } else if (item.status == 2) {
            holder.eventStatusValueTextView.setText(context.getResources().getString(R.string.on_going));
            holder.eventStatusValueTextView.setTextColor(context.getResources().getColor(R.color.dark_gray_text_color_for_event_status));
        } else if (item.status == 3) {
            holder.eventStatusValueTextView.setText(context.getResources().getString(R.string.pending_text));
            holder.eventStatusValueTextView.setTextColor(context.getResources().getColor(R.color.dark_gray_text_color_for_event_status));
        } else if (item.status == 4) {
            ViewUtils.setTextFromResource(context, R.string.completed, holder.eventStatusValueTextView);
            holder.eventStatusValueTextView.setTextColor(context.getResources().getColor(R.color.darkGreenColor));
        } else if (item.status == 5) {
            ViewUtils.setTextFromResource(context, R.string.not_completed, holder.eventStatusValueTextView);
            holder.eventStatusValueTextView.setTextColor(context.getResources().getColor(R.color.redColor));
        }


        ArrayList<EventResource> resourceList = new ArrayList<>();

        resourceList = item.resources;


        // The trainer strip shows the event's resources list.
        TrainerAdapter trainerAdapter= new TrainerAdapter(context, resourceList);

        holder.userRecyclerView.setAdapter(trainerAdapter);

        // item.selected chooses the header colors, the arrow icon, and whether the details and
        // trainers are shown.
        if (item.selected) {
            holder.detailsContainer.setVisibility(View.VISIBLE);
            holder.userRecyclerView.setVisibility(View.VISIBLE);
            holder.eventActivitiesHeaderLayout.setBackgroundColor(context.getResources().getColor(R.color.very_light_blue_color));
            // The expanded header uses the read-less icon and black text on a light blue
            // background, while the collapsed header uses the next icon and white text.
            Drawable backArrow = context.getResources().getDrawable(R.drawable.ic_readless);
            AppUtils.tintDrawable(context, backArrow, R.color.colorPrimaryButtonColorForEventNext);
            holder.readMoreImageView.setImageDrawable(backArrow);
            ViewUtils.setTextColorFromResource(context, R.color.blackColor, holder.eventNameTextView);
            ViewUtils.setTextColorFromResource(context, R.color.blackColor, holder.eventDateTextView);
        } else {
            Drawable nextArrow = context.getResources().getDrawable(R.drawable.ic_ic_next_new);
            AppUtils.tintDrawable(context, nextArrow, R.color.toolbar_white_color);
            holder.readMoreImageView.setImageDrawable(nextArrow);
            ViewUtils.setTextColorFromResource(context, R.color.constant_white, holder.eventNameTextView);
            holder.eventActivitiesHeaderLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryButtonColorFroEvent));
            ViewUtils.setTextColorFromResource(context, R.color.constant_white, holder.eventDateTextView);
            holder.detailsContainer.setVisibility(View.GONE);
            holder.userRecyclerView.setVisibility(View.GONE);
        }

        holder.readMoreTextView.setOnClickListener(new ReadMoreClickListener(this, item, holder));
    }

    @Override
    public int getItemCount() {
        // A null events list counts as no rows.
        return events != null ? events.size() : 0;
    }

    /**
     * Inner class so its listeners can reach the adapter's context and listener through the
     * adapter instance.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout detailsContainer,eventActivitiesHeaderLayout;
        public Button joinButton;
        public RecyclerView testCourseLayout;
        public RecyclerView userRecyclerView;
        public TextView descriptionValueTextView, readMoreTextView, suppResourcesTextView, modeValueTextView, hallDetailsValueTextView, venueValueTextView,
                eventStatusValueTextView, meetingIdValueTextView, meetingPasswordValueTextView, eventNameTextView, eventDateTextView;
        public ImageView readMoreImageView, askAnExpertImage, trainingLatLonImage;


        public EventViewHolder(View v ) {
            super(v);
            userRecyclerView = v.findViewById(R.id.userRecyclerView);
            readMoreTextView = v.findViewById(R.id.readMoreTextView);
            descriptionValueTextView = v.findViewById(R.id.descriptionValueTextView);
            detailsContainer = v.findViewById(R.id.detailsContainer);
            readMoreImageView = v.findViewById(R.id.readMoreImageView);
            eventActivitiesHeaderLayout = v.findViewById(R.id.eventActivitiesHeaderLayout);
            modeValueTextView = v.findViewById(R.id.modeValueTextView);
            askAnExpertImage = v.findViewById(R.id.askAnExpertImageForCLT);
            trainingLatLonImage = v.findViewById(R.id.trainingLatLonForCLT);
            hallDetailsValueTextView = v.findViewById(R.id.hallDetailsValueTextView);
            venueValueTextView = v.findViewById(R.id.venueValueTextView);
            eventStatusValueTextView= v.findViewById(R.id.eventStatusValueTextView);
            meetingPasswordValueTextView= v.findViewById(R.id.meetingPasswordValueTextView);
            eventNameTextView=v.findViewById(R.id.eventNameTextView);
            eventDateTextView =v.findViewById(R.id.eventDateTextView);
            joinButton=v.findViewById(R.id.joinButton);
            meetingIdValueTextView=v.findViewById(R.id.meetingIDValueTextView);
            // Both child strips scroll horizontally.
            userRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            userRecyclerView.setHasFixedSize(true);
            testCourseLayout = v.findViewById(R.id.testCourseLayout);
            suppResourcesTextView=v.findViewById(R.id.suppResourcesTextView);
            testCourseLayout.setHasFixedSize(true);
            testCourseLayout.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Tapping anywhere on the row is handled by ItemToggleClickListener with this holder.
            v.setOnClickListener(new ItemToggleClickListener(this));

            joinButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // Ignores taps within 2 s of the last recorded click. The difference is masked
                    // to 32 bits because the stored time is cut to int. For example, at elapsed
                    // 3000000500 the stored value is -1294967296; the raw difference 4294967796
                    // masks to 500, so the tap is ignored.
                    if (((SystemClock.elapsedRealtime() - AppUtils.lastClickTime) & 0xFFFFFFFFL) < 2000) {
                        return;
                    }

                    // The last-click time is shared with the other row listeners, which use a 1 s
                    // window against it.
                    AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();

                    if (!AppUtils.isNetworkConnected(context)) {
                        AppUtils.showNoNetworkDialog(context);
                        return;
                    }
                    VirtualClassRoomActivity.EventActionCallback callback = (VirtualClassRoomActivity.EventActionCallback) getOuterAdapter().listener;
                    int position = EventViewHolder.this.getAdapterPosition();
                    VirtualClassRoomActivity sheet = callback.activity;
                    if (!AppUtils.isNetworkConnected(sheet)) {
                        AppUtils.showNoNetworkDialog(sheet);
                        return;
                    }

                    // Records the tapped row so the activity knows which event this join or
                    // feedback action is for.
                    sheet.selectedIndex = position;
                    Calendar c = Calendar.getInstance();
                    Date startDate = c.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
                    String currentTime = dateFormat.format(startDate);
                    int compare = AppUtils.compareDateBeforeNow(sheet.activities.get(sheet.selectedIndex).endDate, currentTime);

                    // Feedback opens when (status 4 and joinEnabled "true") or (joinEnabled "true"
                    // and compare == -1); otherwise the server time is requested. Rows are looked
                    // up in the activity's activities list by the adapter position.
                    if (sheet.activities.get(sheet.selectedIndex).status == 4 && sheet.activities.get(position).joinEnabled.equalsIgnoreCase("True") ||
                            (sheet.activities.get(sheet.selectedIndex).joinEnabled.equalsIgnoreCase("true") && compare == -1)) {
                        VirtualClassRoomActivity.fetchFeedbackDetails(sheet, false);
                    } else {
                        // Sets the activity's request flags: one expected response, none received
                        // yet, and a launch pending after the time check.
                        sheet.launchAfterTimeCheck = true;
                        sheet.hasActivityLoaded = false;
                        sheet.responseCount = 0;
                        sheet.expectedResponses = 1;
                        // The loading dialog is shown before the request is sent.
                        LoadingDialogManager.showDialog(sheet, sheet.getResources().getString(R.string.loading));
                        if (AppUtils.isNetworkConnected(sheet)) {
                            // ask the server for its current time before deciding whether the session can be joined
                            SessionAwareRequest request = new SessionAwareRequest(sheet, sheet.actionName, "GET_SERVER_TIME", new JSONObject());
                            request.send(RequestType.JSON_OBJECT, 0, AppConstants.serverTimeUrl, new JSONObject());
                        } else {
                            AppUtils.showNoNetworkDialog(sheet);
                        }
                    }
                }
            });

            // The supplementary resources link is handled by SupplementaryClickListener with this
            // holder.
            suppResourcesTextView.setOnClickListener(new SupplementaryClickListener(this));
        }
        /**
         * Lets the anonymous join listener reach the enclosing adapter's fields.
         */
        public EventListAdapter getOuterAdapter() {
            return EventListAdapter.this;
        }
    }
}
