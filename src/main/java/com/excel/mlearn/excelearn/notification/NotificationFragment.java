/*
 * Shows a paged list of notifications for one category taken from the fragment arguments, loads
 * each page over the network and opens the item the user taps. onCreate picks the category and its
 * sub-type, builds a broadcast action from the category code and registers a receiver for it.
 * onResume requests the current page, either the classroom-training list or the category's
 * notifications, and every reply comes back through handleIntent, which fills notificationList and
 * refreshes the adapter. CustomLayoutManager requests the next page when the last row scrolls into
 * view; pageNumber, totalLoaded and isLoading decide whether it may. A tap first fetches the
 * server date, then handleServerTime routes the item by type to a course player, an announcement
 * screen or a virtual classroom.
 */
package com.excel.mlearn.excelearn.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.course.catalog.ProductListParser;
import app.data.model.RecordData;
import app.features.UserSessionManager;
import app.notification.NotificationAdapter;
import app.notification.NotificationTypeAdapter;
import app.notification.listener.CategoryListener;
import app.notification.listener.TypeListener;
import app.notification.model.NotificationCategory;
import app.notification.model.NotificationItem;
import app.notification.model.NotificationSubItem;
import app.notification.model.NotificationType;
import app.course.player.listener.CourseContext;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;

import com.excel.saksham.R;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CategoryListener is the type CustomLayoutManager is given, and it casts that listener back to
 * NotificationFragment to reach the paging fields and load methods.
 */
public class NotificationFragment extends Fragment implements IntentListener, CategoryListener {

    /**
     * Tag of the server-time request; handleIntent's switch matches on the same constant, so both
     * sides must keep it.
     */
    private static final String CALL_GET_SERVER_TIME = "GET_SERVER_TIME";

    /**
     * Set in onCreate from the category code, then used both for the receiver's filter and for
     * every request, so fragments for different category codes listen on different actions.
     */
    public String broadcastAction = "";

    public BroadcastReceiver receiver;
    public View rootView;
    /**
     * onRefresh casts this to NotificationActivity to reload the categories.
     */
    public TypeListener host;


    public TextView selectedTypeName, selectCategoryText, noDataText;
    public ImageView preLoaderImage, typeFilterIcon, typeFilterCloseIcon;
    public ConstraintLayout typeHeaderLayout, noDataView;
    public RecyclerView notificationsRecycler, typeFilterRecycler;
    public NotificationAdapter notificationAdapter;
    public NotificationTypeAdapter typeAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public View separator;

    public DrawerLayout drawerLayout;
    public Context context;
    /**
     * One-based page index. It is reset to 1 in onCreate and onRefresh and incremented by
     * CustomLayoutManager before each next-page request; while it is 1, handleIntent replaces the
     * list instead of appending to it.
     */
    public int pageNumber;
    /**
     * True from the moment a page request is sent until any reply reaches handleIntent, so
     * repeated scroll events at the list end send at most one request at a time.
     */
    public boolean isLoading;
    /**
     * Size of notificationList after the last page reply. Paging continues only while it is a
     * multiple of 10, the page size sent to the server: 20 items allow another request, 17 mean
     * the last page was short.
     */
    public int totalLoaded;
    public ArrayList<NotificationItem> notificationList;
    public String typeId = "";
    /**
     * elapsedRealtime truncated to int; launchCourse compares against it to ignore a second launch
     * within 1000 ms.
     */
    public int lastClickTime = 0;
    /**
     * Row index stored on tap, before the server-time request, so handleServerTime can find the
     * item once the reply arrives.
     */
    public int selectedItemIndex = 0;

    public CustomLayoutManager layoutManager;
    public String categoryId;
    public ArrayList<NotificationSubItem> subItems;
    /**
     * Index into selectedCategory.items that onCreate, onResume and the paging check read to pick
     * the type and the kind of list to load.
     */
    public int selectedSubIndex = 0;
    /**
     * Set when any sub-item of the category arrives already flagged selected.
     */
    public boolean hasSelectedSubItem = false;
    public ArrayList<NotificationCategory> categories;
    /**
     * Index of this fragment's category in categories, read from the "position" argument.
     */
    public int selectedPosition;
    public String selectedTypeLabel;
    public NotificationCategory selectedCategory;
    /**
     * Set in handleServerTime for course items; launchScoPlayer reads it and does nothing while it
     * is null.
     */
    public RecordData selectedCourse;

