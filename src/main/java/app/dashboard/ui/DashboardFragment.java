/*
 * Builds the learner dashboard: a catalog strip, a certificate card, peers, assessments, a month
 * calendar with today's events, completion circles, recent uploads and media-type chips. Each
 * fetch method sends a SessionAwareRequest tagged with className and a reply name. Replies come
 * back as broadcasts that WeakIntentReceiver passes to handleIntent, which switches on that name.
 * Replies start further requests: catalog leads to month events and the activity summary, month
 * events to today's events, those to the profile, and the summary to recent uploads. onViewCreated
 * must run first, since it binds the views, sets className and registers the receiver.
 */
package app.dashboard.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.excel.mlearn.excelearn.core.CirclePercentView;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;
import com.excel.saksham.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assessment.Assessment;
import app.assessment.AssessmentParser;
import app.common.AppItem;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.api.IntentListener;
import app.api.WeakIntentReceiver;
import app.course.catalog.CourseNodeParser;
import app.catalog.model.CatalogItem;
import app.course.player.listener.CourseContext;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.view.ViewUtils;
import app.knowledge.booster.ui.SearchState;
import app.knowledge.booster.ui.TodayKnowledgeAdapter;
import app.vellevel.ui.PeerInfo;
import app.test.model.TestRequest;
import app.test.model.TestReportRequest;
import app.test.model.TestType;
import app.session.net.RequestType;
import app.api.SessionAwareRequest;
import app.ui.calendar.CalendarAdapter;
import app.ui.calendar.model.CalendarDay;
import app.ui.certificates.CertificateItem;

/**
 * Implements IntentListener so the registered receiver can pass each reply broadcast to
 * handleIntent. All screen state lives in public fields that the helper listener classes read and
 * write through the fragment they are given.
 */
public class DashboardFragment extends Fragment implements IntentListener {

    /**
     * Reply counters for the loading dialog, compared only in the getMonthWiseEvents case, which
     * adds one to each and closes the dialog when they match. onResume sets pendingRequests to 1,
     * so a normal month reply makes the pair 2 and 1 and leaves the dialog open for the profile
     * reply to close. A month reply that fails before its increment makes them 1 and 1, and that
     * case closes the dialog itself.
     */
    public int pendingRequests = 6;
    public int completedRequests = 0;
    /**
     * Static, so every instance of the fragment shares it. onViewCreated rebuilds it with four
     * entries in the order VIDEO, AUDIO, IMAGE, WORD_EXCEL, and filterMediaItems addresses them by
     * indices 0 to 3. It stays null when the recent-uploads feature is off.
     */
    public static ArrayList<SearchState> mediaItems;
    public CatalogAdapter catalogAdapter;
    public TalroVanAdapter recentUploadsAdapter;
    public FriendsAdapter peerAdapter;
    public AssessmentAdapter assessmentAdapter;
    /**
     * Replaced by each catalog reply. The enroll, subscribe and unenroll replies change the item
     * at selectedIndex in place and refresh only that row.
     */
    public List<CatalogItem> catalogNodes;
    public List<AppItem> recentUploads;
    public ArrayList<PeerInfo> peerList;
    public List<Assessment> assessments;
    public ArrayList<CalendarDay> calendarDays;
    public ArrayList<ProgramModel> dayEvents;
    public ArrayList<CertificateItem> certificates;
    /**
     * Stored by the SendFCMTokenToAppServer reply with whatever value it holds when that reply
     * arrives.
     */
    public String fcmToken;

    public RecyclerView catalogRecyclerView, myFriendsRecyclerView, myAssessmentRecyclerView, talroVanRecyclerView, calendarGrid, todayTalroVanRecyclerView;
    public TextView catalogNoDataTextView, eventNoDataTextView, talroVanNoDataTextView, myFriendsNoDataTextView,
            myAssessmentNoDataTextView, todayTalroVanNoDataTextView;
    public CardView onGoingProgressionLayout, completedProgressionLayout, advancedCertificateLayout;
    public ConstraintLayout todayTalroVanLayout, myAssessmentLayout, catalogLayout;
    public ViewPager eventPager;
    public ImageView prevMonthImageView, nextMonthImageView,
            previousEventImageView, nextEventImageView, catalogSearchImageView,
            myFriendSearchImageView, myAssessmentImageView, advancedCertificateImageView;

    public CirclePercentView completedPercentView, onGoingPercentView;
    public TextView completedProgressTextView, onGoingProgressTextView, catalogTextView,
            talroVanTextView, myFriendsTextView, myAssessmentTextView,
            eventTextView, currentMonthTextView, userNameTextView, advancedCertificateTextView;
    public ConstraintLayout eventLoadingLayout;
    public TodayKnowledgeAdapter mediaAdapter;

    /**
     * Sent as pageNo in the catalog request and as pageNumber in the recent-uploads request;
     * onViewCreated resets it to 1.
     */
    public int pageNumber = 1;
    public String className;
    /**
     * Sent unchanged as searchText in the recent-uploads request.
     */
    public String searchText = "";
    /**
     * The month shown in the header. onViewCreated and the refresh listener set it to now,
     * setCalendarMonth moves it, and updateDateLabel formats it.
     */
    public Calendar calendar;
    /**
     * Set by fetchMonthWiseEvents to the first day of the requested month as yyyy-MM-dd, and
     * parsed by getFirstDayOfWeek when the month reply arrives. A month reply therefore only lays
     * out correctly after a request made through that method.
     */
    public String selectedDate = "";
    /**
     * 1-based, from Calendar.MONTH plus one; fetchMonthWiseEvents and setCalendarMonth subtract
     * the one again.
     */
    public int currentMonth;
    public int currentYear;


    /**
     * selectedDayCell is used as a cell index into calendarDays, which includes the leading
     * blank cells. lastClickTime holds the low 32 bits of an elapsedRealtime value in milliseconds
     * for the assessment click debounce.
     */
    public int currentEventPage = 0, selectedIndex, selectedDayCell = 0, lastClickTime = 0;
    /**
     * The day-events page to reopen after the pager gets a new adapter. The page listener keeps it
     * current, and refresh resets it to 0.
     */
    public int savedEventPage = 0;

    /**
     * Today as yyyy-MM-dd. Every month reply requests day events for this date, whichever month
     * the grid shows.
     */
    public String todayDate;

    /**
     * Receives broadcasts whose action is className. It is replaced on each onViewCreated and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver receiver;

    public SwipeRefreshLayout swipeRefresh;


    /**
     * Rebuilt on every day-events reply that keeps at least one event.
     */
    public DateEventPagerAdapter eventAdapter;

    /**
     * Opens the report for one assessment. testIds is the list's toString form, so test 42 is
     * sent as "[42]". testNames maps that same id to the assessment's name.
     */
    public static void openTestReport(DashboardFragment fragment, Assessment assessment) {
        TestReportRequest testRequest = new TestReportRequest();
        testRequest.lmsUserId = UserSessionManager.getInstance(fragment.getActivity()).getLmsUserId("CORPORATE-PRODUCT");
        ArrayList<Integer> courseIds = new ArrayList<>();
        HashMap<Integer, String> courseNames = new HashMap<>();
        courseIds.add(Integer.valueOf(assessment.id));
        courseNames.put(Integer.valueOf(assessment.id), assessment.title);
        testRequest.testIds = courseIds.toString();
        testRequest.testInstanceId = "0";
        testRequest.testKey = "";
        testRequest.existingUser = "1";
        testRequest.testType = TestType.DIRECT_TEST;
        testRequest.uniqueTestInstanceId = assessment.uniqueTestInstanceId;
        testRequest.testNames = courseNames;
        testRequest.appCode = "CORPORATE-PRODUCT";
        Intent intent = new Intent(fragment.getActivity(), TestReportActivity.class);
        intent.putExtra("testreportrequest", testRequest);
        fragment.startActivity(intent);
    }

    /**
     * Keeps the arrows in step with the pager: the previous arrow hides on the first page and the
     * next arrow on the last. With 3 events, page 0 shows only next, page 1 shows both, and page 2
     * shows only previous.
     */
    public ViewPager.OnPageChangeListener eventPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentEventPage = position;
            if (position == 0) {
                previousEventImageView.setVisibility(View.INVISIBLE);
            } else {
                previousEventImageView.setVisibility(View.VISIBLE);
            }

            if (currentEventPage == eventPager.getAdapter().getCount() - 1) {
                nextEventImageView.setVisibility(View.INVISIBLE);
            } else {
                nextEventImageView.setVisibility(View.VISIBLE);
            }

