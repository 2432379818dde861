/*
 * Shows the signed-in user's training record: profile fields from the session, five donut charts
 * of status counts, up to three badges, and competency ratings with an assessment upload. onCreate
 * binds the views, fills the profile, registers the receivers and, when online, starts the
 * training-status and badge requests. Every server request is created with actionPrefix and a
 * parcel name, and handleIntent switches on that parcel name to parse the JSON reply and update
 * the views. responsesReceived counts the two startup replies so the loading dialog closes only
 * after both arrive. A rating event fetches remarks, and the rating dialog opens when they come
 * back. An upload event checks that every competency has a level, gets storage permission, opens a
 * picker and sends the chosen document through uploadAssessmentFile.
 */
package com.excel.mlearn.excelearn.my_journey;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.common.view.ViewUtils;
import app.api.BroadcastServiceRequest;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.competency.ui.BackClickListener;
import app.competency.ui.Badge;
import app.competency.ui.BadgesPagerAdapter;
import app.competency.ui.CltToggleListener;
import app.competency.ui.ClickJourneyRunnable;
import app.competency.ui.CardCollapseAnimation;
import app.competency.ui.Competency;
import app.competency.ui.CompetencyPagerAdapter;
import app.competency.ui.CompletedProgramsClickListener;
import app.competency.ui.EnrolledProgramsClickListener;
import app.competency.ui.HeightAnimation;
import app.competency.ui.InProgressProgramsClickListener;
import app.competency.ui.KnowledgeTestToggleListener;
import app.competency.ui.NotStartedProgramsClickListener;
import app.competency.ui.OnlineCourseToggleListener;
import app.competency.ui.OpenBadgesListener;
import app.competency.ui.ProgramStatusAdapter;
import app.competency.ui.ProgramDetailsToggleListener;
import app.competency.ui.Remark;
import app.competency.ui.RemarksAdapter;
import app.competency.ui.SubmitRatingListener;
import app.competency.ui.ToggleSectionListener;
import app.competency.ui.UserDetailsToggleListener;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.common.util.AppUtils2;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so this instance can be wrapped by the WeakIntentReceiver that
 * onCreate registers for actionPrefix, the same action every request here is created with. Most
 * fields are views bound once in onCreate. The rest is state shared by the receivers, the request
 * methods and handleIntent. The receivers are registered without a handler, and the other entry
 * points are view and dialog callbacks, so all of this state is read and written on the main
 * thread.
 */
public class MyJourneyActivity extends SAIBActivity implements IntentListener {

    public ImageView notificationImage;
    public PieChart programChart;
    public ImageView backImage;
    public SwipeRefreshLayout refreshLayout;
    public BroadcastReceiver appReceiver;
    /**
     * Set in onCreate to the class name plus a fixed suffix. It is both the action that
     * appReceiver filters on and the action given to every SessionAwareRequest and
     * BroadcastServiceRequest built here, which is how replies find their way back to this screen.
     * It is empty until onCreate runs, so no request may be sent before then.
     */
    public String actionPrefix = "";
    /**
     * Number of replies handleIntent waits for before closing the loading dialog: the
     * training-status reply and the badge reply, which onCreate and onRefresh start together. Each
     * of those two replies raises responsesReceived. When the count reaches this value, in either
     * order of arrival, the dialog is dismissed and the count goes back to 0.
     */
    public int pendingRequestCount = 2;
    public ConstraintLayout userDetailsLayout;
    public TextView designationValueText;
    public TextView viewMoreLabel;
    public ImageView userDataToggleImage;
    public TextView deptValueText;
    public TextView gradeValueText;
    public TextView branchValueText;
    public TextView dateOfJoiningValueText;
    public TextView reportingManagerValueText;
    public TextView businessUnitValueText;
    public ConstraintLayout programDetailsLayout;
    public ProgressBar programProgress;
    public ImageView openProgramImage;
    public CardView programDetailsCard;
    public TextView programLabel;
    public TextView pgmEnrolledCountText;
    public TextView pgmCompletedCountText;
    public TextView pgmInProgressCountText;
    public TextView pgmNotStartedCountText;
    public TextView userNameText;
    public CircleImageView userImageView;
    /**
     * Running count of startup replies handled since the last reset. onRefresh also sets it to 0
     * so a refresh starts counting from nothing.
     */
    public int responsesReceived = 0;
    public Context context;
    public ConstraintLayout pgmEnrolledLayout;
    public ConstraintLayout pgmCompletedLayout;
    public ConstraintLayout pgmInProgressLayout;
    public ConstraintLayout pgmNotStartedLayout;
    public PieChart classroomChart;
    public CardView cltCard;
    public TextView cltLabel;
    public ImageView openCltImage;
    public ProgressBar classroomProgress;
    public ConstraintLayout cltDetailsLayout;
    public TextView cltScheduledCountText;
    public TextView cltNotStartedCountText;
    public TextView cltInProgressCountText;
    public TextView cltNotCompletedCountText;
    public TextView cltCompletedCountText;
    public ConstraintLayout onlineCourseLayout;
    public ImageView openOnlineCourseImage;
    public CardView onlineCourseCard;
    public PieChart onlineCourseChart;
    public TextView onlineCourseLabel;
    /**
     * Truncated elapsedRealtime, in milliseconds, of the last competency file action that was
     * processed. uploadReceiver and competencyActionListener share it, so an action arriving by
     * one path also blocks the other path for one second. Because it starts at 0, the first action
     * gets through once the device has been up for at least a second.
     */
    public int lastActionTime = 0;
    public ProgressBar onlineCourseProgress;
    public TextView onlineEnrolledCountText;
    public TextView onlineCompletedCountText;
    public TextView onlineInProgressCountText;
    public TextView onlineNotStartedCountText;
    public ConstraintLayout knowledgeTestLayout;
    public PieChart knowledgeTestChart;
    public ProgressBar knowledgeTestProgress;
    public TextView knowledgeTestScheduledCountText;
    public TextView knowledgeTestYetToSubmitCountText;
    public TextView knowledgeTestStartCountText;
    public TextView knowledgeTestSubmittedCountText;
    public CardView knowledgeTestCard;
    public TextView knowledgeTestLabel;
    public ImageView openKnowledgeTestImage;
    public ImageView openTestsImage;
    public ConstraintLayout testsLayout;
    public PieChart testsChart;
    public TextView testsLabel;
    public CardView testsCard;
    public ProgressBar testsProgress;
    public TextView testsTakenCountText;
    public TextView testsNotSubmittedCountText;
    public TextView testsSubmittedCountText;
    public ViewPager badgesPager;
    public ViewPager competencyPager;
    /**
     * Filled from the GetProgramNames reply and handed to showProgramStatusDialog. handleIntent
     * clears it before each refill, so names from an earlier request do not remain.
     */
    public ArrayList<String> programNames = new ArrayList<>();
    public CardView noBadgesCard;
    public CardView noCompetenciesCard;
    public ConstraintLayout trainingStatusLayout;
    public TextView noTrainingStatusText;
    public ConstraintLayout competencyLayout;
    public ConstraintLayout myBadgeLayout;
    /**
     * Holds at most three Badge objects, which setupBadges appends. onRefresh empties the list
     * first so that a refresh does not add a second set to the pager.
     */
    public ArrayList<Badge> badges = new ArrayList<>();
    public TabLayout badgesTabs;
    public TabLayout competencyTabs;
    public BadgesPagerAdapter badgesAdapter;
    /**
     * Total number of badges in the last reply. It can be larger than badges.size(), because only
     * three are kept. The pager listener uses it to decide whether viewMoreLabel may appear.
     */
    public int badgeCount;
    /**
     * The three competency tab titles added by setupCompetencyPager. handleIntent clears the list
     * before the pager is rebuilt, and showCompetencyRatingDialog indexes it by the selected tab,
     * so its size must match the adapter's tab count.
     */
    public ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Parsed from myCompetencyList in the training-status reply. ratingReceiver checks positions
     * against it, uploadAssessmentFile sends each entry's proCompId and currentLevel, and
     * allCompetenciesRated is derived from its levels.
     */
    public ArrayList<Competency> competencies = new ArrayList<>();
    public CompetencyPagerAdapter competencyAdapter;
    /**
     * Path of the document picked in onActivityResult after it passed the size and extension
     * checks. uploadAssessmentFile sends it and then sets it to an empty string, so the same file
     * is not sent twice.
     */
    public String pendingFilePath;
    /**
     * Index into competencies. ratingReceiver sets it only after a range check, and the
     * GetCompetencyRemarks reply reads it to pick the competency for the rating dialog.
     */
    public int selectedCompetencyPos;
    /**
     * Server-relative path taken from the downLoadFilePath extra of the latest file action. It is
     * joined to baseUrl when the action is not an upload.
     */
    public String downloadFilePath;
    /**
     * Kept as a field so that the Settings button listener can show this same dialog again on the
     * legacy-storage branch.
     */
    public AlertDialog permissionDialog = null;
    /**
     * Only read in this class, as the title of the program status dialog. It stays empty unless it
     * is assigned from outside the class.
     */
    public String dialogTitle = "";
    /**
     * Star value from the ratingVal extra. It pre-fills the rating bar when the rating dialog
     * opens on the self-rating tab.
     */
    public int selectedRating;
    public RecyclerView remarksRecyclerView;
    /**
     * Remarks for the selected competency, rebuilt from each GetCompetencyRemarks reply and shown
     * in the rating dialog's list.
     */
    public ArrayList<Remark> competencyRemarks = new ArrayList<>();
    /**
     * Set to true when a non-empty competency list with no zero currentLevel is parsed, and to
     * false as soon as any level is 0. An empty list leaves it unchanged, and onDestroy resets it.
     * While it is false, an upload request only shows the upload_blocked dialog.
     */
    public boolean allCompetenciesRated = false;
    /**
     * Feature switches read in onCreate and handleIntent to decide whether the badge and
     * competency sections are shown at all.
     */
    public FeatureManager roleChecker;