    /**
     * Toggles the type drawer on the start edge, and only when online. The drawer is locked closed
     * in onCreateView, so this listener is how it opens.
     */
    public View.OnClickListener onFilterClick = view -> {
        if (AppUtils.isNetworkConnected(context)) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            AppUtils.showNoNetworkDialog(context);
        }
    };


    /**
     * Pull-to-refresh: resets to page 1 and asks the host activity to reload categories. Offline,
     * the spinner is stopped here because no request will be sent to stop it.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefresh = () -> {
        if (AppUtils.isNetworkConnected(context)) {
            pageNumber = 1;
            // Writes selectedCategory, whose items hold the localized labels and selected flag set
            // in onCreate, back at its index before the reload.
            categories.set(selectedPosition, selectedCategory);
            NotificationActivity hostActivity = (NotificationActivity) host;
            // Throws NullPointerException when host was never set, so loadCategories is not
            // reached.
            Objects.requireNonNull(hostActivity);
            if (AppUtils.isNetworkConnected(hostActivity)) {
                hostActivity.loadCategories();
            }

        } else {
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoNetworkDialog(context);
        }
    };

    public View.OnClickListener onFilterCloseClick = view -> {
        drawerLayout.closeDrawers();
    };


    /**
     * Records the tapped row, shows the loading dialog and asks for the server date. Nothing opens
     * here; the date checks and routing happen in handleServerTime when the CALL_GET_SERVER_TIME
     * reply arrives.
     */
    public ItemClickHandler onItemClick = (position, view) -> {
        selectedItemIndex = position;
        if (AppUtils.isNetworkConnected(getActivity())) {
            if (AppUtils.isNetworkConnected(getActivity())) {
                LoadingDialogManager.showOrRestartDialog(getActivity());
                JSONObject requestBody = new JSONObject();
                // The third argument is the tag handleIntent switches on once the reply arrives on
                // broadcastAction.
                SessionAwareRequest sessionAwareRequest =
                        new SessionAwareRequest(getActivity(), broadcastAction,
                                CALL_GET_SERVER_TIME, new JSONObject());
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 0,
                        AppConstants.serverTimePath, requestBody);

            } else {
                AppUtils.showNoNetworkDialog(getActivity());
            }
        } else {
            AppUtils.showNoNetworkDialog(getActivity());
        }


    };

    /**
     * Parses the server date with the pattern MM/dd/yyyy and routes the row at selectedItemIndex
     * by its type. A ParseException from the server date, caught at the end, means nothing opens
     * and no dialog is shown.
     */
    public final void handleServerTime(String serverTime) {
        try {
            NotificationItem data = notificationList.get(selectedItemIndex);
            // Checked before any parsing, so an item without a type only shows the error dialog.
            if (data.type == null) {
                AppUtils.showTwoButtonDialog(context, context.getString(R.string.error_message), context.getString(R.string.error_label), context.getString(R.string.ok), null, null, null);
                return;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date today = dateFormat.parse(serverTime);
            if (data.type.equals(NotificationType.COURSE)) {
                // Copies item fields into the RecordData that launchCourse and launchScoPlayer
                // read: category becomes extra, the start date, and status becomes category, the
                // end date; subtitle becomes description and date becomes summary.
                RecordData recordData = data.mediaInfo;
                selectedCourse = recordData;
                recordData.description = data.subtitle;
                recordData.summary = data.date;
                recordData.extra = data.category;
                recordData.category = data.status;
                launchCourse(recordData);
            } else if (data.type.equals(NotificationType.ANNOUNCEMENT)) {

                // Announcements with a non-empty date open AnnouncementActivity with the whole
                // item as the "NotificationData" extra; the rest go to openNotificationItem, and a
                // false return shows the error dialog.
                if (data.date != null && !data.date.isEmpty()) {
                    Intent intent = new Intent(getActivity(), AnnouncementActivity.class);
                    intent.putExtra("NotificationData", data);
                    startActivity(intent);
                } else {
                    if (!app.util.AppUtils.openNotificationItem(data, context, 2654)) {
                        AppUtils.showTwoButtonDialog(context, context.getString(R.string.error_message), context.getString(R.string.error_label), context.getString(R.string.ok), null, null, null);
                    }
                }
            } else {
                // For classroom training, category and status are parsed as start and end in the
                // same MM/dd/yyyy pattern as the server date. The start date is checked first, so
                // the allowLaunchOfExpiredProgram preference only overrides the end date. With
                // start on day 10 and end on day 20, day 9 shows the not-started dialog, days 10
                // to 19 launch, and day 20 shows the end dialog unless the preference is true.
                if (data.type.equals(NotificationType.CLT)) {
                    try {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean allowLaunchExpiredFlag = preferences.getBoolean("allowLaunchOfExpiredProgram", false);
                        Date cltStartDate;
                        Date cltEndDate;
                        cltStartDate = dateFormat.parse(data.category);
                        cltEndDate = dateFormat.parse(data.status);
                        if (today.before(cltStartDate)) {
                            AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.clt_start_date_not_reached), (context.getString(R.string.info)), (context.getString(R.string.ok)), null, null, null);
                        } else if ((!today.before(cltStartDate) && today.before(cltEndDate)) || allowLaunchExpiredFlag) {
                            launchVirtualClassroom(data);
                        } else {
                            AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.clt_end_date_not_reached), (context.getString(R.string.info)), (context.getString(R.string.ok)), null, null, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!app.util.AppUtils.openNotificationItem(data, context, 2654)) {
                        AppUtils.showTwoButtonDialog(context, context.getString(R.string.error_message), context.getString(R.string.error_label), context.getString(R.string.ok), null, null, null);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the virtual classroom if online. The item's sender becomes both productId and itemId,
     * count is passed as TrainingEventId and order as TrainingProgramId.
     */
    public final void launchVirtualClassroom(NotificationItem data) {
        if (!AppUtils.isNetworkConnected(requireContext())) {
            AppUtils.showNoNetworkDialog(requireContext());
            return;
        }
        Intent intent = new Intent(getActivity(), VirtualClassRoomActivity.class);
        CourseContext cc = new CourseContext();
        cc.appCode = "CORPORATE-PRODUCT";
        cc.productId = String.valueOf(data.sender);
        cc.userId = UserSessionManager.getInstance(getActivity()).getUserId();
        cc.userType = UserSessionManager.getInstance(getActivity()).getUserType();
        cc.trainingUserId = UserSessionManager.getInstance(getActivity()).getUserId();
        cc.thumbnail = data.thumbnail;
        cc.itemId = data.sender;
        cc.priority = 0;
        cc.subtitle = data.subtitle;
        cc.date = data.date;
        cc.launchable = false;
        cc.secondaryId = "0";

        intent.putExtra("input", cc);
        intent.putExtra("TrainingEventId", data.count);
        intent.putExtra("TrainingProgramId", data.order);
        intent.putExtra("ProductID", data.sender);
        startActivity(intent);
    }

    /**
     * Chooses the category and type before any view exists, so onCreateView and onResume can read
     * selectedCategory, typeId and selectedTypeLabel.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categories = bundle.getParcelableArrayList("notificationCategoriesList");
            selectedPosition = getArguments().getInt("position");
        }

        // Cached for the listeners and load methods; requireContext throws IllegalStateException
        // if the fragment is not attached.
        context = requireContext();
        pageNumber = 1;

        // If the arguments have no categories or a null entry, selectedCategory stays null;
        // onCreateView then shows the no-data view and onResume sends nothing. selectedPosition
        // must be within the list, or get throws IndexOutOfBoundsException.
        if (categories != null && categories.size() > 0 && categories.get(selectedPosition) != null){
            selectedCategory = categories.get(selectedPosition);
            // Class name plus fixed text plus category code, so each category gets its own action.
            broadcastAction = getClass().getName() + "excel.mlearn.demo" + selectedCategory.code;
            categoryId = selectedCategory.code;
            if (selectedCategory.items != null && selectedCategory.items.size() > 0) {
                if (selectedCategory.items != null) {
                    subItems = selectedCategory.items;
                    // Replaces known English labels with localized string resources, matched
                    // exactly and case-sensitively; other labels stay as they are. subItems is the
                    // same list object as selectedCategory.items, so the change is made in place.
                    for (int i = 0; i < selectedCategory.items.size(); i++) {
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Start online courses")) {
                            subItems.get(i).label = getContext().getString(R.string.start_online_courses_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Online course feedback")) {
                            subItems.get(i).label = getContext().getString(R.string.online_course_feedback_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Attend classroom training")) {
                            subItems.get(i).label = getContext().getString(R.string.attend_classroom_training_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Surveys to be taken")) {
                            subItems.get(i).label = getContext().getString(R.string.surveys_tobe_taken_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Star Rating Pending")) {
                            subItems.get(i).label = getContext().getString(R.string.star_rating_pending_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Completed online courses")) {
                            subItems.get(i).label = getContext().getString(R.string.completed_online_courses_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Privileged knowledge resources")) {
                            subItems.get(i).label = getContext().getString(R.string.privileged_knowledge_resources_text);
                        }
                        if (subItems.get(i).label != null && subItems.get(i).label.equals("Published contributed resources")) {
                            subItems.get(i).label = getContext().getString(R.string.published_contributed_resources_text);
                        }
                    }
                    // Default type is the item at selectedSubIndex. The loop below overrides it
                    // with each flagged item in turn without stopping, so with items A, B selected
                    // and C selected, typeId ends as C's value.
                    typeId = selectedCategory.items.get(selectedSubIndex).value;
                    selectedTypeLabel = subItems.get(selectedSubIndex).label;

                    for (NotificationSubItem item : selectedCategory.items) {
                        if (item.selected) {
                            hasSelectedSubItem = true;
                            typeId = item.value;
                            selectedTypeLabel = item.label;
                        }
                    }
                    // When no item arrived flagged, the default item is marked selected in place.
                    if (!hasSelectedSubItem) {
                        selectedCategory.items.get(selectedSubIndex).selected = true;
                    }
                }
            }
        }

        receiver = new WeakIntentReceiver(this);

        // Every response to this fragment's requests reaches handleIntent through this receiver
        // until onDestroy unregisters it.
        getActivity().registerReceiver(receiver, new IntentFilter(broadcastAction));

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Inflates the layout and wires the views. The type header and drawer list are set up only
     * when the category has sub-items; otherwise the no-data view is shown.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_notification, container, false);
        typeFilterIcon = rootView.findViewById(R.id.typeFilter);
        typeFilterIcon.setOnClickListener(onFilterClick);
        separator = rootView.findViewById(R.id.seperator);
        selectedTypeName = rootView.findViewById(R.id.notification_selected_type_name);
        typeHeaderLayout = rootView.findViewById(R.id.notification_type_header);
        notificationsRecycler = rootView.findViewById(R.id.notifications);
        notificationsRecycler.setHasFixedSize(true);
        // This LinearLayoutManager is replaced by CustomLayoutManager below, which adds the paging
        // trigger.
        notificationsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawers();
        // Locked closed so the drawer cannot be swiped open; onFilterClick and onFilterCloseClick
        // open and close it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        typeFilterRecycler = rootView.findViewById(R.id.notificationTypeFilter);
        typeFilterRecycler.setHasFixedSize(true);
        typeFilterRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        RelativeLayout selectCategory = rootView.findViewById(R.id.selectCategotyLayout);

        selectCategoryText = rootView.findViewById(R.id.selectCategotyText);
        selectCategoryText.setText(getContext().getString(R.string.select_notification_category_text));
        typeFilterCloseIcon = rootView.findViewById(R.id.typeFilterClose);
        typeFilterCloseIcon.setOnClickListener(onFilterCloseClick);


        swipeRefresh = rootView.findViewById(R.id.notifications_container);
        swipeRefresh.setOnRefreshListener(onRefresh);
        // Receives this fragment as its CategoryListener, which scrollVerticallyBy casts back to
        // reach the paging state.
        layoutManager = new CustomLayoutManager(context, this);
        notificationsRecycler.setLayoutManager(layoutManager);
        preLoaderImage = rootView.findViewById(R.id.preLoaderImageView);
        noDataView = rootView.findViewById(R.id.noDataView);
        noDataText = rootView.findViewById(R.id.nodata_text_view);
        noDataText.setText(getContext().getString(R.string.noNotificationAvailable));

        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayoutHead);

        if (selectedCategory == null || selectedCategory.items == null || selectedCategory.items.size() <= 0) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setVisibility(View.VISIBLE);
            notificationsRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setText(context.getString(R.string.noNotificationAvailable));
        } else {
            selectedTypeName.setText(selectedTypeLabel);
            typeFilterIcon.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            typeAdapter = new NotificationTypeAdapter(getActivity());
            typeFilterRecycler.setAdapter(typeAdapter);
            // The type adapter gets the same subItems list that onCreate localized and flagged.
            typeAdapter.itemCallback = onTypeSelect;
            typeAdapter.items = subItems;
        }

        return rootView;
    }

    /**
     * Callback handed to typeAdapter in onCreateView; it holds this fragment as outer.
     */
    public NotificationTypeAdapter.ItemCallback onTypeSelect = new TypeSelectionCallback(this);

    /** What NotificationAdapter calls when a notification row is tapped. */
    public interface ItemClickHandler extends NotificationAdapter.OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /** NotificationTypeAdapter's callback: its rows change this fragment's selected type. */
    public static final class TypeSelectionCallback implements NotificationTypeAdapter.ItemCallback {
        public final NotificationFragment outer;

        public TypeSelectionCallback(NotificationFragment outer) {
            this.outer = outer;
        }
    }

    /**
     * Runs on every return to the fragment, including after a launched activity closes, and sends
     * a request for the current pageNumber; only page 1 replaces the list. Offline, the no-network
     * text is shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isNetworkConnected(getActivity())) {
            if (selectedCategory != null) {
                if (selectedCategory.items != null && selectedCategory.items.size() > 0) {
                    typeHeaderLayout.setVisibility(View.VISIBLE);
                    AppUtils2.showLoader(preLoaderImage);
                    // A sub-item value of "3" under a category whose id is not "3" loads the list
                    // from loadCltList; every other pair uses loadNotificationCategories.
                    // CustomLayoutManager repeats this test, so both places must change together.
                    if (selectedCategory.items.get(selectedSubIndex).value.equals("3") && !categoryId.equals("3")) {
                        loadCltList();
                    } else {
                        loadNotificationCategories();
                    }
                } else {
                    typeHeaderLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    notificationsRecycler.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noDataText.setText(context.getString(R.string.noNotificationAvailable));
                }
            }
        } else {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setVisibility(View.VISIBLE);
            notificationsRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setText(context.getString(R.string.no_network));
        }

    }


    /**
     * Undoes the registration made in onCreate; unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered, which the catch absorbs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) { //Already unregistered
            e.printStackTrace();
        }
    }

    /**
     * The extra "parcelType" names the request, and the reply payload is stored under that same
     * name. isLoading is cleared first, so every reply, failures included, allows the next page
     * request.
     */
    @Override
    public void handleIntent(Intent intent) {
        isLoading = false;
        String action = intent.getExtras().getString("parcelType", "");
        String data = intent.getExtras().getString(action, "");
        AppUtils2.hideLoader(preLoaderImage);
        // Failures arrive as these fixed payloads instead of JSON. Both close the loading dialog
        // and keep any loaded list, or else show the no-data view.
        if (data.equals("serviceError")) {
            showLoadError();
            return;
        } else if (data.equals("networkError")) {
            showLoadError();
            return;
        }
        // Tags not listed here are ignored.
        switch (action) {
            case CALL_GET_SERVER_TIME:
                try {
                    // Closes the dialog shown by onItemClick before parsing, so a malformed reply
                    // still closes it.
                    LoadingDialogManager.dismissDialog();
                    JSONObject object = new JSONObject(data);
                    // The date string under this key goes to handleServerTime, which expects
                    // MM/dd/yyyy.
                    String serverTime = object.getString("GetServerTimeResult");
                    Log.e("serverTimessssssssss", "" + serverTime);
                    handleServerTime(serverTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Launches the selected course once the product list parses to at least one product. A
            // statusCode other than "S001" or an empty node array shows the launch error; a
            // missing key throws JSONException, which is printed.
            case "download_get_all_programs":
                try {
                    String nodesJson = intent.getExtras().getString(action, "");
                    JSONObject json = new JSONObject(nodesJson);
                    if (json.getString("statusCode").equals("S001")){
                        JSONArray products = json.getJSONArray("nodes");
                        if (products != null && products.length() > 0) {
                            new ArrayList<>();
                            if (ProductListParser.parseProductNodes(products, getActivity()).size() > 0){
                                launchScoPlayer();
                            }
                        }else{
                            AppUtils.showTwoButtonDialog(context, context.getString(R.string.error_launching_program), context.getString(R.string.error_label), context.getString(R.string.ok), null, null, null);
                        }
                    }else{
                        AppUtils.showTwoButtonDialog(context, context.getString(R.string.error_launching_program), context.getString(R.string.error_label), context.getString(R.string.ok), null, null, null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Notification page reply: a "S001" statusCode adds the parsed "response" items,
            // anything else shows the no-data view and keeps the current list.
            case "getNotificationCategories":
                try {
                    JSONArray jsonArray;
                    String nodesJson = intent.getExtras().getString(action, "");
                    JSONObject json = new JSONObject();
                    if (nodesJson != null) {
                        json = new JSONObject(nodesJson);
                    }
                    if (json.getString("statusCode").equals("S001")) {
                        jsonArray = json.optJSONArray("response");

                        // Page 1 starts a new list and later pages append to it. A first reply of
                        // 10 items gives totalLoaded 10, so reaching the end requests page 2; a
                        // second reply of 4 gives 14, and 14 % 10 stops paging.
                        if (pageNumber == 1) {
                            notificationList = new ArrayList<>();
                        }
                        appendCltItems(app.util.AppUtils.parseLaunchItems(jsonArray));
                        totalLoaded = notificationList.size();
                        showNotifications();
                    } else {
                        showNoData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same flow as the notification case, but reads the "CLTList" array and parses it with
            // parseProgramList.
            case "GET_CLT_TO_ATTEND":
                try {
                    JSONArray jsonArray;
                    String nodesJson = intent.getExtras().getString(action, "");
                    JSONObject json = new JSONObject();
                    if (nodesJson != null) {
                        json = new JSONObject(nodesJson);
                    }
                    if (json.getString("statusCode").equals("S001")) {
                        jsonArray = json.optJSONArray("CLTList");

                        if (pageNumber == 1) {
                            notificationList = new ArrayList<>();
                        }
                        appendCltItems(app.util.AppUtils.parseProgramList(jsonArray));
                        totalLoaded = notificationList.size();
                        showNotifications();
                    } else {
                        showNoData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Starts the course player for selectedCourse after clearing session preferences. tag becomes
     * productId and itemId, description the subtitle, summary the date and hidden the launchable
     * flag.
     */
    public final void launchScoPlayer(){
        if (selectedCourse != null){
            AppUtils.clearSessionPreferences(getActivity());
            Intent intent = new Intent(getActivity(), ScoPlayer.class);
            CourseContext cc = new CourseContext();
            cc.appCode = "CORPORATE-PRODUCT";
            cc.productId = String.valueOf(selectedCourse.tag);
            cc.userId = UserSessionManager.getInstance(getActivity()).getUserId();
            cc.userType = UserSessionManager.getInstance(getActivity()).getUserType();
            cc.trainingUserId = UserSessionManager.getInstance(getActivity()).getUserId();
            cc.thumbnail = "0";
            cc.itemId = selectedCourse.tag;
            cc.priority = selectedCourse.priority;
            cc.subtitle = selectedCourse.description;
            cc.date = selectedCourse.summary;
            cc.launchable = selectedCourse.hidden;
            cc.secondaryId = "0";

            intent.putExtra("input", cc);
            startActivity(intent);
        }


    }

    /**
     * Vertical layout manager that also triggers loading the next page; it works only for this
     * fragment, since it casts its listener to NotificationFragment.
     */
    public class CustomLayoutManager extends LinearLayoutManager {

        /**
         * Set by showNotifications to the same list the adapter shows; while it is null, paging
         * never starts.
         */
        public ArrayList items;
        public CategoryListener paginationListener;

        public CustomLayoutManager(Context context, CategoryListener listener) {
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            super(context, 1, false);
            paginationListener = listener;
        }

        // Scrolls like the base class and requests the next page when the last item becomes visible
        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Reports no vertical scroll for a horizontal orientation; this manager is always
            // built vertical.
            int scroll = getOrientation() == HORIZONTAL ? 0 : super.scrollVerticallyBy(dy, recycler, state);
            int index = findLastVisibleItemPosition();
            // Fires only when the last visible position is the final item. Every scroll step at
            // the end re-checks this, so the isLoading gate below keeps it to one request at a
            // time.
            if (items != null && items.size() - 1 == index) {
                NotificationFragment fragment = (NotificationFragment) paginationListener;
                if (AppUtils.isNetworkConnected(fragment.getActivity()) && (fragment.totalLoaded % 10) == 0 && !fragment.isLoading) {
                    System.out.println("sendPaginationRequest");
                    fragment.pageNumber++;
                    if (fragment.selectedCategory.items.get(fragment.selectedSubIndex).value.equals("3") && !fragment.categoryId.equals("3")) {
                        fragment.loadCltList();
                    } else {
                        fragment.loadNotificationCategories();
                    }
                }
            }
            return scroll;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }

    /**
     * Requests a page of the classroom-training list as "GET_CLT_TO_ATTEND", sending the user id,
     * pageNumber and a pageSize of 10. Offline it shows the no-network view and leaves isLoading
     * unchanged.
     */
    public final void loadCltList() {
        if (!AppUtils.isNetworkConnected(context)) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setVisibility(View.VISIBLE);
            notificationsRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setText(context.getString(R.string.no_network));
            return;
        }
        isLoading = true;
        UserSessionManager session = UserSessionManager.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("appCode", "CORPORATE-PRODUCT");
            json.put("userId", session.getUserId());
            json.put("pageNumber", pageNumber);
            json.put("pageSize", 10);
            SessionAwareRequest request = new SessionAwareRequest(context, broadcastAction, "GET_CLT_TO_ATTEND", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.cltToAttendPath, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a page of this category's notifications, sending categoryId and typeId chosen in
     * onCreate. It sends the user id from getLmsUserId and the page size as itemsInPage, unlike
     * loadCltList's userId and pageSize.
     */
    public final void loadNotificationCategories() {
        if (!AppUtils.isNetworkConnected(context)) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setVisibility(View.VISIBLE);
            notificationsRecycler.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setText(context.getString(R.string.no_network));
            return;
        }
        isLoading = true;
        UserSessionManager session = UserSessionManager.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("appCode", "CORPORATE-PRODUCT");
            json.put("userId", session.getLmsUserId("CORPORATE-PRODUCT"));
            json.put("categoryId", categoryId);
            json.put("typeId", typeId);
            json.put("pageNumber", pageNumber);
            json.put("itemsInPage", 10);
            SessionAwareRequest request = new SessionAwareRequest(context, broadcastAction, "getNotificationCategories", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.notificationCategoriesPath, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks network, ignores double taps, then checks the start and end dates before
     * launchScoPlayer.
     */
    public final void launchCourse(RecordData data) {
        if (!AppUtils.isNetworkConnected(context)) {
            AppUtils.showNoNetworkDialog(getActivity());
            return;
        }
        // With lastClickTime 5000 and now 5600 the difference is 600, so the launch is ignored. A
        // negative difference, possible because both values are truncated to int, is not treated
        // as a double tap.
        int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
        if (sinceLastClick >= 0 && sinceLastClick < 1000) {
            return;
        }
        lastClickTime = (int) SystemClock.elapsedRealtime();
        // Start and end as stored by handleServerTime; the checks below expect yyyy-MM-dd or "0"
        // for no limit. When both are null the method returns without a message.
        String stDate = data.extra;
        String enDate = data.category;

        if (stDate == null && enDate == null) {
            return;
        }
        Log.d("stDate:", stDate + ".. enDate:" + enDate);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean allowLaunchExpiredFlag = preferences.getBoolean("allowLaunchOfExpiredProgram", false);

        /// isStartDateReached --> will be applied for all
        /// isEndDateValid --> if checkbox false then applied to pgm
        if (!isStartDateReached(stDate) || (!isEndDateValid(enDate))) {

            // A start date not yet reached always blocks, whatever the preference says.
            if (!isStartDateReached(stDate)) {
                AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.course_not_started), (context.getString(R.string.info)), (context.getString(R.string.ok)), null, null, null);
                return;
            }
            if (isEndDateValid(enDate)) {
                return;
            } else if (!allowLaunchExpiredFlag) {

                // End date passed and the preference off: the dialog is shown. With the preference
                // on, control falls through to launchScoPlayer.
                AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.course_enDate_reached), (context.getString(R.string.info)), (context.getString(R.string.ok)), null, null, null);
                return;
            }
        }
        launchScoPlayer();
    }

    /**
     * "0" counts as reached. Otherwise the yyyy-MM-dd date parses to local midnight, so any moment
     * later that day counts as reached. A null argument or an unparseable date throws inside the
     * try and yields false.
     */
    public final boolean isStartDateReached(String stDate) {
        boolean isStDateReached = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date startDate = null;
            if (!stDate.equals("0")) {
                try {
                    startDate = sdf.parse(stDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date today = new Date();
                isStDateReached = today.after(startDate);

                if ((new Date()).equals(startDate))
                    isStDateReached = true;

            } else {
                isStDateReached = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStDateReached;
    }

    /**
     * "0" counts as valid. Otherwise the end is valid while now is before its midnight, or when
     * today's yyyy-MM-dd equals the end's date. An end for today fails the before test but matches
     * the string, so the course stays open through its last day. A null argument yields false.
     */
    public final boolean isEndDateValid(String enDate) {
        boolean isEnDateValid = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date endDate = null;
            if (!enDate.equals("0")) {
                try {
                    endDate = sdf.parse(enDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date today = new Date();
                isEnDateValid = today.before(endDate);


                String todayDate = sdf.format(new Date());
                String endDate1 = enDate;
                try {
                    // Values with a time part are cut to their date for the string test; plain
                    // dates fail this parse and are compared as given.
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
                    Date dateEn = inputFormat.parse(enDate);
                    endDate1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateEn);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                if (todayDate.equalsIgnoreCase(endDate1)) {
                    isEnDateValid = true;
                }


            } else {
                isEnDateValid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnDateValid;
    }

    /**
     * Creates the adapter on the first non-empty list and afterwards swaps in the list and
     * notifies. It also hands the list to layoutManager so paging can compare its size with the
     * last visible row.
     */
    public void showNotifications() {
        AppUtils2.hideLoader(preLoaderImage);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.VISIBLE);
        if (notificationList != null && notificationList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            notificationsRecycler.setVisibility(View.VISIBLE);
            if (notificationAdapter == null) {
                notificationAdapter = new NotificationAdapter(getActivity());
                notificationAdapter.clickListener = onItemClick;
                notificationAdapter.items = notificationList;
                notificationsRecycler.setAdapter(notificationAdapter);
            } else {
                notificationAdapter.items = notificationList;
                notificationAdapter.notifyDataSetChanged();
            }
            layoutManager.items = notificationList;
        } else {
            noDataView.setVisibility(View.VISIBLE);
            notificationsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Failure path: closes the loading dialog and keeps any loaded rows on screen, or else shows
     * the no-data view.
     */
    private void showLoadError() {
        LoadingDialogManager.dismissDialog();
        if (notificationList != null && notificationList.size() > 0) {
            showNotifications();
        } else {
            showNoData();
        }
    }

    /**
     * Shows the no-data text but leaves notificationList and totalLoaded unchanged.
     */
    public void showNoData() {
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.VISIBLE);
        notificationsRecycler.setVisibility(View.GONE);
        noDataText.setText(context.getString(R.string.noNotificationAvailable));
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Appends in order; a null or empty page adds nothing. notificationList must already exist,
     * which handleIntent ensures on page 1.
     */
    public void appendCltItems(ArrayList<NotificationItem> items) {
        if (items != null && items.size() > 0) {
            for (NotificationItem item : items) {
                notificationList.add(item);
            }
        }
    }

}