            // Saved so that a later day-events reply, which installs a new adapter, can return to
            // this page.
            savedEventPage = eventPager.getCurrentItem();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // During a running refresh the layout is left alone. Otherwise pull-to-refresh is off
            // while the pager is dragged or settling and back on once it is idle, so a horizontal
            // swipe does not start a reload.
            if (swipeRefresh == null || swipeRefresh.isRefreshing()) {
                return;
            }
            swipeRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
    };

    public View.OnClickListener nextEventClickListener = new PagerNextClickListener(this);

    public View.OnClickListener previousEventClickListener = new PagerPreviousClickListener(this);

    /**
     * Full reload on pull-down. The counters are reset, then catalog, certificates, peers and, if
     * enabled, assessments are requested. The month, summary, day and profile requests follow from
     * the responses. Today's date, the month label and the saved page and cell selections are
     * reset too.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // Offline, the spinner the pull gesture started is stopped here, since no reply will
            // arrive to stop it.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                completedRequests = 0;
                // The 6 set here is replaced by 1 below whenever the inner network check passes,
                // so the month reply is compared against 1 plus its own increment.
                pendingRequests = 6;
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    LoadingDialogManager.showOrRestartDialog(getActivity());
                    pendingRequests = 1;
                    fetchCatalog();
                    fetchCertificates();
                    fetchPeers();
                    if (FeatureManager.getInstance(getActivity()).isMyAssessment()) {
                        fetchAssessmentData();
                        myAssessmentLayout.setVisibility(View.VISIBLE);
                    } else {
                        myAssessmentLayout.setVisibility(View.GONE);
                    }
                    calendar = Calendar.getInstance(Locale.getDefault());
                    currentMonth = calendar.get(Calendar.MONTH) + 1;
                    currentYear = calendar.get(Calendar.YEAR);
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
                    currentMonthTextView.setText(monthFormat.format(calendar.getTime()));
                    // The calendar was just reset to now, so the day heading shows today again.
                    updateDateLabel();
                    todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
                    // With the cell at 0 the next month reply marks no day, and with the page at 0
                    // the next day-events reply opens on its first page.
                    selectedDayCell = 0;
                    savedEventPage = 0;
                } else {
                    AppUtils.showNoNetworkMessage(getActivity());
                }
            } else {
                swipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkMessage(getActivity());
            }
        }
    };

    /**
     * month is 1-based like currentMonth. The day of month is kept from the current calendar
     * value, limited to the last day of the target month.
     */
    public final void setCalendarMonth(int month, int year) {
        // Day 1 is set first so the year and month change cannot roll over. With the calendar on
        // day 31, moving to month 4 lands on day 1 of month 4, getActualMaximum returns 30, and
        // day 30 is set instead of a day in the following month.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        currentMonthTextView.setText(monthFormat.format(calendar.getTime()));
    }

    public View.OnClickListener prevMonthClickListener = new CounterDecrementClickListener(this);

    public View.OnClickListener nextMonthClickListener = new NextMonthClickListener(this);

    public FriendsAdapter.OnFriendClickListener peerListener = new PeerClickCallback(this);

    /**
     * Handles card actions. Action code 1 opens the report. Any other code starts the test unless
     * status is 2. With status 2, a retake is allowed only if resultStatus is not 1 and both
     * attemptsLeft and the remaining submissions are positive. For example, 3 allowed submissions
     * with 2 used leaves 1. Otherwise the report opens.
     */
    public AssessmentAdapter.OnAssessmentActionListener assessmentListener = new AssessmentActionCallback() {
        @Override
        public void onAssessmentAction(int position, View view, int actionCode) {
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                AppUtils.showNoNetworkMessage(getActivity());
                return;
            }
            // The stored int is widened with its sign before the subtraction, and the mask keeps
            // the low 32 bits of the difference, which is the elapsed milliseconds modulo 2^32
            // even when the stored value is negative. A tap 400 ms after the last accepted one
            // gives 400 and is dropped; one 1500 ms later goes on.
            long now = SystemClock.elapsedRealtime();
            if (((now - lastClickTime) & 0xFFFFFFFFL) < 1000) {
                return;
            }
            // Only accepted taps update the stamp, so a burst of quick taps is measured from the
            // first tap that passed.
            lastClickTime = (int) SystemClock.elapsedRealtime();
            // position indexes the list last passed to showAssessments, which is the list the
            // current adapter holds.
            Assessment data = assessments.get(position);
            if (actionCode == 1) {
                openTestReport(DashboardFragment.this, data);
            } else {
                if (data.status != 2) {
                    startAssessment(DashboardFragment.this, data);
                } else {
                    int remaining = data.submissionCount - data.submittedCount;
                    if (data.resultStatus != 1 && data.attemptsLeft > 0 && remaining > 0) {
                        startAssessment(DashboardFragment.this, data);
                    } else {
                        openTestReport(DashboardFragment.this, data);
                    }
                }
            }
        }
    };

    public CalendarAdapter.OnDateSelectedListener calendarListener = new DateSelectionListener(this);

    /**
     * Each circle gets the floor of its value and its label the truncated integer; 66.7 draws 66
     * and reads 66%. The completed circle uses the completed button colour and the ongoing one the
     * rating yellow, both over the card background.
     */
    public final void showProgressCircles(Double completedValue, Double ongoingValue) {
        completedProgressionLayout.setVisibility(View.VISIBLE);
        completedPercentView.setColors(getResources().getColor(R.color.colorPrimaryButtonColorforCompleted), getResources().getColor(R.color.cardview_bg), true);
        completedPercentView.setPercent((int) Math.floor(completedValue));
        completedProgressTextView.setText(completedValue.intValue() + "%");
        onGoingProgressionLayout.setVisibility(View.VISIBLE);
        onGoingPercentView.setColors(getResources().getColor(R.color.rating_bar_yellow_color), getResources().getColor(R.color.cardview_bg), true);
        onGoingPercentView.setPercent((int) Math.floor(ongoingValue));
        onGoingProgressTextView.setText(ongoingValue.intValue() + "%");
    }

    /**
     * An empty list leaves assessments and the current adapter as they were and only swaps in the
     * no-data text. A non-empty list replaces both and wires assessmentListener to the new
     * adapter.
     */
    public final void showAssessments(List<Assessment> results) {
        if (results.size() > 0) {
            assessments = results;
            assessmentAdapter = new AssessmentAdapter(getActivity(), assessments);
            myAssessmentRecyclerView.setAdapter(assessmentAdapter);
            assessmentAdapter.listener = assessmentListener;
            myAssessmentNoDataTextView.setVisibility(View.GONE);
            myAssessmentRecyclerView.setVisibility(View.VISIBLE);
        } else {
            myAssessmentNoDataTextView.setVisibility(View.VISIBLE);
            myAssessmentRecyclerView.setVisibility(View.GONE);
        }
    }

    public CatalogAdapter.OnCatalogClickListener catalogListener = new DashboardCatalogClickListener(this);

    /** The recent-uploads row listener: TalroVanAdapter opens the tapped upload of this fragment. */
    public static final class TalroVanItemClickCallback implements TalroVanAdapter.OnItemClickListener {
        public final DashboardFragment fragment;

        public TalroVanItemClickCallback(DashboardFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The peers row listener: FriendsAdapter opens the tapped peer of this fragment. */
    public static final class PeerClickCallback implements FriendsAdapter.OnFriendClickListener {
        public final DashboardFragment fragment;

        public PeerClickCallback(DashboardFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** What AssessmentAdapter calls for a card's buttons (action 1 report, 2 take test). */
    public interface AssessmentActionCallback extends AssessmentAdapter.OnAssessmentActionListener {
        void onAssessmentAction(int position, View view, int actionCode);
    }

    /** The catalog strip listener: CatalogAdapter reads this fragment's catalog nodes. */
    public static final class DashboardCatalogClickListener implements CatalogAdapter.OnCatalogClickListener {
        public final DashboardFragment dashboard;

        public DashboardCatalogClickListener(DashboardFragment dashboard) {
            this.dashboard = dashboard;
        }
    }

    /** The today's-knowledge chip listener: TodayKnowledgeAdapter opens the chosen media type. */
    public static final class DashboardItemSelectListener implements TodayKnowledgeAdapter.ItemSelectListener {
        public final DashboardFragment owner;

        public DashboardItemSelectListener(DashboardFragment owner) {
            this.owner = owner;
        }
    }

    /** The calendar listener: CalendarAdapter loads the tapped day into this fragment. */
    public static final class DateSelectionListener implements CalendarAdapter.OnDateSelectedListener {
        public final DashboardFragment fragment;

        public DateSelectionListener(DashboardFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The context the adapters of this fragment start screens from. */
    public Context getHostContext() {
        return getActivity();
    }

    /**
     * The fields go out in two forms: request is the body handed to send, and requestWrapper holds
     * its JSON text under jsonRequest for the SessionAwareRequest constructor. A JSONException
     * while building is printed and the request still goes out with the fields set so far. The
     * getAssessmentData case handles the reply and closes the loading dialog.
     */
    public final void fetchAssessmentData() {
        JSONObject request = new JSONObject();
        try {
            request.put("appCode", "CORPORATE-PRODUCT");
            request.put("userId", UserSessionManager.getInstance(getActivity()).getLmsUserId("CORPORATE-PRODUCT"));
            request.put("userType", UserSessionManager.getInstance(getActivity()).getUserType());
            String startDate = UserSessionManager.getInstance(getActivity()).getOrgStartDate();
            String endDate = UserSessionManager.getInstance(getActivity()).getOrgEndDate();
            request.put("startDate", startDate);
            request.put("endDate", endDate);
            // Paging and status values are sent as strings, not numbers.
            request.put("pageSize", "0");
            request.put("pageNumber", "0");
            request.put("testStatus", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requestWrapper = new JSONObject();
        try {
            requestWrapper.put("jsonRequest", request.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The network check comes after building, so offline only the message is shown and no
        // request is made.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            SessionAwareRequest req = new SessionAwareRequest(getActivity(), className, "getAssessmentData", requestWrapper);
            req.send(RequestType.JSON_OBJECT, 1, AppConstants.assessmentDataUrl, request);
        } else {
            AppUtils.showNoNetworkMessage(getActivity());
        }
    }

    public TalroVanAdapter.OnItemClickListener recentUploadsListener = new TalroVanItemClickCallback(this);

    public TodayKnowledgeAdapter.ItemSelectListener mediaListener = new DashboardItemSelectListener(this);

    /**
     * Asks for a page of 10 top-level nodes (nodeId 0) for pageNumber. Its reply,
     * getCatalogElementByParentId, is what starts the month-events and activity-summary requests,
     * so the calendar and circles load only after a catalog reply of some kind.
     */
    public final void fetchCatalog() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
            jsonObject.put("nodeId", "0");
            jsonObject.put("userType", UserSessionManager.getInstance(getActivity()).getUserType());
            jsonObject.put("IsAdmin", "1");
            jsonObject.put("categoryId", 0);
            jsonObject.put("searchKey", "");
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNo", pageNumber);
            jsonObject.put("showSelfRegistrationEnabledProductOnly", 0);
            jsonObject.put("organizationId", UserSessionManager.getInstance(getActivity()).getOrganizationId("CORPORATE-PRODUCT"));
            SessionAwareRequest request = new SessionAwareRequest(getActivity(), className, "getCatalogElementByParentId", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.catalogUrl, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same eventsUrl as the month request, but with eventType d and a single eventDate in
     * yyyy-MM-dd. The request goes out when selectedDayCell is zero or more. Its reply fills the
     * event pager and then requests the profile.
     */
    public final void fetchDayWiseEvents(String date) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
            jsonRequest.put("eventType", "d");
            jsonRequest.put("eventDate", date);
            JSONObject requestWrapper = new JSONObject();
            if (AppUtils.isNetworkAvailable(getActivity())) {
                if (selectedDayCell == 0 || selectedDayCell > 0) {
                    SessionAwareRequest req = new SessionAwareRequest(getActivity(), className, "getDayWiseEvents", requestWrapper);
                    req.send(RequestType.JSON_OBJECT, 1, AppConstants.eventsUrl, jsonRequest);
                }
            } else {
                AppUtils.showNoNetworkMessage(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the loading dialog before sending. The GetUserCertificates reply closes it, and an
     * error reply for that type hides the certificate card.
     */
    public final void fetchCertificates() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            try {
                LoadingDialogManager.showOrRestartDialog(getActivity());
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("userId", UserSessionManager.getInstance(getActivity()).getUserId());
                SessionAwareRequest req = new SessionAwareRequest(getActivity(), className, "GetUserCertificates", new JSONObject());
                req.send(RequestType.JSON_OBJECT, 1, AppConstants.certificatesUrl, jsonRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showNoNetworkMessage(getActivity());
        }
    }

    /** The peers strip's request; the reply is read by the "getMyPeerList" case. */
    public final void fetchPeers() {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
            jsonRequest.put("organizationID", UserSessionManager.getInstance(getActivity()).getOrganizationId("CORPORATE-PRODUCT"));
            new SessionAwareRequest(getActivity(), className, "getMyPeerList", null).send(RequestType.JSON_OBJECT, 1, AppConstants.PEER_LIST_URL, jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * month is 1-based. The range runs from day 1 to the month's getActualMaximum, so month 2 of a
     * leap year ends on day 29. The start date is stored in selectedDate before sending, and
     * getFirstDayOfWeek reads it later to place day 1 in the grid.
     */
    public void fetchMonthWiseEvents(int month, int year) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // getInstance carries the current time of day, but only the date part is formatted.
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.set(year, month - 1, 1);
        monthCalendar.set(Calendar.DATE, monthCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date monthStart = monthCalendar.getTime();
        monthCalendar.set(Calendar.DATE, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date monthEnd = monthCalendar.getTime();
        String startDate = dateFormat.format(monthStart);
        String endDate = dateFormat.format(monthEnd);
        JSONObject jsonRequest = new JSONObject();
        try {
            selectedDate = startDate;
            jsonRequest.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
            jsonRequest.put("startDate", startDate);
            jsonRequest.put("endDate", endDate);
            jsonRequest.put("eventType", "m");
            JSONObject requestWrapper = new JSONObject();
            SessionAwareRequest req = new SessionAwareRequest(getActivity(), className, "getMonthWiseEvents", requestWrapper);
            req.send(RequestType.JSON_OBJECT, 1, AppConstants.eventsUrl, jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its reply, getProfileData, ends the load chain: it saves the profile, repaints the welcome
     * line and stops the spinner and loading dialog.
     */
    public final void fetchProfileData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
            SessionAwareRequest request = new SessionAwareRequest(getActivity(), className, "getProfileData", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.profileUrl, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same body twice to the same URL under two reply names. getTalroVanOne reads the
     * TalroVan array to turn on media chips, and getTalroVan reads Recent Uploads for the list.
     * Both carry the LMS user id, up to 50 items on pageNumber, and searchText. Only the summary
     * reply calls this, and only with the recent-uploads feature on.
     */
    public void fetchTalroVan() {

        JSONObject mJsonObject = new JSONObject();
        String userId = UserSessionManager.getInstance(getActivity()).getLmsUserId("CORPORATE-PRODUCT");
        try {
            mJsonObject.put("appCode", "CORPORATE-PRODUCT");
            mJsonObject.put("userId", userId);
            mJsonObject.put("pageNumber", pageNumber);
            mJsonObject.put("itemsInPage", "50");
            mJsonObject.put("searchText", searchText);
            mJsonObject.put("KRCategoryID", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppUtils.isNetworkAvailable(getActivity())) {

            SessionAwareRequest request = new SessionAwareRequest(getActivity(), className, "getTalroVanOne", mJsonObject);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.talroVanUrl, mJsonObject);
            new SessionAwareRequest(getActivity(), className, "getTalroVan", mJsonObject).send(RequestType.JSON_OBJECT, 1, AppConstants.talroVanUrl, mJsonObject);
        } else {
            AppUtils.showNoNetworkMessage(getActivity());
        }
    }

    /**
     * Same two-form pattern as fetchAssessmentData: the body goes to send and its text under
     * jsonRequest to the constructor. The reply fills the two progress circles and, with the
     * recent-uploads feature on, starts fetchTalroVan.
     */
    public void fetchMyActivitySummary() {
        JSONObject dashBoardRequest = new JSONObject();
        try {
            dashBoardRequest.put("appCode", "CORPORATE-PRODUCT");
            dashBoardRequest.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
            dashBoardRequest.put("userType", UserSessionManager.getInstance(getActivity()).getUserType());
            dashBoardRequest.put("isExpired", "0");
            dashBoardRequest.put("organizationId", UserSessionManager.getInstance(getActivity()).getOrganizationId("CORPORATE-PRODUCT"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requestWrapper = new JSONObject();
        try {
            requestWrapper.put("jsonRequest", dashBoardRequest.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppUtils.isNetworkAvailable(getActivity())) {
            SessionAwareRequest req = new SessionAwareRequest(getActivity(), className, "getMyActvitySummary", requestWrapper);
            req.send(RequestType.JSON_OBJECT, 1, AppConstants.activitySummaryUrl, dashBoardRequest);
        } else {
            AppUtils.showNoNetworkMessage(getActivity());
        }
    }

    // Marks each media type filter that has at least one matching link in the list
    public void filterMediaItems(JSONArray knowledgeArray) {
        try {
            // An empty array leaves the chips and their adapter untouched.
            if (knowledgeArray.length() > 0) {
                for (int i = 0; i < knowledgeArray.length(); i++) {
                    // optString gives an empty string for a missing link, which matches no
                    // extension and is skipped. Lowercasing lets clip.MP4 match .mp4 and select
                    // index 0.
                    String link = knowledgeArray.getJSONObject(i).optString("link").toLowerCase();
                    SearchState mediaItem;
                    // .3gp is tested in the video branch first, so such links mark VIDEO and never
                    // reach the audio branch.
                    if (link.endsWith(".mp4") || link.endsWith(".3gp") || link.endsWith(".mov")) {
                        mediaItem = mediaItems.get(0);
                    } else if (link.endsWith(".mp3") || link.endsWith(".3gp") || link.endsWith(".m4a") || link.endsWith(".wav")) {
                        mediaItem = mediaItems.get(1);
                    } else if (link.endsWith(".jpg") || link.endsWith(".png") || link.endsWith(".jpeg")) {
                        mediaItem = mediaItems.get(2);
                    } else if (link.endsWith(".docx") || link.endsWith(".doc") || link.endsWith(".xlsx")
                            || link.endsWith(".xls") || link.endsWith(".pdf") || link.endsWith(".pptx")
                            || link.endsWith(".ppt") || link.endsWith(".html") || link.endsWith(".txt")) {
                        mediaItem = mediaItems.get(3);
                    } else {
                        continue;
                    }
                    // Flags are only ever set here, so a chip stays active until onViewCreated
                    // builds a fresh list.
                    mediaItem.active = true;
                }
                // Needs mediaItems and mediaAdapter, which exist only when the recent-uploads
                // feature is on. The reply that calls this comes from fetchTalroVan, which is also
                // only requested then.
                mediaAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the calendar field. The local selectedDate hides the field of the same name, which
     * this method leaves unchanged.
     */
    public final void updateDateLabel() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        String selectedDate = dateFormat.format(calendar.getTime());
        eventTextView.setText(selectedDate);
    }

    /**
     * parcelType names the reply, and the reply body is stored under that same name. When
     * parcelType is missing, responseType is empty and no case below matches.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String responseType = intent.getExtras().getString("parcelType", "");
        String responseString = intent.getExtras().getString(responseType, "");

        // An error reply stops the spinner and dialog and shows the snackbar, but does not return,
        // so the switch below still runs for the same type. Most cases then fail to parse the
        // error text as JSON and end in their catch. The catalog, month, day-events and summary
        // cases still send their follow-up requests or update the counters after the catch.
        if (responseString.equals("serviceError") || responseString.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            swipeRefresh.setRefreshing(false);
            switch (responseType) {
                case "GetUserCertificates":
                    advancedCertificateLayout.setVisibility(View.GONE);
                    break;
            }
            AppUtils.showSnackbar(getActivity().getCurrentFocus(), getActivity().getString(R.string.error_user_details));
        }

        switch (responseType) {
            // statusCode S001 sets approvalStatus to 1 on the item at selectedIndex, which
            // showCatalogEnrollDialog then shows as a disabled waiting-for-approval button. E005
            // shows the expired-license text and any other code the invalid-license text; in both
            // cases the row is unchanged.
            case "EnrollUserToProduct":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject jsonObj = new JSONObject(responseString);
                    LoadingDialogManager.dismissDialog();
                    if (jsonObj.getString("statusCode").equals("S001")) {
                        // selectedIndex is read when the reply arrives, not when the request was
                        // sent, so it must still point at the item the request was made for.
                        catalogNodes.get(selectedIndex).details.approvalStatus = 1;
                        catalogAdapter.notifyItemChanged(selectedIndex);
                        showEnrollConfirmation(getResources().getString(R.string.course_enrolled_text_user_to_product));
                    } else if (jsonObj.getString("statusCode").equals("E005")) {
                        String message = getActivity().getResources().getString(R.string.license_code_expired);
                        showEnrollConfirmation(message);
                    } else {
                        String message = getActivity().getResources().getString(R.string.invalid_license_code);
                        showEnrollConfirmation(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Any failure, including a non-S001 status, shows the no-data text and hides the list.
            // The loading dialog is closed after the try in every case.
            case "getAssessmentData":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject responseObject = new JSONObject(responseString);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        JSONArray testSummaryArray = responseObject.getJSONArray("response");
                        assessments = AssessmentParser.parseAssessments(testSummaryArray);
                        showAssessments(assessments);
                    } else {
                        myAssessmentNoDataTextView.setVisibility(View.VISIBLE);
                        myAssessmentRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    myAssessmentNoDataTextView.setVisibility(View.VISIBLE);
                    myAssessmentRecyclerView.setVisibility(View.GONE);
                }
                LoadingDialogManager.dismissDialog();
                break;

            // Rebuilds the grid from the monthly list: blank cells for the weekdays before day 1,
            // then one cell per entry in reply order.
            case "getMonthWiseEvents":
                try {
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONArray monthArray;
                    int startWeekDay;
                    String todayDateA, eventDate;
                    calendarDays = new ArrayList<>();
                    monthArray = responseObject.getJSONArray("monthlyEventList");

                    // An empty month list stops the spinner and loading dialog and returns from
                    // handleIntent. The request counter below is not advanced, day events are not
                    // fetched, and the grid keeps its previous adapter.
                    if (monthArray.length() == 0) {
                        swipeRefresh.setRefreshing(false);
                        LoadingDialogManager.dismissDialog();
                        return;
                    }

                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A month that starts on
                    // a Wednesday gives 4 and so three blank cells, putting day 1 in the fourth of
                    // the seven columns.
                    startWeekDay = getFirstDayOfWeek();
                    // Leading empty cells so the first day falls on its weekday column
                    for (int i = 0; i < startWeekDay - 1; i++) {
                        CalendarDay emptyDay = new CalendarDay();
                        emptyDay.hasEvent = false;
                        calendarDays.add(emptyDay);
                    }
                    // Today is written as M/d/yyyy without zero padding. A cell is marked as today
                    // only when the reply's date string matches that form exactly.
                    todayDateA = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH).format(new Date()).toString();
                    for (int i = 0; i < monthArray.length(); i++) {
                        JSONObject dayObject = monthArray.getJSONObject(i);
                        CalendarDay day = new CalendarDay();
                        eventDate = dayObject.getString("date");
                        day.date = eventDate;
                        if (day.date.equals(todayDateA)) {
                            day.isToday = true;
                        } else {
                            day.isToday = false;
                        }
                        // getBoolean throws if isHavingEvent is missing, which ends the whole case
                        // in the catch before the adapter is built.
                        day.hasEvent = dayObject.getBoolean("isHavingEvent");
                        calendarDays.add(day);
                        int size = calendarDays.size();
                    }
                    boolean done = false;
                    // Only a positive selectedDayCell marks a cell as selected. With 0, no cell
                    // is marked, "done" stays false, and the adapter receives that flag.
                    for (int i = 0; i < calendarDays.size(); i++) {
                        if (selectedDayCell > 0) {
                            if (i == selectedDayCell) {
                                calendarDays.get(i).selected = true;
                                done = true;
                            } else {
                                calendarDays.get(i).selected = false;
                            }
                        }

                        if (selectedDayCell == 0) {
                            boolean isToday = calendarDays.get(i).isToday;
                        }
                    }
                    // Counts the day-events request sent next, so on a normal reply this case
                    // cannot close the dialog by itself.
                    pendingRequests += 1;
                    fetchDayWiseEvents(todayDate);
                    // The blank-cell count and the selected flag go to the adapter, and
                    // calendarListener receives the taps.
                    CalendarAdapter adapter = new CalendarAdapter(getContext(), calendarDays, startWeekDay - 1, done);
                    calendarGrid.setAdapter(adapter);
                    adapter.setListener(calendarListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Runs after the try, so a failed month reply also counts as completed.
                completedRequests += 1;
                if (completedRequests == pendingRequests) {
                    completedRequests = 0;
                    swipeRefresh.setRefreshing(false);
                    LoadingDialogManager.dismissDialog();
                }
                break;

            // The pager is rebuilt only when at least one event survives the type filter in
            // parseDayEvents; otherwise the no-data view shows. The profile request follows in
            // every outcome, including a thrown exception.
            case "getDayWiseEvents":
                try {
                    eventLoadingLayout.setVisibility(View.GONE);
                    if (responseString.contains("serviceError")) {
                        showEventNoData();
                    } else {
                        JSONObject responseObjectFromDash = new JSONObject(responseString);

                        dayEvents = new ArrayList<>();
                        JSONArray dayArray = responseObjectFromDash.getJSONArray("dateWiseEventDetails");

                        int dayEventSize = dayArray.length();
                        // An empty array shows no-data here and again below, since the parsed list
                        // is then empty too.
                        if (dayArray.length() == 0) {
                            showEventNoData();
                        }

                        dayEvents = parseDayEvents(dayArray);

                        if (dayEvents.size() > 0) {
                            showEventViews();
                            eventAdapter = new DateEventPagerAdapter(getChildFragmentManager(), dayEvents);
                            eventPager.setAdapter(eventAdapter);
                            // Both arrows are enabled and the previous one hidden because a new
                            // adapter starts on page 0. The next arrow is hidden when there is
                            // only one event.
                            eventPager.addOnPageChangeListener(eventPageListener);
                            nextEventImageView.setEnabled(true);
                            previousEventImageView.setEnabled(true);
                            previousEventImageView.setVisibility(View.INVISIBLE);
                            if (eventPager.getCurrentItem() == eventPager.getAdapter().getCount() - 1) {
                                nextEventImageView.setVisibility(View.INVISIBLE);
                            } else {
                                nextEventImageView.setVisibility(View.VISIBLE);
                            }
                            previousEventImageView.setOnClickListener(previousEventClickListener);
                            nextEventImageView.setOnClickListener(nextEventClickListener);

                            eventPager.addOnPageChangeListener(eventPageListener);
                            int itemCount = dayEvents.size();
                            // Only a positive saved page is restored. When the page changes,
                            // setCurrentItem runs the page listener, which moves the arrows, and
                            // ViewPager clamps a page past the end to the last one.
                            if (savedEventPage > 0)
                                eventPager.setCurrentItem(savedEventPage);
                        } else {
                            showEventNoData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fetchProfileData();
                break;

            // Parses the nodes under parent id 0. Whatever the outcome, month events and the
            // activity summary are requested after the try, so this reply drives the rest of the
            // load.
            case "getCatalogElementByParentId":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject responseObject = new JSONObject(responseString);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        catalogRecyclerView.setVisibility(View.VISIBLE);
                        JSONArray nodesArray = responseObject.getJSONArray("nodes");
                        CourseNodeParser coursenodeparser = new CourseNodeParser();
                        catalogNodes = coursenodeparser.parseNodeList(nodesArray, "0");
                        if (catalogNodes.size() > 0) {
                            catalogRecyclerView.setVisibility(View.VISIBLE);
                            catalogNoDataTextView.setVisibility(View.GONE);
                            catalogAdapter = new CatalogAdapter(getActivity(), catalogNodes);
                            catalogRecyclerView.setAdapter(catalogAdapter);
                            catalogAdapter.setOnCatalogClickListener(catalogListener);
                        } else {
                            catalogRecyclerView.setVisibility(View.GONE);
                            catalogNoDataTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        catalogRecyclerView.setVisibility(View.GONE);
                        catalogNoDataTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fetchMonthWiseEvents(currentMonth, currentYear);
                fetchMyActivitySummary();
                break;

            // Each percentage is the count times 100 over EnrolledProgramsCount, so 3 completed of
            // 12 enrolled gives 25.0. Double division does not throw on a zero count; it yields
            // Infinity or NaN. A non-S001 status shows both circles at 0.
            case "getMyActvitySummary":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject responseObject = new JSONObject(responseString);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        JSONObject summaryObject = responseObject.getJSONObject("response");
                        if (summaryObject != null) {
                            double completedPercent = summaryObject.getDouble("CompletedCount") * 100.0
                                    / summaryObject.getDouble("EnrolledProgramsCount");
                            double ongoingPercent = summaryObject.getDouble("ongoingCount") * 100.0
                                    / summaryObject.getDouble("EnrolledProgramsCount");
                            showProgressCircles(completedPercent, ongoingPercent);
                        }
                    } else {
                        showProgressCircles(0.0, 0.0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so recent uploads are requested even when the summary fails.
                if (FeatureManager.getInstance(getActivity()).isRecentKR()) {
                    fetchTalroVan();
                }
                break;

            // The peer list arrives inside an encrypted data field. AppUtils.decrypt turns that
            // into the JSON object that holds peerList.
            case "getMyPeerList":
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String decryptedString = AppUtils.decrypt(jsonObject.getString("data"));
                    JSONObject jsonData = new JSONObject(decryptedString);
                    peerList = new ArrayList<>();
                    peerList = parsePeers(jsonData.getJSONArray("peerList"));
                    if (peerList.size() > 0) {
                        showPeerViews();
                        peerAdapter = new FriendsAdapter(getActivity(), peerList);
                        myFriendsRecyclerView.setAdapter(peerAdapter);
                        peerAdapter.setOnFriendClickListener(peerListener);
                    } else {
                        showPeerNoData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Recent uploads are read from the array keyed Recent Uploads, with a space, inside
            // response. Every path that finds no items or gets a non-S001 status hides the list
            // and shows the no-data text.
            case "getTalroVan":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject responseObject = new JSONObject(responseString);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        JSONObject responseObjectKR = responseObject.getJSONObject("response");
                        if (responseObjectKR != null) {
                            JSONArray jsonArray = responseObjectKR.getJSONArray("Recent Uploads");
                            if (jsonArray != null) {

                                recentUploads = new ArrayList<>();
                                recentUploads = JsonListParser.parseAppList(jsonArray);
                                if (recentUploads.size() > 0) {
                                    talroVanRecyclerView.setVisibility(View.VISIBLE);
                                    talroVanNoDataTextView.setVisibility(View.GONE);
                                    recentUploadsAdapter = new TalroVanAdapter(getActivity(), recentUploads);
                                    talroVanRecyclerView.setAdapter(recentUploadsAdapter);
                                    recentUploadsAdapter.setOnItemClickListener(recentUploadsListener);
                                } else {
                                    talroVanRecyclerView.setVisibility(View.GONE);
                                    talroVanNoDataTextView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                talroVanRecyclerView.setVisibility(View.GONE);
                                talroVanNoDataTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            talroVanRecyclerView.setVisibility(View.GONE);
                            talroVanNoDataTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        talroVanRecyclerView.setVisibility(View.GONE);
                        talroVanNoDataTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The body is decrypted from data first. Only S001 saves userDetails, persists the
            // session and repaints the welcome line; the spinner and dialog are stopped after the
            // try in every case.
            case "getProfileData":
                try {
                    LoadingDialogManager.dismissDialog();
                    String decryptedString = AppUtils.decrypt(new JSONObject(responseString).getString("data"));
                    JSONObject responseObject = new JSONObject(decryptedString);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        AppUtils.saveUserProfile(new JSONObject(responseObject.getString("userDetails")), getActivity());
                        UserSessionManager.getInstance(getActivity()).saveToPreferences();
                        showWelcomeName();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipeRefresh.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                break;

            // The loading dialog is closed before parsing. S001 lowers the item's enrollmentCount
            // by one and sets enrollState to 0, so the next dialog for that item no longer offers
            // Launch. Any other status shows the unenroll error dialog.
            case "unenroll_programs":
                LoadingDialogManager.dismissDialog();
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject jObj = new JSONObject(responseString);
                    if (jObj.getString("statusCode").equals("S001")) {
                        catalogNodes.get(selectedIndex).details.enrollmentCount = catalogNodes.get(selectedIndex).details.enrollmentCount - 1;
                        catalogNodes.get(selectedIndex).details.enrollState = 0;
                        catalogAdapter.notifyItemChanged(selectedIndex);
                        showEnrollConfirmation(getResources().getString(R.string.unenrollSuccess));
                    } else {
                        AppUtils.showTwoButtonDialog(getActivity(), getResources().getString(R.string.errorUnenroll),
                                getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // S001 sets enrollState to 1 on the item at selectedIndex, which makes the next enroll
            // dialog for it show Launch. The other status codes are handled as in the
            // EnrollUserToProduct case.
            case "SubscribeCourse":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject jsonObject = new JSONObject(responseString);
                    LoadingDialogManager.dismissDialog();
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        catalogNodes.get(selectedIndex).details.enrollState = 1;
                        catalogAdapter.notifyItemChanged(selectedIndex);
                        showEnrollConfirmation(getResources().getString(R.string.course_enrolled_text));
                    } else if (jsonObject.getString("statusCode").equals("E005")) {
                        String message = getActivity().getResources().getString(R.string.license_code_expired);
                        showEnrollConfirmation(message);
                    } else {
                        String message = getActivity().getResources().getString(R.string.invalid_license_code);
                        showEnrollConfirmation(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // This reply reads the key StatusCode with a capital S, unlike the others, and accepts
            // S001 or S002 before storing fcmToken.
            case "SendFCMTokenToAppServer":
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String statusCode = jsonObject.getString("StatusCode");
                    if (statusCode.equals("S001") || statusCode.equals("S002")) {
                        try {
                            AppUtils.saveFcmToken(getActivity(), fcmToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Only the first certificate is shown: its name becomes the card text and chooses the
            // icon. Advanced and any name not listed share the default icon. The dialog is closed
            // at the end of the try, so a parse failure skips that call.
            case "GetUserCertificates":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject certificateResponse = new JSONObject(responseString);
                    if (certificateResponse.getString("statusCode").equals("S001")) {
                        certificates = new ArrayList<>();
                        certificates = parseCertificates(certificateResponse.getJSONArray("userCertificates"));
                        if (certificates.size() > 0) {
                            advancedCertificateLayout.setVisibility(View.VISIBLE);
                            advancedCertificateTextView.setText(certificates.get(0).certificateName);
                            switch (certificates.get(0).certificateName) {
                                case "Foundation":
                                    advancedCertificateImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_foundation_certificate));
                                    break;

                                case "Intermediate":
                                    advancedCertificateImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_intermediate_certificate));
                                    break;

                                case "Masters":
                                    advancedCertificateImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_master_certificate));
                                    break;

                                case "Advanced":
                                default:
                                    advancedCertificateImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_advanced_certificate));
                                    break;
                            }

                        } else {
                            advancedCertificateLayout.setVisibility(View.GONE);
                        }

                    } else {
                        advancedCertificateLayout.setVisibility(View.GONE);
                    }
                    LoadingDialogManager.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Passes the TalroVan array to filterMediaItems. Any other status leaves the chips as
            // they are.
            case "getTalroVanOne":
                try {
                    responseString = intent.getExtras().getString(responseType, "");
                    JSONObject responseObject = new JSONObject(responseString);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        JSONObject responseObjectKR = responseObject.getJSONObject("response");
                        if (responseObjectKR != null) {
                            JSONArray jsonArray = responseObjectKR.getJSONArray("TalroVan");
                            if (jsonArray != null) {
                                filterMediaItems(jsonArray);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads indices 0 through 10, so at most 11 peers. For a shorter array, getJSONObject throws
     * at the first missing index, the exception is caught, and the peers read before it are
     * returned: with 4 peers the list holds 4. A missing field on any peer stops the loop in the
     * same way.
     */
    public final ArrayList<PeerInfo> parsePeers(JSONArray peerArray) {
        ArrayList<PeerInfo> peerList = new ArrayList<>();
        try {
            if (peerArray.length() > 0) {
                for (int i = 0; i <= 10; i++) {
                    JSONObject peerObject = peerArray.getJSONObject(i);
                    PeerInfo peerInfo = new PeerInfo();
                    peerInfo.branchName = peerObject.getString("BranchName");
                    peerInfo.departmentName = peerObject.getString("DepartmentName");
                    peerInfo.designationName = peerObject.getString("DesignationName");
                    peerInfo.firstName = peerObject.getString("FirstName");
                    peerInfo.imageUrl = peerObject.getString("ImageURL");
                    peerInfo.lastName = peerObject.getString("LastName");
                    peerInfo.loginName = peerObject.getString("LoginName");
                    peerInfo.peerUserId = peerObject.getInt("PeerUserID");
                    peerList.add(peerInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return peerList;
    }

    /**
     * Each ProgramModel field takes the JSON key named on its line, whatever the field is called;
     * title holds endDate and sequence holds entityType. Only events whose entityType is 2, 3, 4,
     * 8 or 11 are kept. A failed read on any entry ends the loop and returns the events kept
     * before it.
     */
    public final ArrayList<ProgramModel> parseDayEvents(JSONArray eventArray) {
        ArrayList<ProgramModel> eventList = new ArrayList<>();
        try {
            if (eventArray.length() > 0) {
                for (int i = 0; i < eventArray.length(); i++) {
                    JSONObject eventObject = eventArray.getJSONObject(i);
                    ProgramModel event = new ProgramModel();
                    // optDouble gives NaN when averageRating is missing, while every other read
                    // here throws on a missing key.
                    event.rating = eventObject.optDouble("averageRating");
                    event.id = eventObject.getInt("containerEnrollmentRefID");
                    event.duration = eventObject.getInt("containerID");
                    event.title = eventObject.getString("endDate");
                    event.level = eventObject.getInt("enrollmentID");
                    event.position = eventObject.getInt("entityAssetID");
                    event.progress = eventObject.getInt("entityID");
                    event.description = eventObject.getString("entityName");
                    event.sequence = eventObject.getInt("entityType");
                    event.totalItems = eventObject.getInt("scheduleDetailID");
                    event.startDate = eventObject.getString("startDate");
                    event.status = eventObject.getInt("totalUserGivenRating");
                    event.count = eventObject.getInt("userID");
                    event.endDate = eventObject.getString("testStatus");
                    event.category = eventObject.getString("trainingAddress");
                    event.provider = eventObject.getString("trainingLocation");
                    event.imageUrl = eventObject.getString("entityDescription");
                    event.free = eventObject.getBoolean("IsEnabledStarRating");
                    event.order = eventObject.getInt("trainingEventID");
                    if (event.sequence == 8 ||
                            event.sequence == 4 ||
                            event.sequence == 3 ||
                            event.sequence == 2 || event.sequence == 11) {
                        eventList.add(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventList;
    }

    /**
     * All eight keys are required, and one missing key ends the loop and returns the certificates
     * read so far. The given date comes from the key cerificateGivenDate exactly as written, so
     * the reply's key must have that spelling.
     */
    public final ArrayList<CertificateItem> parseCertificates(JSONArray jsonCertificates) {
        ArrayList<CertificateItem> certificates = new ArrayList<>();
        try {
            for (int i = 0; i < jsonCertificates.length(); i++) {
                JSONObject object = jsonCertificates.getJSONObject(i);
                CertificateItem certificate = new CertificateItem();
                certificate.certificateName = object.getString("certificateName");
                certificate.certificateCode = object.getString("certificateCode");
                certificate.certificateCriteriaTemplateId = object.getString("certificateCriteriaTemplateId");
                certificate.programCertificateTemplateId = object.getString("programCertificateTemplateId");
                certificate.certificateGivenDate = object.getString("cerificateGivenDate");
                certificate.taggedCertificateName = object.getString("taggedCertificateName");
                certificate.taggedCertificateTemplateXml = object.getString("taggedCertificateTemplateXML");
                certificate.taggedTemplateId = object.getString("taggedTemplateId");
                certificates.add(certificate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certificates;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        // Only inflates the layout; the views are bound in onViewCreated.
        View rootView = layoutInflater.inflate(R.layout.fragment_dashboard, viewGroup, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Binds every view field. The fetch methods, handleIntent and the listeners all use these
        // fields, so none of them may run before this method.
        completedPercentView = (CirclePercentView) view.findViewById(R.id.completedCircularPercentView);
        onGoingPercentView = (CirclePercentView) view.findViewById(R.id.onGoingCircularPercentView);
        completedProgressTextView = (TextView) view.findViewById(R.id.completedProgressTextView);
        onGoingProgressTextView = (TextView) view.findViewById(R.id.onGoingProgressTextView);
        catalogTextView = (TextView) view.findViewById(R.id.catalogTextView);
        catalogRecyclerView = (RecyclerView) view.findViewById(R.id.catalogRecyclerView);
        // The catalog, peers, assessments, recent-uploads and media strips scroll horizontally,
        // each with its own LinearLayoutManager, because a layout manager can serve only one
        // RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        catalogRecyclerView.setLayoutManager(layoutManager);
        catalogRecyclerView.setHasFixedSize(true);
        myFriendsRecyclerView = (RecyclerView) view.findViewById(R.id.myFriendsRecyclerView);
        myAssessmentRecyclerView = (RecyclerView) view.findViewById(R.id.myAssessmentRecyclerView);
        LinearLayoutManager friendsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        myFriendsRecyclerView.setLayoutManager(friendsLayoutManager);
        myFriendsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager assessmentLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        myAssessmentRecyclerView.setLayoutManager(assessmentLayoutManager);
        myAssessmentRecyclerView.setHasFixedSize(true);
        talroVanRecyclerView = (RecyclerView) view.findViewById(R.id.talroVanRecyclerView);
        talroVanRecyclerView.setHasFixedSize(true);
        LinearLayoutManager knowledgeBoosterlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        talroVanRecyclerView.setLayoutManager(knowledgeBoosterlayoutManager);
        prevMonthImageView = (ImageView) view.findViewById(R.id.prevMonth);
        nextMonthImageView = (ImageView) view.findViewById(R.id.nextMonth);
        currentMonthTextView = (TextView) view.findViewById(R.id.currentMonth);
        eventPager = (ViewPager) view.findViewById(R.id.eventViewPager);
        eventTextView = (TextView) view.findViewById(R.id.eventTextView);
        userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
        advancedCertificateLayout = (CardView) view.findViewById(R.id.advancedCertificateLayout);
        advancedCertificateTextView = (TextView) view.findViewById(R.id.advancedCertificateTextview);
        advancedCertificateImageView = (ImageView) view.findViewById(R.id.advancedCertificateImageView);
        talroVanNoDataTextView = (TextView) view.findViewById(R.id.talroVanNoDataTextView);
        todayTalroVanNoDataTextView = (TextView) view.findViewById(R.id.todayknowledgeBoosterNoDataTextView);
        TextView todayKnowledgeTextView = (TextView) view.findViewById(R.id.todayknowledgeBoosterTextView);
        ConstraintLayout myFriendsLayout = (ConstraintLayout) view.findViewById(R.id.myFriendsLayout);
        myAssessmentLayout = (ConstraintLayout) view.findViewById(R.id.myAssessmentLayout);
        todayTalroVanLayout = (ConstraintLayout) view.findViewById(R.id.todayknowledgeBoosterLayout);
        catalogLayout = (ConstraintLayout) view.findViewById(R.id.catalogLayout);
        ConstraintLayout talrovanConstraintLayout = (ConstraintLayout) view.findViewById(R.id.talroVanLayout);
        catalogNoDataTextView = (TextView) view.findViewById(R.id.catalogNoDataTextView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(refreshListener);
        calendarGrid = (RecyclerView) view.findViewById(R.id.calendarGridView);
        // Seven columns give one row per week, which matches the blank cells the month reply adds
        // before day 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7, LinearLayoutManager.VERTICAL, false);
        calendarGrid.setLayoutManager(gridLayoutManager);
        onGoingProgressionLayout = (CardView) view.findViewById(R.id.onGoingProgressionLayout);
        completedProgressionLayout = (CardView) view.findViewById(R.id.completedProgressionLayout);
        ConstraintLayout calenderLayout = (ConstraintLayout) view.findViewById(R.id.calenderLayout);
        ConstraintLayout overLay = (ConstraintLayout) view.findViewById(R.id.calOverlayLayout);
        talroVanTextView = (TextView) view.findViewById(R.id.talroVanTextView);
        myFriendsTextView = (TextView) view.findViewById(R.id.myFriendsTextView);
        myAssessmentTextView = (TextView) view.findViewById(R.id.myAssessmentTextView);
        myAssessmentImageView = (ImageView) view.findViewById(R.id.myAssessmentImageView);
        // Each click listener gets this fragment, and through it reaches the fields and methods
        // above.
        myAssessmentTextView.setOnClickListener(new AssessmentLaunchListener(this));
        myAssessmentImageView.setOnClickListener(new AssessmentStartListener(this));
        completedProgressionLayout.setOnClickListener(new SelectTabClickListener(this));
        advancedCertificateLayout.setOnClickListener(new TaggedCertificatesLaunchListener(this));
        talroVanTextView.setOnClickListener(new TalroVanClickListener2(this));
        onGoingProgressionLayout.setOnClickListener(new SecondViewClickListener(this));
        catalogTextView.setOnClickListener(new CatalogClickListener2(this));
        todayTalroVanRecyclerView = (RecyclerView) view.findViewById(R.id.todayknowledgeBoosterRecyclerView);
        todayTalroVanRecyclerView.setHasFixedSize(true);
        LinearLayoutManager todayKnowledgeLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        todayTalroVanRecyclerView.setLayoutManager(todayKnowledgeLayoutManager);
        eventNoDataTextView = (TextView) view.findViewById(R.id.eventNoDataTextView);
        eventPager.requestTransparentRegion(eventPager);
        previousEventImageView = (ImageView) view.findViewById(R.id.previousEvent);
        nextEventImageView = (ImageView) view.findViewById(R.id.nextEvent);
        nextEventImageView.setColorFilter(getContext().getResources().getColor(R.color.colorPrimaryButtonColor));
        previousEventImageView.setColorFilter(getContext().getResources().getColor(R.color.colorPrimaryButtonColor));
        eventLoadingLayout = (ConstraintLayout) view.findViewById(R.id.eventLoadingLayout);
        catalogSearchImageView = (ImageView) view.findViewById(R.id.catalogSearchImageView);
        catalogSearchImageView.setOnClickListener(new CatalogSearchClickListener(this));
        myFriendSearchImageView = (ImageView) view.findViewById(R.id.myFriendSearchImageView);
        myFriendsNoDataTextView = (TextView) view.findViewById(R.id.myFriendsNoDataTextView);
        myAssessmentNoDataTextView = (TextView) view.findViewById(R.id.myAssessmentNoDataTextView);
        myFriendsTextView.setOnClickListener(new MyPeerClickListener(this));
        myFriendSearchImageView.setOnClickListener(new MyPeerClickListener2(this));
        // getClass gives the runtime class name, which is both the action the receiver filters on
        // and the tag every request carries, so it must be set before any fetch.
        className = this.getClass().getName();
        // Responses are addressed to this fragment's class name. Every SessionAwareRequest passes
        // className, so the filter below receives them. A receiver from an earlier view is
        // unregistered first, and the current one is unregistered in onDestroy.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = new WeakIntentReceiver(this);
        // The flag argument exists from API 33. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, new IntentFilter(className), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, new IntentFilter(className));
        }
        pageNumber = 1;
        FeatureManager featureManager = FeatureManager.getInstance(getActivity());

        // With the recent-uploads feature on, four chips start inactive in the order
        // filterMediaItems indexes them. With it off the section is hidden, and mediaItems and
        // mediaAdapter stay unset.
        if (featureManager.isRecentKR()) {
            todayTalroVanLayout.setVisibility(View.VISIBLE);
            mediaItems = new ArrayList<>();
            SearchState videoItem = new SearchState();
            SearchState audioItem = new SearchState();
            SearchState imageItem = new SearchState();
            SearchState docItem = new SearchState();

            videoItem.mediaType = "VIDEO";
            videoItem.active = false;
            audioItem.mediaType = "AUDIO";
            audioItem.active = false;
            imageItem.mediaType = "IMAGE";
            imageItem.active = false;
            docItem.mediaType = "WORD_EXCEL";
            docItem.active = false;
            mediaItems.add(videoItem);
            mediaItems.add(audioItem);
            mediaItems.add(imageItem);
            mediaItems.add(docItem);

            todayTalroVanRecyclerView.setVisibility(View.VISIBLE);
            todayTalroVanNoDataTextView.setVisibility(View.GONE);
            mediaAdapter = new TodayKnowledgeAdapter(getActivity(), mediaItems);
            todayTalroVanRecyclerView.setAdapter(mediaAdapter);
            mediaAdapter.listener = mediaListener;
        } else {
            todayTalroVanLayout.setVisibility(View.GONE);
        }
        if (featureManager.isCatalog()) {
            catalogLayout.setVisibility(View.VISIBLE);
        } else {
            catalogLayout.setVisibility(View.GONE);
        }

        // Points the header at the current month; the fetches in onResume then load this month.
        calendar = Calendar.getInstance(Locale.getDefault());
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        prevMonthImageView.setOnClickListener(prevMonthClickListener);
        nextMonthImageView.setOnClickListener(nextMonthClickListener);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        currentMonthTextView.setText(monthFormat.format(calendar.getTime()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            calendarGrid.setNestedScrollingEnabled(true);
        }

        showWelcomeName();
        calendar = Calendar.getInstance(Locale.getDefault());
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        // todayDate is the date each month reply passes to fetchDayWiseEvents.
        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
        Context context = getContext();
        // The token is fetched asynchronously. TokenUploadListener receives the task result
        // together with this fragment and the context captured here.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenUploadListener(this, context));
        updateDateLabel();
    }

    /**
     * Reload is skipped while AppUtils.pendingOtherFlag is set. Otherwise only catalog,
     * certificates, peers and assessments are requested directly, and the rest follows the response
     * chain in handleIntent.
     */
    @Override
    public void onResume() {
        super.onResume();
        // While pendingOtherFlag is set, nothing reloads and the counters keep their values.
        if (!AppUtils.pendingOtherFlag) {
            completedRequests = 0;
            if (AppUtils.isNetworkAvailable(getActivity())) {

                // Set to 1 before any reply arrives, as the refresh listener also does.
                pendingRequests = 1;
                LoadingDialogManager.showOrRestartDialog(getActivity());

                fetchCatalog();
                fetchCertificates();
                fetchPeers();
                if (FeatureManager.getInstance(getActivity()).isMyAssessment()) {
                    fetchAssessmentData();
                    myAssessmentLayout.setVisibility(View.VISIBLE);
                } else {
                    myAssessmentLayout.setVisibility(View.GONE);
                }

            } else {
                AppUtils.showNoNetworkMessage(getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters through getActivity, so the fragment must still be attached at this point.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Shows both arrows; the day-events case then hides whichever one the current page does not
     * need.
     */
    public final void showEventViews() {
        eventNoDataTextView.setVisibility(View.GONE);
        eventPager.setVisibility(View.VISIBLE);
        nextEventImageView.setVisibility(View.VISIBLE);
        previousEventImageView.setVisibility(View.VISIBLE);
    }

    public final void showPeerViews() {
        myFriendsNoDataTextView.setVisibility(View.GONE);
        myFriendsRecyclerView.setVisibility(View.VISIBLE);
    }

    public final void showPeerNoData() {
        myFriendsRecyclerView.setVisibility(View.GONE);
        myFriendsNoDataTextView.setVisibility(View.VISIBLE);
        myFriendsNoDataTextView.setText(getActivity().getResources().getString(R.string.no_data_available_text));
    }

    /**
     * Hides the pager and both arrows with GONE, whereas the page listener uses INVISIBLE, and
     * sets the no-course text.
     */
    public final void showEventNoData() {
        eventNoDataTextView.setVisibility(View.VISIBLE);
        nextEventImageView.setVisibility(View.GONE);
        previousEventImageView.setVisibility(View.GONE);
        eventPager.setVisibility(View.GONE);
        eventNoDataTextView.setText(getContext().getResources().getString(R.string.event_did_not_have_course));
    }

    /**
     * Joins the welcome text, the first name, a space and the last name, with no separator after
     * the welcome text. The host activity must be MainActivity, since it is cast to refresh the
     * navigation header.
     */
    public final void showWelcomeName() {
        UserSessionManager userSessionManager = UserSessionManager.getInstance(getActivity());
        userNameTextView.setText(getActivity().getResources().getString(R.string.welcome_text) + userSessionManager.getFirstName()+" "+userSessionManager.getLastName());
        ((MainActivity) getActivity()).updateNavHeader();
    }

    /**
     * Shows a one-button dialog with the reply's message on the enroll confirmation layout, for
     * success and failure codes alike.
     */
    public final void showEnrollConfirmation(String message) {
        final Dialog confirmationDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            confirmationDialog = new Dialog(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
            confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            confirmationDialog = new Dialog(getContext());
        }
        ViewUtils.createDialogWindow(confirmationDialog, android.R.color.transparent, R.layout.catalogue_enroll_conf, false).windowAnimations = R.style.DialogAnimation;
        TextView msgTextView = (TextView) confirmationDialog.findViewById(R.id.msgTextView);
        Button okbutton = (Button) confirmationDialog.findViewById(R.id.okButton);
        msgTextView.setText(message);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK reloads only month events and the activity summary, with the counters reset
                // as in onResume, so the calendar and circles reflect the change. The catalog row
                // was already updated in place by the reply.
                LoadingDialogManager.showOrRestartDialog(getActivity());
                pendingRequests = 1;
                completedRequests = 0;

                fetchMonthWiseEvents(currentMonth, currentYear);
                fetchMyActivitySummary();
                confirmationDialog.dismiss();
            }
        });
        confirmationDialog.show();
    }

    /**
     * Returns 1 for Sunday through 7 for Saturday for the date in selectedDate. If that string
     * does not parse, mDate stays null and setTime throws, which ends the month case in its catch.
     */
    public final int getFirstDayOfWeek() {
        SimpleDateFormat etd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date mDate = null;
        try {
            mDate = etd.parse(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfTheWeek;
    }

    /**
     * filterType 1 sends the completed text as progressStatus and any other value the incomplete
     * text; both pass categoryId 0. The value is the localized resource string, so the list screen
     * receives display text rather than a code.
     */
    public final void openProgramList(int filterType) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            String completedMsg;
            if (filterType == 1) {
                completedMsg = getResources().getString(R.string.program_complete_text);
                Intent programsActivity = new Intent(getActivity(), ProgramListActivity.class);
                programsActivity.putExtra("categoryId", "0");
                programsActivity.putExtra("progressStatus", completedMsg);
                startActivity(programsActivity);
            } else {
                completedMsg = getResources().getString(R.string.program_incomplete_text);
                Intent programsActivity = new Intent(getActivity(), ProgramListActivity.class);
                programsActivity.putExtra("categoryId", "0");
                programsActivity.putExtra("progressStatus", completedMsg);
                startActivity(programsActivity);
            }
        } else {
            AppUtils.showNoNetworkMessage(getActivity());
        }
    }

    /**
     * Checks run in order. A compareWithNow result of -1 shows the not-started message and 1 the
     * ended message. Next comes a remaining submission count of exactly 0, then attemptsLeft of 0.
     * Only when all pass does it start TestPlayer with a direct-test request. A negative remaining
     * count passes the submission check.
     */
    public static void startAssessment(DashboardFragment fragment, Assessment assessment) {
        String message;
        int dateCheck = AppUtils2.compareWithNow(assessment.startDate, assessment.endDate, "CORPORATE-PRODUCT");

        if (dateCheck == -1) {
            message = fragment.getResources().getString(R.string.testStartNotReached);
            AppUtils.showTwoButtonDialog(fragment.getActivity(), message, fragment.getResources().getString(R.string.info),
                    fragment.getResources().getString(R.string.ok), null, null, null);
        } else if (dateCheck == 1) {
            message = fragment.getResources().getString(R.string.testEndReached);
            AppUtils.showTwoButtonDialog(fragment.getActivity(), message, fragment.getResources().getString(R.string.info),
                    fragment.getResources().getString(R.string.ok), null, null, null);
        } else {
            int remainingAttempts = assessment.submissionCount - assessment.submittedCount;
            if (remainingAttempts == 0) {
                message = fragment.getResources().getString(R.string.testSubmissionOver);
                AppUtils.showTwoButtonDialog(fragment.getActivity(), message, fragment.getResources().getString(R.string.info),
                        fragment.getResources().getString(R.string.ok), null, null, null);
            } else {
                if (assessment.attemptsLeft == 0) {
                    message = fragment.getResources().getString(R.string.tp_attempts_or_submission_over_message);
                    AppUtils.showTwoButtonDialog(fragment.getActivity(), message, fragment.getResources().getString(R.string.info),
                            fragment.getResources().getString(R.string.ok), null, null, null);
                } else {
                    TestRequest testRequest = new TestRequest();
                    testRequest.lmsUserId = UserSessionManager.getInstance(fragment.getActivity()).getLmsUserId("CORPORATE-PRODUCT");
                    testRequest.assessmentId = assessment.id;
                    testRequest.testInstanceId = "0";
                    testRequest.scheduleId = "0";
                    testRequest.parentNodeId = "0";
                    testRequest.existingUser = "1";
                    testRequest.testType = TestType.DIRECT_TEST;
                    testRequest.isReviewMode = Boolean.FALSE;
                    testRequest.uniqueTestInstanceId = assessment.uniqueTestInstanceId;
                    testRequest.appCode = "CORPORATE-PRODUCT";
                    testRequest.testName = assessment.title;
                    // Session preferences are cleared before each launch, as openScoPlayer also
                    // does.
                    AppUtils.clearSessionPreferences(fragment.getActivity());
                    Intent intent = new Intent(fragment.getActivity(), TestPlayer.class);
                    intent.putExtra("testrequest", testRequest);
                    fragment.startActivity(intent);
                }
            }
        }
    }

    /**
     * Fills the enroll dialog for one catalog item and wires its buttons. The image URL is trimmed
     * and written back to the item, so later opens see the cleaned value.
     */
    public static void showCatalogEnrollDialog(DashboardFragment fragment, CatalogItem catalogItem) {
        final Dialog dashboardDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dashboardDialog = new Dialog(fragment.getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
            dashboardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dashboardDialog = new Dialog(fragment.getContext());
        }
        ViewUtils.createDialogWindow(dashboardDialog, android.R.color.transparent, R.layout.cataelog_enroll_dialog, false).windowAnimations = R.style.DialogAnimation;
        ImageView dialogImage = (ImageView) dashboardDialog.findViewById(R.id.cataelogImageView);
        String imageUrl = catalogItem.details.imageUrl.trim();
        catalogItem.details.imageUrl = imageUrl;
        if (catalogItem.details.imageUrl.length() > 0) {
            // Relative image paths are resolved against the image base URL
            if (!catalogItem.details.imageUrl.contains("http://") && !catalogItem.details.imageUrl.contains("https://")) {
                catalogItem.details.imageUrl = AppConstants.imageBaseUrl + catalogItem.details.imageUrl;
            }
            // Spaces become %20 after any prefixing, so img/a b.png ends up as the base URL
            // followed by img/a%20b.png.
            catalogItem.details.imageUrl = catalogItem.details.imageUrl.replaceAll(" ", "%20");
            // Offline, no image request is made and the view keeps its layout drawable. The
            // default image is set only for an empty URL.
            if (AppUtils.isNetworkAvailable(fragment.getContext())) {

                if (catalogItem.details.imageUrl != null && catalogItem.details.imageUrl.trim().length() > 0) {
                    RequestCreator imageRequest = Picasso.with(fragment.getContext())
                            .load(catalogItem.details.imageUrl);
                    ViewUtils.setImageRequestOptions(1024, 768,
                            imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                    imageRequest.into(dialogImage, null);
                }
            }
        } else {
            dialogImage.setImageDrawable(fragment.getContext().getResources().getDrawable(R.drawable.default_catalog_image));
        }
        TextView skillstexttitle;
        TextView DurationValueTextView;
        TextView skillsRatingValue;
        TextView skillsRatingOutOfValue;
        TextView descriptionValue;
        RatingBar skillsRatingBar;
        ImageView cancel;
        Button enrollButton, unemrollbtn;
        EditText coupontxt;
        skillstexttitle = (TextView) dashboardDialog.findViewById(R.id.skillsTextView);
        cancel = (ImageView) dashboardDialog.findViewById(R.id.cancelImageView);
        skillsRatingBar = (RatingBar) dashboardDialog.findViewById(R.id.skillsRatingBar);
        enrollButton = (Button) dashboardDialog.findViewById(R.id.enrollButton);
        DurationValueTextView = (TextView) dashboardDialog.findViewById(R.id.DurationValueTextView);
        unemrollbtn = (Button) dashboardDialog.findViewById(R.id.unenrollButton);
        coupontxt = (EditText) dashboardDialog.findViewById(R.id.couponEditText);
        int approvalStatus = catalogItem.details.approvalStatus;
        // An enrolled item shows Launch, and unenroll is visible only with the unenrollment
        // feature on and an organization type other than Partner. A non-enrolled item with
        // approvalStatus 1 or 3 gets a disabled waiting or rejected button; other values keep the
        // layout's text.
        if (catalogItem.details.enrollState == 1) {
            enrollButton.setText(fragment.getResources().getString(R.string.launch));
            unemrollbtn.setVisibility(FeatureManager.getInstance(fragment.getActivity()).isUnenrollment() &&
                    !UserSessionManager.getInstance(fragment.getActivity()).getOrganizationType().equalsIgnoreCase("Partner") ? View.VISIBLE : View.GONE);
        } else {
            if (approvalStatus == 1) {
                enrollButton.setEnabled(false);
                enrollButton.setText(fragment.getResources().getString(R.string.waiting_for_approval_text));
            } else if (approvalStatus == 3) {
                enrollButton.setEnabled(false);
                enrollButton.setText(fragment.getResources().getString(R.string.program_rejected_text));
            }

        }
        // For a non-enrollable item the button stays usable only when its text is exactly Launch.
        // The literal is compared, not R.string.launch. Otherwise the button is disabled and
        // recoloured.
        if (catalogItem.details.enrollable.equals("0")) {
            if (enrollButton.getText().toString().equals("Launch")) {
                enrollButton.setEnabled(true);
            } else {
                enrollButton.setEnabled(false);
                enrollButton.setBackgroundTintList(ContextCompat.getColorStateList(fragment.getContext(), R.color.light_yellow_color));
                enrollButton.setTextColor(fragment.getResources().getColor(R.color.background_light_color_gray));
            }
        }
        // The coupon field shows only for Partner organizations whose button still reads the
        // enroll text and whose item is enrollable.
        if (UserSessionManager.getInstance(fragment.getActivity()).getOrganizationType().equalsIgnoreCase("Partner") && enrollButton.getText().toString().trim().equals(fragment.getActivity().getResources().getString(R.string.enroll_text))) {
            if (catalogItem.details.enrollable.equals("0")) {
                coupontxt.setVisibility(View.GONE);
            } else {
                coupontxt.setVisibility(View.VISIBLE);
            }
        } else {
            coupontxt.setVisibility(View.GONE);
        }
        skillsRatingValue = (TextView) dashboardDialog.findViewById(R.id.skillsRatingValueTextView);
        skillsRatingOutOfValue = (TextView) dashboardDialog.findViewById(R.id.skillsRatingOutOfValueTextView);
        descriptionValue = (TextView) dashboardDialog.findViewById(R.id.descriptionValueTextView);
        if (catalogItem.details.ratingEnabled) {
            skillsRatingBar.setVisibility(View.VISIBLE);
            skillsRatingValue.setVisibility(View.VISIBLE);
            skillsRatingOutOfValue.setVisibility(View.VISIBLE);
        } else {
            skillsRatingBar.setVisibility(View.GONE);
            skillsRatingValue.setVisibility(View.GONE);
            skillsRatingOutOfValue.setVisibility(View.GONE);
        }
        DecimalFormatSymbols decimalFormat = new DecimalFormatSymbols(Locale.ENGLISH);
        // #.## keeps up to two decimals and drops trailing zeros, so 4.5 shows as 4.5 and 4.0 as
        // 4.
        DecimalFormat df = new DecimalFormat("#.##", decimalFormat);
        String averageRatingString = df.format(catalogItem.details.averageRating);
        double averageRating = catalogItem.details.averageRating;
        int ratingInteger1 = (int) Math.floor(averageRating);
        // Fractional ratings are shown as a half star
        float ratingValue;
        // 3.2 and 3.8 both become 3.5, while 4.0 stays 4.0.
        if (averageRating != ratingInteger1) {
            ratingValue = (float) (ratingInteger1 + 0.5);
        } else {
            ratingValue = (float) averageRating;
        }

        averageRatingString = averageRatingString.replace(".00", "");
        skillsRatingValue.setText(averageRatingString);
        StringBuilder stringBuilder = new StringBuilder("/");
        ViewUtils.setSuffixedText(stringBuilder, catalogItem.details.maxRating, skillsRatingOutOfValue);
        skillsRatingBar.setRating(ratingValue);

        skillstexttitle.setText(catalogItem.details.title);


        // From API 24 fromHtml takes a mode flag; legacy mode matches the older one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionValue.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(catalogItem.details.description), Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionValue.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(catalogItem.details.description)));
        }

        cancel.setOnClickListener(new DialogDismissClickListener(fragment, dashboardDialog));

        unemrollbtn.setOnClickListener(new UnenrollClickListener2(fragment, dashboardDialog, catalogItem));

        // The enroll listener is given the coupon field itself, so it reads whatever has been
        // typed at tap time.
        enrollButton.setOnClickListener(new LicenseSubmitListener(fragment, catalogItem, dashboardDialog, coupontxt));

        dashboardDialog.show();
    }

    /**
     * Sends the subscription with the given license code and opens the loading dialog; the
     * SubscribeCourse reply closes it and updates the item at selectedIndex. Replies are tagged
     * with fragment.className, so this needs onViewCreated to have set it.
     */
    public static void subscribeCourse(DashboardFragment fragment, String productCode, String nodeId, String licenseCode) {
        try {
            LoadingDialogManager.showOrRestartDialog(fragment.getContext());
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("appCode", "CORPORATE-PRODUCT");
            mJsonObject.put("userID", UserSessionManager.getInstance(fragment.getContext()).getUserId());
            mJsonObject.put("nodeId", nodeId);
            mJsonObject.put("userType", UserSessionManager.getInstance(fragment.getContext()).getUserType());
            mJsonObject.put("productCode", productCode);
            mJsonObject.put("iSarasToken", "0");
            mJsonObject.put("loginName", UserSessionManager.getInstance(fragment.getContext()).getUserName());
            mJsonObject.put("organizationId", UserSessionManager.getInstance(fragment.getContext()).getOrganizationId("CORPORATE-PRODUCT"));
            mJsonObject.put("licenseCode", licenseCode);
            SessionAwareRequest request = new SessionAwareRequest(fragment.getContext(), fragment.className, "SubscribeCourse", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.subscribeUrl, mJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nodeId fills productId, nodeId and courseNodeId; the user id fills both userId and
     * learnerId; the description fills both summary and courseDescription. Session preferences are
     * cleared before the player starts.
     */
    public static void openScoPlayer(DashboardFragment fragment, CatalogItem catalogItem) {
        AppUtils.clearSessionPreferences(fragment.getActivity());
        Intent intent = new Intent(fragment.getContext(), ScoPlayer.class);
        CourseContext courseParams = new CourseContext();
        courseParams.appCode = "CORPORATE-PRODUCT";
        courseParams.productId = courseParams.nodeId = catalogItem.details.nodeId;
        courseParams.userId = UserSessionManager.getInstance(fragment.getContext()).getUserId();
        courseParams.userType = UserSessionManager.getInstance(fragment.getContext()).getUserType();
        courseParams.learnerId = UserSessionManager.getInstance(fragment.getContext()).getUserId();
        courseParams.parentNodeId = "0";
        courseParams.courseNodeId = catalogItem.details.nodeId;
        courseParams.validityDays = Integer.valueOf(catalogItem.details.validityDays);
        courseParams.courseName = catalogItem.details.title;
        courseParams.summary = courseParams.courseDescription = catalogItem.details.description;
        courseParams.isPreview = false;
        courseParams.launchMode = 0;
        intent.putExtra("input", courseParams);
        fragment.startActivity(intent);
    }

    /**
     * Same body as subscribeCourse plus managerID, sent to the product-enroll URL under
     * EnrollUserToProduct. A success reply marks the item as awaiting approval rather than
     * enrolled.
     */
    public static void enrollUserToProduct(DashboardFragment fragment, String productCode, String nodeId, String licenseCode) {
        try {
            LoadingDialogManager.showOrRestartDialog(fragment.getContext());
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("appCode", "CORPORATE-PRODUCT");
            mJsonObject.put("userID", UserSessionManager.getInstance(fragment.getContext()).getUserId());
            mJsonObject.put("nodeId", nodeId);
            mJsonObject.put("userType", UserSessionManager.getInstance(fragment.getContext()).getUserType());
            mJsonObject.put("productCode", productCode);
            mJsonObject.put("iSarasToken", "0");
            mJsonObject.put("loginName", UserSessionManager.getInstance(fragment.getContext()).getUserName());
            mJsonObject.put("organizationId", UserSessionManager.getInstance(fragment.getContext()).getOrganizationId("CORPORATE-PRODUCT"));
            mJsonObject.put("managerID", UserSessionManager.getInstance(fragment.getContext()).getManagerId());
            mJsonObject.put("licenseCode", licenseCode);
            SessionAwareRequest request = new SessionAwareRequest(fragment.getContext(), fragment.className, "EnrollUserToProduct", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.enrollProductUrl, mJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
