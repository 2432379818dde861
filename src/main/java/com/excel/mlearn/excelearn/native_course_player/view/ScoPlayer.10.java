package com.excel.mlearn.excelearn.native_course_player.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.learning.app.core.common.AppEnums;
import com.learning.app.core.common.AppUtils;
import app.common.util.LoadingDialogManager;
import com.learning.app.core.config.AppConstants;
import com.learning.app.core.course.model.CourseFlags;
import app.course.catalog.ProgramListParser;
import app.course.data.CategoryData;
import app.player.data.PlayItem;
import app.data.task.IntentCallback;
import app.data.task.WeakIntentReceiver;
import app.dashboard.ui.LanguageDialogHelper;
import app.course.player.listener.CourseContext;
import app.course.player.listener.CourseListAdapter;
import app.course.player.listener.ResourceListAdapter;
import com.learning.app.core.player.model.video.VideoAnnotation;
import com.learning.app.core.player.model.video.VideoProgress;
import app.api.IntentListener;
import app.features.FeatureManager;
import app.download.DownloadManager;
import app.storage.StoragePaths;
import app.data.model.RecordData;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared.course.CourseHelper;

/**
 * Course player activity that lists a program's courses, plays their resources and handles the
 * service responses sent back by intent.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback,
        SeekBar.OnSeekBarChangeListener, c.d.a.b.y.b_2, LanguageDialogHelper.LanguageSelectedCallback {
    /**
     * Built when the xAPI endpoint response arrives.
     */
    public static String xapiLaunchUrl;
    /**
     * Id of the course selected when the program list was loaded.
     */
    public static int currentCourseId;
    public static Context appContext;
    public static Context activityContext;
    public static boolean isOfflineLaunch;
    public ProgressBar progressBar;
    public ConstraintLayout tooltipLayout;
    public ImageView previewImage;
    public double progressValue;
    public PopupWindow popupWindow;
    public TextView headerText;
    public TextView detailText;
    public ArrayList<VideoAnnotation> annotationList;
    public TextView infoText;
    public ArrayList<VideoProgress> videoProgressList;
    public CourseContext courseContext;
    public CourseFlags courseFlags;
    public List<CategoryData> courseList;
    public List<PlayItem> resourceList;
    public ImageButton annotationButton;
    public ContentMode contentMode;
    public RecyclerView courseRecyclerView;
    public FeatureManager featureManager;
    public ImageView expandImage;
    public SwipeRefreshLayout swipeRefreshLayout;
    public BroadcastReceiver broadcastReceiver;
    public WeakIntentReceiver intentReceiver;
    public TextView statusText;
    public TextView subtitleText;
    public TextView feedbackText;
    public int resourceIndex;
    public int courseIndex;
    public RecordData recordData;
    public Guideline guideline;
    public ImageView menuImage;
    public DottedSeekBar videoSeekBar;
    public ConstraintLayout feedbackLayout;
    public ConstraintLayout controlsLayout;
    public Intent launchIntent;
    public ConstraintLayout overlayLayout;
    public int feedbackGiven;
    public ConstraintLayout completedLayout;
    public JSONObject feedbackDetails;
    public ConstraintLayout playerLayout;
    public RecyclerView popupRecyclerView;
    public ImageView languageImage;
    public Integer selectedPosition;
    public ConstraintLayout headerLayout;
    public ConstraintLayout contentLayout;
    public double[] annotationTimes;
    public CountDownTimer countDownTimer;
    public ImageView certificateImage;
    public YouTubePlayerFragment youTubePlayerFragment;
    public TextView timeText;
    public ImageButton rewindButton;
    public RatingBar ratingBar;
    public ImageButton forwardButton;
    public ImageButton playPauseButton;
    public boolean isPlayerReady = false;
    public SystemWebView webView = null;
    public ConstraintLayout webContainer = null;
    public ConstraintLayout lockedLayout = null;
    public boolean isLoaded = false;
    public String statusMessage = "";
    /**
     * Resource lists keyed by course id, filled from offline metadata responses.
     */
    public Map<Integer, List<PlayItem>> chapterMap = new TreeMap<>();
    public Boolean isVideoPlaying;
    public ConnectionMode connectionMode;
    public boolean allCompleted;
    public boolean isRefreshed;
    public boolean feedbackRequested;
    public long duration;
    public boolean allLocked;
    public boolean hideCertificate;
    /**
     * Types 1 and 2 use the taller player guideline; 0 is set when a resource is unsupported.
     */
    public int playerType;
    /**
     * Random 8-digit id regenerated for each video load.
     */
    public long sessionId;
    public double[] progressArray;
    public String currentTimeText;
    public boolean trackingStarted;
    public boolean videoCompleted;
    public Boolean resumeHandled;
    public CourseListAdapter.OnItemClickListener courseItemClickListener;
    public Handler downloadHandler;
    public View.OnClickListener onlineModeClickListener;
    public boolean feedbackLoaded;
    public View.OnClickListener retryClickListener;
    public View.OnClickListener closeClickListener;
    public Runnable hideControlsRunnable;
    public Handler controlsHandler;

    /**
     * Each mode carries a string code, "0", "1" or "2".
     */
    public enum ContentMode {
        ONLINE("0"),
        OFFLINE("1"),
        MIXED("2");

        public String value;

        ContentMode(String value) {
            this.value = value;
        }
    }

    public enum ConnectionMode {
        ONLINE,
        OFFLINE
    }

    /**
     * Handles a service response delivered by intent; the "parcelType" extra names the request
     * and the extra under that name carries the response body.
     */
    @Override
    public void onPostRequest(Intent intent) {
        // A null intent is ignored without touching the loading dialog.
        if (intent == null) {
            return;
        }
        try {
            // A null extras bundle throws here. The outer catch then only dismisses the loading
            // dialog.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response;
            try {
                // response is never null after this, so the equals checks below cannot throw.
                response = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            // A service error on video tracking is ignored here, so background progress updates
            // never end the session. Every other request shows a dialog whose OK button calls
            // finishSession.
            if (response.equals("serviceError") && !parcelType.equals("UpdateVideoTrackingData")) {
                AppUtils.showTwoButtonDialog(activityContext,
                        getResources().getString(com.excel.evnerel.R.string.no_network_tap_to_reload),
                        getResources().getString(com.excel.evnerel.R.string.server_error_header),
                        getResources().getString(com.excel.evnerel.R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finishSession();
                            }
                        }, null, null);
                LoadingDialogManager.dismissDialog();
                return;
            }
            if (response.equals("networkError")) {
                LoadingDialogManager.dismissDialog();
                AppUtils.showNetworkErrorDialog(activityContext);
                return;
            }
            switch (parcelType) {
                case "getPrograms":
                case "getCLTPrograms": {
                    String programs = intent.getExtras().getString("getPrograms");
                    // The CLT variant reads its body from its own key; the plain request reads
                    // "getPrograms".
                    String programsJson = parcelType.equalsIgnoreCase("getCLTPrograms")
                            ? intent.getExtras().getString("getCLTPrograms") : programs;
                    JSONObject object = new JSONObject(programsJson);
                    SwipeRefreshLayout layout = swipeRefreshLayout;
                    // The refresh spinner and loading dialog are cleared here only when a
                    // pull-to-refresh started this request.
                    if (layout != null && layout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        LoadingDialogManager.dismissDialog();
                    }
                    // Only "S001" is treated as success. On failure an already loaded list is
                    // kept, as after a failed pull-to-refresh, and the session ends only when
                    // nothing has been shown yet.
                    if (!object.optString("statusCode", "Error").equals("S001")) {
                        List<CategoryData> list = courseList;
                        if (list != null && !list.isEmpty()) {
                            return;
                        }
                        Toast.makeText(activityContext, "Server Error, Please try after some times",
                                Toast.LENGTH_SHORT).show();
                        finishSession();
                        return;
                    }
                    try {
                        courseFlags = new CourseFlags();
                        try {
                            JSONObject preferences = object.getJSONObject("currentNode")
                                    .getJSONObject("node").getJSONObject("preferances");
                            if (preferences != null) {
                                courseFlags.feedbackNeeded = preferences.optInt("isCourseFeedbackNeeded", 0) == 1;
                                courseContext.feedbackNeeded = courseFlags.feedbackNeeded;
                                courseFlags.certificateEnabled = preferences.optInt("isCertificateEnabled", 0) == 1;
                                courseContext.certificateEnabled = courseFlags.certificateEnabled;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The certificate icon needs the feature enabled, the course completed,
                        // certificates enabled for it and the icon not suppressed.
                        if (featureManager.isCertificateEnabled()
                                && courseContext.completed && courseContext.certificateEnabled && !hideCertificate) {
                            certificateImage.setVisibility(View.VISIBLE);
                        } else {
                            certificateImage.setVisibility(View.GONE);
                        }
                        // Unlike the block above, a missing node here aborts the whole setup
                        // through the catch at the end of this case.
                        JSONObject node = object.getJSONObject("currentNode").getJSONObject("node");
                        String name = node.optString("name");
                        String desc = node.optString("desc");
                        courseContext.productUserId = node.optInt("ProductUserID");
                        courseContext.userRating = node.optDouble("UserRating");
                        showTitleAndDescription(name, desc);
                        JSONArray nodes = object.getJSONArray("nodes");
                        JSONArray events = object.getJSONArray("events");
                        // programId must parse as an integer; otherwise NumberFormatException
                        // jumps to the catch below.
                        courseList = ProgramListParser.parseCourses(nodes, Integer.parseInt(courseContext.programId),
                                this, events);
                        // A program with no courses shows the completed layout and disables the
                        // up-next label.
                        if (courseList.size() == 0) {
                            setControlsVisible(true);
                            completedLayout.setVisibility(View.VISIBLE);
                            completedLayout.bringToFront();
                            playerLayout.setVisibility(View.GONE);
                            tooltipLayout.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(0.07F);
                            detailText.setVisibility(View.GONE);
                            findViewById(com.excel.evnerel.R.id.up_next_textView).setVisibility(View.INVISIBLE);
                            LoadingDialogManager.dismissDialog();
                            return;
                        }
                        if (courseList.size() > 0) {
                            courseFlags = new CourseFlags();
                            try {
                                // The try wraps the whole loop, so one unparsable preferences
                                // string stops the flags from being set for that course and every
                                // later one.
                                for (int i = 0; i < courseList.size(); i++) {
                                    JSONObject coursePreferences = new JSONObject(courseList.get(i).preferences);
                                    courseList.get(i).feedbackNeeded = coursePreferences.optInt("isCourseFeedbackNeeded", 0);
                                    courseList.get(i).certificateEnabled = coursePreferences.optInt("isCertificateEnabled", 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The null check only covers a null element. A courseIndex at or beyond
                        // the list size throws, and the catch below then skips the rest of the
                        // setup.
                        if (courseList.get(courseIndex) != null) {
                            courseList.get(courseIndex).selected = true;
                        }
                        CourseListAdapter adapter = new CourseListAdapter(activityContext, courseList, courseContext,
                                false, isOfflineLaunch);
                        courseRecyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(courseItemClickListener);
                        // Captured before courseIndex may move to the first incomplete or unlocked
                        // course, so currentCourseId keeps the originally selected course's id.
                        // The offline metadata handler compares against this id when deciding
                        // whether to refresh the resource popup.
                        currentCourseId = courseList.get(courseIndex).courseId;
                        // Move to the first course that is not yet completed.
                        if (courseList.get(courseIndex).completed) {
                            // allCompleted is written only when the selected course is completed.
                            // If the selected course is incomplete, the field keeps whatever value
                            // it had before.
                            allCompleted = true;
                            for (int i = 0; i < courseList.size(); i++) {
                                if (!courseList.get(i).completed) {
                                    courseIndex = i;
                                    allCompleted = false;
                                    break;
                                }
                            }
                        }
                        // Move to the first course that is not locked.
                        boolean everyCourseLocked = false;
                        // This check runs on the index chosen by the completion scan. If every
                        // course is locked, courseIndex stays where it was and the locked layout
                        // is shown below.
                        if (courseList.get(courseIndex).locked) {
                            allLocked = true;
                            everyCourseLocked = true;
                            for (int i = 0; i < courseList.size(); i++) {
                                if (!courseList.get(i).locked) {
                                    courseIndex = i;
                                    allLocked = false;
                                    everyCourseLocked = false;
                                    break;
                                }
                            }
                        }
                        // All-completed takes priority over all-locked, so a program whose courses
                        // are both completed and locked shows the completed layout.
                        if (allCompleted) {
                            setControlsVisible(true);
                            completedLayout.setVisibility(View.VISIBLE);
                            completedLayout.bringToFront();
                            tooltipLayout.setVisibility(View.GONE);
                            playerLayout.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(0.07F);
                            expandImage.setVisibility(View.GONE);
                            languageImage.setVisibility(View.GONE);
                            findViewById(com.excel.evnerel.R.id.up_next_textView).setVisibility(View.INVISIBLE);
                            LoadingDialogManager.dismissDialog();
                        } else if (!everyCourseLocked) {
                            // The first video course decides the language icon and guideline.
                            // Non-video courses before it hide the icon, and if no course is a
                            // video the icon stays hidden. Language availability is read from the
                            // first course's features.
                            for (int i = 0; i < courseList.size(); i++) {
                                if (!courseList.get(i).isVideo) {
                                    languageImage.setVisibility(View.GONE);
                                    continue;
                                }
                                if (courseList.get(0).features.contains("Language") && featureManager.isLanguageEnabled()) {
                                    languageImage.setVisibility(View.VISIBLE);
                                } else {
                                    languageImage.setVisibility(View.GONE);
                                }
                                // Player types 1 and 2 get a 45% guideline and others 35%. The
                                // completed and locked layouts use 7%.
                                if (playerType != 1 && playerType != 2) {
                                    guideline.setGuidelinePercent(0.35F);
                                } else {
                                    guideline.setGuidelinePercent(0.45F);
                                }
                                break;
                            }
                            if (courseList.get(0).isVideo) {
                                startAutoHideTimer();
                            }
                            fetchCourseMetadata(courseList.get(courseIndex));
                            if (!AppUtils.isCoursePlayerTooltipShown(activityContext)) {
                                // The tooltip appears 2 seconds later and the shown flag is stored
                                // only then. Until then the tooltip is hidden, and a tap hides it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tooltipLayout.setVisibility(View.VISIBLE);
                                        tooltipLayout.bringToFront();
                                        SharedPreferences.Editor editor = PreferenceManager
                                                .getDefaultSharedPreferences(activityContext).edit();
                                        editor.putBoolean("isCoursePlayerTooltipShownForUser", true);
                                        editor.apply();
                                    }
                                }, 2000L);
                                tooltipLayout.setVisibility(View.GONE);
                                tooltipLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tooltipLayout.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                tooltipLayout.setVisibility(View.GONE);
                            }
                        } else {
                            lockedLayout.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            completedLayout.setVisibility(View.VISIBLE);
                            tooltipLayout.setVisibility(View.GONE);
                            playerLayout.setVisibility(View.GONE);
                            languageImage.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(0.07F);
                            expandImage.setVisibility(View.GONE);
                            findViewById(com.excel.evnerel.R.id.up_next_textView).setVisibility(View.INVISIBLE);
                            LoadingDialogManager.dismissDialog();
                        }
                        new ArrayList<>();
                        // Feedback details and rating are loaded only for a completed program.
                        if (isCompleted()) {
                            loadFeedbackDetails();
                            updateRatingBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                case "getOfflineMetadata": {
                    // Parsed outside the inner try, so a malformed body falls through to the outer
                    // catch and only dismisses the loading dialog.
                    JSONObject object = new JSONObject(intent.getExtras().getString("getOfflineMetadata"));
                    JSONObject callBackData;
                    try {
                        callBackData = new JSONObject(intent.getExtras().getString("callBackData"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackData = null;
                    }
                    if (!object.optString("statusCode", "Error").equals("S001")) {
                        Toast.makeText(appContext, "Server error, Please try after some time",
                                Toast.LENGTH_SHORT).show();
                        finishSession();
                        return;
                    }
                    try {
                        JSONArray metadataList = object.getJSONArray("offlineMetadataList");
                        List<PlayItem> resources = new ArrayList<>();
                        new ArrayList<>();
                        if (metadataList != null && metadataList.length() > 0) {
                            if (callBackData != null) {
                                // courseId in the callback data must be a numeric string;
                                // otherwise the exception is caught below and nothing is updated.
                                int courseId = Integer.parseInt(callBackData.getString("courseId"));
                                CourseHelper.parseOfflineResources(this, courseContext, resources, metadataList,
                                        "" + courseId, "" + courseId);
                                if (resources.isEmpty()) {
                                    return;
                                }
                                if (resources.size() > 0) {
                                    // A later response for the same course replaces its resource
                                    // list. The TreeMap keeps entries in ascending course id
                                    // order.
                                    chapterMap.put(courseId, resources);
                                    resourceIndex = 0;
                                    for (int i = 0; i < resources.size(); i++) {
                                        String path = resources.get(i).launchPath;
                                        if (!path.isEmpty() && !path.substring(path.lastIndexOf(".")).contains("/")) {
                                            String downloadDir = StoragePaths.downloadDir;
                                            String launchPath = resources.get(i).launchPath;
                                            break;
                                        }
                                    }
                                    courseList.get(courseIndex).downloadStatus = 1;
                                    contentMode = ContentMode.ONLINE;
                                    refreshCourseView();
                                    if (currentCourseId == courseId) {
                                        try {
                                            PopupWindow window = popupWindow;
                                            // While the popup is showing, its adapter is refreshed
                                            // and notified at once. Otherwise the items are only
                                            // replaced, to be drawn the next time it is shown.
                                            if (window != null && window.isShowing()) {
                                                RecyclerView recyclerView = popupRecyclerView;
                                                if (recyclerView != null) {
                                                    ((ResourceListAdapter) recyclerView.getAdapter())
                                                            .setItems(chapterMap.get(courseList.get(courseIndex).courseId));
                                                    popupRecyclerView.getAdapter().notifyDataSetChanged();
                                                }
                                                return;
                                            }
                                            if (popupWindow != null) {
                                                ((ResourceListAdapter) popupRecyclerView.getAdapter())
                                                        .setItems(chapterMap.get(courseList.get(courseIndex).courseId));
                                            }
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                    return;
                                }
                                finishSession();
                            }
                            // Missing callback data ends handling silently. Only an empty or
                            // absent metadata list reaches the dialog below, whose OK button ends
                            // the session.
                            return;
                        }
                        AppUtils.showTwoButtonDialog(activityContext,
                                getResources().getString(com.excel.evnerel.R.string.no_network_tap_to_reload),
                                getResources().getString(com.excel.evnerel.R.string.no_network_tap_to_reload),
                                getResources().getString(com.excel.evnerel.R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finishSession();
                                    }
                                }, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                case "serviceSaveUserRating":
                    try {
                        LoadingDialogManager.dismissDialog();
                        String result = intent.getExtras().getString(parcelType, "");
                        if (new JSONObject(result).getString("statusCode").equals("S001")) {
                            AppUtils.showTwoButtonDialog(activityContext,
                                    getResources().getString(com.excel.evnerel.R.string.rating_success_message),
                                    getResources().getString(com.excel.evnerel.R.string.info),
                                    getResources().getString(com.excel.evnerel.R.string.ok), null, null, null);
                            // Only a confirmed save copies the bar's rating into courseContext.
                            // The bar is redrawn in both cases.
                            courseContext.userRating = ratingBar.getRating();
                        } else {
                            AppUtils.showTwoButtonDialog(activityContext,
                                    getResources().getString(com.excel.evnerel.R.string.rating_error_message),
                                    getResources().getString(com.excel.evnerel.R.string.info),
                                    getResources().getString(com.excel.evnerel.R.string.ok), null, null, null);
                        }
                        updateRatingBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "EncryptParams":
                    try {
                        String result = intent.getExtras().getString(parcelType, "");
                        new JSONObject(result).getString("encryptedString");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "getProgramsPackageMetadata": {
                    JSONObject object = new JSONObject(intent.getExtras().getString("getProgramsPackageMetadata"));
                    if (!object.optString("statusCode", "Error").equals("S001")) {
                        return;
                    }
                    boolean allPackagesPresent = true;
                    try {
                        JSONArray packages = object.getJSONArray("response");
                        if (packages != null) {
                            try {
                                packages.length();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (packages != null && packages.length() > 0) {
                            for (int i = 0; i < packages.length(); i++) {
                                JSONObject packageObject = packages.getJSONObject(i);
                                // A package without courseId falls back to "0". Ids are matched to
                                // courses as strings, ignoring case.
                                String courseId = packageObject.optString("courseId", "0");
                                String packagePath = packageObject.optString("packagePath");
                                for (CategoryData course : courseList) {
                                    if (courseId.equalsIgnoreCase(String.valueOf(course.courseId))) {
                                        course.packagePath = packagePath;
                                        break;
                                    }
                                }
                                String localPath = StoragePaths.downloadDir + "/" + packagePath;
                                boolean exists = new File(localPath).exists();
                                // Empty package paths are skipped even though the path built above
                                // then points at the download directory itself.
                                if (packagePath != null && !packagePath.isEmpty() && !exists) {
                                    loadPackageMetadata(packagePath, courseId);
                                    allPackagesPresent = false;
                                }
                            }
                            // An active download for this program takes priority and reports 2.
                            // Otherwise 3 means every package is already on disk and 4 means at
                            // least one was missing. An empty response array leaves the download
                            // UI unchanged.
                            DownloadManager manager = DownloadManager.getInstance(getApplicationContext(), downloadHandler);
                            if (manager.isDownloading(courseContext.programName, Integer.parseInt(courseContext.programId))) {
                                updateDownloadUi(2);
                                return;
                            }
                            if (allPackagesPresent) {
                                updateDownloadUi(3);
                                return;
                            }
                            updateDownloadUi(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                case "getPackageMetadata": {
                    JSONObject object = new JSONObject(intent.getExtras().getString("getPackageMetadata"));
                    JSONObject callBackData;
                    try {
                        callBackData = new JSONObject(intent.getExtras().getString("callBackData"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackData = null;
                    }
                    if (callBackData != null && object.optString("statusCode", "Error").equals("S001")) {
                        try {
                            String packageInfo = CourseHelper.readPackageInfo(object);
                            String fileSize = object.optString("fileSize", "0");
                            String courseId = callBackData.getString("courseId");
                            List<CategoryData> list = courseList;
                            if (list != null && list.size() > 0) {
                                for (CategoryData course : courseList) {
                                    if (courseId.equalsIgnoreCase(String.valueOf(course.courseId))) {
                                        course.fileSize = fileSize;
                                        course.packageInfo = packageInfo;
                                        break;
                                    }
                                }
                                for (CategoryData course : courseList) {
                                    if (!course.completed) {
                                        String info = course.packageInfo;
                                        if (info != null) {
                                            info.isEmpty();
                                        }
                                    }
                                }
                                boolean needsDownload = false;
                                // A download is offered only while some incomplete course is not
                                // in the DOWNLOADED state. Completed courses never trigger it.
                                for (CategoryData course : courseList) {
                                    if (!course.completed
                                            && course.downloadStatus != AppEnums.DownloadStatus.DOWNLOADED.getCode()) {
                                        needsDownload = true;
                                        break;
                                    }
                                }
                                if (needsDownload) {
                                    DownloadManager manager = DownloadManager.getInstance(getApplicationContext(),
                                            downloadHandler);
                                    if (manager.isDownloading(courseContext.programName,
                                            Integer.parseInt(courseContext.programId))) {
                                        updateDownloadUi(2);
                                        return;
                                    }
                                    // Offline content while connected runs the online-mode
                                    // listener directly. That listener must accept a null view.
                                    if (contentMode == ContentMode.OFFLINE && connectionMode == ConnectionMode.ONLINE) {
                                        onlineModeClickListener.onClick(null);
                                        return;
                                    }
                                    updateDownloadUi(1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                case "GetFeedbackDetails": {
                    JSONObject feedback;
                    try {
                        feedback = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        feedback = null;
                    }
                    // An unparsable body or any status other than "S001" hides the feedback entry.
                    if (feedback != null && feedback.optString("statusCode", "").equalsIgnoreCase("S001")) {
                        if (featureManager.isFeedbackEnabled()) {
                            feedbackLayout.setVisibility(View.VISIBLE);
                        } else {
                            feedbackLayout.setVisibility(View.GONE);
                        }
                        // Feedback is marked loaded even when the feature is disabled and the
                        // layout hidden.
                        feedbackLoaded = true;
                        int given = feedbackGiven = feedback.optInt("isFeedBackGiven", 0);
                        try {
                            feedbackDetails = feedback;
                            // isFeedBackGiven equal to 1 switches the label to viewing feedback;
                            // any other value asks for feedback.
                            if (given == 1) {
                                feedbackText.setText(getResources()
                                        .getString(com.excel.evnerel.R.string.view_feedback_text));
                            } else {
                                feedbackText.setText(getResources()
                                        .getString(com.excel.evnerel.R.string.give_feedback_text));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    feedbackLayout.setVisibility(View.GONE);
                    return;
                }
                case "EnrollUserToTrainingEvent":
                    try {
                        LoadingDialogManager.dismissDialog();
                        JSONObject object = new JSONObject(response);
                        String message = object.optString("message");
                        if (object.optString("statusCode", "").equalsIgnoreCase("S001")) {
                            String callBackData = intent.getExtras().getString("callBackData");
                            new JSONObject(callBackData);
                            launchVirtualClassroom(new CategoryData());
                            return;
                        }
                        AppUtils.showTwoButtonDialog(activityContext, message,
                                getResources().getString(com.excel.evnerel.R.string.server_error_header),
                                getResources().getString(com.excel.evnerel.R.string.ok), null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "getLanguageData":
                    try {
                        // The loading dialog is dismissed before parsing, so it closes even when
                        // the request failed.
                        LoadingDialogManager.dismissDialog();
                        JSONObject object = new JSONObject(response);
                        if (object.getString("statusCode").equals("S001")) {
                            // optJSONArray yields null when languageCodes is absent, and that null
                            // is passed to the dialog helper.
                            JSONArray languageCodes = object.optJSONArray("languageCodes");
                            new LanguageDialogHelper(this, languageCodes, this).show();
                            return;
                        }
                        Toast.makeText(this, com.excel.evnerel.R.string.login_failed_to_fetch_language_message,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        LoadingDialogManager.dismissDialog();
                        e.printStackTrace();
                    }
                    return;
                case "GetVideoAnnotations":
                    try {
                        // Re-enabled first so the annotation button is usable again whatever the
                        // response holds.
                        annotationButton.setClickable(true);
                        JSONObject object = new JSONObject(response);
                        if (object.getString("statusCode").equals("S001")) {
                            annotationList = new ArrayList<>();
                            if (annotationList.size() != 0) {
                                annotationList.clear();
                            }
                            JSONArray annotations = object.getJSONArray("videoAnnotationsDetails");
                            // annotationTimes is parallel to annotationList: entry i holds the
                            // start of annotation i in seconds.
                            annotationTimes = new double[annotations.length()];
                            if (annotations.length() != 0) {
                                for (int i = 0; i < annotations.length(); i++) {
                                    JSONObject annotationObject = annotations.optJSONObject(i);
                                    VideoAnnotation annotation = new VideoAnnotation();
                                    annotation.annotationId = annotationObject.optString("videoAnotationID");
                                    annotation.assetId = annotationObject.optString("assetID");
                                    annotation.startTime = annotationObject.optString("startTime");
                                    annotation.endTime = annotationObject.optString("endTime");
                                    annotation.comments = annotationObject.optString("comments");
                                    annotation.fileAssetId = annotationObject.optString("fileAssetId");
                                    annotation.name = annotationObject.optString("name");
                                    annotation.location = annotationObject.optString("location");
                                    annotation.assetTypeId = annotationObject.optString("assetTypeID");
                                    annotation.type = annotationObject.optString("type");
                                    annotation.videoTime = annotationObject.optString("videoTime");
                                    annotation.groupId = annotationObject.optString("groupID");
                                    annotation.questionUrl = annotationObject.optString("anotationQuestionURl");
                                    annotationList.add(annotation);
                                    long startSeconds = parseDurationSeconds(annotation.startTime);
                                    annotationTimes[i] = startSeconds;
                                }
                            }
                            JSONObject progressObject = new JSONObject(object.getString("videoProgressDetails"));
                            videoProgressList = new ArrayList<>();
                            VideoProgress progress = new VideoProgress();
                            if (progressObject.optString("isVideoCompleted") != null
                                    && !progressObject.optString("isVideoCompleted").isEmpty()) {
                                // Any non-empty value other than "false" (case-insensitive) counts
                                // as completed, so "0" or "no" set videoCompleted to true. If the
                                // key is absent, videoCompleted keeps its previous value.
                                if (progressObject.optString("isVideoCompleted").equalsIgnoreCase("false")) {
                                    videoCompleted = false;
                                } else {
                                    videoCompleted = true;
                                }
                                progress.isVideoCompleted = progressObject.optString("isVideoCompleted");
                            }
                            progress.resumeTime = progressObject.optString("videoResumeTime");
                            progress.videoTime = progressObject.optString("videoTime", "0");
                            // optString returns "" rather than null for a missing key, so
                            // seekbarDraggable is always assigned, possibly "".
                            if (progressObject.optString("isSeekbarDraggable") != null) {
                                progress.seekbarDraggable = progressObject.optString("isSeekbarDraggable");
                            }
                            videoProgressList.add(progress);
                            // Tracking state is reset for every newly loaded video before playback
                            // starts.
                            currentTimeText = "00:00:00";
                            trackingStarted = false;
                            resumeHandled = Boolean.FALSE;
                            // Each video load gets a new random id from 10,000,000 to 99,999,999.
                            // For example, a random value of 0.5 gives floor(45,000,000) +
                            // 10,000,000 = 55,000,000.
                            sessionId = (long) Math.floor(Math.random() * 9E07) + 10000000L;
                            // resourceIndex must be within resourceList. An empty video URL shows
                            // a dialog whose OK button resets playerType to 0.
                            if (resourceList.get(resourceIndex).videoUrl != null
                                    && !resourceList.get(resourceIndex).videoUrl.isEmpty()) {
                                applyPlaybackMode(resourceList.get(resourceIndex).videoUrl);
                                return;
                            }
                            AppUtils.showTwoButtonDialog(activityContext, "Resource not supported",
                                    getResources().getString(com.excel.evnerel.R.string.info),
                                    getResources().getString(com.excel.evnerel.R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            playerType = 0;
                                        }
                                    }, null, null);
                            return;
                        }
                        AppUtils.showTwoButtonDialog(activityContext, "Error while getting annotations, please try again",
                                getResources().getString(com.excel.evnerel.R.string.server_error_header),
                                getResources().getString(com.excel.evnerel.R.string.ok), null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "UpdateVideoTrackingData":
                    try {
                        String result = intent.getExtras().getString(parcelType, "");
                        new JSONObject(result).getString("statusCode").equals("S001");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "GetXAPIUrl":
                    try {
                        LoadingDialogManager.dismissDialog();
                        String result = intent.getExtras().getString(parcelType, "");
                        String endpoint = new JSONObject(result).getString("XApiUrl");
                        if (resourceList.get(resourceIndex).launchPath != null
                                && !resourceList.get(resourceIndex).launchPath.isEmpty()) {
                            // The launch URL is the xAPI content base, then the resource's launch
                            // path, then the endpoint as a query parameter.
                            xapiLaunchUrl = AppConstants.XAPI_CONTENT.getUrl() + resourceList.get(resourceIndex).launchPath
                                    + "?endpoint=" + endpoint;
                            loadUrl(launchUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }
}
