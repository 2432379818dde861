package com.excel.mlearn.excelearn.native_course_player.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.data.CategoryData;
import app.course.model.ActivityItem;
import app.data.task.IntentCallback;
import app.data.task.WeakIntentReceiver;
import app.dashboard.ui.LanguageDialogHelper;
import app.features.list.ListController;
import app.player.content.data.CuePoint;
import app.player.data.PlayItem;
import app.player.view.ContentItem;
import app.player.view.CourseInfo;
import app.player.view.HideAnnotationTask;
import app.player.view.PlayerAdapter;
import app.course.player.listener.PlayerLoadTask;
import app.course.player.listener.PositionClickListener;
import app.session.user.UserPreferences;
import app.features.UserSessionManager;
import app.test.model.TestReportRequest;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.tracking.progress.data.ProgressTracker;
import c.d.a.b.i_2;
import c.d.a.b.p0.l;
import c.d.a.b.y;
import app.player.api.internal.p;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;
import com.excel.saksham.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.squareup.picasso.Picasso;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

import util.request.RequestBuilder;

/**
 * Cordova-based activity that hosts the course player. The static helpers work on the instance
 * passed to them or on the one held in APP_CONTEXT2.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    /**
     * code is the string form of each mode: "0" for online, "1" for offline, "2" for mixed.
     */
    public enum ContentMode {
        ONLINE("0"), OFFLINE("1"), MIXED("2");

        public String code;

        ContentMode(String code) {
            this.code = code;
        }
    }

    public enum ConnectionMode {
        ONLINE,
        OFFLINE
    }

    /**
     * Static state is shared by every ScoPlayer instance and by the static helpers below.
     */
    public static int previousPosition;
    public static String lastFilePath;
    public static CountDownTimer progressTimer;
    public static String activePath;
    public static String packageRoot;
    public static String contentRoot;
    public static String unzipDirectory;
    public static String mediaPath;
    public static String lessonUrl;
    public static String lessonId;
    public static String accessKey;
    public static String launchTitle;
    public static String altLaunchTitle;
    public static String lastError;
    public static String lastTitle;
    public static String youtubeApiKey;
    public static String deviceId;
    public static String userId;
    public static String appCode;
    public static String productId;
    public static String courseName;
    public static int selectedCourseId;
    /**
     * Static helpers cast APP_CONTEXT2 to ScoPlayer, so it must only hold a ScoPlayer instance.
     * Anything else fails with a ClassCastException.
     */
    public static Context APP_CONTEXT;
    public static Context APP_CONTEXT2;
    public static boolean isBusy;
    public static boolean isFinishing;
    public static boolean isSeekPending;
    public static boolean isFullscreen;
    public static String deviceID;
    public ProgressBar loadingBar;
    public ConstraintLayout centerLayout;
    public ImageView coverImage;
    public ConstraintLayout controlsLayout;
    public double downloadSizeMb;
    public PopupWindow popupWindow;
    public DefaultTimeBar timeBar;
    public TextView emptyTextView;
    public Dialog dialog;
    public TextView messageText;
    public ArrayList<PlayItem> annotationItems;
    public WebView webView;
    public TextView infoText;
    public ArrayList<CuePoint> cuePoints;
    public TextView titleText;
    public i_2 exoPlayer;
    public Button markCompleteButton;
    public PlayerView simpleExoPlayerView;
    public CourseInfo courseInfo;
    public c.d.a.b.n0.c_2 trackSelector;
    public ContentItem courseType;
    public ListController listController;
    public ImageButton volumeButton;
    public List<CategoryData> courseList;
    public ImageButton annotInfoButton;
    public ImageButton muteButton;
    public List<ActivityItem> activityList;
    public ImageButton captionsButton;
    public ContentMode courseMode;
    public ImageButton menuButton;
    public RecyclerView itemRecycler;
    public ImageButton expandButton;
    public UserPreferences userPreferences;
    public ImageView thumbnailView;
    public ImageButton bookmarkButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Guideline centerGuideline;
    public BroadcastReceiver connectivityReceiver;
    public WeakIntentReceiver downloadReceiver;
    public c.d.a.e.a.c_2 youTubePlayer;
    public TextView durationText;
    public TextView youTubeDurationText;
    public TextView currentTimeText;
    public TextView youTubeCurrentTimeText;
    public TextView contentTypeText;
    public TextView playTimeText;
    public TextView lessonTitleText;
    public ImageView downloadImage;
    public int chapterIndex;
    public TextView courseDescriptionText;
    public ImageView annotationImage;
    public int courseIndex;
    public ImageView largeImage;
    public ProgressTracker progressTracker;
    public ImageButton backButton;
    public ImageView annotationIcon;
    public Guideline guideline;
    public ImageView annotationIcon2;
    public ImageView coverImage2;
    public DottedSeekBar chapterSeekBar;
    public ImageView expandIcon;
    public DottedSeekBar annotationSeekBar;
    public ConstraintLayout contentLayout;
    public ConstraintLayout controlsLayout2;
    public Intent launchIntent;
    public ConstraintLayout controlsLayout3;
    public ConstraintLayout controlsLayout4;
    public int activityId;
    public ConstraintLayout annotationLayout;
    public GestureDetector gestureDetector;
    public ConstraintLayout mainLayout;
    public JSONObject contentJson;
    public ConstraintLayout bottomPanel;
    public VideoView videoView;
    public ProgressBar bufferingBar;
    public RecyclerView popupRecycler;
    public ImageView errorImage;
    public Integer errorCode;
    public ConstraintLayout controllerLayout;
    public TextView errorText;
    public ConstraintLayout eventsLayout;
    public double[] progressValues;
    public ImageView thumbnailView2;
    public CountDownTimer hideControlsTimer;
    public ImageView brightnessIcon;
    public YouTubePlayerFragment youTubeFragment;
    public TextView markAsLabel;
    public ImageButton playButton;
    public RatingBar ratingBar;
    public ImageButton closeButton;
    public TextView ratingText;
    public ImageButton exoFsButton;
    public TextView actionText;
    public ImageButton exoPlayPauseButton;
    public boolean initialized = false;
    public SystemWebView systemWebView = null;
    public ConstraintLayout containerLayout = null;
    public ConstraintLayout contentLayout2 = null;
    public ConstraintLayout webViewLayout = null;
    public boolean isFullscreenControls = false;
    public boolean forceResume = false;
    public String baseUrl = "";
    public String authToken = "";
    /**
     * TreeMap keeps lessons ordered by ascending integer key, whatever the insertion order.
     */
    public Map<Integer, List<ActivityItem>> lessonsMap = new TreeMap<>();
    public Boolean isDescriptionExpandable;
    public boolean isLaunchPending;
    public ConnectionMode connectionMode;
    public boolean isPausedByUser;
    public boolean isActivityVisible;
    public Handler uiHandler;
    public Handler seekHandler;
    public boolean isBuffering;
    public boolean isTrackingEnabled;
    public long lastPositionMs;
    public long bufferedMs;
    public boolean hasLmsBookmark;
    public boolean isCltCourse;
    public boolean isNodeLocked;
    public boolean isAutoPlay;
    public Boolean isDownloaded;
    public l dataSourceFactory;
    public long lastUpdated;
    public Integer bookmarkPosition;
    public int playerType;
    public long lastSeekTime;
    public boolean canGoFullScreen;
    public boolean isBackKey;
    public double[] annotationValues;
    public String currentProgressId;
    public String activityName;
    public String limitedTimewatchId;
    public boolean feedbackRequested;
    public boolean isFullScreenFeedbackRequired;
    public boolean expanded;
    public boolean internetIssue;
    public boolean isFullscreen2;
    public int totalItemCount;
    public int clockTime;
    public Boolean isCertificateReady;
    public Boolean isAutoPlay2;
    public Boolean isCertified;
    public Boolean isLessonStarted;
    public Boolean isCompleted;
    public String courseTitle;
    public String contentType;
    public String alternatePackageType;
    public String launchUrl;
    public View.OnClickListener closePopupListener;
    public PlayerAdapter.OnItemSelectedListener itemSelectedListener;
    public View.OnClickListener closeListener;
    public BroadcastReceiver networkReceiver;
    public View.OnClickListener feedbackClickListener;
    public Handler hideHandler;
    public int hideDelay;
    public Runnable hideRunnable;
    public View.OnClickListener certificateClickListener;
    public View.OnClickListener closeClickListener;
    public View.OnClickListener expandClickListener;
    public Handler seekDotHandler;
    public View.OnClickListener downloadClickListener;
    public boolean isAutoHideTicking;
    public View.OnClickListener moreClickListener;
    public View.OnClickListener languageClickListener;
    public View.OnClickListener contentClickListener;
    public Runnable hideRunnable2;
    public View.OnClickListener errorRetryClickListener;
    public View.OnClickListener onBookmarkClick;
    public View.OnClickListener onHelpClick;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public c.d.a.e.a.c_2.d_2 playbackEventListener;
    public c.d.a.e.a.c_2.c_3 playerStateChangeListener;
    public Runnable autoHideTask;
    public Runnable cuePollRunnable;
    public Handler hideCallbackHandler;
    public long autoHideTimeout;
    public final Runnable progressRunnable;
    public View.OnClickListener controllerShowListener;
    public View.OnClickListener nextClickListener;
    public View.OnClickListener previousClickListener;
    public View.OnClickListener captionClickListener;

    static {
        // The native library is loaded before any static field is set. If it cannot be loaded,
        // class initialization fails and the activity cannot start.
        System.loadLibrary("native-lib");
        // Strings start as "" rather than null, so concatenations such as unzipDirectory +
        // fileName never insert the text "null".
        activePath = "";
        packageRoot = "";
        contentRoot = "";
        unzipDirectory = "";
        mediaPath = "";
        lessonUrl = "";
        lessonId = "";
        accessKey = "";
        launchTitle = "";
        altLaunchTitle = "";
        lastError = "";
        lastTitle = "";
        youtubeApiKey = "";
        deviceId = "";
        userId = "";
        appCode = "";
        productId = "";
        courseName = "";
        selectedCourseId = 0;
        APP_CONTEXT = null;
        APP_CONTEXT2 = null;
        isBusy = false;
        isFinishing = false;
        isSeekPending = false;
        isFullscreen = false;
        deviceID = "";
    }

    /**
     * Cancels any running progress timer and sets isSeekPending before the position is compared,
     * so even a call that changes nothing stops the timer. While APP_CONTEXT2 is null the whole
     * method does nothing.
     */
    public static void commitSeek() {
        if (APP_CONTEXT2 != null) {
            try {
                CountDownTimer timer = progressTimer;
                if (timer != null) {
                    timer.cancel();
                    progressTimer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isSeekPending = true;
            // This static flag is separate from Activity.isFinishing(). When it is set, the
            // session is finished instead of the selected lesson being loaded.
            if (isFinishing) {
                ((ScoPlayer) APP_CONTEXT2).finishSession();
            } else {
                // changeLesson writes previousPosition just before it changes chapterIndex, so
                // equal values mean the same lesson is still selected and nothing is reloaded.
                if (((ScoPlayer) APP_CONTEXT2).chapterIndex == previousPosition) {
                    JCommunicatorPlugin.print("Returning without action.. as there is no position change");
                    return;
                }
                Long defaultDelay = 300L;
                // file content is loaded without a delay
                Long delayTime = ((ScoPlayer) APP_CONTEXT2).courseType.contentType == ContentItem.ContentType.FILE ? Long.valueOf(0L) : defaultDelay;
                ScoPlayer player = (ScoPlayer) APP_CONTEXT2;
                // The task runs on this Timer's own background thread, not the main thread. It
                // runs 0 ms after the call for FILE content and 300 ms for every other type. Each
                // call creates a new Timer.
                new Timer().schedule(new PlayerLoadTask(player), delayTime.longValue());
            }
        }
    }

    public static void updateYouTubeTimeLabels(ScoPlayer player) {
        try {
            // Only runs for playerType 2 with a YouTube player set. Any exception is logged, and
            // the labels keep their previous text.
            if (player.playerType == 2) {
                c.d.a.e.a.c_2 youTube = player.youTubePlayer;
                if (youTube != null) {
                    String duration = player.formatTime2(((p) youTube).c());
                    String current = player.formatTime2(((p) player.youTubePlayer).b() + 0);
                    // When the formatted current value matches the formatted duration value, the
                    // label shows "00:00" instead.
                    String shownTime = current.equals(player.formatTime2(((p) player.youTubePlayer).c())) ? "00:00" : current;
                    player.youTubeCurrentTimeText.setText(shownTime);
                    player.youTubeDurationText.setText(duration);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAnnotationImage(ScoPlayer player, int position) {
        // The URL is built before the thumbnail check, but it is only used when the thumbnail is
        // non-blank.
        String imageUrl = AppConstants.imageBaseUrl + player.annotationItems.get(position).thumbnail;
        // The span from startTime to endTime, in seconds, becomes the hide delay in milliseconds.
        // For example, 5 seconds gives 5000 ms.
        long durationSeconds = player.secondsBetween(player.annotationItems.get(position).startTime, player.annotationItems.get(position).endTime);
        long durationMs = TimeUnit.SECONDS.toMillis(durationSeconds);
        // The item is marked shown even when it has no thumbnail and no image appears.
        player.annotationItems.get(position).shown = true;
        if (player.annotationItems.get(position).thumbnail != null && !player.annotationItems.get(position).thumbnail.trim().isEmpty()) {
            player.parseDurationSeconds(player.annotationItems.get(position).startTime);
            player.annotationImage.setVisibility(View.VISIBLE);
            Picasso.with(APP_CONTEXT2).load(imageUrl).into(player.annotationImage, null);
            // hide the image again once the annotation's time span has passed
            new Handler(Looper.getMainLooper()).postDelayed(new HideAnnotationTask(player), durationMs);
        }
    }

    public static void handleLessonClick(ScoPlayer player, int position) {
        if (!AppUtils.isNetworkConnected(APP_CONTEXT2)) {
            AppUtils.showNoNetworkDialog(APP_CONTEXT2);
        } else {
            player.parseDurationSeconds(player.annotationItems.get(position).startTime);
            // The item is marked shown before the test dialog opens, whatever the user then
            // chooses. While offline it stays unmarked.
            player.annotationItems.get(position).shown = true;

            // Check if this is an assessment test
            if (player.annotationItems.get(position).mode.equals("2")) {

                AppUtils.showVideoResumeDialog(APP_CONTEXT2,
                        "",
                        "Continue watching the video, post completion of Knowledge Test",
                        player.getResources().getString(R.string.take_test),
                        new PositionClickListener(player, position),
                        null,
                        null,
                        false,
                        false);

            } else {
                player.showAnnotation(position);
            }
        }
    }

    public static void changeLesson(ScoPlayer scoPlayer, int position) {
        if (position != scoPlayer.chapterIndex) {
            // Network validation for specific versions
            if (scoPlayer.courseList.get(scoPlayer.courseIndex).version != 3 &&
                    !AppUtils.isNetworkConnected(scoPlayer)) {
                AppUtils.showNoNetworkDialog(APP_CONTEXT2);
            } else if (!scoPlayer.isLaunchPending) {
                // Validate network again before proceeding
                if (scoPlayer.courseList.get(scoPlayer.courseIndex).version != 3 &&
                        !AppUtils.isNetworkConnected(scoPlayer)) {
                    AppUtils.showNoNetworkDialog(APP_CONTEXT2);
                } else {
                    // Set before loading starts, so further taps are ignored while isLaunchPending
                    // stays true.
                    scoPlayer.isLaunchPending = true;
                    // update previous position
                    previousPosition = scoPlayer.chapterIndex;
                    // update current lesson position
                    scoPlayer.chapterIndex = position;
                    scoPlayer.isCertified = Boolean.TRUE;

                    // Update title
                    scoPlayer.updateTitle();
                    // Read after updateTitle(), so it picks up launchTitle as that call leaves it.
                    activePath = launchTitle;
                    // File validation for version 3
                    if (scoPlayer.courseList.get(scoPlayer.courseIndex).version == 3) {
                        // unzipDirectory is joined to the file name with no separator, so it must
                        // already end with one.
                        String targetFilePath = unzipDirectory +
                                scoPlayer.activityList.get(scoPlayer.chapterIndex).fileName;

                        if (!new File(targetFilePath).exists()) {
                            JCommunicatorPlugin.print("File not found.. trying to extract Zip");

                            Toast.makeText(APP_CONTEXT2, "This content is not available or deleted", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Start tracking and load lesson
                    scoPlayer.startTrackingTimer();
                }
            }
        }
    }

    public static void startTest(ScoPlayer player, CategoryData courseData) {

        TestType testType = TestType.PROGRAM_TEST;

        if (!AppUtils.isNetworkConnected(player)) {

            // Any loading dialog is dismissed before the no-network dialog is shown.
            LoadingDialogManager.dismissDialog();
            AppUtils.showNoNetworkDialog(player);

        } else if (!courseData.isPinned && !courseData.isArchived) {

            TestRequest request = RequestBuilder.buildTestRequest(player.courseInfo, String.valueOf(courseData.id), courseData.title, testType, false);
            (player.launchIntent = new Intent(APP_CONTEXT2, TestPlayer.class)).putExtra("testrequest", request);
            // Request code 999 comes back with the result of this launch.
            player.startActivityForResult(player.launchIntent, 999);

        } else {

            TestReportRequest request = new TestReportRequest();
            request.learnerId = player.courseInfo.lmsUserId;

            ArrayList<Integer> testIds = new ArrayList<>();
            HashMap<Integer, String> notesList = new HashMap<>();
            notesList.put(courseData.id, courseData.title);
            testIds.add(Integer.valueOf(courseData.id));
            request.reportFlag = "0";
            // ArrayList.toString() gives the bracketed form, so a single id 42 is sent as "[42]".
            request.testIds = testIds.toString();
            CourseInfo courseInfo = player.courseInfo;
            request.productId = courseInfo.productId;
            request.includeAll = "1";
            request.testType = testType;
            request.attempt = 0;
            request.titles = notesList;
            request.appCode = courseInfo.appCode;

            Intent intent = new Intent(APP_CONTEXT2, TestReportActivity.class);
            intent.putExtra("testreportrequest", request);
            player.startActivity(intent);

        }

    }

    public static void enrollInTraining(ScoPlayer player, CategoryData courseData) {
        if (AppUtils.isNetworkConnected(player)) {
            try {

                LoadingDialogManager.showDialogWithReset(APP_CONTEXT2, player.getResources().getString(R.string.pleaseWait), false);
                JSONObject object = new JSONObject();
                object.put("trainingEventID", courseData.eventId);
                object.put("userID", UserSessionManager.getInstance(APP_CONTEXT2).getUserId());
                object.put("managerID", UserSessionManager.getInstance(APP_CONTEXT2).getManagerId());
                object.put("productID", player.courseInfo.productId);
                new JSONObject().put("couse", courseData);
                // The JSONObject passed to the constructor is empty. The payload actually sent is
                // object, built above.
                SessionAwareRequest request = new SessionAwareRequest(player, player.baseUrl, "EnrollUserToTrainingEvent", new JSONObject());
                request.send(RequestType.JSON_OBJECT, 1, AppConstants.enrollEndpoint, object);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            AppUtils.showNoNetworkDialog(player);
        }
    }

    public final void loadPrograms() {

        RequestType requestType = RequestType.JSON_OBJECT;

        if (AppUtils.isNetworkConnected(this)) {

            LoadingDialogManager.showDialog(this, getResources().getString(R.string.loading));
            if (isCltCourse) {
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(this, baseUrl, "getCLTPrograms", null);
                String endpoint = AppConstants.cltProgramsEndpoint;
                JSONObject object = new JSONObject();
                try {
                    object.put("appCode", courseInfo.appCode);
                    object.put("userID", courseInfo.userId);
                    // Both user ID fields carry the same courseInfo.userId.
                    object.put("LMSuserID", courseInfo.userId);
                    object.put("ReqType", courseInfo.reqType);
                    object.put("ProductID", courseInfo.productId);
                    // A missing intent extra comes back null, and org.json drops a key put with a
                    // null value. Absent IDs are therefore left out of the body rather than sent
                    // as null.
                    object.put("CLTCourseID", getIntent().getStringExtra("CLTCourseID"));
                    object.put("CLTCourseEnrollmentID", getIntent().getStringExtra("CLTCourseEnrollmentID"));
                    object.put("TrainingProgramID", getIntent().getStringExtra("TrainingProgramID"));
                    object.put("TrainingProgramActivityID", getIntent().getStringExtra("TrainingProgramActivityID"));
                    object.put("TrainingEventID", getIntent().getStringExtra("TrainingEventID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A JSON error above is only logged, and the keys already added are still sent.
                sessionAwareRequest.send(requestType, 1, endpoint, object);

            } else {
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(this, baseUrl, "getPrograms", null);
                sessionAwareRequest.send(requestType, 1, AppConstants.programsEndpoint, RequestBuilder.buildRequestJson(courseInfo));
            }
        } else {
            AppUtils.showNoNetworkDialog(this);
            // Dismisses any loading dialog left open. No request is made while offline.
            LoadingDialogManager.dismissDialog();
        }
    }

    public final void loadPackageMetadata(String path, String courseKey) {

        JSONObject userData = new JSONObject();
        try {
            userData.put("courseId", courseKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // While offline, this returns without a request and without telling the user.
        if (AppUtils.isNetworkConnected(this)) {
            // userData goes to the request object, while the body sent to the endpoint is built
            // separately below.
            SessionAwareRequest request = new SessionAwareRequest(this, baseUrl, "getPackageMetadata", userData);
            RequestType requestType = RequestType.JSON_OBJECT;
            String endpoint = AppConstants.packageMetadataEndpoint;
            CourseInfo info = courseInfo;
            String languageCode = AppUtils.getLanguageCode(this);
            JSONObject body = new JSONObject();
            try {
                body.put("appCode", info.appCode);
                body.put("nodeId", courseKey);
                body.put("packagePath", path);
                // Both encryption flags are always sent as true.
                body.put("isEncryption", true);
                body.put("isVideoEncryption", true);
                body.put("languageCode", languageCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.send(requestType, 1, endpoint, body);
        }
    }

    public void updateDescriptionToggle() {
        // Despite the names, drawableLess holds the read-more icon, used while collapsed, and
        // drawableMore holds the read-less icon, used while expanded.
        Drawable drawableLess = getResources().getDrawable(R.drawable.ic_readmore_new);
        Drawable drawableMore = getResources().getDrawable(R.drawable.ic_readless_new);
        // isDescriptionExpandable is a Boolean that is unboxed here, so it must be set before this
        // runs. A null value throws a NullPointerException.
        if (isDescriptionExpandable) {
            courseDescriptionText.setEllipsize(null);
            courseDescriptionText.setMaxLines(Integer.MAX_VALUE);
            drawableMore.setColorFilter(getResources().getColor(R.color.description_gray_color), PorterDuff.Mode.SRC_IN);
            expandIcon.setImageDrawable(drawableMore);
        } else {
            courseDescriptionText.setEllipsize(TextUtils.TruncateAt.END);
            // The collapsed view shows at most 3 lines, with an ellipsis at the end of the last
            // one.
            courseDescriptionText.setMaxLines(3);
            courseDescriptionText.setMovementMethod(null);
            courseDescriptionText.setVerticalScrollBarEnabled(false);
            drawableLess.setColorFilter(getResources().getColor(R.color.description_gray_color), PorterDuff.Mode.SRC_IN);
            expandIcon.setImageDrawable(drawableLess);
        }
    }
}