    /**
     * Clears the badge and competency data and the reply counter, then repeats the two startup
     * requests, so the replies rebuild those views from nothing and the loading dialog again waits
     * for both. When offline it stops the spinner at once, because no reply will arrive to stop
     * it.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkAvailable(context)) {
                LoadingDialogManager.show(context);
                badges.clear();
                badgeCount = 0;
                competencies.clear();
                responsesReceived = 0;

                fetchTrainingStatus();
                fetchBadges();
            } else {
                refreshLayout.setRefreshing(false);
                AppUtils.showNetworkError(context);
            }
        }
    };
    /**
     * Receives the star value picked on a competency card, using the action made of the package
     * name plus _competencyPos. A missing competencyPos or ratingVal extra reads as 0. A position
     * outside competencies drops the event: for example, position 3 when the list holds three
     * entries. A valid event stores the position and the rating, then asks for that competency's
     * remarks. The rating dialog opens only when that reply is handled.
     */
    public BroadcastReceiver ratingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showNetworkError(context);
            } else {

                int competencyPos = intent.getIntExtra("competencyPos", 0);
                if (competencies == null || competencyPos < 0 || competencyPos >= competencies.size()) {
                    return;
                }
                selectedCompetencyPos = competencyPos;
                selectedRating = intent.getIntExtra("ratingVal", 0);

                if (competencies != null && competencies.size() != 0) {
                    String competencyID = competencies.get(selectedCompetencyPos).proCompId;
                    fetchCompetencyRemarks(competencyID);
                }
            }
        }
    };
    /**
     * Local-broadcast path for competency file actions, registered for the package name plus
     * _upLoadDoc. It runs the same debounce, upload gate, permission check and download steps as
     * competencyActionListener.
     */
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppUtils.isNetworkAvailable(MyJourneyActivity.this)) {
                AppUtils.showNetworkError(MyJourneyActivity.this);
            } else {
                // Ignore repeated actions within one second
                int elapsedSinceAction = (int) SystemClock.elapsedRealtime() - lastActionTime;
                // Example: with lastActionTime at 5000, an action at 5600 gives 600 and is
                // dropped, while one at 6200 gives 1200 and goes ahead. A negative difference is
                // not treated as a repeat.
                if (elapsedSinceAction >= 0 && elapsedSinceAction < 1000) {
                    return;
                }

                lastActionTime = (int) SystemClock.elapsedRealtime();
                // The sender must set competencyActionType, because equals is called on it
                // directly. The value upload leads to the upload checks, and any other value is
                // treated as opening downLoadFilePath.
                String competencyActionType = intent.getStringExtra("competencyActionType");
                downloadFilePath = intent.getStringExtra("downLoadFilePath");

                if (competencyActionType.equals("upload")) {
                    // Uploads stay blocked until every competency has a non-zero level, as derived
                    // in handleIntent. The dialog call is wrapped because showing a window for a
                    // screen whose window token is no longer valid raises BadTokenException.
                    if (!allCompetenciesRated) {
                        try {
                            AppUtils.showTwoButtonDialog(MyJourneyActivity.this,
                                    getResources().getString(R.string.upload_blocked),
                                    getResources().getString(R.string.info),
                                    getResources().getString(R.string.ok),
                                    null, null, null);
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reading external storage must be granted before the picker opens.
                        // Without it, a request goes out with code 101, and
                        // onRequestPermissionsResult opens the picker if access is granted then.
                        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(MyJourneyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        boolean hasReadPermission = (readPermission == PackageManager.PERMISSION_GRANTED);

                        if (hasReadPermission) {
                            openFilePicker();
                        } else {
                            androidx.core.app.ActivityCompat.requestPermissions(MyJourneyActivity.this, new
                                            String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    101);
                        }
                    }
                } else {
                    // The server path is appended to baseUrl, then each space becomes %20 and each
                    // backslash becomes a forward slash (the regex matches one backslash). So
                    // docs\my file.pdf reaches openTalroVanAsset as docs/my%20file.pdf after the
                    // base URL.
                    AppUtils.openTalroVanAsset((AppConstants.baseUrl+downloadFilePath).replaceAll(" ","%20").replaceAll("\\\\", "/"),MyJourneyActivity.this);
                }
            }
        }
    };


    /**
     * Callback handed to CompetencyPagerAdapter for the same file actions that uploadReceiver
     * handles, with identical debounce, upload gating, permission and download steps. It shares
     * lastActionTime and downloadFilePath with that receiver, so a change to one path should be
     * mirrored in the other.
     */
    public CompetencyPagerAdapter.IntentListener competencyActionListener = new CompetencyPagerAdapter.IntentListener() {

        @Override
        public void onIntent(Intent intent) {

            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showNetworkError(context);
            } else {
                // Ignore repeated actions within one second
                int elapsedSinceAction = (int) SystemClock.elapsedRealtime() - lastActionTime;
                if (elapsedSinceAction >= 0 && elapsedSinceAction < 1000) {
                    return;
                }
                lastActionTime = (int) SystemClock.elapsedRealtime();
                String competencyActionType = intent.getStringExtra("competencyActionType");
                downloadFilePath = intent.getStringExtra("downLoadFilePath");

                if (competencyActionType.equals("upload")) {
                    if (!allCompetenciesRated) {
                        try {
                            AppUtils.showTwoButtonDialog(context,
                                    getResources().getString(R.string.upload_blocked),
                                    getResources().getString(R.string.info),
                                    getResources().getString(R.string.ok),
                                    null, null, null);
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    } else {
                        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(MyJourneyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        boolean hasReadPermission = (readPermission == PackageManager.PERMISSION_GRANTED);

                        if (hasReadPermission) {
                            openFilePicker();
                        } else {
                            androidx.core.app.ActivityCompat.requestPermissions(MyJourneyActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    101);
                        }
                    }
                } else {
                    AppUtils.openTalroVanAsset((AppConstants.baseUrl + downloadFilePath).replaceAll(" ", "%20").replaceAll("\\\\", "/"), context);
                }
            }

        }
    };

    /**
     * Order matters here. context and actionPrefix are set before the receivers are registered and
     * before any request is built, because both are captured by them. Every view is bound before
     * listeners are attached and before the network requests start, because the reply handlers
     * write into these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_journy);
        context = this;
        actionPrefix = getClass().getName() + "excel.mlearn.demo";
        appReceiver = new WeakIntentReceiver(this);
        // appReceiver takes the replies to this screen's requests, and ratingReceiver takes the
        // rating event. Both go through registerAppReceiver, so they are not exported on Android
        // 13 and later. uploadReceiver is registered with LocalBroadcastManager, so it only sees
        // broadcasts sent through that manager inside this process.
        registerAppReceiver(appReceiver, new IntentFilter(actionPrefix));
        registerAppReceiver(ratingReceiver, new IntentFilter(getPackageName() + "_competencyPos"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, new IntentFilter(getPackageName() + "_upLoadDoc"));

        roleChecker = FeatureManager.getInstance(this);

        notificationImage = (ImageView) findViewById(R.id.notificationImageView);
        notificationImage.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        backImage = (ImageView) findViewById(R.id.back_image);

        trainingStatusLayout = (ConstraintLayout) findViewById(R.id.trainingStatusConstraintLayout);
        noTrainingStatusText = (TextView) findViewById(R.id.noTrainingStatusTextView);
        competencyLayout = (ConstraintLayout) findViewById(R.id.competencyViews);

        myBadgeLayout = (ConstraintLayout) findViewById(R.id.myBadgeLayout);
        // The badge section is hidden entirely when the badge feature is off. The badge request
        // still runs, but its views stay out of sight.
        if (roleChecker.isMyJourneyBadge()) myBadgeLayout.setVisibility(View.VISIBLE);
        else myBadgeLayout.setVisibility(View.GONE);

        userDetailsLayout = (ConstraintLayout) findViewById(R.id.userOtherDetailsConstraintLayout);
        viewMoreLabel = (TextView) findViewById(R.id.viewMoreTextView);
        userDataToggleImage = (ImageView) findViewById(R.id.showUserDataImageView);
        userNameText = (TextView) findViewById(R.id.userNameValueTextView);
        userImageView = (CircleImageView) findViewById(R.id.userImageView);
        deptValueText = (TextView) findViewById(R.id.deptValueTextView);
        gradeValueText = (TextView) findViewById(R.id.gradeValueTextView);
        branchValueText = (TextView) findViewById(R.id.branchValueTextView);
        dateOfJoiningValueText = (TextView) findViewById(R.id.dateOfJoiningValueTextView);
        reportingManagerValueText = (TextView) findViewById(R.id.reportingManagerValueTextView);
        businessUnitValueText = (TextView) findViewById(R.id.businessUnitValueTextView);
        designationValueText = (TextView) findViewById(R.id.designationValueTextView);

        noCompetenciesCard = (CardView) findViewById(R.id.noCompetenciesLayout);

        programChart = (PieChart) findViewById(R.id.programStatusGraph);
        pgmEnrolledLayout = (ConstraintLayout) findViewById(R.id.pgmEnrolledConstraintLayout);
        pgmCompletedLayout = (ConstraintLayout) findViewById(R.id.pgmCompletedConstraintLayout);
        pgmInProgressLayout = (ConstraintLayout) findViewById(R.id.pgmInProgressConstraintLayout);
        pgmNotStartedLayout = (ConstraintLayout) findViewById(R.id.pgmInNotStartedConstraintLayout);
        programDetailsLayout = (ConstraintLayout) findViewById(R.id.programDetailsConstraintLayout);
        programProgress = (ProgressBar) findViewById(R.id.programNoGraphProgressBar);
        openProgramImage = (ImageView) findViewById(R.id.openProgramImageView);
        programDetailsCard = (CardView) findViewById(R.id.programDetailsCardView);
        programLabel = (TextView) findViewById(R.id.programTextView);
        pgmEnrolledCountText = (TextView) findViewById(R.id.pgmEnrolledCountTextView);
        pgmCompletedCountText = (TextView) findViewById(R.id.pgmCompletedCountTextView);
        pgmInProgressCountText = (TextView) findViewById(R.id.pgmInProgressCountTextView);
        pgmNotStartedCountText = (TextView) findViewById(R.id.pgmInNotStartedCountTextView);

        classroomProgress = (ProgressBar) findViewById(R.id.cltNoGraphProgressBar);
        classroomChart = (PieChart) findViewById(R.id.cltStatusGraph);
        cltCard = (CardView) findViewById(R.id.cltDetailsCardView);
        cltLabel = (TextView) findViewById(R.id.cltTextView);
        openCltImage = (ImageView) findViewById(R.id.opencltImageView);
        cltDetailsLayout = (ConstraintLayout) findViewById(R.id.cltDetailsConstraintLayout);
        cltScheduledCountText = (TextView) findViewById(R.id.cltTotalScheduledCountTextView);
        cltNotStartedCountText = (TextView) findViewById(R.id.cltNotStatredCountTextView);
        cltInProgressCountText = (TextView) findViewById(R.id.cltInProgressCountTextView);
        cltNotCompletedCountText = (TextView) findViewById(R.id.cltNotCompletedCountTextView);
        cltCompletedCountText = (TextView) findViewById(R.id.cltCompletedCountTextView);

        onlineCourseChart = (PieChart) findViewById(R.id.onlineCourseStatusGraph);
        onlineCourseLabel = (TextView) findViewById(R.id.onlineCourseTextView);
        onlineCourseLayout = (ConstraintLayout) findViewById(R.id.onlineCourseConstraintLayout);
        openOnlineCourseImage = (ImageView) findViewById(R.id.openOnlineCourseImageView);
        onlineCourseCard = (CardView) findViewById(R.id.onlineCourseCardView);
        onlineCourseProgress = (ProgressBar) findViewById(R.id.onlineCourseNoGraphProgressBar);
        onlineEnrolledCountText = (TextView) findViewById(R.id.onlineCourseEnrolledCountTextView);
        onlineCompletedCountText = (TextView) findViewById(R.id.onlineCourseCompletedCountTextView);
        onlineInProgressCountText = (TextView) findViewById(R.id.onlineCourseInProgressCountTextView);
        onlineNotStartedCountText = (TextView) findViewById(R.id.onlineCourseInNotStartedCountTextView);

        knowledgeTestChart = (PieChart) findViewById(R.id.knowledgeTestStatusGraph);
        knowledgeTestProgress = (ProgressBar) findViewById(R.id.knowledgeTestNoGraphProgressBar);
        knowledgeTestScheduledCountText = (TextView) findViewById(R.id.knowledgeTestScheduledCountTextView);
        knowledgeTestYetToSubmitCountText = (TextView) findViewById(R.id.knowledgeTestYetToSubmitCountTextView);
        knowledgeTestStartCountText = (TextView) findViewById(R.id.knowledgeTestStartCountTextView);
        knowledgeTestSubmittedCountText = (TextView) findViewById(R.id.knowledgeTestSubmittedCountTextView);
        knowledgeTestCard = (CardView) findViewById(R.id.knowledgeTestCardView);
        knowledgeTestLabel = (TextView) findViewById(R.id.knowledgeTestTextView);
        openKnowledgeTestImage = (ImageView) findViewById(R.id.openKnowledgeTestImageView);
        knowledgeTestLayout = (ConstraintLayout) findViewById(R.id.knowledgeTestConstraintLayout);

        testsChart = (PieChart) findViewById(R.id.testsStatusGraph);
        testsLabel = (TextView) findViewById(R.id.testsTextView);
        openTestsImage = (ImageView) findViewById(R.id.openTestsImageView);
        testsLayout = (ConstraintLayout) findViewById(R.id.testsConstraintLayout);
        testsCard = (CardView) findViewById(R.id.testsCardView);
        testsProgress = (ProgressBar) findViewById(R.id.testsNoGraphProgressBar);
        testsTakenCountText = (TextView) findViewById(R.id.testsTakenCountTextView);
        testsNotSubmittedCountText = (TextView) findViewById(R.id.testsNotSubmittedCountTextView);
        testsSubmittedCountText = (TextView) findViewById(R.id.testsSubmittedCountTextView);

        badgesPager = (ViewPager) findViewById(R.id.viewpager);
        competencyPager = (ViewPager) findViewById(R.id.competencyViewpager);
        noBadgesCard = (CardView) findViewById(R.id.noMyBadgesCardView);
        badgesTabs = (TabLayout) findViewById(R.id.tab_layout);
        competencyTabs = (TabLayout) findViewById(R.id.competencyTablayout);

        backImage.setOnClickListener(new BackClickListener(this));
        viewMoreLabel.setOnClickListener(new OpenBadgesListener(this));
        pgmEnrolledLayout.setOnClickListener(new EnrolledProgramsClickListener(this));
        pgmCompletedLayout.setOnClickListener(new CompletedProgramsClickListener(this));
        pgmInProgressLayout.setOnClickListener(new InProgressProgramsClickListener(this));
        pgmNotStartedLayout.setOnClickListener(new NotStartedProgramsClickListener(this));
        userDataToggleImage.setOnClickListener(new UserDetailsToggleListener(this));
        programLabel.setOnClickListener(new ProgramDetailsToggleListener(this));
        cltLabel.setOnClickListener(new CltToggleListener(this));
        onlineCourseLabel.setOnClickListener(new OnlineCourseToggleListener(this));
        testsLabel.setOnClickListener(new ToggleSectionListener(this));
        knowledgeTestLabel.setOnClickListener(new KnowledgeTestToggleListener(this));


        UserSessionManager userSessionManager = UserSessionManager.getInstance(this);
        // First and last name are joined with one space. In the checks below, a field that is
        // empty or only whitespace is skipped, so the layout's own text stays in place instead of
        // blank text.
        userNameText.setText(userSessionManager.getFirstName() + " " + userSessionManager.getLastName());

        if (!userSessionManager.getDesignation().replaceAll("\\s", "").equals(""))
            designationValueText.setText(userSessionManager.getDesignation());
        if (!userSessionManager.getDepartment().replaceAll("\\s", "").equals(""))
            deptValueText.setText(userSessionManager.getDepartment().trim());
        // The stored month/day/year text is reformatted to day, three-letter English month and
        // year. Locale.ENGLISH keeps the month name and the parsing the same whatever the device
        // language.
        if (!userSessionManager.getDateOfJoining().replaceAll("\\s", "").equals("")) {
            String date = userSessionManager.getDateOfJoining();
            try {
                String originalFormat = "MM/dd/yyyy";
                String targetFormat = "dd MMM yyyy";
                Date d = new SimpleDateFormat(originalFormat, Locale.ENGLISH).parse(date);
                dateOfJoiningValueText.setText(new SimpleDateFormat(targetFormat, Locale.ENGLISH).format(d));
            } catch (ParseException ex) {
                ex.printStackTrace();
                // When parsing fails, the raw stored text is shown as it is, except that a lone 0
                // is replaced by the all-zero placeholder in the same slash format.
                date = date.equals("0") ? "00/00/0000" : date;
                dateOfJoiningValueText.setText(date);
            }
        }
        if (!userSessionManager.getGrade().replaceAll("\\s", "").equals(""))
            gradeValueText.setText(userSessionManager.getGrade());
        if (!userSessionManager.getBranch().replaceAll("\\s", "").equals(""))
            branchValueText.setText(userSessionManager.getBranch());
        if (!userSessionManager.getBusinessUnit().replaceAll("\\s", "").equals(""))
            businessUnitValueText.setText(userSessionManager.getBusinessUnit());
        if (!userSessionManager.getReportingManager().replaceAll("\\s", "").equals(""))
            reportingManagerValueText.setText(userSessionManager.getReportingManager());

        // An empty path after space encoding falls through to the round placeholder drawable
        // instead of starting a Picasso load.
        String profileImage = AppUtils2.encodeUrlSpaces(UserSessionManager.getInstance(this).getProfileImagePath());
        if (profileImage.length() != 0) {

            // A path without http in it is treated as relative to the server and gets baseUrl in
            // front. A full URL is loaded unchanged.
            if (!profileImage.contains("http") && !profileImage.contains("https")) {
                profileImage = AppConstants.baseUrl + profileImage;
            }

            // The request is passed to resizeWithPlaceholders with 1024 by 768 and the round user
            // drawable for both placeholder slots before it is bound to the circular image view.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(MyJourneyActivity.this).load(profileImage);
            ViewUtils.resizeWithPlaceholders(1024, 768, request, R.drawable.round_shape_user_ic, R.drawable.round_shape_user_ic);
            request.into(userImageView, null);

        } else {
            userImageView.setImageResource(R.drawable.round_shape_user_ic);
        }

        // The loading dialog opened here is closed by handleIntent once both replies have been
        // counted, or by an error reply.
        if (AppUtils.isNetworkAvailable(context)) {
            LoadingDialogManager.show(context);
            fetchTrainingStatus();
            fetchBadges();

        } else {
            AppUtils.showNetworkError(context);
        }
    }


    /**
     * On Android 13 (TIRAMISU) and later a dynamically registered receiver must state whether it
     * is exported. RECEIVER_NOT_EXPORTED keeps other apps from sending to it. Earlier versions
     * take the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Static so that helper classes holding only the activity can start it. It posts the user id
     * and the given enrollment status, and the GetProgramNames reply in handleIntent fills
     * programNames and shows the list dialog. Any failure while building or sending is only
     * printed.
     */
    public static void fetchProgramNames(MyJourneyActivity activity, String enrollmentStatus) {
        try {
            JSONObject postRequestParams = new JSONObject();
            postRequestParams.put("userID", UserSessionManager.getInstance(activity).getUserId());
            postRequestParams.put("enrollmentStatus", enrollmentStatus);
            SessionAwareRequest request = new SessionAwareRequest(activity.context, activity.actionPrefix, "GetProgramNames", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.programNamesPath, postRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a collapsed section with an animation. When offline it shows the network error and
     * leaves the section as it is.
     */
    public static void expandView(MyJourneyActivity activity,View sectionView, CardView cardView, ImageView imageView) {
        if (!AppUtils.isNetworkAvailable(activity.context)) {
            AppUtils.showNetworkError(activity.context);
        } else {
            // The section is measured at its parent's exact width with an unspecified height,
            // which gives its natural full height even while it is hidden. That height is the
            // target handed to HeightAnimation.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) sectionView.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            sectionView.measure(widthSpec, heightSpec);

            int height = sectionView.getMeasuredHeight();
            ViewGroup.LayoutParams params = sectionView.getLayoutParams();
            // The height is set to 0 before the view becomes visible, so the section appears at
            // zero height and the animation grows it to the measured value.
            params.height = 0;
            sectionView.setVisibility(View.VISIBLE);

            if (cardView != null)
                cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.whiteForExpandMyJourney));

            // The arrow image is flipped on its X axis from 0 to 180 degrees over one second,
            // separately from the height animation.
            ObjectAnimator animation = ObjectAnimator.ofFloat(imageView, "rotationX", 0.0f, 180f);
            animation.setDuration(1000);
            animation.start();

            Animation a = new HeightAnimation(activity,sectionView, height);
            // The duration is 4 ms per density-independent pixel of height. For example, a 300 px
            // section on a density-2 screen is 150 dp, so it opens in 600 ms. A taller section
            // takes longer at the same speed.
            int scaleValue = (int) (height / sectionView.getContext().getResources().getDisplayMetrics().density);
            a.setDuration(4 * scaleValue);
            sectionView.startAnimation(a);
        }
    }

    /**
     * Closes a section starting from its current measured height, using the same 4 ms per dp
     * timing as expandView. Unlike expansion, no network check is made here. The card and arrow
     * are passed to CardCollapseAnimation along with the section.
     */
    public static void collapseView(MyJourneyActivity activity,View sectionView,CardView cardView, ImageView imageView) {
        final int initialHeight = sectionView.getMeasuredHeight();
        Animation a = new CardCollapseAnimation(activity,sectionView,cardView,imageView, initialHeight);
        int scaleValue = (int) (initialHeight / sectionView.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(4 * scaleValue);
        sectionView.startAnimation(a);
    }

    /**
     * Both userID and employeeID are filled with the session user id, along with the competency's
     * proCompID. The loading dialog shown here is dismissed when the GetCompetencyRemarks reply,
     * or an error reply, is handled.
     */
    private void fetchCompetencyRemarks(String competencyID) {

        try {

            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showNetworkError(context);
            } else {

                LoadingDialogManager.show(context);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userID", UserSessionManager.getInstance(this).getUserId());
                jsonObject.put("employeeID", UserSessionManager.getInstance(this).getUserId());
                jsonObject.put("proCompID", competencyID);
                SessionAwareRequest request = new SessionAwareRequest(context, actionPrefix, "GetCompetencyRemarks", null);
                request.send(RequestType.JSON_OBJECT, 1, AppConstants.competencyRemarksPath, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the program card from the first object of the programs array, which handleIntent only
     * passes in when it is non-empty, and draws a three-slice donut of completed, in-progress and
     * not-started shares.
     */
    public final void setupProgramChart(JSONArray programsArray) {
        if (programDetailsLayout.getVisibility() == View.GONE) {
            // When the program details section is hidden, a ClickJourneyRunnable is posted to
            // programLabel's message queue. It therefore runs after the current call returns
            // rather than during it.
            programLabel.post(new ClickJourneyRunnable(this));
        }

        programChart.setUsePercentValues(true);
        programChart.getDescription().setEnabled(false);
        programChart.setDragDecelerationFrictionCoef(0.5f);

        programChart.setHoleColor(Color.TRANSPARENT);
        programChart.setHoleRadius(65f);

        programChart.setTransparentCircleRadius(31f);

        // A rotation of -90 degrees starts the first slice at the top. Rotation and tap
        // highlighting are turned off, so the chart stays static.
        programChart.setRotationAngle(-90f);
        programChart.setRotationEnabled(false);
        programChart.setHighlightPerTapEnabled(false);
        programChart.setUsePercentValues(false);
        programChart.getLegend().setEnabled(false);

        int completedCount = 0;
        int inProgressCount = 0;
        int notStartedCount = 0;
        int enrolledCount = 0;

        try {
            // optInt returns 0 for a missing or non-numeric key, so an absent count shows as 0.
            // getJSONObject throws only if element 0 is not an object. In that case the counts
            // read before the failure are kept and the rest stay 0.
            completedCount = programsArray.getJSONObject(0).optInt("CompletedCount");
            enrolledCount = programsArray.getJSONObject(0).optInt("EnrolledCount");
            inProgressCount = programsArray.getJSONObject(0).optInt("InProgressCount");
            programsArray.getJSONObject(0).optInt("NotCompletedCount");
            notStartedCount = programsArray.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pgmEnrolledCountText.setText(String.valueOf(enrolledCount));
        pgmCompletedCountText.setText(String.valueOf(completedCount));
        pgmInProgressCountText.setText(String.valueOf(inProgressCount));
        pgmNotStartedCountText.setText(String.valueOf(notStartedCount));

        // A non-zero count is underlined. A zero count makes its row unclickable, because there
        // would be no programs to list.
        if (enrolledCount != 0)
            pgmEnrolledCountText.setPaintFlags(pgmEnrolledCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            pgmEnrolledLayout.setClickable(false);

        if (completedCount != 0)
            pgmCompletedCountText.setPaintFlags(pgmCompletedCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            pgmCompletedLayout.setClickable(false);

        if (inProgressCount != 0)
            pgmInProgressCountText.setPaintFlags(pgmInProgressCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            pgmInProgressLayout.setClickable(false);

        if (notStartedCount != 0)
            pgmNotStartedCountText.setPaintFlags(pgmNotStartedCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            pgmNotStartedLayout.setClickable(false);

        float completed = 0;
        float inProgress = 0;
        float notStarted = 0;

        // The integer percentage is computed before conversion to float, so fractions are
        // truncated: 1 completed out of 3 enrolled gives 33, not 33.3.
        if (enrolledCount != 0) {
            completed = completedCount * 100 / enrolledCount;
            inProgress = inProgressCount * 100 / enrolledCount;
            notStarted = notStartedCount * 100 / enrolledCount;
        } else {
            programChart.setVisibility(View.GONE);
            programProgress.setVisibility(View.VISIBLE);
        }

        // Because of the truncation, small shares can all become 0. For example, 2 in progress out
        // of 300 enrolled gives 0, and the chart is swapped for the no-data progress bar even
        // though enrolledCount is not 0.
        if (completed == 0 && inProgress == 0 && notStarted == 0) {
            programChart.setVisibility(View.GONE);
            programProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Entry order must match the colour order below: completed, in progress, not started.
        entries.add(new PieEntry(completed, "", null));
        entries.add(new PieEntry(inProgress, "", null));
        entries.add(new PieEntry(notStarted, "", null));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2.0f);
        com.github.mikephil.charting.utils.MPPointF range = new com.github.mikephil.charting.utils.MPPointF(0.0f, 40.0f);
        dataSet.getIconsOffset().x = range.x;
        dataSet.getIconsOffset().y = range.y;
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.course_completed_indicator));
        colors.add(getResources().getColor(R.color.course_in_progress_indicator));
        colors.add(getResources().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(programChart));
        // Values are formatted as percentages but drawn at size 0, so no labels appear on the
        // slices.
        data.setValueTextSize(0f);
        programChart.setData(data);
        programChart.invalidate();
    }

    /**
     * Same donut setup as setupProgramChart, fed from the first object of the tests array. The
     * counts are shown under test-specific labels, and no row clickability is changed.
     */
    public final void setupTestsChart(JSONArray testsArray) {
        testsChart.setUsePercentValues(true);

        testsChart.getDescription().setEnabled(false);
        testsChart.setDragDecelerationFrictionCoef(0.5f);

        testsChart.setHoleColor(Color.TRANSPARENT);
        testsChart.setHoleRadius(65f);

        testsChart.setTransparentCircleRadius(31f);

        testsChart.setRotationAngle(-90f);
        testsChart.setRotationEnabled(false);
        testsChart.setHighlightPerTapEnabled(false);
        testsChart.setUsePercentValues(false);

        testsChart.getLegend().setEnabled(false);

        int completedCount = 0;
        int inProgressCount = 0;
        int notStartedCount = 0;
        int enrolledCount = 0;

        try {
            completedCount = testsArray.getJSONObject(0).optInt("CompletedCount");
            enrolledCount = testsArray.getJSONObject(0).optInt("EnrolledCount");
            inProgressCount = testsArray.getJSONObject(0).optInt("InProgressCount");
            testsArray.getJSONObject(0).optInt("NotCompletedCount");
            notStartedCount = testsArray.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Taken shows EnrolledCount, not submitted shows InProgressCount and submitted shows
        // CompletedCount. NotStartedCount only affects the chart slice.
        testsTakenCountText.setText(String.valueOf(enrolledCount));
        testsNotSubmittedCountText.setText(String.valueOf(inProgressCount));
        testsSubmittedCountText.setText(String.valueOf(completedCount));

        float completed = 0;
        float inProgress = 0;
        float notStarted = 0;
        if (enrolledCount != 0) {
            completed = completedCount * 100 / enrolledCount;
            inProgress = inProgressCount * 100 / enrolledCount;
            notStarted = notStartedCount * 100 / enrolledCount;
        } else {
            testsChart.setVisibility(View.GONE);
            testsProgress.setVisibility(View.VISIBLE);
        }

        if (completed == 0 && inProgress == 0 && notStarted == 0) {
            testsChart.setVisibility(View.GONE);
            testsProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(completed, "", null));
        entries.add(new PieEntry(inProgress, "", null));
        entries.add(new PieEntry(notStarted, "", null));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2.0f);
        com.github.mikephil.charting.utils.MPPointF range = new com.github.mikephil.charting.utils.MPPointF(0.0f, 40.0f);
        dataSet.getIconsOffset().x = range.x;
        dataSet.getIconsOffset().y = range.y;
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.course_completed_indicator));
        colors.add(getResources().getColor(R.color.course_in_progress_indicator));
        colors.add(getResources().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(testsChart));
        data.setValueTextSize(0f);
        testsChart.setData(data);
        testsChart.invalidate();
    }

    /**
     * Sends the user id. The GetMyBadges reply is counted toward pendingRequestCount and builds
     * the badge pager. When offline it shows the network error and sends nothing, so that reply
     * never arrives.
     */
    public final void fetchBadges() {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showNetworkError(context);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userID", UserSessionManager.getInstance(this).getUserId());
                SessionAwareRequest request = new SessionAwareRequest(context, actionPrefix, "GetMyBadges", null);
                request.send(RequestType.JSON_OBJECT, 1, AppConstants.myBadgesPath, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike fetchBadges, this makes no network check of its own. Its callers check first, or call
     * it in response to a reply that just arrived. The reply rebuilds all the charts and the
     * competency list.
     */
    public final void fetchTrainingStatus() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", UserSessionManager.getInstance(this).getUserId());
            SessionAwareRequest request = new SessionAwareRequest(context, actionPrefix, "GetMyJourneyTrainingStatus", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.trainingStatusPath, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a highlight at x 0 on data set 0 and data index 0 without notifying any selection
     * listener. handleIntent calls it right after each chart is filled.
     */
    public final void clearChartHighlight(PieChart chart) {
        com.github.mikephil.charting.highlight.Highlight highlight = new com.github.mikephil.charting.highlight.Highlight(0.0f, 0, 0);
        highlight.setDataIndex(0);
        chart.highlightValue(highlight, false);
    }

    /**
     * Reply dispatcher for every request made on this screen. A null intent or an error marker
     * only closes the loading dialog and the refresh spinner. Any other reply stops the spinner at
     * once and is routed by parcel name. Each branch catches its own parse errors and dismisses
     * the dialog, so a bad reply cannot leave it open.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // The parcelType extra names the extra that holds the response body. A missing name
            // gives an empty key, and therefore an empty body.
            String parcelName = intent.getExtras().getString("parcelType", "");
            String responseBody = intent.getExtras().getString(parcelName, "");
            // serviceError and networkError are marker bodies, not JSON. They skip parsing
            // altogether.
            if (!responseBody.equals("serviceError") && !responseBody.equals("networkError")) {
                refreshLayout.setRefreshing(false);
                switch (parcelName) {
                    case "GetMyJourneyTrainingStatus": {
                        try {
                            // Counted before parsing, so a reply that later fails to parse still
                            // counts toward closing the loading dialog.
                            responsesReceived++;
                            if (responsesReceived == pendingRequestCount) {
                                LoadingDialogManager.dismiss();
                                refreshLayout.setRefreshing(false);
                                responsesReceived = 0;
                            }
                            String trainingStatusResponse = intent.getExtras().getString(parcelName, "");
                            JSONObject responseObject = new JSONObject(trainingStatusResponse);

                            // Only statusCode S001 fills the sections. Any other code hides the
                            // whole training block with INVISIBLE, keeping its space in the
                            // layout, and shows the no-status text.
                            if (responseObject.getString("statusCode").equals("S001")) {
                                JSONArray classroomTrainingArray = responseObject.getJSONArray("classRoomTraining");
                                if (classroomTrainingArray.length() != 0) {
                                    setupClassroomChart(classroomTrainingArray);
                                    clearChartHighlight(classroomChart);
                                } else {
                                    classroomChart.setVisibility(View.GONE);
                                    classroomProgress.setVisibility(View.VISIBLE);
                                }

                                JSONArray knowledgeTestsArray = responseObject.getJSONArray("knowledgeTests");
                                if (knowledgeTestsArray.length() != 0) {
                                    setupKnowledgeTestChart(knowledgeTestsArray);
                                    clearChartHighlight(knowledgeTestChart);
                                } else {
                                    knowledgeTestChart.setVisibility(View.GONE);
                                    knowledgeTestProgress.setVisibility(View.VISIBLE);
                                }

                                // Both lists are emptied before parsing, because
                                // setupCompetencyPager appends tab titles and a repeat fetch would
                                // otherwise duplicate them.
                                competencies.clear();
                                tabTitles.clear();

                                JSONArray myCompetencies = responseObject.getJSONArray("myCompetencyList");
                                if (myCompetencies.length() != 0) {
                                    for (int i = 0; i < myCompetencies.length(); i++) {
                                        JSONObject jsonObject = myCompetencies.getJSONObject(i);
                                        Competency competency = new Competency();
                                        competency.currentLevel = jsonObject.optInt("CurrentLevel");
                                        competency.expectedThreshold = jsonObject.optInt("ExpectedThreshold");
                                        competency.name = jsonObject.optString("Competency");
                                        competency.appraisalId = jsonObject.optString("AppraisalID");
                                        competency.proCompId = jsonObject.optString("Procompid");
                                        competency.filePath = jsonObject.optString("FilePath");
                                        competency.empFilePath = jsonObject.optString("EmpFilePath");
                                        competency.reviewManagerFilePath = jsonObject.optString("ReviewManagerFilePath");
                                        String ratingManager = jsonObject.optString("RatingManager");
                                        // A blank manager value is stored as 00. The rating dialog
                                        // treats 00 the same as 0 when it decides whether
                                        // self-rating is allowed.
                                        competency.ratingManager = ratingManager.trim().isEmpty() ? "00" : ratingManager;
                                        String reviewManager = jsonObject.optString("ReviewManager");
                                        competency.reviewManager = reviewManager.trim().isEmpty() ? "00" : reviewManager;
                                        competencies.add(competency);
                                    }

                                    if (roleChecker.isMyJourneyCompetency())
                                        competencyLayout.setVisibility(View.VISIBLE);
                                    else competencyLayout.setVisibility(View.GONE);

                                    // The flag is derived from the current levels. For example,
                                    // levels 3, 0 and 2 stop at index 1 and leave it false. Levels
                                    // 3, 1 and 2 leave it true.
                                    allCompetenciesRated = true;

                                    for (int i = 0; i < competencies.size(); i++) {

                                        if (competencies.get(i).currentLevel == 0) {
                                            allCompetenciesRated = false;
                                            break;
                                        }
                                    }
                                    setupCompetencyPager();
                                } else {
                                    // With no competencies, the section still follows the feature
                                    // switch, but the pager and tabs are hidden and the empty card
                                    // is shown instead.
                                    if (roleChecker.isMyJourneyCompetency())
                                        competencyLayout.setVisibility(View.VISIBLE);
                                    else competencyLayout.setVisibility(View.GONE);
                                    competencyPager.setVisibility(View.GONE);
                                    competencyTabs.setVisibility(View.GONE);
                                    noCompetenciesCard.setVisibility(View.VISIBLE);
                                }

                                JSONArray onlineCourseArray = responseObject.getJSONArray("onlineCourses");
                                if (onlineCourseArray.length() != 0) {
                                    setupOnlineCourseChart(onlineCourseArray);
                                    clearChartHighlight(onlineCourseChart);
                                } else {
                                    onlineCourseChart.setVisibility(View.GONE);
                                    onlineCourseProgress.setVisibility(View.VISIBLE);
                                }

                                JSONArray programsArray = responseObject.getJSONArray("programs");
                                if (programsArray.length() != 0) {
                                    setupProgramChart(programsArray);
                                    clearChartHighlight(programChart);
                                } else {
                                    programChart.setVisibility(View.GONE);
                                    programProgress.setVisibility(View.VISIBLE);
                                }

                                JSONArray testsArray = responseObject.getJSONArray("tests");
                                if (testsArray.length() != 0) {
                                    setupTestsChart(testsArray);
                                    clearChartHighlight(testsChart);

                                } else {
                                    testsChart.setVisibility(View.GONE);
                                    testsProgress.setVisibility(View.VISIBLE);
                                }

                            } else {
                                trainingStatusLayout.setVisibility(View.INVISIBLE);
                                noTrainingStatusText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Counted like the training-status reply. A non-empty myBadges array returns
                    // right after setupBadges, which skips showing noBadgesCard. An empty array or
                    // any other status code hides the pager and tabs and shows that card.
                    case "GetMyBadges": {
                        try {
                            responsesReceived++;
                            if (responsesReceived == pendingRequestCount) {
                                LoadingDialogManager.dismiss();
                                refreshLayout.setRefreshing(false);
                                responsesReceived = 0;
                            }
                            String badgesResponse = intent.getExtras().getString(parcelName, "");
                            JSONObject jsonObject = new JSONObject(badgesResponse);
                            if (jsonObject.getString("statusCode").equals("S001")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("myBadges");
                                if (jsonArray.length() != 0) {
                                    setupBadges(jsonObject);
                                    return;
                                } else {
                                    badgesPager.setVisibility(View.INVISIBLE);
                                    badgesTabs.setVisibility(View.GONE);
                                }
                            } else {
                                badgesPager.setVisibility(View.INVISIBLE);
                                badgesTabs.setVisibility(View.GONE);
                            }
                            noBadgesCard.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Collects each programName into programNames and opens the list dialog. An
                    // empty array or a status other than S001 shows the noData dialog instead.
                    case "GetProgramNames": {
                        try {
                            LoadingDialogManager.dismiss();
                            String programNamesResponse = intent.getExtras().getString(parcelName, "");
                            JSONObject jsonObject = new JSONObject(programNamesResponse);
                            if (jsonObject.getString("statusCode").equals("S001")) {
                                programNames.clear();
                                JSONArray programNamesArray = jsonObject.getJSONArray("programNames");
                                if (programNamesArray.length() != 0) {
                                    for (int i = 0; i < programNamesArray.length(); i++) {
                                        JSONObject nameObject = programNamesArray.getJSONObject(i);
                                        programNames.add(nameObject.optString("programName"));
                                    }

                                    if (programNames.size() != 0)
                                        showProgramStatusDialog(programNames);

                                } else {
                                    AppUtils.showTwoButtonDialog(context,
                                            getResources().getString(R.string.noData),
                                            context.getString(R.string.info),
                                            context.getString(R.string.ok),
                                            null, null, null);
                                }
                            } else {
                                AppUtils.showTwoButtonDialog(context,
                                        getResources().getString(R.string.noData),
                                        context.getString(R.string.info),
                                        context.getString(R.string.ok),
                                        null, null, null);
                            }
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // The remarks list is rebuilt even when it is empty, so the dialog never shows
                    // remarks from the competency opened before.
                    case "GetCompetencyRemarks": {
                        try {
                            LoadingDialogManager.dismiss();
                            String response = intent.getExtras().getString(parcelName, "");
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("statusCode").equals("S001")) {
                                JSONArray remarksArray = jsonObject.getJSONArray("competencyRemarks");
                                competencyRemarks.clear();
                                if (remarksArray.length() != 0) {
                                    for (int i = 0; i < remarksArray.length(); i++) {
                                        JSONObject remarksObj = remarksArray.optJSONObject(i);
                                        Remark remark = new Remark();
                                        remark.text = remarksObj.optString("description");
                                        remark.date = remarksObj.optString("feebackSendDate");
                                        remark.by = remarksObj.optString("feebbackGivenBy");
                                        remarksObj.optString("feebbackGivenTo");
                                        competencyRemarks.add(remark);
                                    }
                                }
                                // The dialog opens for the competency chosen by ratingReceiver,
                                // whose position was range-checked when the event arrived.
                                showCompetencyRatingDialog(competencies.get(selectedCompetencyPos));
                            } else {
                                AppUtils.showTwoButtonDialog(context,
                                        getResources().getString(R.string.noData),
                                        getString(R.string.info),
                                        getString(R.string.ok),
                                        null, null, null);
                            }
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // On S001 the server message is shown, and the training status is fetched
                    // again, which reloads competencies and their levels.
                    case "CompetencySelfRatingSubmission": {
                        try {
                            LoadingDialogManager.dismiss();
                            String response = intent.getExtras().getString(parcelName, "");
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("statusCode").equals("S001")) {
                                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                fetchTrainingStatus();
                            } else {
                                AppUtils.showTwoButtonDialog(context,
                                        getResources().getString(R.string.noData),
                                        getString(R.string.info),
                                        getString(R.string.ok),
                                        null, null, null);
                            }
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Shows the server message on S001 and refetches nothing.
                    case "SubmitCompetencyFeedback": {
                        try {
                            LoadingDialogManager.dismiss();
                            String response = intent.getExtras().getString(parcelName, "");
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("statusCode").equals("S001")) {
                                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showTwoButtonDialog(context,
                                        getResources().getString(R.string.noData),
                                        getString(R.string.info),
                                        getString(R.string.ok),
                                        null, null, null);
                            }
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Parses responseBody, which was read above under the same parcel name. F001
                    // triggers a training-status refetch and the success message. Every other code
                    // shows the failure message.
                    case "CLTAssessmentFileUpload": {
                        try {
                            LoadingDialogManager.dismiss();
                            JSONObject response = new JSONObject(responseBody);
                            String msg;
                            if (response.getString("statusCode").equals("F001")) {
                                fetchTrainingStatus();
                                msg = "Assignment uploaded successfully";
                            } else {
                                msg = "Assignment failed to uploaded";
                            }
                            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            LoadingDialogManager.dismiss();
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Any unrecognised parcel name only closes the loading dialog.
                    default: {
                        LoadingDialogManager.dismiss();
                        break;
                    }
                }
            } else {
                LoadingDialogManager.dismiss();
                refreshLayout.setRefreshing(false);
            }
        } else {
            LoadingDialogManager.dismiss();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the competency pager from the current list with three fixed tab titles, and links the
     * tab strip to it. An empty list builds nothing and adds no titles. Selecting a page only
     * checks the network and shows an error when offline.
     */
    public final void setupCompetencyPager() {
        try {
            if (competencies != null && competencies.size() != 0) {
                tabTitles.add("Self Rating");
                tabTitles.add("Manager Rating");
                tabTitles.add("Review Manager Rating");
                competencyAdapter = new CompetencyPagerAdapter(context, tabTitles, competencies, competencyActionListener);
                competencyPager.setAdapter(competencyAdapter);
                competencyPager.setPageMargin(10);
                competencyTabs.setupWithViewPager(competencyPager, true);
                competencyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (!AppUtils.isNetworkAvailable(context)) {
                            AppUtils.showNetworkError(context);
                        }
                    }
                });
                competencyAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first three badges of the reply for the pager, while badgeCount records the full
     * number. The tab indicator is hidden when there is exactly one badge. Parse errors are
     * printed, and the adapter keeps whatever badges were added before the failure.
     */
    public final void setupBadges(JSONObject jsonObject) {
        int visibleCount = 0;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("myBadges");
            badgeCount = jsonArray.length();
            if (badgeCount == 1)
                badgesTabs.setVisibility(View.GONE);

            // Show at most three badges
            if (jsonArray.length() >= 1)
                visibleCount = 1;
            if (jsonArray.length() >= 2)
                visibleCount = 2;
            if (jsonArray.length() >= 3)
                visibleCount = 3;

            // The ladder of checks above caps visibleCount at three. For example, five badges give
            // 3 and two badges give 2, so at most three Badge objects are built.
            for (int i = 0; i < visibleCount; i++) {
                Badge badge = new Badge(
                        jsonArray.getJSONObject(i).optInt("BadgeAssetID"),
                        jsonArray.getJSONObject(i).optInt("Credits"),
                        jsonArray.getJSONObject(i).optInt("ProductID"),
                        jsonArray.getJSONObject(i).optInt("SkillID"),
                        jsonArray.getJSONObject(i).optString("BadgeAssetPath"),
                        jsonArray.getJSONObject(i).optString("CompletionDate"),
                        jsonArray.getJSONObject(i).optString("ProductName"),
                        jsonArray.getJSONObject(i).optString("SkillName"));

                badges.add(badge);
            }
            badgesAdapter = new BadgesPagerAdapter(context, badges);
            badgesPager.setAdapter(badgesAdapter);
            badgesPager.setPageMargin(10);
            badgesTabs.setupWithViewPager(badgesPager, true);
            badgesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // viewMoreLabel shows only when there are more than three badges and the pager
                    // is at its last kept page. With five badges, position 2 shows it and
                    // positions 0 and 1 hide it. Three or fewer badges never change it.
                    if (badges.size() != 0) {
                        if (badgeCount > 3) {

                            if (position == badges.size() - 1) {
                                viewMoreLabel.setVisibility(View.VISIBLE);
                            } else {
                                viewMoreLabel.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (!AppUtils.isNetworkAvailable(context)) {
                        AppUtils.showNetworkError(context);
                    }
                }
            });
            badgesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same donut setup, but with a fourth slice for NotCompletedCount. It has its own colour, so
     * the entry order and colour order are completed, in progress, not started, not completed. All
     * five classroom counts are shown as text.
     */
    public final void setupClassroomChart(JSONArray classroomArray) {
        classroomChart.setUsePercentValues(true);

        classroomChart.getDescription().setEnabled(false);
        classroomChart.setDragDecelerationFrictionCoef(0.5f);

        classroomChart.setHoleColor(Color.TRANSPARENT);
        classroomChart.setHoleRadius(65f);

        classroomChart.setTransparentCircleRadius(31f);

        classroomChart.setRotationAngle(-90f);
        classroomChart.setRotationEnabled(false);
        classroomChart.setHighlightPerTapEnabled(false);
        classroomChart.setUsePercentValues(false);

        classroomChart.getLegend().setEnabled(false);

        int completedCount = 0;
        int inProgressCount = 0;
        int notCompletedCount = 0;
        int notStartedCount = 0;
        int enrolledCount = 0;

        try {
            completedCount = classroomArray.getJSONObject(0).optInt("CompletedCount");
            enrolledCount = classroomArray.getJSONObject(0).optInt("EnrolledCount");
            inProgressCount = classroomArray.getJSONObject(0).optInt("InProgressCount");
            notCompletedCount = classroomArray.getJSONObject(0).optInt("NotCompletedCount");
            notStartedCount = classroomArray.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cltScheduledCountText.setText(String.valueOf(enrolledCount));
        cltCompletedCountText.setText(String.valueOf(completedCount));
        cltInProgressCountText.setText(String.valueOf(inProgressCount));
        cltNotStartedCountText.setText(String.valueOf(notStartedCount));
        cltNotCompletedCountText.setText(String.valueOf(notCompletedCount));

        float completed = 0;
        float inProgress = 0;
        float notStarted = 0;
        float notCompleted = 0;
        if (enrolledCount != 0) {
            completed = completedCount * 100 / enrolledCount;
            inProgress = inProgressCount * 100 / enrolledCount;
            notStarted = notStartedCount * 100 / enrolledCount;
            notCompleted = notCompletedCount * 100 / enrolledCount;
        } else {
            classroomChart.setVisibility(View.GONE);
            classroomProgress.setVisibility(View.VISIBLE);
        }

        // The no-data bar replaces the chart only when all four truncated shares are 0, including
        // the not-completed share.
        if (completed == 0 && inProgress == 0 && notStarted == 0 && notCompleted == 0) {
            classroomChart.setVisibility(View.GONE);
            classroomProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(completed, "", null));
        entries.add(new PieEntry(inProgress, "", null));
        entries.add(new PieEntry(notStarted, "", null));
        entries.add(new PieEntry(notCompleted, "", null));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2.0f);
        com.github.mikephil.charting.utils.MPPointF range = new com.github.mikephil.charting.utils.MPPointF(0.0f, 40.0f);
        dataSet.getIconsOffset().x = range.x;
        dataSet.getIconsOffset().y = range.y;
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.course_completed_indicator));
        colors.add(getResources().getColor(R.color.course_in_progress_indicator));
        colors.add(getResources().getColor(R.color.course_not_started_indicator));
        colors.add(getResources().getColor(R.color.course_not_completed_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(classroomChart));
        data.setValueTextSize(0f);
        classroomChart.setData(data);
        classroomChart.invalidate();
    }

    /**
     * Same donut as the other sections, fed from the first knowledge-test object. Scheduled shows
     * EnrolledCount, yet to submit shows InProgressCount, start shows NotStartedCount and
     * submitted shows CompletedCount.
     */
    public final void setupKnowledgeTestChart(JSONArray knowledgeArray) {
        knowledgeTestChart.setUsePercentValues(true);

        knowledgeTestChart.getDescription().setEnabled(false);
        knowledgeTestChart.setDragDecelerationFrictionCoef(0.5f);

        knowledgeTestChart.setHoleColor(Color.TRANSPARENT);
        knowledgeTestChart.setHoleRadius(65f);

        knowledgeTestChart.setTransparentCircleRadius(31f);

        knowledgeTestChart.setRotationAngle(-90f);
        knowledgeTestChart.setRotationEnabled(false);
        knowledgeTestChart.setHighlightPerTapEnabled(false);
        knowledgeTestChart.setUsePercentValues(false);

        knowledgeTestChart.getLegend().setEnabled(false);

        int completedCount = 0;
        int inProgressCount = 0;
        int notStartedCount = 0;
        int enrolledCount = 0;

        try {
            completedCount = knowledgeArray.getJSONObject(0).optInt("CompletedCount");
            enrolledCount = knowledgeArray.getJSONObject(0).optInt("EnrolledCount");
            inProgressCount = knowledgeArray.getJSONObject(0).optInt("InProgressCount");
            knowledgeArray.getJSONObject(0).optInt("NotCompletedCount");
            notStartedCount = knowledgeArray.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        knowledgeTestScheduledCountText.setText(String.valueOf(enrolledCount));
        knowledgeTestYetToSubmitCountText.setText(String.valueOf(inProgressCount));
        knowledgeTestStartCountText.setText(String.valueOf(notStartedCount));
        knowledgeTestSubmittedCountText.setText(String.valueOf(completedCount));

        float completed = 0;
        float inProgress = 0;
        float notStarted = 0;

        if (enrolledCount != 0) {
            completed = completedCount * 100 / enrolledCount;
            inProgress = inProgressCount * 100 / enrolledCount;
            notStarted = notStartedCount * 100 / enrolledCount;
        } else {
            knowledgeTestChart.setVisibility(View.GONE);
            knowledgeTestProgress.setVisibility(View.VISIBLE);
        }

        if (completed == 0 && inProgress == 0 && notStarted == 0) {
            knowledgeTestChart.setVisibility(View.GONE);
            knowledgeTestProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(completed, "", null));
        entries.add(new PieEntry(inProgress, "", null));
        entries.add(new PieEntry(notStarted, "", null));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2.0f);
        com.github.mikephil.charting.utils.MPPointF range = new com.github.mikephil.charting.utils.MPPointF(0.0f, 40.0f);
        dataSet.getIconsOffset().x = range.x;
        dataSet.getIconsOffset().y = range.y;
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.course_completed_indicator));
        colors.add(getResources().getColor(R.color.course_in_progress_indicator));
        colors.add(getResources().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(knowledgeTestChart));
        data.setValueTextSize(0f);
        knowledgeTestChart.setData(data);
        knowledgeTestChart.invalidate();
    }

    /**
     * Same three-slice donut, fed from the first online-course object. The four count labels map
     * one-to-one to enrolled, completed, in progress and not started, with no clickability
     * changes.
     */
    public final void setupOnlineCourseChart(JSONArray onlineCourseArray) {
        onlineCourseChart.setUsePercentValues(true);

        onlineCourseChart.getDescription().setEnabled(false);
        onlineCourseChart.setDragDecelerationFrictionCoef(0.5f);

        onlineCourseChart.setHoleColor(Color.TRANSPARENT);
        onlineCourseChart.setHoleRadius(65f);

        onlineCourseChart.setTransparentCircleRadius(31f);

        onlineCourseChart.setRotationAngle(-90f);
        onlineCourseChart.setRotationEnabled(false);
        onlineCourseChart.setHighlightPerTapEnabled(false);
        onlineCourseChart.setUsePercentValues(false);

        onlineCourseChart.getLegend().setEnabled(false);

        int completedCount = 0;
        int inProgressCount = 0;
        int notStartedCount = 0;
        int enrolledCount = 0;

        try {
            completedCount = onlineCourseArray.getJSONObject(0).optInt("CompletedCount");
            enrolledCount = onlineCourseArray.getJSONObject(0).optInt("EnrolledCount");
            inProgressCount = onlineCourseArray.getJSONObject(0).optInt("InProgressCount");
            onlineCourseArray.getJSONObject(0).optInt("NotCompletedCount");
            notStartedCount = onlineCourseArray.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onlineEnrolledCountText.setText(String.valueOf(enrolledCount));
        onlineCompletedCountText.setText(String.valueOf(completedCount));
        onlineInProgressCountText.setText(String.valueOf(inProgressCount));
        onlineNotStartedCountText.setText(String.valueOf(notStartedCount));

        float completed = 0;
        float inProgress = 0;
        float notStarted = 0;
        if (enrolledCount != 0) {

            completed = completedCount * 100 / enrolledCount;
            inProgress = inProgressCount * 100 / enrolledCount;
            notStarted = notStartedCount * 100 / enrolledCount;
        } else {
            onlineCourseChart.setVisibility(View.GONE);
            onlineCourseProgress.setVisibility(View.VISIBLE);
        }

        if (completed == 0 && inProgress == 0 && notStarted == 0) {
            onlineCourseChart.setVisibility(View.GONE);
            onlineCourseProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(completed, "", null));
        entries.add(new PieEntry(inProgress, "", null));
        entries.add(new PieEntry(notStarted, "", null));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2.0f);
        com.github.mikephil.charting.utils.MPPointF range = new com.github.mikephil.charting.utils.MPPointF(0.0f, 40.0f);
        dataSet.getIconsOffset().x = range.x;
        dataSet.getIconsOffset().y = range.y;
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.course_completed_indicator));
        colors.add(getResources().getColor(R.color.course_in_progress_indicator));
        colors.add(getResources().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(onlineCourseChart));
        data.setValueTextSize(0f);
        onlineCourseChart.setData(data);
        onlineCourseChart.invalidate();
    }

    /**
     * Code 7 is the system content picker and code 300 is the in-app FilePicker. Both go through
     * the same checks before uploadAssessmentFile runs. Code 4865 returns from the storage
     * settings screen and is ignored. Any other code shows the unsupported-file dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 || requestCode == 300) {
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                Uri returnUri = data.getData();
                File file;
                String filePath;
                if (returnUri == null) {
                    AppUtils.showTwoButtonDialog(this,
                            getResources().getString(R.string.server_error_message),
                            getResources().getString(R.string.info),
                            getString(R.string.ok),
                            null, null, null);
                    return;
                }

                // Document provider URIs (downloads included) and the in-app picker's file URIs
                // go through the document resolver. Other URIs go through the plain URI resolver.
                if (!android.provider.DocumentsContract.isDocumentUri(this, returnUri) && !("com.android.providers.downloads.documents".equals(returnUri.getAuthority())) && !"file".equals(returnUri.getScheme())) {
                    filePath = AppUtils.getDataColumn(this, returnUri, null, null);
                } else {
                    filePath = AppUtils.getFilePathFromUri(this, returnUri);
                }

                // Any raw: text is removed from the path. For example, raw:/x/y.pdf becomes
                // /x/y.pdf. A path that contains raw without a colon after it is left unchanged.
                if (filePath.contains("raw")) {
                    filePath = filePath.replace("raw:", "");
                }

                file = new File(filePath);
                Log.d("file_Path:", filePath);
                // File.length returns 0 for a missing file, so a missing file passes this limit
                // and is rejected by the exists check below. Files of 5,000,000 bytes or more are
                // refused.
                long length = file.length();
                if (length >= 5000000) {
                    AppUtils.showTwoButtonDialog(this,
                            getResources().getString(R.string.file_size_cannot_exceed_text),
                            getResources().getString(R.string.info),
                            getString(R.string.ok),
                            null, null, null);
                    return;
                }
                if (file.exists()) {

                    boolean flag = false;

                    // The value returned for the absolute path is compared case-insensitively,
                    // with a leading dot added, against each entry in AppUtils.documentFileExtensions.
                    String ext = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath());
                    // getExtension returns the text after the last dot, or an empty string when
                    // there is none. In that case only a bare dot could match.
                    for (int i = 0; i < AppUtils.documentFileExtensions.length; i++) {
                        if (AppUtils.documentFileExtensions[i].equalsIgnoreCase("." + ext)) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        pendingFilePath = filePath;
                        uploadAssessmentFile();
                    } else {
                        AppUtils.showTwoButtonDialog(this,
                                getResources().getString(R.string.file_type_not_supported_text),
                                getResources().getString(R.string.info),
                                getString(R.string.ok),
                                null, null, null);
                    }
                } else {
                    AppUtils.showTwoButtonDialog(this,
                            getResources().getString(R.string.file_type_not_supported_text),
                            getResources().getString(R.string.info),
                            getString(R.string.ok),
                            null, null, null);
                }
            } catch (Exception e) {

                AppUtils.showTwoButtonDialog(this,
                        getResources().getString(R.string.file_type_not_supported_text),
                        getResources().getString(R.string.info),
                        getString(R.string.ok),
                        null, null, null);
                e.printStackTrace();
            }
        }else if(requestCode == 4865){
            return;
        }
        else {
            AppUtils.showTwoButtonDialog(this,
                    getResources().getString(R.string.file_type_not_supported_text),
                    getResources().getString(R.string.info),
                    getString(R.string.ok),
                    null, null, null);
        }
    }

    /**
     * Sends pendingFilePath to cltUploadPath together with the encrypted product key and a
     * JSON-style text template. The reply comes back as CLTAssessmentFileUpload. The loading
     * dialog opened here is closed by that reply or by an error reply.
     */
    public final void uploadAssessmentFile() {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showNetworkError(context);
            } else {
                LoadingDialogManager.show(context);
                // The encrypted corporate product key is stripped of line breaks before being
                // passed to the upload call.
                String xKey = AppUtils.encrypt(UserSessionManager.getInstance(this).getProductKey("CORPORATE-PRODUCT"));
                xKey = xKey.replace("\n", "");
                xKey = xKey.replace("\r", "");
                String bodyJson = "";

                JSONArray ratingArray = new JSONArray();

                // Each competency adds one id:level pair followed by a comma. For example, ids A1
                // at level 3 and B2 at level 4 give A1:3,B2:4, with a trailing comma. That text
                // goes into competencyRatings in the template.
                for (int j = 0; j < competencies.size(); j++) {
                    JSONObject object = new JSONObject();
                    object.put("proCompID", competencies.get(j).proCompId);

                    object.put("rating", competencies.get(j).currentLevel);
                    bodyJson = bodyJson + competencies.get(j).proCompId + ":" + competencies.get(j).currentLevel + ",";

                    ratingArray.put(object);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("competencyRatings", ratingArray);
                jsonObject.toString();

                String appraisalID;
                // The appraisal id is taken from the first competency alone, and falls back to the
                // text 0 when the list is empty.
                if (competencies == null || competencies.size() == 0) {
                    appraisalID = "0";
                } else {
                    appraisalID = competencies.get(0).appraisalId;
                }
                // The uppercase tokens such as FILE_SIZE and FILE_CONTENT stay in the text exactly
                // as written. The template is handed to uploadFileWithExtra together with the file
                // path and key.
                String params = "{" +
                        "  \"FileName\": \"FILE_NAME_PLACEHOLDER\"," +
                        "  \"Caption\": \"\"," +
                        "  \"FileSize\": FILE_SIZE," +
                        "  \"Buffer\": [FILE_CONTENT]," +
                        "  \"ChunkSize\": FILE_LENGTH," +
                        "  \"Offset\": FILE_OFFSET," +
                        "  \"RepositoryPath\": \"\"," +
                        "  \"Code\": \"FILE_CODE\"," +
                        "  \"OrganizationID\": 0," +
                        "  \"FileUploadFolderGUID\": \"USER_ID\"," +
                        "\"appCode\" : \"CORPORATE-PRODUCT\"," +
                        "  \"ResourceName\":\"\", " +
                        "  \"appraisalID\": \"" + appraisalID + "\"," +
                        "  \"ratingDetailsID\": \"1\"," +
                        "  \"competencyRatings\": \"" + bodyJson + "\"" +
                        "}";
                // An empty path sends nothing. After a send the path is cleared, so a second call
                // without a new pick does not upload again.
                if (pendingFilePath.length() > 0) {
                    new BroadcastServiceRequest(getApplication(), actionPrefix, "CLTAssessmentFileUpload")
                            .uploadFileWithExtra(AppConstants.cltUploadPath, pendingFilePath, null, xKey, params);
                    pendingFilePath = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the storage request made with code 101. Only the result for the last permission in
     * the array is acted on, and this screen asks for a single permission, so that is the only
     * one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                int counter = 0;
                for (String permission : permissions) {

                    if (grantResults[counter] == PackageManager.PERMISSION_DENIED) {

                        // A denial opens the explanation dialog with a Settings button, because
                        // the system prompt may not show again.
                        if (counter == (permissions.length - 1)) {
                            showPermissionDialog(getString(R.string.access_storage_text));
                        }
                    } else {

                        if (counter == (permissions.length - 1)) {
                            int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            boolean hasReadPermission = (readPermission == PackageManager.PERMISSION_GRANTED);

                            // The permission is checked again after a grant result. If it is still
                            // missing, the code asks again when no rationale is needed, or shows
                            // the explanation dialog when one is.
                            if (!hasReadPermission) {

                                boolean showRationale1 = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (showRationale1) {
                                    showPermissionDialog(getString(R.string.access_storage_text));
                                } else {
                                    androidx.core.app.ActivityCompat.requestPermissions(this, new
                                                    String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            101);
                                }
                            }

                            if (hasReadPermission)
                                openFilePicker();
                        }
                    }
                    counter++;
                }
            }
        }
    }

    /**
     * Explains why storage access is needed and offers Cancel or a route to system settings. The
     * settings screens are started with code 4865, which onActivityResult ignores.
     */
    public final void showPermissionDialog(String permissionMsg) {
        permissionDialog = new AlertDialog.Builder(MyJourneyActivity.this).create();
        permissionDialog.setTitle(getResources().getString(R.string.alert_header));
        permissionDialog.setMessage(permissionMsg);

        permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_button_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On Android 11 (R) and later, an app still using legacy external storage
                        // gets the same dialog shown again instead of a settings screen. Otherwise
                        // the code opens the all-files access page for this package, and falls
                        // back to the general all-files page if that intent fails.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageLegacy()) {
                                permissionDialog.show();
                                return;
                            }
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse(String.format("package:%s", getApplicationContext().getPackageName()));
                                intent.setData(uri);
                                startActivityForResult(intent, 4865);
                            } catch (Exception ex) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivityForResult(intent, 4865);
                            } finally {
                                dialog.dismiss();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            final Uri uri = Uri.fromParts("package", getPackageName(), null);
                            Log.v("packagePermission", "packagePermission" + uri);
                            intent.setData(uri);
                            startActivityForResult(intent, 4865);
                            dialog.dismiss();
                        }
                    }
                });
        permissionDialog.show();
    }

    /**
     * Shows the given program names in a divided vertical list inside a themed dialog with a close
     * icon. The title comes from dialogTitle.
     */
    public final void showProgramStatusDialog(final ArrayList<String> list) {
        final Dialog programStatusDialog;

        // From Lollipop onwards the dialog uses the material light alert theme without a title
        // bar. Older versions get a plain Dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            programStatusDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            programStatusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            programStatusDialog = new Dialog(context);
        }

        WindowManager.LayoutParams windowParams = ViewUtils.setupDialogWindow(programStatusDialog, android.R.color.transparent, R.layout.my_journey_program_status_dialog, false);
        windowParams.windowAnimations = R.style.DialogAnimation;
        RecyclerView statusRecyclerView = (RecyclerView) programStatusDialog.findViewById(R.id.myJourneyProgramStatusRecyclerView);

        ImageView closeImage = (ImageView) programStatusDialog.findViewById(R.id.closeImageView);
        TextView titleText = (TextView) programStatusDialog.findViewById(R.id.titleTextView);

        titleText.setText(dialogTitle);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                programStatusDialog.dismiss();
            }
        });

        statusRecyclerView.setHasFixedSize(true);

        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.divider);
        dividerItemDecoration.setDrawable(drawable);
        statusRecyclerView.addItemDecoration(dividerItemDecoration);

        statusRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ProgramStatusAdapter statusAdapter = new ProgramStatusAdapter(context, list);
        statusRecyclerView.setAdapter(statusAdapter);
        programStatusDialog.show();
    }

    /**
     * Builds the rating dialog for one competency, showing the fetched remarks or a no-feedback
     * message. The dialog title is the name of the competency tab that is currently selected.
     * Submission is handed to SubmitRatingListener with the bar, comment field, dialog and
     * competency.
     */
    public final void showCompetencyRatingDialog(final Competency competency) {
        final Dialog ratingDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            ratingDialog = new Dialog(context);
        }

        WindowManager.LayoutParams windowParams = ViewUtils.setupDialogWindow(ratingDialog, android.R.color.transparent, R.layout.compentency_rating_dialog, false);
        windowParams.windowAnimations = R.style.DialogAnimation;
        remarksRecyclerView = (RecyclerView) ratingDialog.findViewById(R.id.competencyRemarksRecyclerView);
        TextView headerText = (TextView) ratingDialog.findViewById(R.id.msgTextView);
        TextView ratingValueText = (TextView) ratingDialog.findViewById(R.id.ratingValueTextView);
        ImageView closeImage = (ImageView) ratingDialog.findViewById(R.id.closeImageView);
        RatingBar ratingBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar);
        final EditText feedbackEditText = (EditText) ratingDialog.findViewById(R.id.ratingCommentsEditext);
        ConstraintLayout selfRatingConstraintLayout = (ConstraintLayout) ratingDialog.findViewById(R.id.selfRatingConstraintLayout);
        TextView noRemarksText = (TextView) ratingDialog.findViewById(R.id.no_fdbk_foundTextView);
        Button okButton = (Button) ratingDialog.findViewById(R.id.okButton);

        if (competencyRemarks.size() != 0) {
            remarksRecyclerView.setVisibility(View.VISIBLE);
            remarksRecyclerView.setHasFixedSize(true);

            remarksRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            RemarksAdapter remarkAdapter = new RemarksAdapter(context, competencyRemarks);
            remarksRecyclerView.setAdapter(remarkAdapter);
        } else {
            noRemarksText.setVisibility(View.VISIBLE);
        }

        // The self-rating controls appear only on the first tab, and only while ratingManager is 0
        // or 00 (blank values were stored as 00). The bar starts at selectedRating, so a rating of
        // 4 shows 4/5.
        if (competencyTabs.getSelectedTabPosition() == 0) {
            if (competency.ratingManager.equals("0") || competency.ratingManager.equals("00")) {
                selfRatingConstraintLayout.setVisibility(View.VISIBLE);
                ratingBar.setRating(selectedRating);
                int rating = (int) ratingBar.getRating();
                ratingValueText.setText(rating + "/5");
            }
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, ratingValueText));

        headerText.setText(tabTitles.get(competencyTabs.getSelectedTabPosition()));

        okButton.setOnClickListener(new SubmitRatingListener(this, ratingBar, feedbackEditText, ratingDialog, competency));
        ratingDialog.show();
    }

    /**
     * Leaving the screen is allowed only while a network is available. Offline, back presses just
     * show the network error.
     */
    @Override
    public void onBackPressed() {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showNetworkError(context);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters all three receivers and resets the upload flag. The calls share one try block,
     * so an exception from an earlier unregister call skips the ones after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(appReceiver);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
            allCompetenciesRated = false;
            if (ratingReceiver != null)
                unregisterReceiver(ratingReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the system content picker, limited to PDF, Word, Excel and PowerPoint types, with
     * request code 7. It falls back to the in-app FilePicker with code 300.
     */
    public final void openFilePicker() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf",
                    "application/x-mspowerpoint", "application/msword",
                    "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
            // When no installed activity can handle the content intent, the in-app picker is used
            // instead of letting the launch fail.
            if (!(intent.resolveActivity(getPackageManager()) != null)) {
                intent = new Intent(this, FilePicker.class);
                startActivityForResult(intent, 300);
                return;
            }
            startActivityForResult(intent, 7);
        } catch (ActivityNotFoundException ex) {
            intent = new Intent(this, FilePicker.class);
            startActivityForResult(intent, 300);
        } catch (Exception e) {
            intent = new Intent(this, FilePicker.class);
            startActivityForResult(intent, 300);
        }
    }
}
