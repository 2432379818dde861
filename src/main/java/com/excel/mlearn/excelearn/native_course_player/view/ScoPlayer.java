/*
 * Plays the lessons of a course program inside a Cordova activity: web packages and documents go
 * to the Cordova web view, .mp4 and .mpd videos to ExoPlayer, and other video links to the
 * embedded YouTube player. onCreate binds the views and asks for the program list. Service replies
 * then reach handleIntent and background data results reach deliver; together they fill courseList
 * and courseAnnotationsMap and call startCourse, which passes through loadContent and showContent
 * to the matching player. Much state sits in static fields, and APP_CONTEXT2, activeInstance and
 * activityContext all point at the running activity so static helpers such as commitSeek can reach
 * it. Progress leaves in two ways: SCORM-style records queued by saveTrackData, and per-segment
 * video tracking sent by sendTrackingData.
 */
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
import android.os.Message;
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
import app.data.task.IntentCallback;
import app.dashboard.ui.LanguageDialogHelper;
import app.features.list.ListController;
import app.player.data.PlayItem;
import app.course.player.listener.HideLoaderTask;
import app.course.player.listener.PlayerLoadTask;
import app.course.player.listener.PositionClickListener;
import app.features.UserSessionManager;
import app.test.model.TestReportRequest;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.tracking.progress.data.ProgressTracker;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.Player;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;
import com.excel.saksham.R;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.squareup.picasso.Picasso;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import app.common.util.CryptoHelper;
import app.course.resource.ResourcePresenter;
import app.feature.config.FeatureFlags;
import app.player.data.ResumeEntry;
import app.course.player.listener.CourseContext;
import app.storage.StoragePaths;
import app.data.local.db.DatabaseManager;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import app.preferences.model.PlayerPreferences;
import com.google.android.exoplayer2.ExoPlaybackException;
import java.io.IOException;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.webkit.WebSettings;
import app.course.player.listener.AnnotationsOpenListener;
import app.course.player.listener.NextItemClickListener;
import app.course.player.listener.ProceedButtonBridge;
import org.apache.commons.io.FilenameUtils;
import java.net.MalformedURLException;
import java.net.URL;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import app.course.player.listener.CourseListAdapter;
import app.course.player.listener.ConsumedTouchListener;
import app.course.player.listener.IgnoredTouchListener;
import app.course.player.listener.SwallowingTouchListener;
import app.course.player.listener.UnconsumedTouchListener;
import app.course.player.listener.ResourceListAdapter;
import app.course.player.listener.ScoLayoutRefreshTask;
import app.data.task.MediaPayload;
import app.data.task.ProgramDataTask;
import app.data.model.RecordData;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.api.WeakIntentReceiver;
import app.course.player.listener.BackClickListener;
import app.course.player.listener.BackPressListener;
import app.course.player.listener.ConsumeTouchListener;
import app.course.player.listener.ContentItem;
import app.course.player.listener.ExitClickListener;
import app.course.player.listener.GestureDetectorForwarder;
import app.course.player.listener.IgnoreTouchListener;
import app.course.player.listener.LoggingTouchListener;
import app.course.player.listener.PlayerRefCallback;
import app.course.player.listener.SeekResumeListener;
import app.course.player.listener.TouchBlocker;
import app.course.player.listener.TouchForwardListener;
import app.data.task.TaskCallbackReceiver;
import app.features.FeatureManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import app.common.util.CommonUtils;
import app.download.DownloadManager;
import app.player.api.PlayerContract;
import app.network.request.Endpoints;
import app.course.player.listener.BlockTouchListener;
import app.course.player.listener.ConsumingLogTouchListener;
import app.course.player.listener.DisabledTouchListener;
import app.course.player.listener.PassThroughTouchListener;
import app.course.player.listener.PlayToggleClickListener;
import app.course.player.listener.PlayerRefreshTask;
import app.course.player.listener.ResumeClickListener;
import app.course.player.listener.VideoLoadListener;
import java.util.Objects;
import app.model.ConnectionInfo;
import app.model.ScoRecordSyncTask;
import app.tracking.model.ProgressData;
import app.course.player.listener.RefreshClickListener;
import app.sco.upload.PlayerController;
import java.text.ParseException;
import java.util.Date;
import java.util.TimerTask;
import app.course.catalog.ProgramListParser;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.MotionEvent;
import app.course.player.listener.PlayerResetTask;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import java.util.TimeZone;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.view.ViewTreeObserver;
import android.webkit.WebViewClient;
import app.common.util.AppUtils2;
import shared.course.CourseHelper;
import app.course.player.listener.RatingChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
/**
 * The activity is its own gesture, seek-bar, popup-menu, ExoPlayer event and language-dialog
 * listener, so onCreate and setupPlayer pass this for each of them and the callbacks near the end
 * of the class get the events directly. handleIntent is the entry point for SessionAwareRequest
 * replies and deliver for background data results; both switch on a name carried in the intent
 * extras.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener, Player.EventListener, LanguageDialogHelper.LanguageSelectedCallback {

    /**
     * Delivery mode of a program. code is its string form, and AppUtils.parseDeliveryMode turns a
     * stored delivery value into a constant in onCreate and deliver. OFFLINE on an ONLINE
     * connection makes startCourse open the local progression page instead of the lesson, and
     * makes the getPackageMetadata reply run onlineModeClickListener.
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
     * Chapter index before the latest change. changeLesson saves it just before moving
     * chapterIndex, and commitSeek reloads nothing while the two are equal. startCourse resets it
     * to MOVIE_INDEX, and buildTrackingJson reports on it for SCORM courses.
     */
    public static int previousPosition;
    public static String lastFilePath;
    /**
     * Close-delay timer started by exitContent. commitSeek cancels and clears it, so choosing a
     * lesson during the wait stops the pending close.
     */
    public static CountDownTimer progressTimer;
    /**
     * Takes launchTitle's value when a lesson changes. onPause and onResume track session time
     * only when it is non-empty, and toggleFullscreen checks it for a .pdf ending.
     */
    public static String activePath;
    public static String packageRoot;
    public static String contentRoot;
    /**
     * Download folder with a trailing separator, set by startCourse; changeLesson appends a
     * downloaded lesson's file name to it to check that the file exists.
     */
    public static String unzipDirectory;
    public static String mediaPath;
    /**
     * lessonUrl, lessonId, accessKey, deviceId and contentRoot are refilled by loadCurrentPage
     * from the current ContentItem. buildTrackData copies them into ProgressData under other
     * names: lessonId becomes batchId, accessKey packageId, deviceId csAssetId and contentRoot
     * courseUserId.
     */
    public static String lessonUrl;
    public static String lessonId;
    public static String accessKey;
    public static String launchTitle;
    public static String altLaunchTitle;
    public static String lastError;
    public static String lastTitle;
    /**
     * Filled in onCreate from the native youtudeAPIKey method and handed to the YouTube fragment
     * in applyPlaybackMode.
     */
    public static String youtubeApiKey;
    public static String deviceId;
    public static String userId;
    public static String appCode;
    public static String productId;
    public static String courseName;
    /**
     * Id of the course being played, set by loadCurrentPage. deliver starts playback only when a
     * resource list arrives for this id, and startCourse looks up the decrypted video's path under
     * it.
     */
    public static int selectedCourseId;
    public static Context APP_CONTEXT;
    /**
     * The running activity, set in onCreate. commitSeek, showAnnotationImage, handleLessonClick
     * and changeLesson cast it back to ScoPlayer or use it for dialogs, so it must be set before
     * any of them runs.
     */
    public static Context APP_CONTEXT2;
    public static boolean isBusy;
    /**
     * When commitSeek runs with this set, it ends the session instead of loading the next lesson;
     * startCourse clears it.
     */
    public static boolean isFinishing;
    /**
     * Set by commitSeek each time it runs and cleared by startCourse.
     */
    public static boolean isSeekPending;
    /**
     * loadContent clears it for every new lesson. While it is set, onResume hides the course
     * contents panel and applyPlaybackMode gives the YouTube player the full height.
     */
    public static boolean isFullscreen;
    public static String deviceID;
    public ProgressBar loadingBar;
    public ConstraintLayout centerLayout;
    public ImageView coverImage;
    public ConstraintLayout controlsLayout;
    /**
     * Download size computed by updateDownloadUi state 1; the download confirm dialog shows it
     * with an MB suffix.
     */
    public double downloadSizeMb;
    public PopupWindow popupWindow;
    public DefaultTimeBar timeBar;
    public TextView emptyTextView;
    public Dialog dialog;
    public TextView messageText;
    /**
     * Annotations of the current video. The GetVideoAnnotations reply makes this and
     * annotationList the same new list, and index i here matches annotationTimes[i].
     */
    public ArrayList<PlayItem> annotationItems = new ArrayList<>();
    public WebView webView;
    public TextView infoText;
    public ArrayList<PlayItem> cuePoints;
    public TextView titleText;
    /**
     * The ExoPlayer in use. setupPlayer builds a new one for each video and releaseExoPlayer
     * releases it without clearing the field, so callers check playerType as well as null before
     * using it.
     */
    public SimpleExoPlayer exoPlayer;
    public Button markCompleteButton;
    public PlayerView simpleExoPlayerView;
    /**
     * The launch parcel from the "input" extra; onCreate also stores the same object in
     * courseContext and courseData.
     */
    public CourseContext courseInfo;
    public DefaultTrackSelector trackSelector;
    /**
     * Working copy of the current lesson's launch values, refilled by loadCurrentPage. Its count
     * holds the course version, and version 3 (set when a course finishes downloading) makes
     * startCourse read files from the device.
     */
    public ContentItem courseType;
    public ListController listController;
    public ImageButton volumeButton;
    /**
     * Courses of the program in the order the getPrograms reply built them. courseIndex points
     * into it, and courseAnnotationsMap is keyed by each course's id.
     */
    public List<CategoryData> courseList;
    public ImageButton annotInfoButton;
    public ImageButton muteButton;
    /**
     * Resources of the open course with file-less items removed by filterNonEmpty; loadCurrentPage
     * refills it, and chapterIndex and currentItem index it.
     */
    public List<ContentItem> activityList;
    public ImageButton captionsButton;
    /**
     * Delivery mode of the program, read from the launch parcel in onCreate and replaced from the
     * stored program record in deliver.
     */
    public ContentMode courseMode;
    public ImageButton menuButton;
    public RecyclerView itemRecycler;
    public ImageButton expandButton;
    public UserSessionManager userPreferences;
    public ImageView thumbnailView;
    public ImageButton bookmarkButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Guideline centerGuideline;
    public BroadcastReceiver connectivityReceiver;
    public WeakIntentReceiver downloadReceiver;
    public YouTubePlayer youTubePlayer;
    public TextView durationText;
    public TextView youTubeDurationText;
    public String currentTimeText;
    public TextView youTubeCurrentTimeText;
    public TextView contentTypeText;
    public TextView playTimeText;
    public TextView lessonTitleText;
    public ImageView downloadImage;
    /**
     * Index of the current item in activityList (the filtered list); changeLesson sets it, and
     * deliver resets it to 0 when the first resource list for a course arrives.
     */
    public int chapterIndex;
    public TextView courseDescriptionText;
    public ImageView annotationImage;
    /**
     * Index into courseList of the open course; the getPrograms reply moves it to the first
     * incomplete course and then to the first unlocked one.
     */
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
    public Integer errorPositionMs;
    public ConstraintLayout controllerLayout;
    public TextView errorText;
    public ConstraintLayout eventsLayout;
    /**
     * Annotation positions as percentages of the video length, rebuilt by updateProgressMarkers.
     * It starts empty, and onPlayerStateChanged redraws the markers only once it holds values.
     */
    public double[] progressValues = new double[0];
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
    /**
     * Despite its name this is not a server address: onCreate sets it to the broadcast action
     * mIntentListener listens on, and every SessionAwareRequest gets it as its second argument.
     */
    public String baseUrl = "";
    /**
     * onCreate sets this to the broadcast action the data-task receiver listens on; each
     * ProgramDataTask gets it.
     */
    public String authToken = "";
    public Map<Integer, List<ContentItem>> lessonsMap = new TreeMap<>();
    public Boolean isDescriptionExpandable = false;
    /**
     * Blocks starting another lesson while one loads: changeLesson does nothing while it is set,
     * changeLesson and startLoading set it, and loadContent clears it after handing the lesson to
     * showContent.
     */
    public boolean isLaunchPending;
    public ConnectionMode connectionMode;
    /**
     * While false, a pause of a ready video sends the watched segment to the tracking service. A
     * video reaching its end sets it true; starting playback sets it false again.
     */
    public boolean isPausedByUser;
    public boolean isActivityVisible;
    /**
     * uiHandler runs cuePollRunnable and autoHideTask, seekHandler runs hideRunnable2; both post
     * to the main thread, so their runnables may touch views.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    public Handler seekHandler = new Handler(Looper.getMainLooper());
    public boolean isBuffering;
    public boolean isTrackingEnabled;
    public long lastPositionMs;
    public long bufferedMs;
    public boolean hasLmsBookmark;
    public boolean isCltCourse;
    public boolean isNodeLocked;
    /**
     * Whether setupPlayer may offer the resume dialog. The launch extra showVidPlyrResmDlg
     * overrides it on each call, and setupPlayer sets it back to true afterwards.
     */
    public boolean isAutoPlay = true;
    public Boolean isDownloaded;
    public DefaultBandwidthMeter defaultBandwidthMeter;
    public long lastUpdated;
    public Integer bookmarkPosition;
    /**
     * 0 for web content, 1 for ExoPlayer (.mp4 or .mpd), 2 for the YouTube player.
     * applyPlaybackMode sets it, and code checks it before touching either player.
     */
    public int playerType;
    /**
     * Video position in ms to go back to. releaseExoPlayer, onPause and onPlayerError save it;
     * resumeFromBookmark seeks to it and does nothing while it is 0.
     */
    public long lastSeekTime;
    public boolean canGoFullScreen;
    public boolean isBackKey;
    public double[] annotationValues;
    public String currentProgressId;
    public String activityName;
    public String limitedTimewatchId;
    /**
     * True when launched from the CLT page (the isFromCltPage extra). It hides feedback, rating
     * and certificate, and makes fetchCourseMetadata ask for course feedback instead of offline
     * metadata.
     */
    public boolean feedbackRequested;
    public boolean isFullScreenFeedbackRequired;
    public boolean expanded;
    public boolean internetIssue;
    /**
     * Whether the player fills the screen. toggleFullscreen flips it, enterFullscreen and
     * exitFullscreen set it, and onClickOfClose leaves fullscreen before it closes anything.
     */
    public boolean isPlayerFullscreen;
    public int totalItemCount;
    public int clockTime;
    public Boolean isCertificateReady;
    public Boolean isAutoPlay2;
    public Boolean isCertified;
    public Boolean isLessonStarted;
    public Boolean isCompleted;
    public String courseTitle;
    /**
     * Not a media type: buildTrackingJson stores the lesson status here, "completed" or
     * "incomplete", before sending it.
     */
    public String contentType;
    public String alternatePackageType;
    public static String launchUrl;
    public View.OnClickListener closePopupListener;
    public CourseListAdapter.CourseClickListener itemSelectedListener;
    public View.OnClickListener closeListener;
    public BroadcastReceiver networkReceiver;
    public View.OnClickListener feedbackClickListener;
    /**
     * Main-thread handler that runs cueCheckRunnable every 200 ms while an ExoPlayer video is
     * being watched.
     */
    public Handler hideHandler = new Handler(Looper.getMainLooper());
    public int hideDelay;
    public Runnable hideRunnable;
    public View.OnClickListener certificateClickListener;
    public View.OnClickListener closeClickListener;
    public View.OnClickListener expandClickListener;
    public Handler seekDotHandler;
    /** The download button: a confirm dialog with the download's size; its OK queues the courses (DialogDismissListener). */
    public View.OnClickListener downloadClickListener = view -> {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.fragment_download_pop_up);
        ((TextView) dialog.findViewById(R.id.download_size)).setText(downloadSizeMb + " MB");
        ImageView close = dialog.findViewById(R.id.download_close);
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.download_ok_button).setOnClickListener(new app.course.player.listener.DialogDismissListener(this, dialog, close));
        dialog.show();
    };
    /**
     * True while the control auto-hide countdown from startAutoHideTimer runs; onDoubleTap reads
     * it to choose between hiding the controls at once and showing them.
     */
    public boolean isAutoHideTicking;
    public View.OnClickListener moreClickListener;
    /**
     * The language icon: asks for the content languages offered to the user (the reply opens the
     * language dialog; the language picked refetches the course in it).
     */
    public View.OnClickListener languageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!AppUtils.isNetworkConnected(ScoPlayer.this)) {
                AppUtils.showNoNetworkDialog(ScoPlayer.this);
                return;
            }
            try {
                LoadingDialogManager.showOrRestartDialog(ScoPlayer.this);
                JSONObject request = new JSONObject();
                request.put("userID", UserSessionManager.getInstance(ScoPlayer.this).getUserId());
                request.put("appCode", courseInfo.appCode);
                new SessionAwareRequest(ScoPlayer.this, baseUrl, "getLanguageData", null).send(RequestType.JSON_OBJECT, 1, AppConstants.LANGUAGE_DATA_URL, request);
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.dismissDialog();
            }
        }
    };
    public View.OnClickListener contentClickListener;
    public Runnable hideRunnable2;
    public View.OnClickListener errorRetryClickListener;
    public View.OnClickListener onBookmarkClick;
    public View.OnClickListener onHelpClick;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Receives the embedded YouTube player's play, pause, stop, buffering and seek events; see
     * ScoPlayerListener.
     */
    public YouTubePlayer.PlaybackEventListener playbackEventListener = new ScoPlayerListener();
    public YouTubePlayer.PlayerStateChangeListener playerStateChangeListener;
    public Runnable autoHideTask;
    public Runnable cuePollRunnable;
    public Handler hideCallbackHandler;
    public long autoHideTimeout;
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the video position.
            videoView.getDuration();
            videoView.getCurrentPosition();
        }
    };
    public View.OnClickListener controllerShowListener;
    public View.OnClickListener nextClickListener;
    public View.OnClickListener previousClickListener;
    public View.OnClickListener captionClickListener;

    static {
        // native-lib provides youtudeAPIKey. The empty strings let checks such as
        // activePath.isEmpty() in onResume run before any lesson loads.
        System.loadLibrary("native-lib");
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
     * Loads the lesson changeLesson chose, or ends the session when isFinishing is set. It does
     * nothing without a running instance in APP_CONTEXT2. The pending close timer is cancelled
     * first so the activity is not closed under the new lesson. When chapterIndex still equals
     * previousPosition nothing is reloaded. FILE content loads at once and all other content after
     * 300 ms.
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
            if (isFinishing) {
                ((ScoPlayer) APP_CONTEXT2).finishSession();
            } else {
                if (((ScoPlayer) APP_CONTEXT2).chapterIndex == previousPosition) {
                    JCommunicatorPlugin.print("Returning without action.. as there is no position change");
                    return;
                }
                Long defaultDelay = 300L;
                // file content is loaded without a delay
                Long delayTime = ((ScoPlayer) APP_CONTEXT2).courseType.contentType == ContentItem.ContentType.FILE ? Long.valueOf(0L) : defaultDelay;
                ScoPlayer player = (ScoPlayer) APP_CONTEXT2;
                // The Timer runs PlayerLoadTask on its own background thread once delayTime ms
                // have passed.
                new Timer().schedule(new PlayerLoadTask(player), delayTime.longValue());
            }
        }
    }

    /**
     * Refreshes the YouTube elapsed and total time labels while the YouTube player is active
     * (playerType 2). At the very end the elapsed time equals the duration and shows as 00:00,
     * e.g. 185000 ms of 185000 ms shows 00:00 and 03:05. Exceptions from the player are logged and
     * ignored.
     */
    public static void updateYouTubeTimeLabels(ScoPlayer player) {
        try {
            if (player.playerType == 2) {
                YouTubePlayer youTube = player.youTubePlayer;
                if (youTube != null) {
                    String duration = player.formatMillis(youTube.getDurationMillis());
                    String current = player.formatMillis(player.youTubePlayer.getCurrentTimeMillis() + 0);
                    String shownTime = current.equals(player.formatMillis(player.youTubePlayer.getDurationMillis())) ? "00:00" : current;
                    player.youTubeCurrentTimeText.setText(shownTime);
                    player.youTubeDurationText.setText(duration);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an image annotation over the video for the span between its start and end times. The
     * item is marked shown first, so cueCheckRunnable cannot fire it again. Only a non-blank
     * thumbnail path loads an image, and then HideLoaderTask is posted after the span: start
     * 00:01:00 and end 00:01:05 give 5 s, so it runs after 5000 ms.
     */
    public static void showAnnotationImage(ScoPlayer player, int position) {
        String imageUrl = AppConstants.imageBaseUrl + player.annotationItems.get(position).thumbnail;
        long durationSeconds = player.secondsBetween(player.annotationItems.get(position).startTime, player.annotationItems.get(position).endTime);
        long durationMs = TimeUnit.SECONDS.toMillis(durationSeconds);
        player.annotationItems.get(position).shown = true;
        if (player.annotationItems.get(position).thumbnail != null && !player.annotationItems.get(position).thumbnail.trim().isEmpty()) {
            player.parseDurationSeconds(player.annotationItems.get(position).startTime);
            player.annotationImage.setVisibility(View.VISIBLE);
            // Picasso loads the image in the background and puts it in the view when ready.
            Picasso.with(APP_CONTEXT2).load(imageUrl).into(player.annotationImage, null);
            // hide the image again once the annotation's time span has passed
            new Handler(Looper.getMainLooper()).postDelayed(new HideLoaderTask(player), durationMs);
        }
    }

    /**
     * Opens the annotation at position once cueCheckRunnable reaches its start time. Without
     * network only the no-network dialog shows and the item is not marked shown. Mode "2" items
     * first show a dialog whose take-test button runs PositionClickListener for this position;
     * every other item opens at once through showAnnotation.
     */
    public static void handleLessonClick(ScoPlayer player, int position) {
        if (!AppUtils.isNetworkConnected(APP_CONTEXT2)) {
            AppUtils.showNoNetworkDialog(APP_CONTEXT2);
        } else {
            player.parseDurationSeconds(player.annotationItems.get(position).startTime);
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

    /**
     * Moves to the lesson at position in activityList, unless it is already current or a launch is
     * pending. Downloaded courses (version 3) skip the network check but need the lesson's file
     * under unzipDirectory. commitSeek then loads the lesson.
     */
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
                    // Set before commitSeek, so a second tap is ignored until loadContent clears
                    // the flag.
                    scoPlayer.isLaunchPending = true;
                    // update previous position
                    previousPosition = scoPlayer.chapterIndex;
                    // update current lesson position
                    scoPlayer.chapterIndex = position;
                    scoPlayer.isCertified = Boolean.TRUE;

                    // Update title
                    scoPlayer.updateTitle();
                    // activePath takes launchTitle's value; onPause, onResume and toggleFullscreen
                    // read it.
                    activePath = launchTitle;
                    // File validation for version 3
                    if (scoPlayer.courseList.get(scoPlayer.courseIndex).version == 3) {
                        String targetFilePath = unzipDirectory +
                                scoPlayer.activityList.get(scoPlayer.chapterIndex).fileName;

                        // Missing file: a toast tells the learner and no load is started.
                        if (!new File(targetFilePath).exists()) {
                            JCommunicatorPlugin.print("File not found.. trying to extract Zip");

                            Toast.makeText(APP_CONTEXT2, "This content is not available or deleted", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Start tracking and load lesson
                    ScoPlayer.commitSeek();
                }
            }
        }
    }

    /**
     * Opens the program test for courseData, or its report when the course is pinned or archived.
     * The test starts for result 999, and onActivityResult reloads the program list when it comes
     * back with RESULT_OK. Without network the loading dialog is dismissed and the no-network
     * dialog shows.
     */
    public static void startTest(ScoPlayer player, CategoryData courseData) {

        TestType testType = TestType.PROGRAM_TEST;

        if (!AppUtils.isNetworkConnected(player)) {

            LoadingDialogManager.dismissDialog();
            AppUtils.showNoNetworkDialog(player);

        } else if (!courseData.isPinned && !courseData.isArchived) {

            TestRequest request = app.util.AppUtils.buildTestRequest(player.courseInfo, String.valueOf(courseData.id), courseData.title, testType, false);
            (player.launchIntent = new Intent(APP_CONTEXT2, TestPlayer.class)).putExtra("testrequest", request);
            player.startActivityForResult(player.launchIntent, 999);

        } else {

            // The report covers only this course's test, so testIds is a one-item list in its
            // string form, e.g. "[42]", and titles maps that id to the course title.
            TestReportRequest request = new TestReportRequest();
            request.learnerId = player.courseInfo.lmsUserId;

            ArrayList<Integer> testIds = new ArrayList<>();
            HashMap<Integer, String> notesList = new HashMap<>();
            notesList.put(courseData.id, courseData.title);
            testIds.add(Integer.valueOf(courseData.id));
            request.reportFlag = "0";
            request.testIds = testIds.toString();
            CourseContext courseInfo = player.courseInfo;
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

    /**
     * Enrolls the user in the course's training event. The course itself travels as Gson JSON
     * under "couse" in the callback object, and the EnrollUserToTrainingEvent reply in
     * handleIntent reads it back under that same key to open the virtual classroom. Without
     * network only the no-network dialog shows.
     */
    public static void enrollInTraining(ScoPlayer player, CategoryData courseData) {
        if (AppUtils.isNetworkConnected(player)) {
            try {

                LoadingDialogManager.showDialogWithReset(APP_CONTEXT2, player.getResources().getString(R.string.pleaseWait), false);
                JSONObject object = new JSONObject();
                object.put("trainingEventID", courseData.eventId);
                object.put("userID", UserSessionManager.getInstance(APP_CONTEXT2).getUserId());
                object.put("managerID", UserSessionManager.getInstance(APP_CONTEXT2).getManagerId());
                object.put("productID", player.courseInfo.productId);
                JSONObject callBack = new JSONObject().put("couse", new com.google.gson.Gson().toJson(courseData));
                // The JSONObject passed to the constructor comes back with the reply (callBackData).
                // The payload actually sent is object, built above.
                SessionAwareRequest request = new SessionAwareRequest(player, player.baseUrl, "EnrollUserToTrainingEvent", callBack);
                request.send(RequestType.JSON_OBJECT, 1, AppConstants.enrollEndpoint, object);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            AppUtils.showNoNetworkDialog(player);
        }
    }

    /**
     * Requests the program tree for this product behind a loading dialog. CLT launches send the
     * CLT and training ids from the launch intent to the CLT endpoint; other launches send the
     * JSON AppUtils.buildRequestJson builds from courseInfo. handleIntent handles both replies in
     * its getPrograms/getCLTPrograms case. Called from onCreate, after a passed program test, and
     * once storage permission is granted.
     */
    public final void loadPrograms() {

        RequestType requestType = RequestType.JSON_OBJECT;

        if (AppUtils.isNetworkConnected(this)) {

            LoadingDialogManager.showDialog(this, getResources().getString(R.string.loading));
            if (isCltCourse) {
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(this, baseUrl, "getCLTPrograms", null);
                String endpoint = AppConstants.cltProgramsEndpoint;
                JSONObject object = new JSONObject();
                // A JSONException stops filling the body; the request is still sent with the keys
                // already put.
                try {
                    object.put("appCode", courseInfo.appCode);
                    object.put("userID", courseInfo.userId);
                    object.put("LMSuserID", courseInfo.userId);
                    object.put("ReqType", courseInfo.reqType);
                    object.put("ProductID", courseInfo.productId);
                    object.put("CLTCourseID", getIntent().getStringExtra("CLTCourseID"));
                    object.put("CLTCourseEnrollmentID", getIntent().getStringExtra("CLTCourseEnrollmentID"));
                    object.put("TrainingProgramID", getIntent().getStringExtra("TrainingProgramID"));
                    object.put("TrainingProgramActivityID", getIntent().getStringExtra("TrainingProgramActivityID"));
                    object.put("TrainingEventID", getIntent().getStringExtra("TrainingEventID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sessionAwareRequest.send(requestType, 1, endpoint, object);

            } else {
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(this, baseUrl, "getPrograms", null);
                sessionAwareRequest.send(requestType, 1, AppConstants.programsEndpoint, app.util.AppUtils.buildRequestJson(courseInfo));
            }
        } else {
            AppUtils.showNoNetworkDialog(this);
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Asks for the package of one course at path, with the encryption flags set. courseKey goes
     * into the body as nodeId and into the callback object as courseId, which the
     * getPackageMetadata reply uses to find the course. Nothing is sent without network.
     */
    public final void loadPackageMetadata(String path, String courseKey) {

        JSONObject userData = new JSONObject();
        try {
            userData.put("courseId", courseKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppUtils.isNetworkConnected(this)) {
            SessionAwareRequest request = new SessionAwareRequest(this, baseUrl, "getPackageMetadata", userData);
            RequestType requestType = RequestType.JSON_OBJECT;
            String endpoint = AppConstants.packageMetadataEndpoint;
            CourseContext info = courseInfo;
            // Language code of the app's current locale, so the package comes in the learner's
            // language.
            String languageCode = AppUtils.getLanguageCode(this);
            JSONObject body = new JSONObject();
            try {
                body.put("appCode", info.appCode);
                body.put("nodeId", courseKey);
                body.put("packagePath", path);
                body.put("isEncryption", true);
                body.put("isVideoEncryption", true);
                body.put("languageCode", languageCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.send(requestType, 1, endpoint, body);
        }
    }

    /**
     * Applies isDescriptionExpandable to the course description. Expanded shows every line with
     * the read-less icon; collapsed clamps to three lines with an ending ellipsis, turns off
     * scrolling and shows the read-more icon. Both icons get the same gray tint.
     */
    public void updateDescriptionToggle() {
        Drawable drawableLess = getResources().getDrawable(R.drawable.ic_readmore_new);
        Drawable drawableMore = getResources().getDrawable(R.drawable.ic_readless_new);
        if (isDescriptionExpandable) {
            courseDescriptionText.setEllipsize(null);
            courseDescriptionText.setMaxLines(Integer.MAX_VALUE);
            drawableMore.setColorFilter(getResources().getColor(R.color.description_gray_color), PorterDuff.Mode.SRC_IN);
            expandIcon.setImageDrawable(drawableMore);
        } else {
            courseDescriptionText.setEllipsize(TextUtils.TruncateAt.END);
            courseDescriptionText.setMaxLines(3);
            courseDescriptionText.setMovementMethod(null);
            courseDescriptionText.setVerticalScrollBarEnabled(false);
            drawableLess.setColorFilter(getResources().getColor(R.color.description_gray_color), PorterDuff.Mode.SRC_IN);
            expandIcon.setImageDrawable(drawableLess);
        }
    }
    /**
     * Launch page loadContent uses instead of the lesson file when courseType.flags is 3;
     * startCourse sets it.
     */
    public static String altLaunchUrl;
    public static String loaderPageUrl;
    /**
     * Local progression page startCourse opens for a program delivered offline but played while
     * online.
     */
    public static String progressionPageUrl;
    public static Context appContext2;
    /**
     * Resume entries from the GetVideoAnnotations reply, which holds a single entry; setupPlayer
     * reads entry 0 for the resume time and the total time.
     */
    public ArrayList<ResumeEntry> chapterList;
    public PlayerView playerView;
    /**
     * Rebuilt by startCourse from the current course's resourceType JSON each time a course
     * starts.
     */
    public FeatureFlags featureFlags;
    public RecyclerView recyclerView;
    public ImageButton exoAnnotInfoButton;
    public SwipeRefreshLayout refreshLayout;
    public ResourcePresenter resourcePresenter;
    public TextView descriptionText;
    /**
     * Item index startCourse launches and buildTrackingJson reports on.
     */
    public int MOVIE_INDEX;
    public ImageView playIcon;
    public DatabaseManager databaseManager;
    public ImageView exoFullscreenButton;
    public ConstraintLayout bottomControls;
    public ConstraintLayout controlSeekBarLayout;
    /**
     * Start time of each annotation in whole seconds, index-aligned with annotationItems;
     * cueCheckRunnable compares the play position against it.
     */
    public double[] annotationTimes;
    /**
     * The Cordova web view from the layout. webView points at it too, except while an annotation
     * dialog is open.
     */
    public SystemWebView webView2 = null;
    /**
     * Resource lists per course id, sorted by id because it is a TreeMap. courseActivityMap and
     * chapterMap are the same map object under other names, so a put through any of them is seen
     * by all three.
     */
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public boolean allCompleted;
    /**
     * Makes isCompleted also require every resource of the current course to be complete.
     */
    public boolean isFileDownloaded;
    public boolean paused;
    public boolean isBackPressed;
    public boolean isTracking;
    /**
     * Final playWhenReady setupPlayer gives ExoPlayer when no resume dialog is shown.
     */
    public Boolean playWhenReady = true;
    public DefaultBandwidthMeter sharedBandwidthMeter;
    /**
     * Copy of playerType made by applyPlaybackMode; 1 makes buildTrackingJson read the ExoPlayer
     * position and setupPlayer use the ExoPlayer layout.
     */
    public int seekCounter;
    /**
     * Random 8-digit id drawn for each loaded video in the GetVideoAnnotations reply and sent with
     * every tracking record.
     */
    public long sessionId;
    public boolean seeking;
    /**
     * While true, setupPlayer hides markCompleteButton and buildTrackingJson reports each segment
     * as completed in its progression entries.
     */
    public boolean isNetworkAvailable;
    public int hideDelayMs;
    /**
     * Makes buildTrackingJson report on previousPosition instead of MOVIE_INDEX.
     */
    public Boolean isScormCourse = false;
    public View.OnClickListener dialogClickListener;
    /**
     * Polls the ExoPlayer position every 200 ms and opens annotations whose start second has been
     * reached. An annotation at 65.0 s fires at any position from 65000 to 65999 ms. It stops only
     * when removed from hideHandler, which it does itself before pausing for a non-image
     * annotation; releaseExoPlayer and the ended state remove it too.
     */
    public final Runnable cueCheckRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposted before any work, so an exception below does not stop the polling.
            hideHandler.postDelayed(this, 200);
            long exoPositionSeconds = exoPlayer.getContentPosition();
            exoPositionSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPositionSeconds);

            try {
                if(annotationTimes.length > 0){
                    for (int i = 0; i < annotationTimes.length; i++) {
                        // Matches whole seconds; the shown flag keeps one annotation from firing
                        // again during the rest of that second.
                        if(exoPositionSeconds == Math.floor(annotationTimes[i]) && !annotationItems.get(i).shown){
                            // Type "1" is an image overlay: playback continues and the loop stops
                            // at the first match.
                            if(annotationItems.get(i).type.equals("1")){
                                showAnnotationImage(ScoPlayer.this, i);
                                break;
                            }

                            // Type "7" items never open here. Other types pause playback and open,
                            // but only while no image overlay is visible.
                            if(!annotationItems.get(i).type.equals("7")){
                                if(annotationImage.getVisibility() == View.GONE){
                                    hideHandler.removeCallbacks(this);
                                    pauseExoPlayer();
                                    handleLessonClick(ScoPlayer.this, i);
                                    // The resume point lies just past the annotation, so resuming
                                    // does not hit the same second again: at 65400 ms this gives
                                    // 66401.
                                    lastSeekTime = (int) Math.ceil(exoPlayer.getContentPosition())+1001;
                                    // In landscape fullscreen the controller is hidden behind the
                                    // annotation; otherwise it is shown.
                                    if(isLandscape && isPlayerFullscreen){
                                        playerView.hideController();
                                    } else {
                                        playerView.showController();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /* ============== Send Tracking Data ============== */

    public final void sendTrackingData(String startTime, String endTime) {
        // Sends one watched segment ending at endTime (HH:mm:ss) to the video tracking service;
        // nothing is sent without network or when the end is 00:00:00. buildTrackingJson takes the
        // segment start from currentTimeText and then moves it to endTime. The reply is handled as
        // UpdateVideoTrackingData, the one name for which a service error does not raise the error
        // dialog.
        try {
            if (AppUtils.isNetworkConnected(appContext2)) {
                if (endTime.equals("00:00:00")) {
                    return;
                }
                SessionAwareRequest request = new SessionAwareRequest(appContext2, baseUrl, "UpdateVideoTrackingData", null);
                JSONObject requestBody = buildTrackingJson(endTime);
                request.sendRequest(RequestType.JSON_OBJECT, 1, AppConstants.trackingEndpoint, requestBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tracking body for the segment from currentTimeText to endTime and moves
     * currentTimeText forward to endTime. The status is "completed" when the segment ends at the
     * player's position, otherwise "incomplete". Item ids come from activityList at MOVIE_INDEX,
     * or at previousPosition for SCORM courses. JSON errors are logged and whatever was filled is
     * returned.
     */
    public final JSONObject buildTrackingJson(String endTime) {
        long positionSeconds;
        // seekCounter 1 means ExoPlayer and its current position is used; otherwise the YouTube
        // video's duration stands in as the position.
        if (seekCounter == 1) {
            positionSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPlayer.getCurrentPosition());
        } else {
            positionSeconds = TimeUnit.MILLISECONDS.toSeconds(youTubePlayer.getDurationMillis());
        }
        long timeSpentSeconds = secondsBetween(currentTimeText, endTime);
        String formattedTimeSpent = formatTime((int) timeSpentSeconds);
        // the video counts as completed when the segment ends at the current play position
        if (endTime.equals(formatTime((int) positionSeconds))) {
            contentType = "completed";
        } else {
            contentType = "incomplete";
        }
        JSONObject trackingObject = new JSONObject();
        int movieIndex = MOVIE_INDEX;
        // For SCORM courses the report is about the item just left rather than MOVIE_INDEX.
        if (isScormCourse) {
            movieIndex = previousPosition;
        }
        try {
            trackingObject.put("userID", UserSessionManager.getInstance(appContext2).getUserId());
            trackingObject.put("VideoDetailsID", activityList.get(movieIndex).videoDetailsId);
            trackingObject.put("CourseID", activityList.get(movieIndex).courseId);
            // Every time value gets a ".01" fraction, so 00:01:30 goes out as 00:01:30.01.
            trackingObject.put("PlayStartTime", currentTimeText + ".01");
            trackingObject.put("PlayEndTime", endTime + ".01");
            // Time spent is end minus start: start 00:00:10 and end 00:01:30 give 00:01:20.01.
            trackingObject.put("TimeSpent", formatTime((int) secondsBetween(currentTimeText, endTime)) + ".01");
            trackingObject.put("Remarks", "Test attended");
            // The date uses the device clock and time zone, English digits and milliseconds.
            trackingObject.put("TrackingDate",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
                    .format(Calendar.getInstance().getTime()));
            trackingObject.put("IsVideoVisit", "0");
            trackingObject.put("ProductID", courseInfo.productId);
            trackingObject.put("UniqueRefID", courseList.get(courseIndex).uniqueRefId);
            trackingObject.put("PackageAssetId", activityList.get(movieIndex).packageAssetId);
            trackingObject.put("ContentStructureAssetId", activityList.get(movieIndex).contentStructureAssetId);
            trackingObject.put("SessionID", Long.toString(sessionId));
            trackingObject.put("cmi_name", UserSessionManager.getInstance(appContext2).getUserName());
            trackingObject.put("cmi_id", UserSessionManager.getInstance(appContext2).getUserId());
            trackingObject.put("cmi_session_time", endTime + ".01");
            trackingObject.put("cmi_total_time", endTime + ".01");
            // Written before the isNetworkAvailable override below, so only the progression
            // entries and the suspend data see that override.
            trackingObject.put("cmi_lesson_status", contentType);
            JSONArray progressionArray = new JSONArray();
            // Build progression items...
            JSONObject sessionTimeEntry = new JSONObject();
            sessionTimeEntry.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            sessionTimeEntry.put("elementName", "cmi.core.session_time");
            sessionTimeEntry.put("elementValue", endTime + ".01");
            JSONObject totalTimeEntry = new JSONObject();
            totalTimeEntry.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            totalTimeEntry.put("elementName", "cmi.core.total_time");
            totalTimeEntry.put("elementValue", endTime + ".01");
            JSONObject lessonStatusEntry = new JSONObject();
            lessonStatusEntry.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            lessonStatusEntry.put("elementName", "cmi.core.lesson_status");
            // With network available, the status in the progression entries is always "completed".
            if (isNetworkAvailable) {
                contentType = "completed";
            }
            lessonStatusEntry.put("elementValue", contentType);
            JSONObject suspendDataEntry = new JSONObject();
            suspendDataEntry.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            suspendDataEntry.put("elementName", "cmi.suspend_data");
            // Video id, end time and status joined by '#', e.g. 12#00:01:30.01#incomplete.
            suspendDataEntry.put("elementValue", activityList.get(movieIndex).videoDetailsId + "#" + endTime + ".01#" + contentType);
            progressionArray.put(sessionTimeEntry);
            progressionArray.put(totalTimeEntry);
            progressionArray.put(lessonStatusEntry);
            progressionArray.put(suspendDataEntry);
            trackingObject.put("videoProgression", progressionArray);
            // The next segment starts where this one ended.
            currentTimeText = endTime;
            trackingObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackingObject;
    }

    /**
     * Starts the item at MOVIE_INDEX of the course at courseIndex. loadCurrentPage fills the
     * static launch fields first, then feature flags and navigation buttons follow the course. The
     * source type decides between downloaded files and the content server. Web content goes
     * through loadContent, with downloaded .mp4 files decrypted into the cache first; other
     * content loads its subtitle url directly. Any exception is logged and ends the method.
     */
    public final void startCourse() {
        ConnectionMode onlineMode = ConnectionMode.ONLINE;
        try {
            previousPosition = MOVIE_INDEX;
            // Must run first: it fills activityList, courseType and the static ids that every step
            // below reads.
            loadCurrentPage();

            /* Feature flags */
            featureFlags = new FeatureFlags();
            try {
                // resourceType holds the course's preference JSON; missing or invalid JSON leaves
                // all three flags false.
                JSONObject urlObject = new JSONObject(courseList.get(courseIndex).resourceType);
                featureFlags.askAnExpertNeeded = urlObject.optInt("isAskAnExpertNeeded", 0) == 1;
                featureFlags.bookmarkNeeded = urlObject.optInt("isbookmarkNeeded", 0) == 1;
                featureFlags.discussionForumNeeded = urlObject.optInt("isDiscussionForumNeeded", 0) == 1;
                boolean isAskAnExpertNeeded = featureFlags.askAnExpertNeeded;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Previous and next buttons show only when the course has more than one resource. A
            // course with no list in the map throws here, and the outer catch ends startCourse.
            if (courseAnnotationsMap.get(courseList.get(courseIndex).id).size() > 1) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            if (courseAnnotationsMap.get(courseList.get(courseIndex).id).size() > 1) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }

            if (courseType != null) {
                updateTitle();
                if (courseList == null) {
                    JCommunicatorPlugin.print("resource  array is null");
                    finishSession();
                }

                String contentUrl;
                CourseContext courseContext;

                // A fresh start clears both flags commitSeek reads or sets.
                isFinishing = false;
                isSeekPending = false;

                // source type 3 is content that was downloaded to the device
                if (courseType.count == 3) {
                    mediaPath = "file://" + StoragePaths.downloadDir + File.separator;
                    connectionMode = ConnectionMode.OFFLINE;
                } else {
                    mediaPath = AppConstants.contentBaseUrl;
                    connectionMode = onlineMode;
                }
                // Points the Cordova error page at the local error file when offline and at the
                // online error page otherwise.
                setErrorPage(connectionMode);
                packageRoot = AppConstants.contentBaseUrl;
                // contentDirectory and unzipDirectory both get the download folder with a trailing
                // separator; checkOfflineFile and changeLesson append file names to it.
                contentDirectory = unzipDirectory = StoragePaths.downloadDir + File.separator;
                altLaunchUrl = AppConstants.launchPageUrl;
                loaderPageUrl = "file:///android_asset/www/localScripts/loader.html";
                lastError = AppConstants.errorPageUrl;
                progressionPageUrl = "file:///android_asset/www/localScripts/Progression/progression_page.html";

                if (courseType.contentType.equals(ContentItem.ContentType.WEB_CONTENT)) {
                    // A missing downloaded file shows the error page and ends startCourse here.
                    if (checkOfflineFile())
                        return;

                    allCompleted = !app.util.AppUtils.isNotOfficeOrMedia(activityList.get(MOVIE_INDEX).filePath);

                    // A program delivered offline but opened online shows the local progression
                    // page instead of the lesson.
                    if (courseMode == ContentMode.OFFLINE && connectionMode == onlineMode) {
                        isLaunchPending = true;
                        contentUrl = progressionPageUrl;
                        showContent(contentUrl);
                        setControlsVisible(true);
                        hideDocumentView();
                    } else {
                        if (courseType.count == 3) {
                            // Downloaded .mp4 files are decrypted into the cache before playback;
                            // other downloaded files load straight from the download folder.
                            if (activityList.get(MOVIE_INDEX).filePath.endsWith(".mp4")) {
                                try {
                                    ArrayList<ContentItem> tempList = new ArrayList<>();
                                    tempList.add(activityList.get(MOVIE_INDEX));
                                    courseContext = courseInfo;
                                    int isLaunchAsAlt = courseContext.launchMode;
                                    // Throws when productId is not an integer, which skips
                                    // playback through the catch below.
                                    Integer.parseInt(courseContext.productId);
                                    try {
                                        // The encrypted source sits in the download folder; the
                                        // decrypted copy goes into the app cache under the item's
                                        // path, with its parent folders created first.
                                        File sourceFile = new File(StoragePaths.downloadDir + "/" + activityList.get(MOVIE_INDEX).filePath);
                                        File decryptedFile = new File(getCacheDir().getAbsolutePath() + "/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath);
                                        // the downloaded video is written into the cache through CryptoHelper before playback
                                        if (!decryptedFile.exists()) {
                                            File targetFile = new File(getCacheDir().getAbsolutePath() + "/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath);
                                            File parentDir = new File(targetFile.getParent());
                                            parentDir.mkdirs();
                                            parentDir.getAbsolutePath();
                                            CryptoHelper engine = CryptoHelper.getInstance();
                                            // Both streams are closed when the block ends, even if
                                            // decryptFile throws.
                                            try (FileInputStream fis = new FileInputStream(sourceFile);
                                                 FileOutputStream fos = new FileOutputStream(decryptedFile)) {
                                                engine.decryptFile(fis, fos);
                                            }
                                            contentUrl = getCacheDir().getAbsolutePath() + "/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath;
                                        } else {
                                            // Decrypted on an earlier launch: the cached copy is
                                            // reused without decrypting again.
                                            contentUrl = getCacheDir().getAbsolutePath() + "/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath;
                                        }
                                        loadContent(contentUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Downloaded non-video files load from the download folder through
                                // mediaPath.
                                contentUrl = mediaPath + activityList.get(MOVIE_INDEX).filePath;
                                loadContent(contentUrl);
                            }
                        } else {
                            contentUrl = mediaPath + activityList.get(MOVIE_INDEX).filePath;
                            loadContent(contentUrl);
                        }
                        // Shows the web view, top bar, bottom bar and contents panel.
                        setControlsVisible(true);
                        int hasQuiz = activityList.get(MOVIE_INDEX).quizFlag;
                        // Resets the visited flag of every annotation for the new item.
                        clearPageStates();
                    }
                } else {
                    // Non-web content launches its subtitle path with spaces escaped, so "my
                    // file.html" becomes "my%20file.html".
                    contentUrl = mediaPath + courseType.subtitle;
                    contentUrl = contentUrl.replaceAll(" ", "%20");
                    // The url is loaded here and then handed to showContent, which picks the view.
                    loadUrl(contentUrl);
                    showContent(contentUrl);
                }
            } else {
                // No current item: the session ends.
                finishSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new ExoPlayer for contentUrl, shows it in playerView and registers this activity
     * for its events. A stored resume time offers a dialog to resume or start over; without one
     * playback starts at once and cue polling begins. The player must be released before this runs
     * again, since each call builds a new one.
     */
    public final void setupPlayer(final String contentUrl) {
        // ExoPlayer uses 45% of the height, all of it in fullscreen; other players use 35%.
        if (seekCounter == 1) {
            if (isPlayerFullscreen) {
                guideline.setGuidelinePercent(1.0f);
            } else {
                guideline.setGuidelinePercent(0.45f);
            }
        } else {
            guideline.setGuidelinePercent(0.35f);
        }

        // The annotation info button shows only when this video has annotations.
        if (annotationItems == null || annotationItems.size() == 0) {
            exoAnnotInfoButton.setVisibility(View.GONE);
        } else {
            exoAnnotInfoButton.setVisibility(View.VISIBLE);
        }
        // The web view, top and bottom bars and the YouTube view are hidden while ExoPlayer plays.
        webView2.setVisibility(View.GONE);
        bottomControls.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);
        youTubeFragment.getView().setVisibility(View.GONE);
        // Manual completion is offered only while isNetworkAvailable is false.
        markCompleteButton.setVisibility(isNetworkAvailable ? View.GONE : View.VISIBLE);

        // Anything that is not .mp4 (for example .mpd) goes through DefaultMediaSourceFactory,
        // which chooses the source type from the uri; .mp4 uses a progressive source.
        if (!contentUrl.endsWith(".mp4")) {
            String versionName = "?";
            try {
                String packageName = getPackageName();
                // The app's version name goes into the user agent; it stays "?" if the package
                // lookup fails.
                versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // the version stays "?"
            }
            String userAgent = "ExoPlayer" + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.7.2";
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            Uri uri = Uri.parse(contentUrl);
            Log.v("URLFROMMPD", "URLFROMMPD" + contentUrl);
            MediaSource mediaSource = new DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector dashTrackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            // A new player, track selector, load control and bandwidth meter are made for each
            // stream.
            SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(dashTrackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
            exoPlayer = simpleExoPlayer;
            playerView.setPlayer(simpleExoPlayer);
            exoPlayer.prepare(mediaSource);
        } else {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            // The .mp4 branch reuses sharedBandwidthMeter and stores its track selector in the
            // trackSelector field.
            DefaultBandwidthMeter bandwidthMeter = sharedBandwidthMeter;
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl);
            // Without a shared meter the builder keeps ExoPlayer's default bandwidth meter.
            if (bandwidthMeter != null) {
                playerBuilder.setBandwidthMeter(bandwidthMeter);
            }
            SimpleExoPlayer simpleExoPlayer = playerBuilder.build();
            exoPlayer = simpleExoPlayer;
            playerView.setPlayer(simpleExoPlayer);
            Uri uri = Uri.parse(contentUrl);
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer");
            Log.d("VideoURLS", uri.toString());
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Progressive loading checks whether to keep loading after every 1048576 bytes (1
            // MiB).
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(MediaItem.fromUri(uri));
            // The arguments are resetPosition true and resetState false: playback starts at 0 and
            // the player keeps its other state.
            exoPlayer.prepare(mediaSource, true, false);
        }

        // releaseExoPlayer removes this listener again before releasing the player.
        exoPlayer.addListener(this);
        boolean continueBtnNeeded = false;

        // The resume dialog gets a continue button only when the saved resume time has reached the
        // total time, e.g. resume 00:10:00 with total 00:10:00.
        if (chapterList != null && !chapterList.get(0).resumeTime.isEmpty() && chapterList.get(0).totalTime != null && !chapterList.get(0).totalTime.equalsIgnoreCase("null") && !chapterList.get(0).totalTime.isEmpty()) {
            String sessionTime = chapterList.get(0).resumeTime;
            String completionTime = chapterList.get(0).totalTime;
            continueBtnNeeded = (int) parseDurationSeconds(sessionTime) >= (int) parseDurationSeconds(completionTime);
        }

        // The showVidPlyrResmDlg launch extra can turn the resume dialog off; its default is true.
        if (getIntent().hasExtra("showVidPlyrResmDlg")) {
            isAutoPlay = getIntent().getExtras().getBoolean("showVidPlyrResmDlg", true);
        }

        // The dialog is offered only when a resume time exists, the dialog is enabled and the
        // video is not finished.
        if (chapterList != null && chapterList.get(0).resumeTime.trim().length() != 0 && isAutoPlay && !continueBtnNeeded) {
            // Start from Beginning plays from 0 and starts cue polling at once.
            AppUtils.showVideoResumeDialog(appContext2, "", "", "Start from Beginning", new View.OnClickListener() {
                public void onClick(View view) {
                    if (LoadingDialogManager.isDialogShowing()) {
                        LoadingDialogManager.dismissDialog();
                    }
                    exoPlayer.setPlayWhenReady(true);
                    exoPlayer.seekTo(0L);
                    // Cue polling starts only after the learner picks, so no annotation fires
                    // while the dialog is open.
                    hideHandler.postDelayed(cueCheckRunnable, 0L);
                }
            }, "Resume video (" + chapterList.get(0).resumeTime + ")", new View.OnClickListener() {
                // Resume converts the saved time to ms and seeks there through resumeFromBookmark.
                public void onClick(View view) {
                    if (LoadingDialogManager.isDialogShowing()) {
                        LoadingDialogManager.dismissDialog();
                    }
                    seekHandler.postDelayed(hideRunnable2, hideDelayMs);
                    if (chapterList != null && chapterList.size() != 0 && chapterList.get(0).resumeTime.length() != 0) {
                        String timePosition = chapterList.get(0).resumeTime;
                        parseDurationSeconds(timePosition);
                        // Resume time in seconds times 1000: 00:02:30 gives 150000 ms.
                        lastSeekTime = parseDurationSeconds(timePosition) * 1000L;
                        resumeFromBookmark();
                    }
                }
            }, true, continueBtnNeeded);

            // The intent extra is read again on the next call.
            isAutoPlay = true;
        } else {
            if (LoadingDialogManager.isDialogShowing()) {
                LoadingDialogManager.dismissDialog();
            }
            isAutoPlay = true;

            if (chapterList != null && chapterList.size() != 0 && !isAutoPlay) {
                if (chapterList.get(0).resumeTime.trim().length() != 0 && !chapterList.get(0).resumeTime.isEmpty()) {
                    lastSeekTime = parseDurationSeconds(chapterList.get(0).resumeTime) * 1000L;
                    if (continueBtnNeeded) {
                        lastSeekTime = 0L;
                    }
                    resumeFromBookmark();
                }
            } else {
                exoPlayer.setPlayWhenReady(true);
            }
            // The playWhenReady field decides the final state and overrides the true set just
            // above.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setPlayWhenReady(playWhenReady);
            hideHandler.postDelayed(cueCheckRunnable, 0L);

            // A pending seek jumps to lastSeekTime once the player is set up.
            if (seeking) {
                exoPlayer.seekTo(lastSeekTime);
            }
        }
    }

    public static String currentFileName;
    public static String mediaTitle;
    public static String currentLaunchTitle;
    public static Context appContext;
    public ProgressBar progressBar;
    public ConstraintLayout headerLayout;
    public PlayerPreferences preferences;
    public RecyclerView activityRecyclerView;
    public TextView timeText;
    public int currentItem;
    public ImageView errorIcon;
    public ConstraintLayout errorLayout;
    public ConstraintLayout videoControlsLayout;
    public ConstraintLayout bottomLayout;
    public int selectedIndex;
    public ConstraintLayout noticeLayout;
    public JSONObject courseJson;
    public double[] segmentTimes;
    public ConstraintLayout overlayLayout = null;
    public boolean isLandscape = false;
    public Map<Integer, List<ContentItem>> courseActivityMap = courseAnnotationsMap;
    public boolean multipleItems;
    public boolean isPaused;
    public Handler updateHandler;
    public boolean isRunning;
    public long controllerTimeoutMs;
    public long autoHideIntervalMs;
    public boolean isLoading;
    public boolean playbackFailed;

    /**
     * Decides how a lesson file is shown and launches it. Offline multi-item documents get the
     * document tile instead of the page. Learning material, single untracked items and documents
     * are marked complete on open. flags 3 swaps in the alternative launch page. Online lessons
     * need the network; otherwise only the no-network message shows and nothing loads.
     */
    public final void loadContent(String fileName)
    {

        // A new lesson always starts outside fullscreen.
        isFullscreen = false;
        currentFileName = fileName;
        // Spaces are escaped, so "a b.pdf" becomes "a%20b.pdf".
        currentFileName = fileName.replaceAll(" ", "%20");

        // Offline, with several items, anything but a video gets the tap-to-open document tile.
        if(connectionMode == ConnectionMode.OFFLINE && multipleItems && !fileName.endsWith(".mp4")) {
            showDocumentView();
        } else {
            hideDocumentView();
        }

        // Learning-material files count as complete as soon as they open, and the hide timer
        // starts.
        if(fileName!=null && fileName.contains("_LearningMaterial")){
            if(!currentFileName.contains("http") && !currentFileName.contains("https") && !currentFileName.startsWith("file")) {
                currentFileName = "file://" + fileName;
            }

            if(!activityList.get(currentItem).completed.equals("True")) {
                markAssetCompleted(currentItem);
            }

            scheduleHide();
        }
        else {
            // A course with one item that needs no tracking is complete on open.
            if (activityList.size() == 1) {
                if(!activityList.get(currentItem).requiresTracking && !activityList.get(currentItem).completed.equals("True")){
                    markAssetCompleted(currentItem);
                }
            }

            // Word, PowerPoint and PDF files are complete on open.
            if(isDocumentFile()){
                if(!activityList.get(currentItem).completed.equals("True")) {
                    markAssetCompleted(currentItem);
                }
            }

            // Other content stops any pending hide and resets the time counter.
            cancelPendingHide();
        }

        JCommunicatorPlugin.print("Loading ScoContent : " + currentFileName);
        // flags 3 launches the alternative launch page under its alternative title.
        if (courseType.flags == 3) {
            launchUrl = altLaunchUrl;
            currentLaunchTitle = altLaunchTitle;
        } else {
            // Otherwise the escaped file name itself is launched.
            launchUrl = currentFileName;
            currentLaunchTitle = mediaTitle;

            if (courseFlags == null) {
                JCommunicatorPlugin.print("preferences array is null");
                finishSession();
            }

            updateTitle();
        }

        // Online lesson with no network: a toast, the no-network message, and nothing is loaded.
        if (connectionMode == ConnectionMode.ONLINE && !AppUtils.isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            showNoNetworkMessage();
            return;
        }

        showContent(launchUrl);
        // Cleared only here, after showContent has started the lesson.
        isLaunchPending = false;
    }

    /**
     * Shows url in the view that fits the course. Word and PowerPoint files open in the document
     * viewer. Video courses release the current player and ask for the annotations, and the reply
     * starts the matching player. xAPI courses ask for their launch url. Everything else shows the
     * web view. Only the xAPI path returns without loading url here.
     */
    public final void showContent(String url)
    {
        RequestType requestType = RequestType.JSON_OBJECT;
        // true means a Word or PowerPoint file already went to the document viewer, so only the
        // dialog needs closing.
        if(!handleDocument())
        {
            // Video courses: release any running player and ask for the item's annotations; the
            // GetVideoAnnotations reply builds the new player.
            if(courseList.get(courseIndex).contentType.equalsIgnoreCase("video"))
            {
                String videoId = activityList.get(currentItem).videoDetailsId;
                String mediaUrl = activityList.get(currentItem).mediaUrl;
                bottomPanel.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);

                try {
                    if (AppUtils.isNetworkConnected(this)) {
                        LoadingDialogManager.showOrRestartDialog(this);

                        // ExoPlayer is paused and released so setupPlayer can build a new one.
                        if (playerType == 1 && exoPlayer != null)
                        {
                            bufferingBar.setVisibility(View.GONE);

                            pauseExoPlayer();
                            releaseExoPlayer();
                        }

                        if (playerType == 2 && youTubePlayer != null)
                        {
                            pauseMediaController();
                            youTubePlayer.release();
                        }

                        // playButton is the same view as annotationButton (onCreate); the
                        // GetVideoAnnotations reply makes it clickable again.
                        playButton.setClickable(false);

                        // Prepare and send request
                        UserSessionManager session = UserSessionManager.getInstance(this);

                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            String userID           = session.getUserId();
                            String videoDetailID    = activityList.get(currentItem).videoDetailsId;
                            // groupID is always sent as "0".
                            String groupID          = "0";
                            String courseAssetID    = activityList.get(currentItem).courseAssetId;
                            String cSAssetID        = activityList.get(currentItem).csAssetId;
                            String courseID         = courseActivityMap.get(Integer.valueOf(selectedCourseId)).get(currentItem).courseId;
                            String courseUserID     = activityList.get(currentItem).courseUserId;

                            JSONObject request = new JSONObject();

                            jsonObject.put("userID", userID);
                            jsonObject.put("videoDetailID", videoDetailID);
                            jsonObject.put("groupID", groupID);
                            jsonObject.put("courseAssetID", courseAssetID);
                            jsonObject.put("cSAssetID", cSAssetID);
                            jsonObject.put("courseID", courseID);
                            jsonObject.put("courseUserID", courseUserID);

                            // The callback object is empty; the reply is handled under the name
                            // GetVideoAnnotations.
                            SessionAwareRequest sessionRequest = new SessionAwareRequest(this, baseUrl, "GetVideoAnnotations", request);

                            sessionRequest.send(requestType,
                                    1,
                                    AppConstants.GET_VIDEO_ANNOTATIONS,
                                    jsonObject
                            );
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        AppUtils.showNoNetworkDialog(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Cleared, so the isDocumentFile check below is false and the launch url is
                // loaded.
                currentFileName = "";
            }
            else {
                // xAPI courses show the web view and ask for the xAPI endpoint; the GetXAPIUrl
                // reply loads the launch page.
                if(courseList.get(courseIndex).courseFormat.equalsIgnoreCase("xapi")){
                    if(LoadingDialogManager.isDialogShowing()){
                        LoadingDialogManager.dismissDialog();
                    }
                    if (playerType == 1 && exoPlayer != null)
                    {
                        bufferingBar.setVisibility(View.GONE);
                        pauseExoPlayer();
                        releaseExoPlayer();
                    }

                    if (playerType == 2 && youTubePlayer != null)
                    {
                        pauseMediaController();
                        youTubePlayer.release();
                    }

                    noticeLayout.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    // No native player is active on this path.
                    playerType = 0;
                    webView.setVisibility(View.VISIBLE);
                    bottomControls.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.VISIBLE);
                    try {
                        if (AppUtils.isNetworkConnected(appContext)) {
                            LoadingDialogManager.showOrRestartDialog(appContext);

                            JSONObject jsonObject = new JSONObject();
                            try
                            {
                                jsonObject.put("appCode", courseInfo.appCode);
                                jsonObject.put("userID", courseInfo.userId);
                                jsonObject.put("email", UserSessionManager.getInstance(appContext).getEmailId());
                                jsonObject.put("name", UserSessionManager.getInstance(appContext).getUserName());
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SessionAwareRequest sessionRequest = new SessionAwareRequest(appContext, baseUrl, "GetXAPIUrl", null);

                            sessionRequest.send(requestType,
                                    1,
                                    AppConstants.GET_XAPI_URL,
                                    jsonObject
                            );
                        } else {
                            AppUtils.showNoNetworkDialog(appContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The xAPI launch page is loaded by the reply, not here.
                    return;
                }

                if (LoadingDialogManager.isDialogShowing()) {
                    LoadingDialogManager.dismissDialog();
                }

                noticeLayout.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);

                // Video players keep 45% of the height; web content in portrait gets 35%.
                if(playerType == 1 || playerType == 2){
                    guideline.setGuidelinePercent(0.45F);
                }else if(!isLandscape){
                    guideline.setGuidelinePercent(0.35F);
                }

                // Both players' views are hidden before the web view shows.
                playerView.setVisibility(View.GONE);
                videoControlsLayout.setVisibility(View.GONE);
                bufferingBar.setVisibility(View.GONE);

                if (playerType == 1 && exoPlayer != null)
                {
                    pauseExoPlayer();
                    releaseExoPlayer();
                }

                youTubeFragment.getView().setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                if (playerType == 2 && youTubePlayer != null)
                {
                    pauseMediaController();
                    youTubePlayer.release();
                }

                webView.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);

                // Synced courses start the control auto-hide countdown.
                if(courseList.get(courseIndex).isSynced){
                    startAutoHideTimer();
                }
            }

            // The video branch also reaches here, so the launch url is loaded while the annotation
            // request is pending. A PDF opens in the viewer handleDocument named.
            loadUrl(isDocumentFile() ? currentFileName : url);
        }
        else {
            // A Word or PowerPoint file is already loading in the viewer.
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Routes Office and PDF files to viewer pages, matched on the end of currentFileName. .doc,
     * .docx, .ppt and .pptx (case-sensitive) load at once under the document viewer prefix and
     * return true. A .pdf, in any case, only has currentFileName rewritten under the PDF viewer
     * prefix and returns false, so the caller loads it. Every other name returns false unchanged.
     */
    public final boolean handleDocument() {
        if (currentFileName.endsWith(".doc") || currentFileName.endsWith(".docx") || currentFileName.endsWith(".ppt") || currentFileName.endsWith(".pptx")) {

            String docUrl = AppConstants.DOC_VIEWER + currentFileName;
            loadUrl(docUrl);

            return true;
        }
        else if (currentFileName.toLowerCase().endsWith(".pdf")) {

            // The rewritten name still ends in .pdf, so isDocumentFile keeps treating it as a
            // document.
            String newPdfUrl = AppConstants.PDF_VIEWER + ""+currentFileName;
            currentFileName = newPdfUrl;
        }

        return false;
    }


    /**
     * ExoPlayer state callback; states 2, 3 and 4 are Player.STATE_BUFFERING, STATE_READY and
     * STATE_ENDED. Ready and playing schedules control hiding; ready but paused restarts cue
     * polling and sends the segment unless isPausedByUser is set; ended sends the last segment,
     * resets the segment start and marks the item complete.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case 2:
                // While buffering, the spinner shows and no hide is pending; markers are redrawn
                // at the current second.
                bufferingBar.setVisibility(View.VISIBLE);
                seekHandler.removeCallbacks(hideRunnable2);
                if (progressValues.length != 0)
                    updateProgressMarkers(annotationSeekBar, TimeUnit.MILLISECONDS.toSeconds(exoPlayer.getCurrentPosition()));
                break;
            case 3:
                // Ready clears the error flag onPlayerError set.
                playbackFailed = false;
                bufferingBar.setVisibility(View.GONE);
                if (progressValues.length != 0)
                    updateProgressMarkers(annotationSeekBar, TimeUnit.MILLISECONDS.toSeconds(exoPlayer.getCurrentPosition()));

                // The mark-complete button hides once the item, or for a course without items the
                // whole course, is complete.
                if (activityList.size() > 0) {
                    if (activityList.get(currentItem).completed.equals("True")) {
                        markCompleteButton.setVisibility(View.GONE);
                    } else {
                        markCompleteButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (courseList.get(courseIndex).progress.equals("100")) {
                        markCompleteButton.setVisibility(View.GONE);
                    } else {
                        markCompleteButton.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 4:
                // Ended: stop without auto play, stop cue polling, and hide the mark-complete
                // button.
                exoPlayer.stop();
                exoPlayer.setPlayWhenReady(false);
                hideHandler.removeCallbacks(cueCheckRunnable);
                markCompleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Playing: show the volume-on icon for audible playback and hide the controls after
        // hideDelayMs.
        if (playWhenReady && playbackState == 3) {

            if (exoPlayer.getVolume() > 0) {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }

            seekHandler.postDelayed(hideRunnable2, hideDelayMs);
            isPausedByUser = false;
            // In landscape the controller hides after controllerTimeoutMs.
            if (isLandscape)
                playerView.setControllerShowTimeoutMs((int) controllerTimeoutMs);
        }
        // Paused while ready: cue polling restarts, and unless isPausedByUser is set the watched
        // segment is sent.
        if (!playWhenReady && playbackState == 3) {

            seekHandler.removeCallbacks(hideRunnable2);
            hideHandler.postDelayed(cueCheckRunnable, 0);

            if (!isPausedByUser) {
                // Position in whole seconds: 90500 ms sends 00:01:30.
                sendTrackingData(currentTimeText, formatTime((int) exoPlayer.getContentPosition() /1000));
                currentTimeText = formatTime((int) exoPlayer.getContentPosition() /1000);
            }
        }

        if (playbackState == 4) {

            exoPlayer.getCurrentPosition();
            clearPageStates();
            seekHandler.removeCallbacks(hideRunnable2);

            // The final segment runs up to the end position.
            sendTrackingData(currentTimeText, formatTime((int) TimeUnit.MILLISECONDS.toSeconds(exoPlayer.getCurrentPosition())));
            // The next viewing starts a new segment from 00:00:00, and no pause report follows
            // until playback restarts.
            currentTimeText = "00:00:00";
            isPausedByUser = true;
            // Ending the video marks the item complete unless it already is.
            isCertificateReady = Boolean.TRUE;

            if(!activityList.get(currentItem).completed.equals("True")) {
                markAssetCompleted(currentItem);
            }
        }
    }

    /**
     * Asks for the resources of a visible course; the reply, named getOfflineMetadata, fills
     * courseAnnotationsMap and starts the course. CLT launches ask for course feedback instead,
     * under the same reply name. Nothing is sent without network. A hidden course gets no request:
     * the player area is hidden and the course list takes the screen.
     */
    public final void fetchCourseMetadata(CategoryData category) {
        RequestType requestType = RequestType.JSON_OBJECT;

        if (!category.isHidden) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("courseId", category.id);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            if (!AppUtils.isNetworkConnected(this)) {
                return;
            }

            // Both requests use the name getOfflineMetadata with the course id as callback data,
            // so both replies run the same parsing.
            SessionAwareRequest sessionRequest = new SessionAwareRequest(this, baseUrl, "getOfflineMetadata", jsonObject);
            if(feedbackRequested){

                JSONObject feedbackParams = new JSONObject();
                try {
                    feedbackParams.put("userId", courseInfo.userId);
                    feedbackParams.put("languageCode", AppUtils.getLanguageCode(this));
                    feedbackParams.put("productId", courseInfo.productId);

                    feedbackParams.put("courseUserId", getIntent().getStringExtra("CLTCourseEnrollmentID"));
                    feedbackParams.put("CLTCourseID", getIntent().getStringExtra("CLTCourseID"));
                    feedbackParams.put("trainingProgramID", getIntent().getStringExtra("TrainingProgramID"));
                    feedbackParams.put("trainingProgramActivityID", getIntent().getStringExtra("TrainingProgramActivityID"));
                    feedbackParams.put("trainingEventID", getIntent().getStringExtra("TrainingEventID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sessionRequest.send(requestType,
                        1,
                        AppConstants.GET_COURSE_FEEDBACK,
                        feedbackParams
                );
            }else{
                CourseContext info = courseInfo;
                String languageCode = AppUtils.getLanguageCode(this);
                JSONObject metadataParams = new JSONObject();
                try {
                    metadataParams.put("appCode", category.appCode);
                    metadataParams.put("userId", info.userId);
                    metadataParams.put("productId", info.productId);
                    metadataParams.put("subjectId", category.id);
                    metadataParams.put("languageCode", languageCode);
                    // An empty courseUserId is also written back to the category as "0".
                    if (TextUtils.isEmpty(category.courseUserId)) {
                        category.courseUserId = "0";
                    }
                    Object courseUserId = category.courseUserId;
                    metadataParams.put("courseUserId", courseUserId == null ? Integer.valueOf(0) : courseUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sessionRequest.send(requestType,
                        1,
                        AppConstants.GET_OFFLINE_METADATA,
                        metadataParams
                );
            }

        } else {
            // Hidden course: the list fills the screen and the up-next label is hidden.
            mainLayout.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.GONE);
            guideline.setGuidelinePercent(0.07F);
            thumbnailView.setVisibility(View.GONE);
            findViewById(R.id.up_next_textView).setVisibility(View.INVISIBLE);

            // Synced programs show the normal controls; others show the container layout without
            // the web view.
            if(courseList.get(0).isSynced){
                setControlsVisible(true);
                mainLayout.bringToFront();
            }else{
                containerLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            }
            LoadingDialogManager.dismissDialog();
        }

    }

    /**
     * Player error callback, switched on error.type. Only case 0 changes the UI: it shows the error
     * layout and keeps the position in lastSeekTime.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        bufferingBar.setVisibility(View.GONE);

        switch (error.type) {
            case 0:
                // Always true inside its own case.
                Assertions.checkState(error.type == 0);
                //noinspection ConstantConditions
                ((IOException) error.getCause()).getMessage();
                // Type 0 (a source error) marks the failure, shows the error layout and hides the
                // player.
                playbackFailed = true;
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setEnabled(true);
                errorIcon.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.unable_to_load_data);
                playerView.setVisibility(View.GONE);
                // Keeps the failed position so a later resume starts there.
                lastSeekTime = exoPlayer.getContentPosition();

                // Without network only the error layout shows; with network, ExoPlayer adds a
                // dialog.
                if (!AppUtils.isNetworkConnected(this)) return;

                if(playerType == 1) {
                    AppUtils.showTwoButtonDialog(this, "An error occurred while playing video, please try again later.", getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                }
                break;
            // Types 1 and 2 only read the cause's message and leave the UI as it was.
            case 1:
                Assertions.checkState(error.type == 1);
                //noinspection ConstantConditions
                ((Exception) error.getCause()).getMessage();
                break;
            case 2:
                Assertions.checkState(error.type == 2);
                //noinspection ConstantConditions
                ((RuntimeException) error.getCause()).getMessage();
                break;
            default:
                break;
        }

    }
    public Dialog annotationDialog;

    public static int scoId;
    public static Context activeInstance;
    public ImageView controlIcon;
    public ImageView overlayIcon;
    public DottedSeekBar dottedSeekBar;
    public ConstraintLayout rootLayout;
    public Integer currentItemPosition;
    public TextView titleTextView;
    public ImageButton optionsButton;
    public boolean isActive = false;
    public boolean isPrepared;
    public int lastPosition;
    public double[] seekMarkerTimes;
    public static String courseId;
    public String assetUrl;
    public String fullUrl;
    public String activityIdString;
    public View.OnClickListener clickListener;
    public Handler progressHandler = new Handler(Looper.getMainLooper());

    /**
     * Opens annotation pos. Type "2" launches its test for result 901, and onActivityResult
     * resumes the player when the test returns. Every other type fills a full-screen dialog with
     * its own web view: a question page with query parameters, a document chosen by file type, a
     * page through an online viewer, or a plain web link. A non-numeric annotationType throws
     * NumberFormatException out of this method.
     */
    public final void showAnnotation(final int pos) {
        if (annotationItems.get(pos).annotationType.equals("2")) {
            try {
                TestRequest requestBuilder = new TestRequest();
                requestBuilder.testType = TestType.PROGRAM_TEST;
                requestBuilder.isWorkflow = false;
                requestBuilder.testId = annotationItems.get(pos).questionId;
                requestBuilder.attemptId = "0";
                requestBuilder.userId =
                        UserSessionManager.getInstance(getApplicationContext()).getUserId();

                requestBuilder.containerId = courseInfo.containerId;
                requestBuilder.enrollmentId = courseInfo.enrollmentId;

                requestBuilder.sequenceNumber = "0";
                requestBuilder.activityId = "0";
                launchIntent = new Intent(activeInstance, TestPlayer.class);
                launchIntent.putExtra("testrequest", requestBuilder);
                // onActivityResult resumes the player in use when request 901 returns.
                startActivityForResult(launchIntent, 901);
            } catch (Exception e) {
                LoadingDialogManager.dismissDialog();
                e.printStackTrace();
            }
            return;
        }

        final PlayItem playItem = annotationItems.get(pos);

        String nonSupportedTypes;
        AppUtils.FileType fileType = AppUtils.FileType.AUDIO;


        // On API 21 and above the dialog uses a full-screen light theme without a title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            annotationDialog = new Dialog(activeInstance, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            annotationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // creates Dialog without setting theme
            annotationDialog = new Dialog(activeInstance);
        }

        if (annotationDialog != null) {
            annotationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.subHeadingTextColorForCourseClt)));

            annotationDialog.setContentView(R.layout.activity_annotation_popup);
            // The dialog can only be closed through its own close button.
            annotationDialog.setCancelable(false);
            annotationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView errorMsgTextView = annotationDialog.findViewById(R.id.errorMsgTextView);
        TextView fullScreenTextView = annotationDialog.findViewById(R.id.fullScreenTextView);
        TextView annoTypeTextView = annotationDialog.findViewById(R.id.annoTypeTextView);
        ImageButton closeButton = annotationDialog.findViewById(R.id.closeButton);

        // The dialog's web view replaces the webView field while it is open; dismissing the dialog
        // points the field back at webView2.
        webView = annotationDialog.findViewById(R.id.annotationWebview);
        annotationDialog.setOnDismissListener(dialog -> webView = webView2);
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("about:blank");
        webView.setWebViewClient(new AnnotationPopupWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        // Initial scale 1 with a wide viewport and overview mode fits pages to the dialog width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);


        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pages in the dialog can call the native bridge as window.parent; document viewers and
        // web links remove it again below.
        webView.addJavascriptInterface(new ProceedButtonBridge(this), "parent");

        // The close button runs NextItemClickListener with this annotation.
        closeButton.setOnClickListener(new NextItemClickListener(this,playItem));

        // The full-screen label opens the annotation through AnnotationsOpenListener.
        fullScreenTextView.setOnClickListener(new AnnotationsOpenListener(this, annoTypeTextView));

        switch (Integer.parseInt(playItem.annotationType)) {
            case 2: // tests are launched above; nothing to load here
                break;

            case 3: //Question
                annoTypeTextView.setText("Question");
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                // Question parameters use the course item at chapterIndex; its asset id is sent as
                // both CSAssetID and ContainerID.
                String QCSAssetID = courseAnnotationsMap.get(scoId).get(chapterIndex).assetId;
                String QContainerEnrollmentRefId = courseAnnotationsMap.get(scoId).get(chapterIndex).enrollmentRefId;

                String urlOfQuestion = playItem.questionUrl;

                // Parameters are appended straight to the question url, so that url must already
                // end where a query can start.
                StringBuffer parameters = new StringBuffer();
                parameters.append("UserID="+UserSessionManager.getInstance(getApplicationContext()).getUserId())
                        .append("&QID="+playItem.questionId)
                        .append("&CSAssetID="+QCSAssetID)
                        .append("&VideoAnotationID="+playItem.annotationId)
                        .append("&ContainerID="+QCSAssetID)
                        .append("&ContainerEnrollmentRefId="+QContainerEnrollmentRefId)
                        .append("&IsWorkflow=false" + "&lang=" + "en-us");

                webView.loadUrl(urlOfQuestion + parameters);
                webView.getUrl();

                break;

            case 4: //Document
                // The file type from the path decides how the document is shown.
                fileType = AppUtils.getFileType(playItem.filePath);

                // Spaces escaped and backslashes turned into slashes: "docs\a b.pdf" becomes
                // "docs/a%20b.pdf".
                assetUrl = AppConstants.baseUrl + playItem.filePath;
                assetUrl = assetUrl.replaceAll(" ", "%20");
                assetUrl = assetUrl.replaceAll("\\\\", "/");


                // fullUrl keeps its spaces; it only supplies the file name shown in the header.
                fullUrl = AppConstants.baseUrl + playItem.filePath;
                fullUrl = fullUrl.replaceAll("\\\\", "/");

                try {
                    URL urlfileName = new URL(fullUrl);
                    annoTypeTextView.setText(FilenameUtils.getName(urlfileName.getPath()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                try {
                    // activityIdString is the file name without its last extension: "notes.v2.pdf"
                    // gives "notes.v2".
                    URL url = new URL(assetUrl);
                    String assetFileName = FilenameUtils.getName(url.getPath());

                    if (assetFileName != null) {
                        FilenameUtils.removeExtension(assetFileName);
                        int index = FilenameUtils.indexOfExtension(assetFileName);
                        String nameWithoutExtension;
                        if (index != -1) {
                            nameWithoutExtension = assetFileName.substring(0, index);
                        }
                        else
                            nameWithoutExtension = assetFileName;
                        activityIdString = nameWithoutExtension;

                    } else {
                        activityIdString = null;
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }


                // "0" means the document can be shown and courseId holds what to load; "1" means a
                // not-supported message replaces the web view.
                switch (fileType) {
                    case XLS:
                    case DCM:
                    case XLSX:
                    case WORD_EXCEL:
                    case WMV:
                    case SWF:
                        nonSupportedTypes = "1";
                        webView.setVisibility(View.GONE);
                        fullScreenTextView.setVisibility(View.GONE);
                        errorMsgTextView.setVisibility(View.VISIBLE);
                        errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));
                        break;

                    case IMAGE:
                        nonSupportedTypes = "0";
                        // The static courseId holds the url or page to load below.
                        courseId = assetUrl;
                        break;

                    case WORD_PPT:
                        nonSupportedTypes = "0";
                        webView.removeJavascriptInterface("parent");
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

                        // Word and PowerPoint files open through the online document viewer url.
                        courseId = "https://view.officeapps.live.com/op/view.aspx?src=" + assetUrl;
                        break;

                    case WORD_DOC:
                        nonSupportedTypes = "0";
                        webView.removeJavascriptInterface("parent");
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

                        courseId = "https://view.officeapps.live.com/op/view.aspx?src=" + assetUrl;
                        break;

                    case VIDEO:
                        if (FilenameUtils.getExtension(assetUrl).equalsIgnoreCase("mp4")) {
                            nonSupportedTypes = "0";
                            courseId = assetUrl;
                        } else {
                            nonSupportedTypes = "1";

                            webView.setVisibility(View.GONE);
                            fullScreenTextView.setVisibility(View.GONE);
                            errorMsgTextView.setVisibility(View.VISIBLE);
                            errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));


                        }
                        break;

                    case TEXT:
                        nonSupportedTypes = "0";
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        courseId = assetUrl;
                        break;

                    case PDF:
                        nonSupportedTypes = "0";
                        // PDFs load under the document prefix from AppConstants.
                        courseId = AppConstants.documentPrefix + assetUrl;
                        break;

                    case HTML:
                        nonSupportedTypes = "0";
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        courseId = assetUrl;
                        break;

                    case AUDIO:
                        fullScreenTextView.setVisibility(View.GONE);

                        // Only .mp3 audio plays, in an inline page with an autoplaying audio
                        // element; other audio shows the not-supported message.
                        if (FilenameUtils.getExtension(assetUrl).equalsIgnoreCase("mp3")) {
                            nonSupportedTypes = "0";
                            // Lets the audio element start without a tap.
                            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                            courseId = "<html><head><style type='text/css'>" +
                                    "body{margin:auto auto;text-align:center;zoom:250%} " +
                                    "</style></head><body><audio controls autoplay><source src=\"" + assetUrl + "\" type=\"audio/ogg\">\n" +
                                    "</audio></body></html>";
                        } else {
                            nonSupportedTypes = "1";

                            webView.setVisibility(View.GONE);
                            errorMsgTextView.setVisibility(View.VISIBLE);
                            errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));
                        }
                        break;

                    default:
                        // other known types reload the previously set URL, if there is one
                        if (!courseId.isEmpty() && fileType != AppUtils.FileType.DEFAULT) {
                            nonSupportedTypes = "0";
                        } else {
                            nonSupportedTypes = "1";
                            webView.setVisibility(View.GONE);
                            fullScreenTextView.setVisibility(View.GONE);
                            errorMsgTextView.setVisibility(View.VISIBLE);
                            errorMsgTextView.setText(getResources().getString(R.string.file_type_not_supported_text_for_annotation));
                        }
                        break;
                }

                // Only supported types load; audio is loaded as HTML data, the rest as urls.
                if (nonSupportedTypes.equals("0")) {

                    if (fileType == AppUtils.FileType.AUDIO) {
                        if (LoadingDialogManager.isDialogShowing())
                            LoadingDialogManager.dismissDialog();

                        webView.loadData(courseId, "text/html", "UTF-8");
                    } else
                        webView.loadUrl(courseId);

                    webView.getUrl();
                }
                break;

            case 5: //Web Page
                annoTypeTextView.setText("Web page");
                webView.removeJavascriptInterface("parent");
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);

                assetUrl = AppConstants.baseUrl + playItem.filePath;
                assetUrl = assetUrl.replaceAll(" ", "%20");
                assetUrl = assetUrl.replaceAll("\\\\", "/");
                // Web pages open through the document viewer url with the asset url as parameter.
                courseId = "http://docs.google.com/viewer?url=" + assetUrl;

                webView.loadUrl(courseId);
                break;

            case 6: //Web Link
                annoTypeTextView.setText("Web link");
                webView.removeJavascriptInterface("parent");

                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                // Web links load as given after escaping spaces and turning backslashes into
                // slashes.
                assetUrl = playItem.webLink;
                assetUrl = assetUrl.replaceAll(" ", "%20");
                assetUrl = assetUrl.replaceAll("\\\\", "/");
                courseId = assetUrl;

                webView.loadUrl(courseId);
                break;

            default:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                annoTypeTextView.setText("Page not found");
                break;
        }

        // Shown after its content has started loading.
        if (annotationDialog != null) {
            annotationDialog.show();
        }
    }
    public VideoView video;
    public int rate;
    public YouTubePlayer castPlayer;
    public RecordData programRecord;// list of all courses.


    /**
     * Receives background data results named by the operationType extra. 0 ends the session. 1
     * reads the program record, sets the download state from its delivery mode and may load
     * feedback. 2 stores a course's resources and starts the course if it is the selected one. 3
     * also fetches the next visible course without resources. 4 marks a course done when its list
     * comes back empty. Exceptions are logged.
     */
    @Override
    public void deliver(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String operationType = bundle.getString("operationType");
            // Intents without an operationType are ignored.
            if (null == operationType) return;
            int code = -1;
            // Maps the operation name to a case number; unknown names stay -1 and nothing happens.
            switch (operationType) {
                case "fetch_programs_by_parent_id_current_id":
                    code = 1;
                    break;
                case "update_download_status_summary":
                    code = 0;
                    break;
                case "get_resources":
                    code = 2;
                    break;
                case "insert_resource_data":
                    code = 3;
                    break;
                case "update_completed_resources":
                    code = 4;
                    break;
                default:
                    break;
            }
            switch (code) {
                case 0:
                    // After the download status summary update the session ends.
                    LoadingDialogManager.dismissDialog();
                    finishSession();
                    break;
                case 1: {
                    programRecord = null;
                    try {
                        ArrayList results = intent.getParcelableArrayListExtra("result");
                        // An empty result ends the session.
                        if (results.size() > 0) {
                            programRecord = (RecordData) results.get(0);
                            // Online delivery hides the download area (state 5); offline delivery
                            // shows the downloading state (state 2).
                            courseMode = app.util.AppUtils.parseDeliveryMode(programRecord.code);
                            if (null != courseMode && courseMode == ContentMode.ONLINE) {
                                updateDownloadUi(5);
                            }
                            if (null != courseMode && courseMode == ContentMode.OFFLINE) {
                                updateDownloadUi(2);
                            }
                            try {
                                // The alias must hold an integer isFeedbackNeeded, or the
                                // JSONException skips the feedback step.
                                JSONObject aliasJson = new JSONObject(programRecord.alias);
                                aliasJson.getInt("isFeedbackNeeded");
                                // A program record whose path is "100" loads the feedback details.
                                if (programRecord.path.equals("100")) {
                                    loadFeedbackDetails();
                                    break;
                                } else {
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }
                        } else {
                            finishSession();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                }
                case 2:
                    try {
                        JSONObject callbackObj = null;
                        ArrayList<ContentItem> results = null;
                        try {
                            results = intent.getParcelableArrayListExtra("result");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            callbackObj = new JSONObject(intent.getExtras().getString("call_back_obj"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A reply without a course id or without resources ends the session.
                        if (null != callbackObj && callbackObj.has("courseId")) {
                            if (null != results && results.size() > 0) {
                                //in case we got list in response , lets put this activities list in hashmap.
                                courseAnnotationsMap.put(callbackObj.getInt("courseId"), results);
                                if (selectedCourseId == callbackObj.getInt("courseId")) {
                                    //same course id selected in UI, lets render the list as well.
                                    chapterIndex = 0;
                                    startCourse();
                                }
                                return;
                            }
                        }
                        finishSession();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case 3: {
                    ArrayList results = null;

                    try {
                        results = intent.getParcelableArrayListExtra("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject callbackObj = null;
                    try {
                        callbackObj = new JSONObject(intent.getExtras().getString("call_back_obj"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != callbackObj && callbackObj.has("courseId")) {
                        int courseId = callbackObj.getInt("courseId");

                        try {
                            // When the course's children are not yet marked downloaded, a
                            // background task marks them first.
                            if (!callbackObj.getBoolean("isChildrenDownloaded")) {
                                //this is run in case update children download status for course not run yet for this course.
                                MediaPayload m = new MediaPayload();
                                m.height = Integer.parseInt(courseInfo.id);
                                m.url = String.valueOf(courseId);
                                new ProgramDataTask(appContext, m, authToken, "update_children_downloaded_status_for_course", new JSONObject().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Empty results fall through to ending the session.
                        if (null != results && results.size() > 0) {

                            //means we got some items in activity list.
                            if (courseAnnotationsMap.size() == 0) {
                                courseAnnotationsMap.put(courseId, results);
                                chapterIndex = 0;
                                startCourse();
                            } else {
                                courseAnnotationsMap.put(callbackObj.getInt("courseId"), results);
                            }
                            // Startup keeps the loading dialog until the first list arrives.
                            LoadingDialogManager.dismissDialog();

                            if (selectedCourseId == callbackObj.getInt("courseId")) {
                                //now also update local list or activity list, in case of selected course id in UI.

                                try {
                                    // An open resource popup, or one created earlier, gets the
                                    // selected course's new list.
                                    if (null != popupWindow && popupWindow.isShowing()) {
                                        if (null != popupRecycler) {
                                            ((ResourceListAdapter) popupRecycler.getAdapter()).items = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                                            popupRecycler.getAdapter().notifyDataSetChanged();
                                        }
                                    } else {
                                        if (null != popupWindow) {
                                            ((ResourceListAdapter) popupRecycler.getAdapter()).items = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                                        }
                                    }
                                    int pos = activityList.get(chapterIndex).position;
                                    clearPageStates();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Requests go one at a time: each reply with results fetches the next
                            // visible course without a list, until every course has one.
                            if (AppUtils.isNetworkConnected(appContext2)) {
                                if (null != courseList && courseList.size() > 0) {
                                    for (CategoryData data : courseList) {
                                        if (!(courseAnnotationsMap.containsKey(data.id))) {
                                            if (!data.isHidden) {
                                                //fetch resources of the first visible course not loaded yet.
                                                fetchCourseMetadata(data);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            return;
                        }
                    }


                    finishSession();
                    return;


                }
                case 4: {

                    ArrayList results = null;
                    try {
                        results = intent.getParcelableArrayListExtra("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject callbackObj = null;
                    try {
                        callbackObj = new JSONObject(intent.getExtras().getString("call_back_obj"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != callbackObj && callbackObj.has("courseId")) {
                        int courseId = callbackObj.getInt("courseId");

                        // An empty list of remaining resources means the course is done: its
                        // description becomes "100" and the course is saved by a background task.
                        if (null != results && results.size() == 0) {


                            List<CategoryData> datas = new ArrayList<>();
                            for (CategoryData data : this.courseList) {
                                if (data.id == courseId) {
                                    data.description = "100";
                                    datas.add(data);
                                }
                            }

                            if (datas.size() > 0) {
                                MediaPayload mediaPayload = new MediaPayload();
                                mediaPayload.items = datas;
                                mediaPayload.count = Integer.parseInt(this.courseInfo.id);
                                new ProgramDataTask(appContext, mediaPayload, authToken, "update_courses", new JSONObject().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        }
                }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the collapse icon and runs ScoLayoutRefreshTask on a Timer thread 5 s later;
     * false brings the top and bottom bars back in front and shows the expand icon.
     */
    public final void setControlsExpanded(boolean expanded) {
        if (expanded) {
            expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
            new Timer().schedule(new ScoLayoutRefreshTask(this), 5000L);
        } else {
            containerLayout.bringChildToFront(contentLayout2);
            containerLayout.bringChildToFront(bottomControls);
            containerLayout.requestLayout();
            expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
        }
    }

    /**
     * Handles returns from started activities: 678 stops the pending hide, 901 resumes the player
     * after an annotation test, 999 with RESULT_OK reloads the programs after a program test, 100
     * opens a bookmarked course, and 200 rechecks storage permission after the settings screen.
     * Exceptions are logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Cordova's handling runs first for every result.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 678) {
                cancelPendingHide();
            } else if (requestCode == 901) {
                //user returned to the player, resume the player in use.
                if (playerType == 2) {
                    // YouTube resumes through resumeMediaController, ExoPlayer through
                    // resumeFromBookmark and a restart of cue polling.
                    resumeMediaController();
                } else if (playerType == 1) {
                    this.exoPlayer.setPlayWhenReady(true);
                    resumeFromBookmark();
                    hideHandler.postDelayed(cueCheckRunnable, 0);
                }
            } else if (requestCode == 999 && resultCode == RESULT_OK) {
                //only run if network connected.
                if (AppUtils.isNetworkConnected(this)) {
                    LoadingDialogManager.showOrRestartDialog(this);
                    // Pauses whichever player is active before the program list reloads.
                    if (playerType == 1 && (null != exoPlayer)) {
                        //this means video player is in use.
                        pauseExoPlayer();
                    }
                    if (playerType == 2 && (null != castPlayer)) {
                        //sdk player is in use.
                        pauseMediaController();
                    }
                    loadPrograms();
                }
            }
            // The bookmark screen returns a course id and resource id; -1 stands for a missing
            // extra.
            if (requestCode == 100 && data != null && data.hasExtra("BookmarkSelectedCourseId")) {
                int selectedId = data.getIntExtra("BookmarkSelectedCourseId", -1);
                String selectedResourcId = "" + data.getIntExtra("BookmarkSelectedResourceId", -1);
                int courseIndex = -1;
                // The last course with a matching id wins.
                for (int r = 0; r < courseList.size(); r++) {
                    if (courseList.get(r).id == selectedId) {
                        courseIndex = r;
                    }
                }
                int resourceIndex = -1;
                for (int p = 0; p < activityList.size(); p++) {
                    if (activityList.get(p).resourceId.equals(selectedResourcId)) {
                        resourceIndex = p;
                        break;
                    }
                }
                // Only a course whose resources are already in the map is opened.
                if (courseAnnotationsMap.containsKey(selectedId)) {
                    //if course id exists in map, lets render it.
                    this.courseIndex = courseIndex;
                    // startLoading launches startFileName, and the course list highlights the
                    // course.
                    startLoading();

                    ((CourseListAdapter) this.recyclerView.getAdapter()).selectCourse(courseIndex);
                }
            }
            if (requestCode == 200) {
                // The settings screen returns without a result, so the permission is checked again
                // here.
                boolean storageGranted = ContextCompat.checkSelfPermission(appContext2, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

                if (storageGranted) {
                    loadPrograms();
                } else {
                    showErrorDialog(getString(R.string.access_storage_text));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String url;
    public static boolean isNightModeEnabled;
    public ConstraintLayout videoLayout;
    public ImageView cancelDownload;
    public ConstraintLayout youtubeParent;
    public double videoDuration;
    public DefaultTimeBar exoTimeBar;
    public TextView resourseNameText;
    public TextView downloadText;
    public TextView downloadPercentageText;
    public TextView downloadingDataText;
    public Button tempMaskButton;
    public PlayerView exoPlayerView;
    public CourseContext courseData;
    public ImageButton exoFullScreenImg2;
    public ImageButton exoMuteImg;
    public ImageButton youtubeMuteImg;
    public ImageButton playerButton;
    public ImageButton youtubeNotesImgBtn;
    public RecyclerView programsList;
    public ImageButton youtubeFullScreenImg;
    public FeatureManager networkMonitor;
    public ImageButton exoAnnotInfoImageButton;
    public Guideline guideLine;
    public BroadcastReceiver mIntentListener;
    public TaskCallbackReceiver mIntentCallbackListener;
    public TextView courseNameText;
    public TextView youtubeElapsedTimeTextView;
    public TextView upNextText;
    public TextView youtubeLeftTextView;
    public TextView successText;
    public TextView playagainText;
    public TextView giveFeedbackText;
    public ImageView youtubePlayPauseImgView;
    public int activityListIndex;
    public ImageView youtubeNavigationView;
    public int courseMainIndex;
    public ImageView playagainimg;
    public ImageButton resoursesListButton;
    public ImageView youtubemenuimg;
    public ImageView uTuInvisibleScreen;
    public DottedSeekBar youtubeSBar;
    public ImageView moreButton;
    public DottedSeekBar exoSBar;
    public ConstraintLayout youtubeToolBar;
    public ConstraintLayout youtubeBottomNavBar;
    public ConstraintLayout playerHolderLayout;
    public GestureDetector detector;
    public ConstraintLayout topNavBar;
    public ConstraintLayout bottomNavBar;
    public VideoView youtubeVideoView;
    public ProgressBar exoProgressBar;
    public ImageView languageButton;
    public ConstraintLayout noNetworkView;
    public TextView noNetworkTextView;
    public ConstraintLayout transparentnonScoView;
    public ImageView contentTypeImage;
    public ImageView programCertificate;
    public YouTubePlayerFragment youtubeFragment;
    public TextView ratingBarText;
    public ImageButton nextButton;
    public TextView totalRatingText;
    public ImageButton previousButton;
    public boolean isLoaded = false;
    public boolean isExpanded = false;
    public String TAG = "";
    public String TAG_DB = "";
    public PlayerMode playerMode;
    public boolean isPlaying;
    public boolean isContentLoaded;
    public boolean autoPlay;
    public double[] dotPositions;
    public View.OnClickListener bookmarkClickListener;
    public BroadcastReceiver checkConnectivity;
    public View.OnClickListener controlsClickListener;
    public View.OnClickListener annotationClickListener;

    /**
     * Builds the player screen. The window is made full screen without a title, the layout is set
     * before Cordova's init creates the web view from it, and the launch parcel is read. Views are
     * then bound, many fields aliasing the same view, and the result receivers are registered. CLT
     * launches hide feedback, rating and download controls. Finally the program list and the
     * encrypted parameters are requested.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // All four static context fields point at this activity for the static helpers and
        // listener classes.
        activityContext = activeInstance = APP_CONTEXT2 = appContext2 = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        isLoaded = false;
        // featureManager and networkMonitor hold the same FeatureManager instance.
        featureManager = networkMonitor = FeatureManager.getInstance(appContext2);
        youtubeApiKey = youtudeAPIKey();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is set before super.init, because makeWebView finds the Cordova web view in
        // it.
        this.setContentView(R.layout.activity_offline_scoplayer);
        isNightModeEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);
        super.init();
        // courseInfo, courseContext and courseData are the same launch parcel object.
        courseInfo = courseContext = courseData = (CourseContext) getIntent().getExtras().getParcelable("input");
        if (this.courseData == null) {
            finishSession();
        }
        closeButton = findViewById(R.id.closeButton);

        // A saved language switches the locale and turns the close button by the locale's angle.
        String language = getApplicationContext().getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE).getString("DefalutLanguage", "");
        if (!language.isEmpty()) {
            AppUtils.setLocale(this, language);
            closeButton.setRotation(getResources().getInteger(R.integer.angle_rtl_180));
        }
        containerLayout = findViewById(R.id.scoPlayerView);

        bookmarkButton = findViewById(R.id.bookmark_imageView);
        // A listener field's value is attached as it is at this moment; assigning the field later
        // does not change the view's listener.
        bookmarkButton.setOnClickListener(this.bookmarkClickListener);
        bookmarkButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.light_gray_color)));

        Drawable unbookmarkIcon = getResources().getDrawable(R.drawable.ic_scoplayer_unbookmark);
        unbookmarkIcon.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        bookmarkButton.setImageDrawable(unbookmarkIcon);
        // Tag "0" marks the un-bookmarked state shown by the icon above.
        bookmarkButton.setTag("0");
        // webView, systemWebView and webView2 are the same Cordova web view.
        webView = systemWebView = webView2 = findViewById(R.id.offlineScoPlayerWebView);
        // contentLayout2 and topNavBar are the top bar; bottomPanel, bottomControls and
        // bottomNavBar the bottom bar.
        contentLayout2 = topNavBar = findViewById(R.id.topNavBar);
        bottomPanel = bottomControls = bottomNavBar = findViewById(R.id.bottomNavBar);

        expandImage = expandButton = findViewById(R.id.expandButton);
        expandButton.setOnClickListener(this.expandClickListener);
        // annotationButton, playButton and nextButton are one view, so enabling or hiding any of
        // them affects all three.
        annotationButton = playButton = nextButton = findViewById(R.id.nextButton);
        nextButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));
        // backButton and previousButton are one view.
        backButton = previousButton = findViewById(R.id.previousButton);
        previousButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));

        closeButton = findViewById(R.id.closeButton);

        languageImage = languageButton = findViewById(R.id.languageSelectionImageView);
        languageButton.setOnClickListener(this.languageClickListener);
        ImageButton menuButton = findViewById(R.id.menu_button);
        menuButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));

        Drawable menuIcon = getResources().getDrawable(R.drawable.ic_v2_menu);
        menuIcon.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        menuButton.setImageDrawable(menuIcon);

        resoursesListButton = findViewById(R.id.resoursesListButton);
        resoursesListButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));
        // actionText and downloadText are the download label; updateDownloadUi changes it through
        // actionText.
        actionText = downloadText = findViewById(R.id.download_textView);
        downloadingDataText = findViewById(R.id.downloading_data_textView);
        downloadText.setOnClickListener(this.downloadClickListener);
        downloadPercentView = downloadPercentageText = findViewById(R.id.download_percentage_textView);
        downloadImage = findViewById(R.id.download_imageView);


        // errorLayout, controlsLayout3 and noNetworkView are the same overlay, used for both
        // playback and network errors.
        errorLayout = controlsLayout3 = noNetworkView = findViewById(R.id.transparentnoNetworkView);
        noNetworkView.setVisibility(View.INVISIBLE);
        // loadingBar and progressBar are the download progress bar.
        loadingBar = progressBar = findViewById(R.id.download_progress_bar);
        // thumbnailView and cancelDownload are the cancel-download image.
        thumbnailView = cancelDownload = findViewById(R.id.download_cancel_imageView);
        // expandIcon and moreButton are one view, used as the description read-more toggle.
        expandIcon = moreButton = findViewById(R.id.more_icon);
        moreButton.setOnClickListener(this.moreClickListener);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close_transparent);
        AppUtils.tintDrawable(appContext2, closeIcon, R.color.title_gray_color);
        cancelDownload.setImageDrawable(closeIcon);
        // centerLayout and transparentnonScoView are the document tile showDocumentView brings
        // forward.
        centerLayout = transparentnonScoView = findViewById(R.id.transparentnonScoView);
        transparentnonScoView.setVisibility(View.INVISIBLE);
        contentTypeImage = findViewById(R.id.contentTypeImage);
        contentTypeText = findViewById(R.id.contentTypeText);
        ImageView refreshButton = errorIcon = findViewById(R.id.refreshImage);

        errorText = noNetworkTextView = findViewById(R.id.noNetworkTextView);
        certificateImage = programCertificate = findViewById(R.id.programCertificate);

        // feedbackRequested is still false here; the CLT block below hides the certificate again.
        if (networkMonitor.isProgramCertificate() && this.courseData.certificateAvailable && this.courseData.certificateReady && !feedbackRequested) {
            programCertificate.setVisibility(View.VISIBLE);
        } else {
            programCertificate.setVisibility(View.GONE);
        }

        programCertificate.setOnClickListener(this.certificateClickListener);
        noNetworkView.setClickable(true);
        noNetworkView.setFocusable(true);
        contentTypeImage.setClickable(true);
        contentTypeText.setClickable(true);
        refreshButton.setOnClickListener(this.errorRetryClickListener);
        noNetworkTextView.setOnClickListener(this.errorRetryClickListener);

        contentTypeImage.setOnClickListener(this.contentClickListener);
        contentTypeText.setOnClickListener(this.contentClickListener);
        Drawable previousIcon, nextIcon;

        // currentTimeLabel and resourseNameText are the lesson title label updateTitle writes.
        currentTimeLabel = resourseNameText = findViewById(R.id.resourseName);

        guideline = findViewById(R.id.guideline_webview_end);
        upNextText = findViewById(R.id.up_next_textView);
        upNextText.setText(getResources().getString(R.string.modules));
        upNextText.setVisibility(View.INVISIBLE);
        // courseRecycler, courseRecyclerView and programsList are the course list.
        courseRecycler = courseRecyclerView = programsList = findViewById(R.id.programsListRecyclerView);
        programsList.setHasFixedSize(true);
        programsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout = refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off.
        swipeRefreshLayout.setEnabled(false);
        contentLayout = findViewById(R.id.scoplayer_course_contents);

        // Content views stay invisible until a lesson is ready.
        setControlsVisible(false);

        // Replaces the touch listener makeWebView set, since a view keeps only one.
        webView2.setOnTouchListener(new TouchForwardListener(ScoPlayer.this));
        nextIcon = getResources().getDrawable(R.drawable.ic_tp_next);
        nextIcon.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        nextButton.setImageDrawable(nextIcon);
        previousIcon = getResources().getDrawable(R.drawable.ic_tp_previous);
        previousIcon.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        previousButton.setImageDrawable(previousIcon);

        infoText = courseNameText = findViewById(R.id.playing_course_title);
        upNextText = findViewById(R.id.up_next_textView);
        mainLayout = findViewById(R.id.mainLayout);
        // Night mode switches the main layout and text colors.
        if (isNightModeEnabled) {
            mainLayout.setBackgroundColor(appContext2.getResources().getColor(R.color.sco_main_layout, getTheme()));
            courseNameText.setTextColor(getResources().getColor(R.color.toolbar_white_color, getTheme()));
            programsList.setBackgroundColor(appContext2.getResources().getColor(R.color.sco_main_layout, getTheme()));
            upNextText.setTextColor(getResources().getColor(R.color.toolbar_white_color, getTheme()));
        }
        descriptionText = detailText = courseDescriptionText = findViewById(R.id.playing_course_description);
        feedbackLayout = controlsLayout2 = findViewById(R.id.feedback_container);
        controlsLayout2.setOnClickListener(this.feedbackClickListener);
        successText = findViewById(R.id.success_text_view);
        feedbackText = giveFeedbackText = findViewById(R.id.give_feedback_text);
        successText.setText(getResources().getString(R.string.successfully_completed_this_program_text));
        giveFeedbackText.setText(getResources().getString(R.string.give_feedback_text));

        // Touches on the document tile go to the gesture detector.
        transparentnonScoView.setOnTouchListener(new GestureDetectorForwarder(ScoPlayer.this));

        ratingBar = findViewById(R.id.ratingBar);
        // ratingText, placeholderText and ratingBarText are one view, as are messageText2 and
        // totalRatingText below.
        ratingText = placeholderText = ratingBarText = findViewById(R.id.ratingValueTextView);
        messageText2 = totalRatingText = findViewById(R.id.totalRatingTextView);


        youtubeVideoView = findViewById(R.id.scoVideoView);

        noticeLayout = videoLayout = findViewById(R.id.double_tap_layout);

        youtubeParent = findViewById(R.id.scoPlayerParentLayout);

        annotationImage = youtubeNavigationView = findViewById(R.id.anotationImageView);
        playIcon = youtubePlayPauseImgView = findViewById(R.id.play_video);
        youtubeElapsedTimeTextView = findViewById(R.id.play_time);
        youtubeLeftTextView = findViewById(R.id.startTime);
        // chapterSeekBar and youtubeSBar are the YouTube seek bar, on a 0 to 100 scale.
        chapterSeekBar = youtubeSBar = findViewById(R.id.video_seekbar);
        youtubeSBar.setMax(100);

        captionsButton = youtubeFullScreenImg = findViewById(R.id.screenOrientation);
        muteButton = youtubeMuteImg = findViewById(R.id.mute);
        youtubePlayPauseImgView.setImageResource(R.drawable.ic_play_small);
        // annotationLayout, bottomLayout and youtubeBottomNavBar are the YouTube bottom bar.
        annotationLayout = bottomLayout = youtubeBottomNavBar = findViewById(R.id.youtubeBottomNavBar);
        youtubeBottomNavBar.setVisibility(View.GONE);
        guideLine = findViewById(R.id.guideLine);
        controlsLayout = youtubeToolBar = findViewById(R.id.youtubeToolBar);
        youtubeToolBar.setVisibility(View.GONE);
        annotInfoButton = youtubeNotesImgBtn = findViewById(R.id.uTubeAnnotInfoImageButton);
        youtubeNotesImgBtn.setOnClickListener(annotationClickListener);
        youtubemenuimg = findViewById(R.id.videoBackImageView);
        youtubemenuimg.setOnClickListener(new BackClickListener(this));
        // youTubeFragment and youtubeFragment are the same fragment from the layout.
        youTubeFragment = youtubeFragment =
                (YouTubePlayerFragment)
                        getFragmentManager().findFragmentById(R.id.youtubeFragment);
        // coverImage, coverImage2 and uTuInvisibleScreen are the layer over the YouTube view that
        // takes taps.
        coverImage2 = coverImage = uTuInvisibleScreen = findViewById(R.id.uTubFragDblTap);
        uTuInvisibleScreen.setOnClickListener(this.controlsClickListener);
        if (castPlayer != null) {
            if (activityList.size() > 0) {
                if (!this.activityList.get(activityListIndex).isVisible.equals("True")) {
                    youtubeSBar.setOnTouchListener(ConsumeTouchListener.instance);
                } else {
                    youtubeSBar.setOnTouchListener(LoggingTouchListener.INSTANCE);
                }
            } else if (this.courseList.get(courseMainIndex).description.equals("100")) {
                youtubeSBar.setOnTouchListener(IgnoreTouchListener.instance);
            } else {
                youtubeSBar.setOnTouchListener(TouchBlocker.INSTANCE);
            }
        }

        // playerView and exoPlayerView are the ExoPlayer view; bufferingBar and exoProgressBar its
        // spinner.
        playerView = exoPlayerView = findViewById(R.id.exo_player);
        exoPlayerView.setVisibility(View.GONE);
        bufferingBar = exoProgressBar = findViewById(R.id.exo_player_loader);
        fullscreenButton = exoFullScreenImg2 = findViewById(R.id.enlarge);
        volumeButton = exoMuteImg = findViewById(R.id.muteVolume);
        ConstraintLayout playPauseLayout = videoControlsLayout = findViewById(R.id.playPauseLayout);
        TextView exoElapsedTimeTextView = findViewById(R.id.exo_position);
        ImageView destroyButton = findViewById(R.id.videoBackImageViewExoplayer);
        destroyButton.setOnClickListener(new ExitClickListener(this));
        // markCompleteButton and tempMaskButton are one button.
        markCompleteButton = tempMaskButton = findViewById(R.id.tempMaskButton);

        // annotationSeekBar and exoSBar carry the ExoPlayer annotation markers, on a 0 to 100
        // scale.
        annotationSeekBar = exoSBar = findViewById(R.id.exoPlayerAnnotationBar);
        exoSBar.setMax(100);
        playerLayout = playerHolderLayout = findViewById(R.id.playerHolderLayout);

        playerButton = findViewById(R.id.resoursesListNewPlayerButton);
        playerButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));
        ImageView destroyButton2 = findViewById(R.id.videoBackImageViewErrorlayout);
        destroyButton2.setOnClickListener(new BackPressListener(this));
        exoPlayerView.getVideoSurfaceView().setOnClickListener(this.controllerShowListener);
        exoPlayerView.setControllerVisibilityListener(new PlayerRefCallback(this));
        completedLayout = overlayLayout = findViewById(R.id.layout);
        tooltipLayout = findViewById(R.id.courseTooltipLayout);
        playagainimg = findViewById(R.id.playAgainImageView);
        playagainimg.setOnClickListener(this.onHelpClick);
        playagainText = findViewById(R.id.playAgainTextView);
        exoFullScreenImg2 = findViewById(R.id.enlarge);
        exoTimeBar = findViewById(R.id.exo_progress);
        exoAnnotInfoButton = exoAnnotInfoImageButton = findViewById(R.id.exoAnnotInfoImageButton);
        exoAnnotInfoImageButton.setOnClickListener(annotationClickListener);

        // Time-bar scrubbing events go to SeekResumeListener.
        exoTimeBar.addListener(new SeekResumeListener(this));

        activityListIndex = 0;
        courseMainIndex = 0;
        url = String.valueOf(System.currentTimeMillis());
        // The class name plus a suffix serves as the broadcast action for service replies, and
        // that plus "_db" as the action for data-task results.
        baseUrl = TAG = getClass().getName() + "SAIB";
        authToken = TAG_DB = TAG + "_db";

        // An empty lesson item until loadCurrentPage fills one.
        courseType = new ContentItem();

        mIntentListener = new WeakIntentReceiver(this);
        // Each receiver listens only on its own action, so service replies and data-task results
        // stay apart.
        registerReceiver(mIntentListener, new IntentFilter(TAG));
        mIntentCallbackListener = new TaskCallbackReceiver(this);
        registerReceiver(mIntentCallbackListener, new IntentFilter(TAG_DB));
        detector = new GestureDetector(this, this);
        courseMode = app.util.AppUtils.parseDeliveryMode(courseData.deliveryMode);

        IntentFilter filterCheckNetwork = new IntentFilter();
        filterCheckNetwork.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // checkConnectivity is registered for network connectivity changes.
        registerReceiver(checkConnectivity, filterCheckNetwork);

        isLaunchPending = false;
        // The trackScoPlayer extra (default true) sets both the plugin's tracking switch, which
        // saveTrackData obeys, and autoPlay.
        JCommunicatorPlugin.IS_UPDATE_TRACK_DATA = autoPlay = getIntent().getExtras().getBoolean("trackScoPlayer", true);

        // A CLT launch also sets feedbackRequested and hides everything not used there.
        if (getIntent().hasExtra("isFromCltPage")){
            isCltCourse = feedbackRequested = getIntent().getExtras().getBoolean("isFromCltPage", false);
            bookmarkButton.setVisibility(View.GONE);
            programCertificate.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            ratingBarText.setVisibility(View.GONE);
            totalRatingText.setVisibility(View.GONE);
            downloadImage.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            downloadingDataText.setVisibility(View.GONE);
            downloadPercentageText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            cancelDownload.setVisibility(View.GONE);
            upNextText.setVisibility(View.INVISIBLE);
            languageButton.setVisibility(View.GONE);
            controlsLayout2.setVisibility(View.GONE); // Hide the feedback container if the activity is created from CLT Page
            programCertificate.setVisibility(View.GONE);
        }

        loadPrograms();

        // Request the encrypted parameters for the current user
        try {
            // The EncryptParams case of handleIntent handles the reply.
            if(AppUtils.isNetworkConnected(this)) {
                JSONObject input_param = new JSONObject();
                input_param.put("userID", UserSessionManager.getInstance(this).getUserId());
                input_param.put("DataToBeEncrypted", UserSessionManager.getInstance(this).getUserId());
                SessionAwareRequest sessionManager = new SessionAwareRequest(this, TAG, "EncryptParams", null);
                sessionManager.send(RequestType.JSON_OBJECT, 1, AppConstants.ENCRYPT_PARAMS_URL, input_param);
            }
            else{
                AppUtils.showNoNetworkDialog(this);
                // Without network the rating bar is drawn from the launch data alone.
                updateRatingBar();
            }
        } catch(Exception e){
            e.printStackTrace();
        }

    }
    public ArrayList<PlayItem> annotationList;
    public ImageButton fullscreenButton;
    public int videoIndex;
    public ConstraintLayout feedbackLayout;
    public int playbackState;
    public double[] annotationsInMillis;
    public TextView timeDisplay;
    public boolean autoHide;
    public long elapsedTime;
    public Integer resumeState = 0;
    public Boolean youTubeResumePending = false;
    public Boolean exoResumePending = false;
    public Boolean restartPending = false;
    public int currentPosition;
    /** DownloadManager's messages: 1 progress (percent in packageId), 2 batch done, 3 batch failed, 4 a course (status) downloaded: recorded in Room. */
    public Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // DownloadManager attaches a DownloadProgress to each message.
            app.download.DownloadProgress data = (app.download.DownloadProgress) msg.obj;
            switch (msg.what) {
                case 1:
                    updateDownloadUi(2);
                    // The percentage travels in the packageId field.
                    downloadPercentView.setText(data.packageId + " %");
                    break;
                case 2:
                    updateDownloadUi(3);
                    break;
                case 3:
                    updateDownloadUi(1);
                    break;
                case 4:
                    // Message 4 carries the finished course id in status; that course is marked
                    // downloaded (version 3) and saved by a background task.
                    for (CategoryData course : courseList) {
                        if (course.id == data.status) {
                            course.version = 3;
                            course.downloadStatus = AppUtils2.DownloadStatus.DOWNLOADED.getValue();
                            course.isOfflineEnabled = true;
                            MediaPayload payload = new MediaPayload();
                            payload.items = new ArrayList<>(java.util.Collections.singletonList(course));
                            // productId must parse as an integer, or NumberFormatException leaves
                            // handleMessage.
                            payload.count = Integer.parseInt(courseInfo.productId);
                            new ProgramDataTask(appContext, payload, authToken, "update_courses", new JSONObject().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Saves the session time, stops download callbacks, removes decrypted videos from the cache,
     * unregisters the receivers and releases both players and the web view.
     */
    @Override
    public void onDestroy() {
        try {
            // Sends the time counted in currentPosition as session time.
            trackNonScoSessionTime(AppUtils.formatDuration(currentPosition));
            // DownloadManager keeps no handler into this activity afterwards.
            DownloadManager.getInstance(getApplicationContext(), null).handler = null;

            if (LoadingDialogManager.isDialogShowing()) {
                LoadingDialogManager.dismissDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activityList != null && activityList.size() > 0) {
            for (ContentItem activity : activityList) {
                // The .mp4 test depends only on the item's filePath; any video item removes the
                // whole Saras cache folder of decrypted copies.
                if (new StringBuilder("/data/data/com.excel.mlearn.demo/cache/").append(activity.filePath).toString().endsWith(".mp4")) {
                    app.util.AppUtils.deleteRecursive(getCacheDir().getAbsolutePath() + "//Saras");
                }
            }
        }
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        cancelPendingHide();
        try {
            if (downloadReceiver != null) {
                appContext2.unregisterReceiver(downloadReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (mIntentListener != null) {
            unregisterReceiver(mIntentListener);
            unregisterReceiver(mIntentCallbackListener);
        }
        // With appContext2 null, exitContent's pending close timer finishes the activity directly.
        appContext2 = null;
        super.onDestroy();
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        if (exoPlayer != null) {
            releaseExoPlayer();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Reapplies the saved language and the navigation icons, resumes the web views, and checks
     * that offline files still exist. A running lesson restarts its hide timer. From the second
     * onResume on, a pending restart or resume of the active player is carried out.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE);
        String language = preferences.getString("DefalutLanguage", "");
        // The saved language is reapplied, since another screen may have changed it.
        if (!language.isEmpty()) {
            CommonUtils.setLocale(this, language);
        }
        Drawable nextDrawable = getResources().getDrawable(R.drawable.ic_tp_next);
        nextDrawable.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        nextButton.setImageDrawable(nextDrawable);
        Drawable previousDrawable = getResources().getDrawable(R.drawable.ic_tp_previous);
        previousDrawable.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        previousButton.setImageDrawable(previousDrawable);
        // Cordova's web view resumes along with its JavaScript timers.
        if (systemWebView != null) {
            systemWebView.onResume();
            systemWebView.resumeTimers();
        }

        if (!initialized) {
            initialized = true;
        }

        // A downloaded lesson deleted meanwhile shows the error page and the deleted-content
        // dialog.
        checkOfflineFile();
        if (!activePath.isEmpty()) {
            if (activityList != null && !"True".equals(activityList.get(videoIndex).completed)) {
                scheduleHide();
            }
        }
        if (appContext2 == null) {
            appContext2 = this;
        }
        // resumeState is 0 only before the first onResume, which sets it to 1; pending restarts
        // and resumes apply only afterwards.
        if (resumeState == 1) {
            if (playerType == 2 && youTubePlayer != null) {
                if (restartPending) {
                    restartPending = false;
                    Handler refreshHandler = new Handler();
                    // The YouTube restart runs through PlayerRefreshTask 500 ms later, and the
                    // rest of onResume is skipped.
                    refreshHandler.postDelayed(new PlayerRefreshTask(this), 500L);
                    return;
                } else if (youTubeResumePending) {
                    youTubeResumePending = false;
                    resumeMediaController();
                }
            } else if (playerType == 1 && exoPlayer != null) {
                if (restartPending) {
                    restartPending = false;
                    // An ExoPlayer restart plays from 0 because resumeFromBookmark ignores a zero
                    // lastSeekTime.
                    lastSeekTime = 0;
                    exoPlayer.setPlayWhenReady(true);
                    return;
                } else if (exoResumePending) {
                    exoResumePending = false;
                    resumeFromBookmark();
                }
            }
        } else {
            resumeState = 1;
        }
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
        // In fullscreen the course contents panel stays hidden.
        if (isFullscreen) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }


    /**
     * Shows the player videoUrl needs and starts it: ExoPlayer for .mp4 and .mpd, the YouTube
     * fragment for anything else. seekCounter and playerType both take the chosen type. YouTube
     * setup also picks the seek bar's touch listener from the item's or the course's state and
     * initializes the fragment with the API key. Exceptions are logged.
     */
    public final void applyPlaybackMode(String videoUrl) {
        int mode = getPlayerType(videoUrl);
        if (getPlayerType(videoUrl) != 0) {
            // seekCounter and playerType both take the type, 1 or 2.
            seekCounter = playerType = mode;
            try {
                if (mode == 1) {
                    controlsLayout.setVisibility(View.GONE);
                    annotationLayout.setVisibility(View.GONE);
                    youTubeFragment.getView().setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams webViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    webViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    webViewParams.endToEnd = 0;
                    webViewParams.startToStart = 0;
                    webViewParams.topToBottom = R.id.guideline_webview_end;
                    // The enlarge button toggles play mode and the volume button gets
                    // closeListener.
                    fullscreenButton.setOnClickListener(new PlayToggleClickListener(this));
                    volumeButton.setOnClickListener(closeListener);
                    setupPlayer(videoUrl);
                } else {
                    playerView.setVisibility(View.GONE);
                    bufferingBar.setVisibility(View.GONE);
                    annotationLayout.setVisibility(View.VISIBLE);
                    controlsLayout.setVisibility(View.VISIBLE);
                    youTubeFragment.getView().setVisibility(View.VISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                    // The YouTube player takes the full height in fullscreen and 45% otherwise.
                    if (playerType == 2) {
                        if (isFullscreen) {
                            guideline.setGuidelinePercent(1.0F);
                        } else {
                            guideline.setGuidelinePercent(0.45F);
                        }
                    } else {
                        guideline.setGuidelinePercent(0.35F);
                    }
                    ConstraintLayout.LayoutParams webViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    webViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    webViewParams.endToEnd = 0;
                    webViewParams.startToStart = 0;
                    webViewParams.topToBottom = R.id.guideline_webview_end;
                    // The touch listener on the seek bar follows whether the item allows seeking,
                    // or for a course without items whether it is complete.
                    if (activityList.size() > 0) {
                        if (!activityList.get(videoIndex).seekEnabled.equals("True")) {
                            chapterSeekBar.setOnTouchListener(ConsumingLogTouchListener.INSTANCE);
                        } else {
                            chapterSeekBar.setOnTouchListener(PassThroughTouchListener.instance);
                        }
                    } else {
                        if (courseList.get(courseIndex).progress.equals("100")) {
                            chapterSeekBar.setOnTouchListener(DisabledTouchListener.INSTANCE);
                        } else {
                            chapterSeekBar.setOnTouchListener(BlockTouchListener.instance);
                        }
                    }

                    // The YouTube controls get their listeners on each setup.
                    captionsButton.setOnClickListener(new ResumeClickListener(this));
                    chapterSeekBar.setOnSeekBarChangeListener(seekBarListener);
                    playIcon.setOnClickListener(onBookmarkClick);
                    muteButton.setOnClickListener(closeClickListener);
                    if (youTubePlayer != null) {
                        // Any earlier YouTube player is released before the fragment is
                        // initialized again.
                        youTubePlayer.release();
                    }
                    YouTubePlayerFragment youTubePlayerFragment = youTubeFragment;
                    String apiKey = youtubeApiKey;
                    VideoLoadListener loadListener = new VideoLoadListener(this, videoUrl);
                    Objects.requireNonNull(youTubePlayerFragment);
                    // VideoLoadListener receives the initialization result for videoUrl.
                    youTubePlayerFragment.initialize(apiKey, loadListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the current course's resources in a popup next to anchorView. Items with a file are
     * numbered 0, 1, 2 in order and the rest get -1, so ["a", "", "b"] gives 0, -1, 1. Nothing
     * shows when the course has no list. An open popup is dismissed before the new one opens.
     */
    public void showResourcesPopup(View anchorView) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.popup_scoplayer_resources, null);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_window_entry);
        popupView.setAnimation(animation);
        popupRecycler = popupView.findViewById(R.id.scoResourceListing);
        ConstraintLayout constraintLayout = popupView.findViewById(R.id.pop_up_top_layout);

        ImageButton imageButton = popupView.findViewById(R.id.close_icon);
        imageButton.setOnClickListener(closePopupListener);
        int selectedColor = getResources().getColor(R.color.transparent_selected);
        Drawable createPressedStateDrawable = CommonUtils.createPressedStateDrawable(selectedColor);
        imageButton.setBackground(createPressedStateDrawable);
        popupRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));

        List<ContentItem> annotations = courseAnnotationsMap.get(courseList.get(courseIndex).id);
        if (annotations != null && annotations.size() > 0) {
            ArrayList<ContentItem> newAnnotations = new ArrayList<>();
            int count = 0;
            for (ContentItem annotation : annotations) {
                if (!annotation.filePath.isEmpty()) {
                    annotation.position = count++;
                    newAnnotations.add(annotation);
                } else {
                    annotation.position = -1;
                }
            }
        }

        if (annotations != null && annotations.size() > 0) {
            ResourceListAdapter adapter = new ResourceListAdapter(this, annotations, videoIndex);
            popupRecycler.setAdapter(adapter);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Focusable and touchable outside, so a tap outside closes it.
            popupWindow = new PopupWindow(popupView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            // PlayerMenu gives the adapter's rows access to the player.
            adapter.listener = new PlayerMenu();
            // From API 25 it is placed from the bottom of the window using the anchor's window
            // position; older versions drop it down from the anchor with zero margins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                popupWindow.showAtLocation(ScoPlayer.this.getWindow().getDecorView(), Gravity.BOTTOM, location[0], location[1] + anchorView.getHeight());
            } else {
                popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.RIGHT);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                constraintLayout.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * Turns annotation times into percent positions on sb and redraws its dots. Nothing happens
     * without annotations or with a zero duration. It reads annotationsInMillis index by index, so
     * that array needs at least as many entries as annotationList.
     */
    public final void updateProgressMarkers(DottedSeekBar sb, long duration) {
        if (annotationList != null && annotationList.size() != 0 && duration != 0) {
            // Convert annotation times to percentages of the duration
            int totalDuration = (int) duration;
            int progressCount = annotationList.size();
            int dotIndex = 0;
            progressValues = new double[progressCount];
            for (int i = 0; i < progressCount; i++) {
                // Example: an annotation at 30 with duration 120 gives 25.0.
                progressValues[i] = (annotationsInMillis[i] / totalDuration) * 100.0;
            }
            Context context = appContext2;
            double[] annotationTimestamps = progressValues;
            ArrayList<PlayItem> annotations = annotationList;
            sb.dotValues = annotationTimestamps;
            int length = annotationTimestamps.length;
            sb.dotPositions = new int[length];
            while (true) {
                int[] positions = sb.dotPositions;
                if (dotIndex < positions.length) {
                    // Dot positions drop the fraction: 33.3 becomes 33.
                    positions[dotIndex] = (int) annotationTimestamps[dotIndex];
                    dotIndex++;
                } else {
                    sb.context = context;
                    sb.markers = annotations;
                    sb.invalidate();
                    sb.setDotsDrawable(R.drawable.ic_billboard_annotation);
                    return;
                }
            }
        }
    }

    /**
     * Sets Cordova's errorUrl preference: the local error page offline, the online error page
     * otherwise.
     */
    public final void setErrorPage(ConnectionMode mode) {
        String errorUrl;
        if (mode == ConnectionMode.OFFLINE) {
            errorUrl = "file:///android_asset/www/localScripts/htmlnotfound/error.html";
            systemWebView.getCordovaWebView().getPreferences().set("errorUrl", errorUrl);
        } else {
            errorUrl = AppConstants.onlineErrorUrl;
            systemWebView.getCordovaWebView().getPreferences().set("errorUrl", errorUrl);
        }
    }

    /**
     * Asks for storage access: the cancel button closes the dialog and finishes the activity,
     * while the settings button opens this app's details screen for result 200, after which
     * onActivityResult checks the permission again.
     */
    public final void showErrorDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(ScoPlayer.this)
                .create();
        dialog.setTitle(ScoPlayer.this.getResources().getString(R.string.alert_header));
        // The message is stored on the dialog and also written to its view when that view
        // already exists.
        dialog.setMessage(message);

        String negativeButtonText = getResources().getString(R.string.cancel_button_text);
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        dialog.setButton(-2, negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ScoPlayer.this.finish();
            }
        });

        String positiveButtonText = getResources().getString(R.string.action_settings);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.setButton(-1, positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent configIntent = new Intent();
                configIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                String packageName = getPackageName();
                Uri uri = Uri.fromParts("package", packageName, null);
                String permissionTag = "packagePermission" + uri;
                configIntent.setData(uri);
                ScoPlayer.this.startActivityForResult(configIntent, 200);
            }
        });
        dialog.show();
    }

    /**
     * Asks for the program feedback state; the GetFeedbackDetails reply shows the feedback
     * container and its label. CLT launches return at once, and disabled feedback or no network
     * hides the container.
     */
    public final void loadFeedbackDetails() {
        if (feedbackRequested) {
            return;
        }
        try {
            if (!courseInfo.feedbackEnabled || !CommonUtils.isNetworkConnected(this)) {
                feedbackLayout.setVisibility(View.GONE);
                return;
            }
            try {
                if (CommonUtils.isNetworkConnected(this)) {
                    final JSONObject payload = new JSONObject();
                    // The request body comes from AppUtils.buildUserPayload; the empty payload
                    // object is the callback data.
                    new SessionAwareRequest(this, baseUrl, "GetFeedbackDetails", payload)
                            .sendRequest(RequestType.JSON_OBJECT, 1, Endpoints.feedBackUrl, app.util.AppUtils.buildUserPayload(courseInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String contentDirectory;
    public static String errorHeading;
    public static String startFileName;
    public static String scoTitle;
    public static String learnerName;
    public static String learnerId;
    public static String scoIdentifier;
    public static String scoVersion;
    public static String scoLaunchUrl;
    public static String scoStatus;
    public static String scoLocation;
    public static boolean longLoadDelay;
    public static boolean loadFinished;
    public TextView currentTimeLabel;
    public TextView downloadPercentView;
    public CourseListAdapter itemAdapter;
    public RecyclerView courseRecyclerView;
    public WeakIntentReceiver intentReceiver;
    public TextView detailText;
    public CourseContext courseContext;
    public TextView emptyText;
    public Boolean isPlayerIdle;
    public boolean allLocked;
    public boolean isDelayPending;
    public int savedPosition;
    public int lastClickTime;
    public View.OnClickListener itemClickListener;

    public final void noOp() {
    }

    /**
     * Shows the no-network text on the main layout, but only when every course is complete and
     * every course is locked.
     */
    public final void showNoNetworkMessage() {
        if (allCompleted && allLocked) {
            mainLayout.bringToFront();
            emptyText.setText(getResources().getString(R.string.no_network_text));
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when every course counts as done. Hidden courses count when pinned or archived;
     * selected courses need a checksum of "100.00"; the rest need a description of "100", and a
     * null description fails. The first failing course ends the walk, and an empty list gives
     * true.
     */
    public final boolean isAllCompleted() {
        boolean retValue = true;
        CategoryData courseInfo;
        for (int i = 0; i < courseList.size(); i++) {
            courseInfo = courseList.get(i);
            if (courseInfo.isHidden) {
                if (!(courseInfo.isPinned || courseInfo.isArchived)) {
                    retValue = false;
                    return retValue;
                }
            } else {
                if (courseInfo.isSelected) {
                    if (!courseInfo.checksum.equalsIgnoreCase("100.00")) {
                        retValue = false;
                        return retValue;
                    }
                } else {
                    if (courseInfo.description == null) {
                        retValue = false;
                        return retValue;
                    }
                    if (!courseInfo.description.equals("100")) {
                        retValue = false;
                        return retValue;
                    }

                }
            }
        }

        return retValue;
    }

    /**
     * Brings the tap-to-open document tile forward and picks its icon, label and tag from the
     * current item's file name (lower case): pdf, ppt or pptx, doc or docx, xls or xlsx. Any other
     * extension keeps the ".html" tag set first. contentClickListener reads the tag.
     */
    public final void showDocumentView() {
        centerLayout.bringToFront();
        centerLayout.setVisibility(View.VISIBLE);
        // The bars are brought in front of the tile.
        setControlsExpanded(false);
        expanded = true;
        contentTypeImage.setTag(".html");
        if (activityList != null) {
            ContentItem contentItem = activityList.get(chapterIndex);
            if (contentItem == null) {
                return;
            }
            try {
                String filename = contentItem.fileName.toLowerCase();
                if (filename.endsWith(".pdf")) {
                    contentTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                    contentTypeText.setText(getResources().getString(R.string.click_here_to_view_pdf));
                    contentTypeImage.setTag(".pdf");
                } else if (filename.endsWith(".ppt") || filename.endsWith(".pptx")) {
                    contentTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ppt));
                    contentTypeText.setText(getResources().getString(R.string.click_here_to_view_ppt));
                    contentTypeImage.setTag(".ppt");
                } else if (filename.endsWith(".doc") || filename.endsWith(".docx")) {
                    contentTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_doc));
                    contentTypeText.setText(getResources().getString(R.string.click_here_to_view_doc));
                    contentTypeImage.setTag(".doc");
                } else if (filename.endsWith(".xls") || filename.endsWith(".xlsx")) {
                    contentTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_excel));
                    contentTypeText.setText(getResources().getString(R.string.click_here_to_view_excel));
                    contentTypeImage.setTag(".xls");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeks ExoPlayer to lastSeekTime, plays, and restarts cue polling; a lastSeekTime of 0 does
     * nothing, so position 0 cannot be restored this way.
     */
    public final void resumeFromBookmark() {
        if (lastSeekTime == 0) {
            return;
        }
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.getPlaybackState();
        exoPlayer.seekTo(lastSeekTime);
        hideHandler.postDelayed(cueCheckRunnable, 0L);

    }


    /**
     * Queues a cmi.core.session_time record with courseDuration (HH:mm:ss) through saveTrackData;
     * "00:00:00" is skipped, as is a failed base record.
     */
    public final void trackNonScoSessionTime(String courseDuration) {

        if (courseDuration.equals("00:00:00")) {
            return;
        }
        JCommunicatorPlugin.print("trackNonSco " + courseDuration);

        ProgressData progressData = buildTrackData();
        if (progressData == null) {
            return;
        }
        // A copy, so the base record is not changed.
        ProgressData _progressData = progressData.copy();
        String verb = "cmi.core.session_time";
        _progressData.elementName = verb;
        _progressData.elementValue = courseDuration;
        saveTrackData(_progressData);
    }

    /**
     * Ends the player. Failed upload records are reset for another try, then FILE content finishes
     * at once; other content first starts the upload task when online and finishes 500 ms later on
     * the main thread. Any exception finishes at once.
     */
    public final void finishSession() {
        try {
            ConnectionInfo connectionInfo = new ConnectionInfo();
            new ScoRecordSyncTask(appContext, "resetUploadStatusOfFailedRecords").execute(connectionInfo);

            // FILE content has no pending upload to wait for.
            if (courseType.contentType == ContentItem.ContentType.FILE) {
                LoadingDialogManager.dismissDialog();
                ScoPlayer activePlayer = (ScoPlayer) activeInstance;
                activePlayer.finish();

            } else {
                if (AppUtils.isNetworkConnected(this)) {
                    PlayerController.getInstance(getApplicationContext()).startUploadTask();
                }
                // The activity is finished through activeInstance, which may be null by then.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogManager.dismissDialog();
                                if (activeInstance != null) {
                                    ScoPlayer activePlayer = (ScoPlayer) activeInstance;
                                    activePlayer.finish();
                                }
                            }
                        });
                    }
                }, 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Formats ms as m:ss with an hours part only when needed: 3723000 gives "1:02:03" and 59000
     * gives "00:59".
     */
    public final String formatMillis(int ms) {
        int seconds = ms / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    // Keeps only items that have a file and renumbers them in order.
    public final List<ContentItem> filterNonEmpty(List<ContentItem> annotationList) {
        if (annotationList != null && annotationList.size() > 0) {
            ArrayList<ContentItem> newList = new ArrayList<>();
            int id = 0;
            for (ContentItem item : annotationList) {
                if (!item.fileName.isEmpty()) {
                    // Example: files "a", "" and "b" keep a as 0 and b as 1.
                    item.displayIndex = id++;
                    newList.add(item);
                }
            }
            return newList;
        } else {
            // An empty or null list gives null, not an empty list; loadCurrentPage and
            // checkOfflineFile call methods on the result.
            return null;
        }
    }

    /**
     * 1 (ExoPlayer) for urls ending in .mp4 or .mpd, 2 (YouTube player) for everything else; the
     * check is case-sensitive, so ".MP4" gives 2.
     */
    public final int getPlayerType(String videoId) {
        int playerType = 2;
        if (videoId.endsWith(".mp4") || videoId.endsWith(".mpd")) {
            playerType = 1;
        }
        return playerType;
    }


    /**
     * Builds a base record from the static fields of the current SCO, under the keys the plugin
     * writes its records with (loadCurrentPage sets them). Returns null on any
     * exception, and callers check for that before use.
     */
    public final ProgressData buildTrackData() {
        ProgressData _progressData = new ProgressData();
        try {

            // enrollmentCode holds courseInfo.userId (set by loadCurrentPage) and becomes the
            // record's userId.
            String login = enrollmentCode;
            String courseId = ScoPlayer.courseId;
            String productId = ScoPlayer.productId;
            String courseAssetId = ScoPlayer.lessonName;
            String csAssetId = ScoPlayer.deviceId;
            String batchId = ScoPlayer.lessonId;
            String packageId = ScoPlayer.accessKey;
            String appCode = ScoPlayer.appCode;
            String courseUserId = ScoPlayer.contentRoot;
            String currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
                    .format(Calendar.getInstance().getTime());
            _progressData.userId = login;
            _progressData.courseId = courseId;
            _progressData.productId = productId;
            _progressData.courseAssetId = courseAssetId;
            _progressData.csAssetId = csAssetId;
            _progressData.batchId = batchId;
            _progressData.packageId = packageId;
            _progressData.appCode = appCode;
            _progressData.courseUserId = courseUserId;
            _progressData.insertedDate = currentDate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return _progressData;
    }

    /**
     * Reads an HH:mm:ss string as seconds: "00:02:30" gives 150. An empty string gives 0, and so
     * does an unparsable one after its exception is logged.
     */
    public final long parseDurationSeconds(String duration) {
        if (duration.isEmpty()) {
            return 0;
        }
        long timeInSeconds = 0;
        try {
            // Both times are parsed in the same zone, so their difference is the duration alone.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String start = "00:00:00";
            Date startDate = formatter.parse(start);
            Date endDate = formatter.parse(duration);
            long different = endDate.getTime() - startDate.getTime();
            timeInSeconds = different / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInSeconds;
    }


    /**
     * Seconds from startDate to endDate, both HH:mm:ss: "00:00:10" to "00:01:30" gives 80. The
     * result is negative when the end comes first, and 0 if either fails to parse.
     */
    public final long secondsBetween(String startDate, String endDate) {
        long timeInSeconds = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date _start = formatter.parse(startDate);
            Date _end = formatter.parse(endDate);
            long different = _end.getTime() - _start.getTime();
            timeInSeconds = different / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInSeconds;
    }

    /**
     * Offline in online mode: a downloaded current course offers offline play through a dialog
     * whose OK runs RefreshClickListener, and any other course shows the no-network message.
     * Online, with every course complete and locked, the empty text asks to reload.
     */
    public final void checkOfflineAvailability(Context context) {
        try {
            if (!AppUtils.isNetworkConnected(this) && connectionMode == ConnectionMode.ONLINE) {
                for (CategoryData courseInfo : courseList) {
                    if (courseInfo.id == scoId) {
                        if (courseInfo.version == 3) {
                            AppUtils.showTwoButtonDialog(context,
                                    context.getResources().getString(R.string.no_network_play_offline),
                                    context.getResources().getString(R.string.no_network_text),
                                    context.getResources().getString(R.string.ok),
                                    new RefreshClickListener(this),
                                    "Cancel",
                                    null);
                        } else {
                            showNoNetworkMessage();
                        }
                        break;
                    }

                }
            }

            if (AppUtils.isNetworkConnected(this)) {
                if (allCompleted && allLocked) {
                    emptyText.setText(getResources().getString(R.string.click_to_reload));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the title of the item at chapterIndex in the lesson title label.
     */
    public final void updateTitle() {
        if (activityList != null) {
            currentTimeLabel.setText(activityList.get(chapterIndex).title);
            if (activityList.size() <= 1) {
            } else {
                int size = activityList.size();
            }
        }
    }

    /**
     * Hides the error overlay and shows the YouTube view with its tap layer.
     */
    public final void showPlayer() {
        controlsLayout3.setVisibility(View.GONE);
        controlsLayout3.setEnabled(true);
        coverImage2.setVisibility(View.VISIBLE);
        youTubeFragment.getView().setVisibility(View.VISIBLE);

    }

    /**
     * Hides the document tile and restores the bars.
     */
    public final void hideDocumentView() {
        expanded = false;
        setControlsExpanded(false);
        centerLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Replaces the hide handler, resets the time counter, and runs hideRunnable after 2 s.
     */
    public final void scheduleHide() {
        if (hideCallbackHandler != null) {
            hideCallbackHandler.removeCallbacks(hideRunnable);
        }
        hideCallbackHandler = new Handler();
        currentPosition = 0;
        hideCallbackHandler.postDelayed(hideRunnable, 2000L);
    }


    /**
     * Does nothing at all when track updates are switched off. The insert runs on the serial
     * AsyncTask queue, after the plugin's records: each one reads and rewrites the session's row.
     */
    public final void saveTrackData(ProgressData progressData) {
        if (!JCommunicatorPlugin.IS_UPDATE_TRACK_DATA) {
            return;
        }
        if (appContext != null) {
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.target = progressData;
            new ScoRecordSyncTask(appContext, "insertScoRecords").executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, connectionInfo);
        }

        // The upload starts 500 ms later on the main thread; the timer cancels itself so its
        // thread ends.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayerController.getInstance(ScoPlayer.this).startUploadTask();
                    }
                });
            }
        }, 500L);
    }

    // With downloaded content, every item of the current course must be done as well as all courses.
    public final boolean isCompleted() {
        try {
            boolean videoExist = true;
            boolean isVideoCompleted = false;
            if (isFileDownloaded) {
                if (courseAnnotationsMap != null) {
                    // With downloaded content and only one course the answer is always false.
                    if (courseList.size() > 1) {
                        isVideoCompleted = isAllCompleted();
                    } else {
                        isVideoCompleted = false;
                    }
                    // Every resource of the current course must have a completion status of
                    // "True".
                    for (int i = 0; i < courseAnnotationsMap.get(courseList.get(courseIndex).id).size(); i++) {
                        if (!courseAnnotationsMap.get(courseList.get(courseIndex).id).get(i).completionStatus.equals("True")) {
                            videoExist = false;
                            break;
                        }
                    }

                    if (isVideoCompleted && videoExist) {
                        isVideoCompleted = true;
                    } else {
                        isVideoCompleted = false;
                    }

                } else {
                    isVideoCompleted = false;
                }
            } else {
                return isAllCompleted();
            }
            return isVideoCompleted;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception counts as completed.
            return true;
        }
    }

    /**
     * In offline mode, checks that the current item's file exists under contentDirectory. If not,
     * it shows the error page and a dialog and returns true; in every other case it returns false.
     * The dialog's OK ends the session for each visible downloaded course whose first file is
     * missing.
     */
    public final boolean checkOfflineFile() {
        try {
            if (connectionMode == ConnectionMode.OFFLINE) {
                File file = new File(contentDirectory + activityList.get(chapterIndex).fileName);
                if (!file.exists()) {
                    if (activeInstance != null) {
                        showContent(errorHeading);
                        AppUtils.showTwoButtonDialog
                                (activeInstance,
                                        activeInstance.getResources().getString(R.string.downloaded_content_deleted_message),
                                        activeInstance.getResources().getString(R.string.downloaded_content_deleted_heading),
                                        activeInstance.getResources().getString(R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                LoadingDialogManager.showDialog(activeInstance, getResources().getString(R.string.pleaseWait));
                                                JSONArray jsonArray = new JSONArray();
                                                try {

                                                    if (courseList != null && courseList.size() > 0) {
                                                        for (CategoryData completedCourse : courseList) {
                                                            if (!completedCourse.isHidden && completedCourse.version == 3
                                                                    && !new File(contentDirectory
                                                                    + filterNonEmpty(courseAnnotationsMap.get(completedCourse.id)).get(0).fileName).exists()) {
                                                                try {
                                                                    LoadingDialogManager.dismissDialog();
                                                                    finishSession();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();

                                                                }
                                                            }
                                                        }
                                                        if (jsonArray.length() <= 0) {
                                                            LoadingDialogManager.dismissDialog();
                                                            finishSession();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        null,
                                        null);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True for .doc, .docx, .ppt and .pptx (case-sensitive) and for .pdf in any case.
     */
    public final boolean isDocumentFile() {
        return (currentFileName.endsWith(".doc") || currentFileName.endsWith(".docx") || currentFileName.endsWith(".ppt") || currentFileName.endsWith(".pptx") || currentFileName
                .toLowerCase().endsWith(".pdf"));
    }

    @Override
    public void onLanguageSelected(String selectedLanguageName) {
        fetchCourseMetadata(courseList.get(courseIndex));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Loads the current launch url, except for Word and PowerPoint files already sent to the
     * viewer. When the web view shows the loader page, it asks that page to run
     * loadUserTrackData() instead of reloading.
     */
    public final void loadCurrentUrl() {
        if (!handleDocument()) {
            if ((webView2.getUrl() != null) && (webView2.getUrl().toLowerCase().endsWith("loader.html"))) {
                appView.sendJavascript("loadUserTrackData();");
            }
            else {
                loadUrl(launchUrl);
            }
        }
    }

    @Override
    public void createViews() {
        appView.getView().requestFocusFromTouch();
    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }


    /**
     * Relaunches the current course from startFileName. The title reads "Loading" until
     * showContent runs, 2 s later when longLoadDelay is set and 500 ms otherwise, on the main
     * thread; the upload task then starts when online.
     */
    public final void startLoading() {
        isLaunchPending = true;
        currentFileName = startFileName;
        loadFinished = false;
        loadCurrentUrl();
        thumbnailView2.setVisibility(View.GONE);
        currentTimeLabel.setText(getResources().getString(R.string.loading));
        long delay = 2000L;
        if (!longLoadDelay) {
            delay = 500L;
        }
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         showContent(launchUrl);
                        if (AppUtils.isNetworkConnected(ScoPlayer.this)) {
                            PlayerController.getInstance(getApplicationContext()).startUploadTask();
                        }
                    }
                });
            }
        }, delay);
    }
    public static String xapiLaunchUrl;
    public static int currentCourseId;
    public static Context activityContext;
    public static boolean isOfflineLaunch;
    public ConstraintLayout tooltipLayout;
    public ImageView previewImage;
    public double progressValue;
    public TextView headerText;
    public ArrayList<ResumeEntry> videoProgressList;
    public CourseContext courseFlags;
    public List<ContentItem> resourceList;
    public ImageButton annotationButton;
    public ContentMode contentMode;
    public FeatureManager featureManager;
    public ImageView expandImage;
    public BroadcastReceiver broadcastReceiver;
    public TextView statusText;
    public TextView subtitleText;
    public TextView feedbackText;
    public int resourceIndex;
    public RecordData recordData;
    public ImageView menuImage;
    public DottedSeekBar videoSeekBar;
    public int feedbackGiven;
    public ConstraintLayout completedLayout;
    public JSONObject feedbackDetails;
    public ConstraintLayout playerLayout;
    public RecyclerView popupRecyclerView;
    public ImageView languageImage;
    public Integer selectedPosition = -1;
    public CountDownTimer countDownTimer;
    public ImageView certificateImage;
    public YouTubePlayerFragment youTubePlayerFragment;
    public ImageButton rewindButton;
    public ImageButton forwardButton;
    public ImageButton playPauseButton;
    public boolean isPlayerReady = false;
    public ConstraintLayout webContainer = null;
    public ConstraintLayout lockedLayout = null;
    public String statusMessage = "";
    /**
     * The same map object as courseAnnotationsMap.
     */
    public Map<Integer, List<ContentItem>> chapterMap = courseAnnotationsMap;
    public Boolean isVideoPlaying;
    public boolean isRefreshed;
    public long duration;
    public boolean hideCertificate;
    public double[] progressArray;
    public boolean trackingStarted;
    public boolean videoCompleted;
    public Boolean resumeHandled;
    /**
     * Course list rows call into the player through ScoPlayerClickHandler.
     */
    public CourseListAdapter.CourseClickListener courseItemClickListener = new ScoPlayerClickHandler();
    public View.OnClickListener onlineModeClickListener;
    public boolean feedbackLoaded;
    public View.OnClickListener retryClickListener;
    public Runnable hideControlsRunnable;
    public Handler controlsHandler;

    /**
     * Handles a service response delivered by intent; the "parcelType" extra names the request
     * and the extra under that name carries the response body.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The extra named by parcelType holds the response text.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response;
            try {
                response = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            // A service error closes the session through a dialog, except for tracking updates,
            // which fail silently.
            if (response.equals("serviceError") && !parcelType.equals("UpdateVideoTrackingData")) {
                AppUtils.showTwoButtonDialog(activityContext,
                        getResources().getString(R.string.no_network_tap_to_reload),
                        getResources().getString(R.string.server_error_header),
                        getResources().getString(R.string.ok),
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
                    // The program JSON comes from the extra named after the request, getPrograms
                    // or getCLTPrograms.
                    String programs = intent.getExtras().getString("getPrograms");
                    String programsJson = parcelType.equalsIgnoreCase("getCLTPrograms")
                            ? intent.getExtras().getString("getCLTPrograms") : programs;
                    JSONObject object = new JSONObject(programsJson);
                    SwipeRefreshLayout layout = swipeRefreshLayout;
                    // A pull-to-refresh in progress is stopped together with the dialog.
                    if (layout != null && layout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        LoadingDialogManager.dismissDialog();
                    }
                    if (!object.optString("statusCode", "Error").equals("S001")) {
                        List<CategoryData> list = courseList;
                        if (list != null && !list.isEmpty()) {
                            // A failed refresh keeps the courses already shown; a failure on first
                            // load shows a toast and ends the session.
                            return;
                        }
                        Toast.makeText(activityContext, "Server Error, Please try after some times",
                                Toast.LENGTH_SHORT).show();
                        finishSession();
                        return;
                    }
                    try {
                        courseFlags = new CourseContext();
                        try {
                            JSONObject preferences = object.getJSONObject("currentNode")
                                    .getJSONObject("node").getJSONObject("preferances");
                            if (preferences != null) {
                                courseFlags.feedbackNeeded = preferences.optInt("isCourseFeedbackNeeded", 0) == 1;
                                // The course's feedback and certificate flags are also copied into
                                // the launch parcel.
                                courseContext.feedbackNeeded = courseFlags.feedbackNeeded;
                                courseFlags.certificateEnabled = preferences.optInt("isCertificateEnabled", 0) == 1;
                                courseContext.certificateEnabled = courseFlags.certificateEnabled;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The certificate shows only when the feature is on and the course is
                        // completed, has certificates enabled, and hideCertificate is off.
                        if (featureManager.isCourseCertificate()
                                && courseContext.completed && courseContext.certificateEnabled && !hideCertificate) {
                            certificateImage.setVisibility(View.VISIBLE);
                        } else {
                            certificateImage.setVisibility(View.GONE);
                        }
                        JSONObject node = object.getJSONObject("currentNode").getJSONObject("node");
                        String name = node.optString("name");
                        String desc = node.optString("desc");
                        // Product user id and rating from the node feed updateRatingBar.
                        courseContext.productUserId = node.optInt("ProductUserID");
                        courseContext.userRating = node.optDouble("UserRating");
                        showTitleAndDescription(name, desc);
                        JSONArray nodes = object.getJSONArray("nodes");
                        JSONArray events = object.getJSONArray("events");
                        // productId must parse as an integer; otherwise NumberFormatException
                        // jumps to the catch below.
                        courseList = ProgramListParser.buildProgramList(nodes, Integer.parseInt(courseContext.productId),
                                this, events);
                        // No courses: the completed layout takes the screen and the player is
                        // hidden.
                        if (courseList.size() == 0) {
                            setControlsVisible(true);
                            completedLayout.setVisibility(View.VISIBLE);
                            completedLayout.bringToFront();
                            playerLayout.setVisibility(View.GONE);
                            tooltipLayout.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(0.07F);
                            detailText.setVisibility(View.GONE);
                            findViewById(R.id.up_next_textView).setVisibility(View.INVISIBLE);
                            LoadingDialogManager.dismissDialog();
                            return;
                        }
                        if (courseList.size() > 0) {
                            courseFlags = new CourseContext();
                            try {
                                for (int i = 0; i < courseList.size(); i++) {
                                    JSONObject coursePreferences = new JSONObject(courseList.get(i).resourceType);
                                    // width and height of each course hold its feedback and
                                    // certificate flags (0 or 1), not sizes.
                                    courseList.get(i).width = coursePreferences.optInt("isCourseFeedbackNeeded", 0);
                                    courseList.get(i).height = coursePreferences.optInt("isCertificateEnabled", 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (courseList.get(courseIndex) != null) {
                            courseList.get(courseIndex).selected = true;
                        }
                        // The course list is built with the parcel and the offline-launch flag,
                        // and clicks go to courseItemClickListener.
                        CourseListAdapter adapter = new CourseListAdapter(activityContext, courseList, courseContext,
                                false, isOfflineLaunch);
                        courseRecyclerView.setAdapter(adapter);
                        adapter.setClickListener(courseItemClickListener);
                        for (CategoryData course : courseList) {
                            if (course.extraInfo != null && !course.extraInfo.isEmpty()) {
                                // Courses with package info request their package metadata at
                                // once.
                                loadPackageMetadata(course.extraInfo, String.valueOf(course.id));
                            }
                        }
                        // currentCourseId takes the course at courseIndex before the two moves
                        // below.
                        currentCourseId = courseList.get(courseIndex).id;
                        // Move to the first course that is not yet completed.
                        if (Boolean.parseBoolean(courseList.get(courseIndex).completed)) {
                            allCompleted = true;
                            for (int i = 0; i < courseList.size(); i++) {
                                if (!Boolean.parseBoolean(courseList.get(i).completed)) {
                                    courseIndex = i;
                                    allCompleted = false;
                                    break;
                                }
                            }
                        }
                        // Move to the first course that is not locked.
                        boolean everyCourseLocked = false;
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
                        // Every course complete: the completed layout replaces the player.
                        if (allCompleted) {
                            setControlsVisible(true);
                            completedLayout.setVisibility(View.VISIBLE);
                            completedLayout.bringToFront();
                            tooltipLayout.setVisibility(View.GONE);
                            playerLayout.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(0.07F);
                            expandImage.setVisibility(View.GONE);
                            languageImage.setVisibility(View.GONE);
                            findViewById(R.id.up_next_textView).setVisibility(View.INVISIBLE);
                            LoadingDialogManager.dismissDialog();
                        } else if (!everyCourseLocked) {
                            // The first video course decides the language icon and the player
                            // height; non-video courses hide the language icon.
                            for (int i = 0; i < courseList.size(); i++) {
                                if (!courseList.get(i).isVideo) {
                                    languageImage.setVisibility(View.GONE);
                                    continue;
                                }
                                if (courseList.get(0).contentCategory.contains("Language") && featureManager.isMultiLanguageContent()) {
                                    languageImage.setVisibility(View.VISIBLE);
                                } else {
                                    languageImage.setVisibility(View.GONE);
                                }
                                if (playerType != 1 && playerType != 2) {
                                    guideline.setGuidelinePercent(0.35F);
                                } else {
                                    guideline.setGuidelinePercent(0.45F);
                                }
                                break;
                            }
                            // Video programs start the control auto-hide countdown.
                            if (courseList.get(0).isVideo) {
                                startAutoHideTimer();
                            }
                            // selectedPosition takes courseIndex, and that course's resources are
                            // requested.
                            fetchCourseMetadata(courseList.get(selectedPosition = courseIndex));
                            // The tooltip shows once per user, 2 s after load; the preference is
                            // set when it appears and a tap hides it.
                            if (!AppUtils.isCoursePlayerTooltipShown(activityContext)) {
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
                            // Every course locked: the locked and completed layouts replace the
                            // player.
                            lockedLayout.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            completedLayout.setVisibility(View.VISIBLE);
                            tooltipLayout.setVisibility(View.GONE);
                            playerLayout.setVisibility(View.GONE);
                            languageImage.setVisibility(View.GONE);
                            guideline.setGuidelinePercent(0.07F);
                            expandImage.setVisibility(View.GONE);
                            findViewById(R.id.up_next_textView).setVisibility(View.INVISIBLE);
                            LoadingDialogManager.dismissDialog();
                        }
                        new ArrayList<>();
                        // A completed program loads feedback and refreshes the rating.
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
                    JSONObject object = new JSONObject(intent.getExtras().getString("getOfflineMetadata"));
                    JSONObject callBackData;
                    try {
                        callBackData = new JSONObject(intent.getExtras().getString("callBackData"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBackData = null;
                    }
                    // A failed status shows a toast and ends the session.
                    if (!object.optString("statusCode", "Error").equals("S001")) {
                        Toast.makeText(appContext, "Server error, Please try after some time",
                                Toast.LENGTH_SHORT).show();
                        finishSession();
                        return;
                    }
                    try {
                        JSONArray metadataList = object.getJSONArray("offlineMetadataList");
                        List<ContentItem> resources = new ArrayList<>();
                        new ArrayList<>();
                        if (metadataList != null && metadataList.length() > 0) {
                            if (callBackData != null) {
                                // The course id comes back in the callback data.
                                int courseId = Integer.parseInt(callBackData.getString("courseId"));
                                CourseHelper.parseOfflineResources(this, courseContext, resources, metadataList,
                                        "" + courseId, "" + courseId);
                                // A course without usable resources is left as it is.
                                if (resources.isEmpty()) {
                                    return;
                                }
                                if (resources.size() > 0) {
                                    // The list goes into the shared map and becomes resourceList;
                                    // resource 0 is what the GetVideoAnnotations reply plays.
                                    chapterMap.put(courseId, resourceList = resources);
                                    resourceIndex = 0;
                                    for (int i = 0; i < resources.size(); i++) {
                                        String path = resources.get(i).launchPath;
                                        if (!path.isEmpty() && !path.substring(path.lastIndexOf(".")).contains("/")) {
                                            String downloadDir = StoragePaths.downloadDir;
                                            String launchPath = resources.get(i).launchPath;
                                            break;
                                        }
                                    }
                                    // The course is marked with download status 1 and the program
                                    // treated as online.
                                    courseList.get(courseIndex).downloadStatus = 1;
                                    contentMode = ContentMode.ONLINE;
                                    // The course starts from its first item.
                                    startCourse();
                                    // Only the course chosen when the program list loaded
                                    // refreshes the popup list.
                                    if (currentCourseId == courseId) {
                                        try {
                                            PopupWindow window = popupWindow;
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
                            return;
                        }
                        // An empty metadata list gives a dialog whose OK ends the session.
                        AppUtils.showTwoButtonDialog(activityContext,
                                getResources().getString(R.string.no_network_tap_to_reload),
                                getResources().getString(R.string.no_network_tap_to_reload),
                                getResources().getString(R.string.ok),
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
                                    getResources().getString(R.string.rating_success_message),
                                    getResources().getString(R.string.info),
                                    getResources().getString(R.string.ok), null, null, null);
                            // The new rating is kept in the parcel once saved.
                            courseContext.userRating = ratingBar.getRating();
                        } else {
                            AppUtils.showTwoButtonDialog(activityContext,
                                    getResources().getString(R.string.rating_error_message),
                                    getResources().getString(R.string.info),
                                    getResources().getString(R.string.ok), null, null, null);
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
                    // A failed status leaves the download controls as they are.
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
                                // Packages match courses by courseId (not id); a package without
                                // courseId uses "0".
                                String courseId = packageObject.optString("courseId", "0");
                                String packagePath = packageObject.optString("packagePath");
                                for (CategoryData course : courseList) {
                                    if (courseId.equalsIgnoreCase(String.valueOf(course.courseId))) {
                                        course.packagePath = packagePath;
                                        break;
                                    }
                                }
                                // Each package is looked for under the download folder; a missing
                                // one requests its metadata.
                                String localPath = StoragePaths.downloadDir + "/" + packagePath;
                                boolean exists = new File(localPath).exists();
                                if (packagePath != null && !packagePath.isEmpty() && !exists) {
                                    loadPackageMetadata(packagePath, courseId);
                                    allPackagesPresent = false;
                                }
                            }
                            // The download manager reports progress through downloadHandler.
                            DownloadManager manager = DownloadManager.getInstance(getApplicationContext(), downloadHandler);
                            // A download in progress shows state 2; all packages present shows 3;
                            // otherwise 4 while the requests are out.
                            if (manager.isDownloading(Integer.parseInt(courseContext.courseId), Integer.parseInt(courseContext.contentId))) {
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
                            // The package path is built from the reply by
                            // AppUtils.buildPackagePath.
                            String packageInfo = app.util.AppUtils.buildPackagePath(object);
                            String fileSize = object.optString("fileSize", "0");
                            String courseId = callBackData.getString("courseId");
                            List<CategoryData> list = courseList;
                            if (list != null && list.size() > 0) {
                                for (CategoryData course : courseList) {
                                    if (courseId.equalsIgnoreCase(String.valueOf(course.id))) {
                                        // The file size goes into extraNote, which
                                        // updateDownloadUi state 1 sums, and into fileSize.
                                        course.extraNote = course.fileSize = fileSize;
                                        course.extraData = course.packageInfo = packageInfo;
                                        break;
                                    }
                                }
                                for (CategoryData course : courseList) {
                                    if (!Boolean.parseBoolean(course.completed)) {
                                        String info = course.packageInfo;
                                        if (info != null) {
                                            info.isEmpty();
                                        }
                                    }
                                }
                                // A download is offered while any incomplete course is not yet
                                // downloaded.
                                boolean needsDownload = false;
                                for (CategoryData course : courseList) {
                                    if (!Boolean.parseBoolean(course.completed)
                                            && course.downloadStatus != AppUtils2.DownloadStatus.DOWNLOADED.getValue()) {
                                        needsDownload = true;
                                        break;
                                    }
                                }
                                if (needsDownload) {
                                    DownloadManager manager = DownloadManager.getInstance(getApplicationContext(),
                                            downloadHandler);
                                    if (manager.isDownloading(Integer.parseInt(courseContext.courseId),
                                            Integer.parseInt(courseContext.contentId))) {
                                        updateDownloadUi(2);
                                        return;
                                    }
                                    // An offline-delivered program opened online runs
                                    // onlineModeClickListener with a null view.
                                    if (contentMode == ContentMode.OFFLINE && connectionMode == ConnectionMode.ONLINE) {
                                        onlineModeClickListener.onClick(null);
                                        return;
                                    }
                                    // Otherwise the download offer with its total size is shown.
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
                    if (feedback != null && feedback.optString("statusCode", "").equalsIgnoreCase("S001")) {
                        // The feedback container shows only when the feature is on.
                        if (featureManager.isCourseFeedback()) {
                            feedbackLayout.setVisibility(View.VISIBLE);
                        } else {
                            feedbackLayout.setVisibility(View.GONE);
                        }
                        feedbackLoaded = true;
                        int given = feedbackGiven = feedback.optInt("isFeedBackGiven", 0);
                        try {
                            feedbackDetails = feedback;
                            // An isFeedBackGiven of 1 switches the label to view-feedback.
                            if (given == 1) {
                                feedbackText.setText(getResources()
                                        .getString(R.string.view_feedback_text));
                            } else {
                                feedbackText.setText(getResources()
                                        .getString(R.string.give_feedback_text));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // A failed or unparsable reply hides the container.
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
                            // The course comes back from the "couse" key enrollInTraining put in
                            // the callback.
                            CategoryData enrolled = new com.google.gson.Gson().fromJson(new JSONObject(callBackData).getString("couse"), CategoryData.class);
                            openVirtualClassroom(enrolled);
                            return;
                        }
                        AppUtils.showTwoButtonDialog(activityContext, message,
                                getResources().getString(R.string.server_error_header),
                                getResources().getString(R.string.ok), null, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case "getLanguageData":
                    try {
                        LoadingDialogManager.dismissDialog();
                        JSONObject object = new JSONObject(response);
                        if (object.getString("statusCode").equals("S001")) {
                            JSONArray languageCodes = object.optJSONArray("languageCodes");
                            // The dialog calls onLanguageSelected on this activity with the chosen
                            // language.
                            new LanguageDialogHelper(this, languageCodes, this).show();
                            return;
                        }
                        Toast.makeText(this, R.string.login_failed_to_fetch_language_message,
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        LoadingDialogManager.dismissDialog();
                        e.printStackTrace();
                    }
                    return;
                case "GetVideoAnnotations":
                    try {
                        // The button made unclickable by showContent is usable again.
                        annotationButton.setClickable(true);
                        JSONObject object = new JSONObject(response);
                        if (object.getString("statusCode").equals("S001")) {
                            // annotationItems and annotationList become the same new list.
                            annotationItems = annotationList = new ArrayList<>();
                            if (annotationList.size() != 0) {
                                annotationList.clear();
                            }
                            JSONArray annotations = object.getJSONArray("videoAnnotationsDetails");
                            annotationTimes = new double[annotations.length()];
                            if (annotations.length() != 0) {
                                for (int i = 0; i < annotations.length(); i++) {
                                    JSONObject annotationObject = annotations.optJSONObject(i);
                                    PlayItem annotation = new PlayItem();
                                    annotation.annotationId = annotationObject.optString("videoAnotationID");
                                    annotation.assetId = annotationObject.optString("assetID");
                                    annotation.startTime = annotationObject.optString("startTime");
                                    annotation.endTime = annotationObject.optString("endTime");
                                    annotation.comments = annotationObject.optString("comments");
                                    annotation.fileAssetId = annotationObject.optString("fileAssetId");
                                    annotation.name = annotationObject.optString("name");
                                    // location fills filePath, thumbnail and webLink as well.
                                    annotation.location = annotation.filePath = annotation.thumbnail = annotation.webLink = annotationObject.optString("location");
                                    annotation.assetTypeId = annotationObject.optString("assetTypeID");
                                    // type fills annotationType as well; showAnnotation reads
                                    // that, cueCheckRunnable reads type.
                                    annotation.type = annotation.annotationType = annotationObject.optString("type");
                                    annotation.videoTime = annotationObject.optString("videoTime");
                                    annotation.groupId = annotationObject.optString("groupID");
                                    annotation.questionUrl = annotationObject.optString("anotationQuestionURl");
                                    annotationList.add(annotation);
                                    // Start in seconds: "00:01:05" gives 65.
                                    long startSeconds = parseDurationSeconds(annotation.startTime);
                                    annotationTimes[i] = startSeconds;
                                }
                            }
                            // The progress details come as a JSON string inside the reply.
                            JSONObject progressObject = new JSONObject(object.getString("videoProgressDetails"));
                            chapterList = videoProgressList = new ArrayList<>();
                            ResumeEntry progress = new ResumeEntry();
                            // "false" in any case means not completed; any other non-empty value
                            // means completed.
                            if (progressObject.optString("isVideoCompleted") != null
                                    && !progressObject.optString("isVideoCompleted").isEmpty()) {
                                if (progressObject.optString("isVideoCompleted").equalsIgnoreCase("false")) {
                                    videoCompleted = false;
                                } else {
                                    videoCompleted = true;
                                }
                                progress.isVideoCompleted = progressObject.optString("isVideoCompleted");
                            }
                            progress.resumeTime = progressObject.optString("videoResumeTime");
                            progress.videoTime = progressObject.optString("videoTime", "0");
                            if (progressObject.optString("isSeekbarDraggable") != null) {
                                progress.seekbarDraggable = progressObject.optString("isSeekbarDraggable");
                            }
                            videoProgressList.add(progress);
                            // A new video starts a new tracking segment from 00:00:00.
                            currentTimeText = "00:00:00";
                            trackingStarted = false;
                            resumeHandled = Boolean.FALSE;
                            // A random id from 10000000 to 99999999.
                            sessionId = (long) Math.floor(Math.random() * 9E07) + 10000000L;
                            // The resource's media url decides the player; without one a dialog
                            // says it is not supported and its OK sets playerType to 0.
                            if (resourceList.get(resourceIndex).mediaUrl != null
                                    && !resourceList.get(resourceIndex).mediaUrl.isEmpty()) {
                                applyPlaybackMode(resourceList.get(resourceIndex).mediaUrl);
                                return;
                            }
                            AppUtils.showTwoButtonDialog(activityContext, "Resource not supported",
                                    getResources().getString(R.string.info),
                                    getResources().getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            playerType = 0;
                                        }
                                    }, null, null);
                            return;
                        }
                        AppUtils.showTwoButtonDialog(activityContext, "Error while getting annotations, please try again",
                                getResources().getString(R.string.server_error_header),
                                getResources().getString(R.string.ok), null, null, null);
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
                            // The launch url is the xAPI content base plus the launch path, with
                            // the returned endpoint as a query parameter.
                            xapiLaunchUrl = AppConstants.XAPI_CONTENT.getUrl() + resourceList.get(resourceIndex).launchPath
                                    + "?endpoint=" + endpoint;
                            loadUrl(xapiLaunchUrl);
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
public static String lessonName;
public static String enrollmentCode;

    public static boolean longTrackingDelay;
    public static boolean isClosing;
    public static boolean progressTracked;
    public JSONObject contentMetadata;
    public long startTime;
    public boolean isReceiverRegistered;
    public boolean showFeedback;
    public boolean isSeeking;

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * FILE content shows or hides the feedback container and finishes at once. Other content waits
     * 100 ms, or 3 s with longTrackingDelay, for the last progress to be tracked. The reset runs
     * on the main thread right away, and the timer decides afterwards whether to close.
     */
    public final void exitContent() {
        if (courseType.contentType == ContentItem.ContentType.FILE) {
            if (showFeedback) {
                findViewById(R.id.feedback_container).setVisibility(View.VISIBLE);
                showFeedback = false;
            } else {
                findViewById(R.id.feedback_container).setVisibility(View.GONE);
            }
            finishSession();
        } else {
            // Wait briefly for the last progress to be tracked before closing
            long delayMs = !longTrackingDelay ? 100L : 3000L;
            (progressTimer = new CountDownTimer(delayMs, delayMs) {
                @Override
                public void onFinish() {
                    // If the activity is destroyed or closing, it simply finishes; otherwise, when
                    // no progress was tracked, it shows or hides feedback, logs the failure and
                    // ends the session.
                    if (ScoPlayer.appContext2 != null && !ScoPlayer.isClosing) {
                        if (!ScoPlayer.progressTracked) {
                            ScoPlayer player = ScoPlayer.this;
                            boolean feedbackPending = player.showFeedback;
                            View feedbackView = player.findViewById(R.id.feedback_container);
                            if (feedbackPending) {
                                feedbackView.setVisibility(View.VISIBLE);
                                ScoPlayer.this.showFeedback = false;
                            } else {
                                feedbackView.setVisibility(View.GONE);
                            }
                            JCommunicatorPlugin.print("Failed to track last content progression");
                            ScoPlayer.this.finishSession();
                        }
                    } else {
                        ScoPlayer.this.finish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }).start();
            // Cleared before the reset runs, so only tracking that completes during the wait keeps
            // the activity open.
            if (!isClosing) {
                progressTracked = false;
                runOnUiThread(new PlayerResetTask(this));
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int repeatMode) {

    }

    /**
     * Makes the course at courseIndex and its item at chapterIndex current: the static course and
     * product ids, activityList filtered from courseAnnotationsMap, and the launch values copied
     * into both the statics and courseType. A course with no resources leaves activityList null
     * and the next call throws, which startCourse catches.
     */
    public final void loadCurrentPage() {
        if (courseType == null) {
            courseType = new ContentItem();
        }

        // Extract current course metadata
        CategoryData currentCourse = courseList.get(courseIndex);
        // courseId, scoId and selectedCourseId all take the course's id.
        courseId = String.valueOf(scoId = selectedCourseId = currentCourse.id);

        // Fetch the activity list of the course
        courseAnnotationsMap.size();
        activityList = filterNonEmpty(courseAnnotationsMap.get(selectedCourseId));

        activityList.size();

        // Extract current activity metadata
        ContentItem currentActivity = activityList.get(chapterIndex);
        productId = courseInfo.productId;
        enrollmentCode = courseInfo.userId;
        appCode = courseInfo.appCode;

        // The item's fields map to statics with other names, read back by buildTrackData.
        lessonName = currentActivity.url;
        deviceId = currentActivity.label;
        lessonId = currentActivity.status;
        accessKey = currentActivity.description;
        lessonUrl = currentActivity.subtitle;
        contentRoot = currentActivity.token;


        courseType.position = selectedCourseId;
        courseType.url = lessonName;
        courseType.label = deviceId;
        courseType.status = lessonId;
        courseType.description = accessKey;
        courseType.subtitle = lessonUrl;
        courseType.token = contentRoot;
        // The course version becomes courseType.count, which startCourse checks for 3
        // (downloaded).
        courseType.count = currentCourse.version;
    }

    /**
     * Opens the virtual classroom for the course after pausing the active player. Whether the
     * player was playing is saved in isDownloaded for ExoPlayer and in isNodeLocked for YouTube.
     * The network receiver is unregistered. Without network only the no-network dialog shows.
     */
    public final void openVirtualClassroom(CategoryData course) {
        if (AppUtils.isNetworkConnected(this)) {
            if (playerType == 1) {
                if (exoPlayer != null) {
                    if (exoPlayer.getPlaybackState() == 3 && exoPlayer.getPlayWhenReady()) {
                        isDownloaded = Boolean.TRUE;
                    }
                    pauseExoPlayer();
                }
            }
            if (playerType == 2) {
                if (castPlayer != null) {
                    if (castPlayer.isPlaying()) {
                        // onWindowFocusChanged resumes the YouTube player when this flag is set.
                        isNodeLocked = Boolean.TRUE;
                    }
                    pauseMediaController();
                }
            }
            isReceiverRegistered = false;
            try {
                if (networkReceiver != null) {
                    unregisterReceiver(networkReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, VirtualClassRoomActivity.class);
            intent.putExtra("courseId", selectedCourseId);
            intent.putExtra("enrollmentId", courseInfo.enrollmentId);
            intent.putExtra("appCode", courseInfo.appCode);
            intent.putExtra("TrainingEventId", course.trainingEventId);
            intent.putExtra("TrainingProgramId", course.id);
            intent.putExtra("ProductID", courseInfo.productId);
            // The launch parcel is passed on under "input".
            intent.putExtra("input", courseInfo);
            startActivity(intent);
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Pauses the YouTube player, if any, and always shows the play icon.
     */
    public final void pauseMediaController() {
        if (castPlayer != null)
            castPlayer.pause();
        playIcon.setImageResource(R.drawable.ic_play_small);
    }

    /**
     * Pauses without releasing; the player keeps its position.
     */
    public final void pauseExoPlayer() {
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.getPlaybackState();
    }

    /**
     * Saves the position in lastSeekTime, removes this listener so no more callbacks arrive, stops
     * and releases the player, and stops cue polling.
     */
    public final void releaseExoPlayer() {
        if (exoPlayer != null) {
            lastSeekTime = exoPlayer.getContentPosition();
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.removeListener(this);
            exoPlayer.stop();
            exoPlayer.release();
            hideHandler.removeCallbacks(cueCheckRunnable);
        }
    }

    /**
     * Resets the visited flag of every annotation.
     */
    public final void clearPageStates() {
        for (int i = 0; i < annotationItems.size(); i++) {
            annotationItems.get(i).visited = false;
        }
    }

    @Override
    public CordovaWebView makeWebView() {
        webView2 = findViewById(R.id.offlineScoPlayerWebView);
        webView2.getSettings().setAllowContentAccess(true);
        webView2.getSettings().setUseWideViewPort(true);
        webView2.setInitialScale(1);
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView2.getSettings().setLoadWithOverviewMode(true);
        webView2.getSettings().setSupportZoom(true);
        webView2.getSettings().setAllowFileAccess(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setDatabaseEnabled(true);
        // Forward touches to the gesture detector without consuming them
        webView2.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // File pages may read any origin, so local packages can load their own resources.
        webView2.getSettings().setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        return new CordovaWebViewImpl(new org.apache.cordova.engine.SystemWebViewEngine(webView2));

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * With network, shows the player and after 500 ms seeks to the current position, plays and
     * shows the pause icon; without network it shows the load error.
     */
    public final void resumeMediaController() {
        if (AppUtils.isNetworkConnected(appContext2)) {
            showPlayer();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (castPlayer != null) {
                            int savedPosition = castPlayer.getCurrentTimeMillis();
                            castPlayer.seekToMillis(savedPosition);
                            castPlayer.play();
                        }
                        playIcon.setImageResource(R.drawable.ic_pause_small);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        else {
            showLoadError();
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLoading) {

    }

    /**
     * Back behaves like the close button.
     */
    @Override
    public void onBackPressed() {
        onClickOfClose(closeButton);
    }

    /**
     * Without network the player stays open with a dialog. In fullscreen the first press only
     * leaves fullscreen. Otherwise the activity finishes when the active player exists, and
     * PlayerResetTask is queued on the main thread in every case.
     */
    public void onClickOfClose(View view) {

        if(!AppUtils.isNetworkConnected(this)) {
            AppUtils.showNoNetworkDialog(this);
            return ;
        }
        else {
            if (this.isPlayerFullscreen) {
                toggleFullscreen();
                return;
            }
            else {
                if(playerType == 1) {
                    if(exoPlayer != null) {
                        finish();
                    }
                }
                else if(playerType == 2) {
                    if (castPlayer != null) {
                        uiHandler.removeCallbacks(cuePollRunnable);
                        // YouTube playback stops its cue polling and hide task before finishing.
                        seekHandler.removeCallbacks(hideRunnable2);
                        pauseMediaController();
                        finish();
                    }
                }
                runOnUiThread(new PlayerResetTask(this));
            }
        }
    }

    public void onClickOfExpandCollapse(View view) {
        if(expanded) {

        }else {
        }
    }

    public void onClickOfNext(View view) {
    }

    public void onClickOfPrevious(View view) {

    }

    /**
     * Opens the resource popup next to the tapped view.
     */
    public void onClickOfShowNodeList(View view) {
        showResourcesPopup(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            try {
                // checks the orientation of the screen
                int orientation = newConfig.orientation;
                // Turning to landscape enters fullscreen and turning to portrait leaves it.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape
                    enterFullscreen();
                }
                else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Portrait
                    exitFullscreen();
                }
            }
            catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (isAutoHideTicking) {
            isAutoHideTicking = false;
            hideControlsTimer.cancel();
            contentLayout2.setVisibility(View.GONE);
            bottomControls.setVisibility(View.GONE);
            containerLayout.requestLayout();
        }
        else {
            if (containerLayout != null) {
                contentLayout2.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
                containerLayout.bringChildToFront(contentLayout2);
                containerLayout.bringChildToFront(bottomControls);
                containerLayout.requestLayout();
            }
            startAutoHideTimer();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //SWIPE DETECTION CODE
        if (e1 != null && e2 != null) {
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }

            try {
                // Example: moving from x 500 to x 350 at -1200 px/s is a right-to-left swipe.
                String swipeDirection;

                //Right to left swipe
                if((e1.getX() - e2.getX()) > 100 && Math.abs(velocityX) > 800) {
                    swipeDirection = "right to left swipe";
                }
                //Left to right swipe
                else if((e2.getX() - e1.getX()) > 100 && Math.abs(velocityX) > 800) {
                    swipeDirection = "left to right swipe";
                }
                //Bottom to top swipe, only once the page is scrolled to its end
                else if((e1.getY() - e2.getY()) > 100 && Math.abs(velocityY) > 800
                        && webView2.getScrollY() >= webView2.getScale() * (webView2.getContentHeight() - webView2.getHeight())) {
                    swipeDirection = "bottom to top swipe";
                }
                //Top to bottom swipe
                else if((e2.getY() - e1.getY()) > 100 && Math.abs(velocityY) > 800) {
                    swipeDirection = "top to bottom swipe";
                }
                else {
                    return false;
                }

                JCommunicatorPlugin.print(swipeDirection);
            }
            catch (Exception ignored) {}
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            if (webView2 != null) {
                webView2.onPause();
                webView2.pauseTimers();
            }
            try {
                // Session time is counted only for a running lesson that is not yet complete.
                if (!activePath.isEmpty()) {
                    //Track progress if activity is not completed
                    if (activityList != null && !"True".equals(activityList.get(chapterIndex).completed)) {
                        // Update session time
                        trackNonScoSessionTime(formatTime(currentPosition));
                        cancelPendingHide();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (playerType == 1) {
                if (exoPlayer != null) {
                    if (exoPlayer.getPlaybackState() == 3 && exoPlayer.getPlayWhenReady()) {
                        isDownloaded = Boolean.TRUE;
                    }
                    pauseExoPlayer();
                    // The saved position is seeked to again so the paused player stays there.
                    long position = lastSeekTime = (int) exoPlayer.getContentPosition();
                    exoPlayer.seekTo(position);
                }
            }
            else if (playerType == 2) {
                if (castPlayer != null) {
                    if(castPlayer.isPlaying()){
                        isNodeLocked = Boolean.TRUE;
                        pauseMediaController();
                    }
                    playIcon.setImageResource(R.drawable.ic_play_small);
                }
            }
            if(webView != null) {
                webView.pauseTimers();
                webView.onPause();
                // The page is reloaded while paused; any page state not stored by the page itself
                // is lost.
                webView.reload();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1010 is the storage permission request; granting it reloads the programs.
        if (requestCode == 1010) {
            // If request is cancelled, the result arrays are empty.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPrograms();
            }
            else {
                showErrorDialog(getString(R.string.access_storage_text));
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Stop auto-hide timer
        uiHandler.removeCallbacks(autoHideTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        uiHandler.removeCallbacks(autoHideTask);
        videoView.getDuration();
        throw null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            try {
                if (playerType == 2 && castPlayer != null && isNodeLocked) {
                    resumeMediaController();
                    isNodeLocked = Boolean.FALSE;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            uiHandler.removeCallbacks(cuePollRunnable);
            try {
                if (playerType == 2 && castPlayer != null) {
                    if(castPlayer.isPlaying()){
                        isNodeLocked = Boolean.TRUE;
                    }
                    pauseMediaController();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Formats whole seconds as HH:mm:ss in GMT, so no time zone offset is added: 3723 gives
     * "01:02:03". A value of 24 hours or more wraps, e.g. 90000 gives "01:00:00".
     */
    public final String formatTime(int time) {
        Date date = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
    public RecyclerView courseRecycler;
    public TextView durationText2;
    public TextView placeholderText;
    public TextView messageText2;

    /**
     * Web client for the annotation dialog: a loading dialog shows while a page loads and closes
     * when it finishes or fails, and every link loads inside the same dialog.
     */
    public class AnnotationPopupWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (LoadingDialogManager.isDialogShowing()) LoadingDialogManager.dismissDialog();
            // A page that finishes with an empty title is loaded again.
            if (view.getTitle().isEmpty()) view.loadUrl(url);
            Log.d("AnnotationPopup>_", "onPageFinished / ");
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("AnnotationPopup>_", "onPageStarted");
            LoadingDialogManager.showOrRestartDialog(appContext2);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LoadingDialogManager.dismissDialog();
            Log.d("AnnotationPopup>_", "onReceivedError");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps navigation in this web view rather than opening another app.
            try {
                view.loadUrl(url);
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return true;
            }
        }
    }

    /**
     * Sets the download area for a state: 1 offers the download with its total size, 2 shows
     * progress, 3 shows downloaded, 4 shows loading, 5 hides everything. Other values change
     * nothing inside the switch.
     */
    public final void updateDownloadUi(int state) {
        long totalBytes = 0;
        int courseCount = 0;
        switch (state) {
            case 1:
                for (CategoryData course : courseList) {
                    // Skips courses without a size and courses already downloaded (version 3).
                    if (course.extraNote == null || course.extraNote.isEmpty() || course.version == 3) {
                        continue;
                    } else {
                        try {
                            // Sizes are summed as a long so many entries cannot overflow; an entry
                            // that is not a valid int is logged and neither summed nor counted.
                            // Example: extraNote values "2048" and "1024" give totalBytes = 3072 and
                            // courseCount = 2.
                            totalBytes += Integer.parseInt(course.extraNote);
                            courseCount++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The total is converted by AppUtils.bytesToKb, and that value is shown with an MB
                // suffix.
                downloadSizeMb = app.util.AppUtils.bytesToKb(totalBytes);
                detailText.setVisibility(View.GONE);
                actionText.setText(getResources().getString(R.string.download_text) + " (" + downloadSizeMb + " MB)");
                detailText.setText(courseCount + " Course(s) available for download");
                detailText.setVisibility(View.GONE);
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_small));
                downloadPercentView.setVisibility(View.INVISIBLE);
                actionText.setClickable(true);
                actionText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                actionText.setTextColor(getResources().getColor(R.color.redColor));
                thumbnailView.setVisibility(View.GONE);
                break;

            case 2:

                actionText.setText(getResources().getString(R.string.downloading_text));
                detailText.setText("");
                detailText.setVisibility(View.VISIBLE);
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_small));
                downloadPercentView.setVisibility(View.VISIBLE);
                actionText.setClickable(false);
                actionText.setVisibility(View.VISIBLE);
                actionText.setTextColor(getResources().getColor(R.color.redColor));
                loadingBar.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.VISIBLE);

                break;
            case 3:
                detailText.setVisibility(View.GONE);
                actionText.setText(getResources().getString(R.string.downloaded_text));
                actionText.setTextColor(Color.parseColor("#4CAF50"));
                downloadImage.setVisibility(View.VISIBLE);
                downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_downloaded_small));
                downloadPercentView.setVisibility(View.INVISIBLE);
                actionText.setClickable(false);
                actionText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                break;
            case 4:
                actionText.setText(getResources().getString(R.string.loading));
                downloadImage.setVisibility(View.INVISIBLE);
                downloadPercentView.setVisibility(View.INVISIBLE);
                actionText.setClickable(false);
                actionText.setVisibility(View.VISIBLE);
                actionText.setTextColor(getResources().getColor(R.color.redColor));
                detailText.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                break;
            case 5:
                actionText.setVisibility(View.GONE);
                downloadImage.setVisibility(View.GONE);
                actionText.setTextColor(getResources().getColor(R.color.redColor));
                downloadPercentView.setVisibility(View.GONE);
                detailText.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                break;
        }
        // Runs after every case, so the cancel image ends hidden whatever the case set.
        thumbnailView.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the rating bar by ratingEnabled and draws the user rating rounded down to a
     * half star. Example: 3.7 shows 3.5 stars, the number 3 and the label "3.7"; 4.0 shows 4 stars
     * and "4". CLT launches skip it. Changes go to RatingChangeListener with the label and the
     * drawn rating.
     */
    public final void updateRatingBar() {
        if (this.feedbackRequested) {
            return;
        }
        if (this.courseInfo.ratingEnabled) {
            this.ratingBar.setVisibility(View.VISIBLE);
            this.placeholderText.setVisibility(View.VISIBLE);
            this.messageText2.setVisibility(View.VISIBLE);
        } else {
            this.ratingBar.setVisibility(View.GONE);
            this.placeholderText.setVisibility(View.GONE);
            this.messageText2.setVisibility(View.GONE);
        }
        // English symbols keep the decimal point a dot in every locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        String formattedRating = decimalFormat.format(this.courseInfo.userRating);
        double roundedRating = (int) Math.floor(this.courseInfo.userRating);
        if (this.courseInfo.userRating != roundedRating) {
            roundedRating += 0.5d;
        }
        this.ratingBar.setIsIndicator(false);
        final String ratingLabel = formattedRating.replace(".00", "");
        this.placeholderText.setText(String.valueOf((int) Math.floor(roundedRating)));
        final float barRating = (float) roundedRating;
        this.ratingBar.setRating(barRating);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, ratingLabel, barRating));
    }

    /**
     * Shows the program title and, only when courseInfo.summary is non-empty, the HTML
     * description, with empty paragraphs stripped first. After layout it shows the expand icon
     * when the last line is ellipsized, or the text has more than two lines while expanded.
     * isPlaying records whether that icon is shown.
     */
    public final void showTitleAndDescription(String titleText, String descriptionHtml) {
        //Set Title
        infoText.setText(titleText);
        descriptionText.setVisibility(View.VISIBLE);
        if (courseInfo.summary != null && !courseInfo.summary.isEmpty()) {
            Spanned htmlText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlText = Html.fromHtml(AppUtils2.stripEmptyParagraph(descriptionHtml), Html.FROM_HTML_MODE_LEGACY);
            } else {
                htmlText = Html.fromHtml(AppUtils2.stripEmptyParagraph(descriptionHtml));
            }
            // Show html description in UI
            courseDescriptionText.setText(htmlText);
        } else {
            courseDescriptionText.setVisibility(View.GONE);
        }
        courseDescriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                courseDescriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = courseDescriptionText.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    if (lineCount > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                        // The icon shows when text is cut off, or when an expanded text needs
                        // collapsing.
                        if (ellipsisCount > 0 || (lineCount > 2 && isDescriptionExpandable)) {
                            expandIcon.setVisibility(View.VISIBLE);
                            isPlaying = true;
                        } else {
                            expandIcon.setVisibility(View.GONE);
                            isPlaying = false;
                        }
                    }
                }
            }
        });
        // Runs before layout, so this uses the value stored for the previous description.
        if (isPlaying) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        updateDescriptionToggle();
    }


    /**
     * Starts a countdown of lastPositionMs ms with ticks every autoHideIntervalMs. Ticks set
     * isAutoHideTicking; the end clears it and hides the top and bottom bars and the YouTube
     * toolbar, plus the YouTube bottom bar and next button in YouTube fullscreen.
     */
    public final void startAutoHideTimer() {
        hideControlsTimer = new CountDownTimer(lastPositionMs, autoHideIntervalMs) {
            @Override
            public void onTick(long l) {
                isAutoHideTicking = true;
            }

            @Override
            public void onFinish() {
                isAutoHideTicking = false;
                if (isPlayerFullscreen && playerType == 2) {
                    bottomLayout.setVisibility(View.GONE);
                    annotationLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                }
                contentLayout2.setVisibility(View.GONE);
                bottomControls.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                containerLayout.requestLayout();
            }
        };
        hideControlsTimer.start();
    }

    /**
     * Stops the pending hideRunnable and resets the time counter.
     */
    public final void cancelPendingHide() {
        Handler handler = hideCallbackHandler;
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        currentPosition = 0;
    }

    /**
     * Flips isPlayerFullscreen and applies it. Word, PowerPoint and PDF content keeps its
     * orientation. Other content forces landscape for fullscreen and portrait otherwise.
     * Exceptions are logged.
     */
    public final void toggleFullscreen() {
        try {
            isPlayerFullscreen = !isPlayerFullscreen;
            // handleDocument also reloads Word and PowerPoint files in the viewer and rewrites a
            // PDF name.
            if (handleDocument()) {
                if (isPlayerFullscreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            } else {
                if (activePath.toLowerCase().endsWith(".pdf")) {
                    if (isPlayerFullscreen) {
                        enterFullscreen();
                    } else {
                        exitFullscreen();
                    }
                } else if (isPlayerFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    enterFullscreen();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows or hides the course contents, the web view and both bars; hiding uses INVISIBLE so the
     * layout keeps their space. CLT launches also hide the refresh layout.
     */
    public final void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        if (feedbackRequested) {
            refreshLayout.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(visibility);
        webView2.setVisibility(visibility);
        contentLayout2.setVisibility(visibility);
        bottomControls.setVisibility(visibility);
    }

    /**
     * Gives the player the full height, hides feedback and shows the collapse icon. ExoPlayer
     * switches to the exit-fullscreen icon and a controller that hides on touch; the YouTube
     * player hides its bars.
     */
    public final void enterFullscreen() {
        isPlayerFullscreen = true;
        controlsLayout2.setVisibility(View.GONE);
        guideline.setGuidelinePercent(1.0f);
        if (centerGuideline != null) centerGuideline.setGuidelinePercent(1.0f);
        expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
        ((ConstraintLayout.LayoutParams) ((ConstraintLayout) findViewById(R.id.playerLayoutView)).getLayoutParams()).bottomToBottom = 0;
        // The player view's bottom is constrained to the parent's bottom (PARENT_ID 0).
        if (playerType == 1) {
            if (exoPlayer != null) {
                fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                playButton.setVisibility(View.GONE);
                playerView.setControllerHideOnTouch(true);
                playerView.hideController();
            }
        } else if (playerType == 2 && castPlayer != null) {
            bottomLayout.setVisibility(View.GONE);
            annotationLayout.setVisibility(View.GONE);
            captionsButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
            playButton.setVisibility(View.GONE);

        }
    }

    /**
     * Returns to the normal layout: 45% height for a video player and 35% otherwise. Feedback
     * shows only while the activity is visible and program feedback is on, and the next button
     * only when the course has more than one resource.
     */
    public final void exitFullscreen() {
        isPlayerFullscreen = false;
        guideline.setGuidelinePercent((playerType == 1 || playerType ==2) ? 0.45f : 0.35f);
        if (isActivityVisible && networkMonitor.isProgramFeedback()) {
            controlsLayout2.setVisibility(View.VISIBLE);
        } else {
            controlsLayout2.setVisibility(View.GONE);
        }
        expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((ConstraintLayout) findViewById(R.id.playerLayoutView)).getLayoutParams();
        if (courseAnnotationsMap.get(courseList.get(courseIndex).id).size() > 1) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }

        if (playerType == 1) {
            if (exoPlayer != null) {
                fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                playerView.showController();
                // A timeout of 0 keeps the ExoPlayer controller always visible.
                playerView.setControllerShowTimeoutMs(0);
                playerView.setControllerHideOnTouch(false);
            }
        } else if (playerType == 2) {
            if (castPlayer != null) {
                captionsButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
            }
            bottomLayout.setVisibility(View.VISIBLE);
            annotationLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented in native-lib, which the static block loads.
     */
    public native String youtudeAPIKey();

    /**
     * Pauses the YouTube player, keeps its position in errorPositionMs, and shows the error
     * overlay in place of the YouTube view.
     */
    public final void showLoadError() {
        if (playerType == 2 && castPlayer != null && castPlayer.isPlaying()) {
            castPlayer.pause();
        }
        if (castPlayer != null) errorPositionMs = castPlayer.getCurrentTimeMillis();
        coverImage2.setVisibility(View.GONE);
        youTubeFragment.getView().setVisibility(View.GONE);
        controlsLayout3.setVisibility(View.VISIBLE);
        controlsLayout3.setEnabled(true);
        errorText.setText(R.string.unable_to_load_data);
    }


    /**
     * Marks the item at position complete, on the main thread. The matching item in the course's
     * map entry is found by contentId, case-insensitive, falling back to the first item, and the
     * open popup list is refreshed. A course whose activities are all complete gets description
     * "100" and is selected in the list. A cmi.core.lesson_status record of "completed" is then
     * queued.
     */
    public void markAssetCompleted(int position) {
        final Runnable runnable = () -> {
            try {
                JCommunicatorPlugin.print("setCompletedStatusToAsset position : " + position);
                activityList.get(position).completed = "True";
                String assetId = activityList.get(position).contentId;
                List<ContentItem> list = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                int matchIndex = 0;
                if (Objects.nonNull(list)) {
                    while (matchIndex < list.size()) {
                        if (list.get(matchIndex).contentId.equalsIgnoreCase(assetId)) {
                            break;
                        }
                        matchIndex++;
                    }
                }
                // Falls back to the first item when the asset is not in the course list
                int assetIndex = (Objects.nonNull(list) && matchIndex < list.size()) ? matchIndex : 0;
                ContentItem contentItem = courseAnnotationsMap.get(courseList.get(courseIndex).id).get(assetIndex);
                contentItem.completed = "True";
                if (Objects.nonNull(popupWindow) && popupWindow.isShowing() && Objects.nonNull(popupRecycler)) {
                    ((ResourceListAdapter) popupRecycler.getAdapter()).items = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                    popupRecycler.getAdapter().notifyDataSetChanged();
                }
                int coursePosition = -1;
                for (CategoryData course : courseList) {
                    // allActivitiesCompleted stays 1 only if no incomplete activity is found;
                    // coursePosition is the course's position in courseList, passed to selectCourse.
                    int allActivitiesCompleted = 1;
                    coursePosition++;
                    // categoryId must parse as an integer; otherwise the exception is logged and
                    // the remaining steps are skipped.
                    if (course.id == Integer.parseInt(contentItem.categoryId)) {
                        // A one-item course is complete as soon as that item is.
                        if (courseAnnotationsMap.get(course.id).size() > 1) {
                            int activityIndex = 0;
                            while (true) {
                                if (activityIndex >= activityList.size()) {
                                    break;
                                } else if (!activityList.get(activityIndex).completed.equalsIgnoreCase("True")) {
                                    allActivitiesCompleted = 0;
                                    break;
                                } else {
                                    activityIndex++;
                                }
                            }
                            if (allActivitiesCompleted != 0) {
                                course.description = "100";
                                ((CourseListAdapter) courseRecycler.getAdapter()).selectCourse(coursePosition);
                            }
                        } else {
                            course.description = "100";
                            ((CourseListAdapter) courseRecycler.getAdapter()).selectCourse(coursePosition);
                        }
                    }
                }
                // A completed program loads feedback and the rating; otherwise the feedback
                // container is hidden.
                if (isCompleted()) {
                    loadFeedbackDetails();
                    updateRatingBar();
                } else {
                    controlsLayout2.setVisibility(View.GONE);
                }
                JCommunicatorPlugin.print("uploadCompletionStatus");
                ProgressData entry = buildTrackData();
                if (entry != null) {
                    ProgressData statusEntry = entry.copy();
                    statusEntry.elementName = "cmi.core.lesson_status";
                    statusEntry.elementValue = "completed";
                    saveTrackData(statusEntry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        runOnUiThread(runnable);
    }

    /**
     * Playback events of the embedded YouTube player: the play icon, cue polling, auto-hide and
     * time labels follow the player state.
     */
    public class ScoPlayerListener implements YouTubePlayer.PlaybackEventListener {
        /**
         * The enclosing activity whose fields the callbacks read and change.
         */
        public final ScoPlayer outer = ScoPlayer.this;

        @Override
        public void onPlaying() {
            // Playback picks the seek bar's touch listener from the item's locked flag, or for a
            // course without items from whether it is complete.
            if (outer.activityList.size() > 0) {
                if (outer.activityList.get(outer.chapterIndex).locked.equals("True")) {
                    outer.chapterSeekBar.setOnTouchListener(IgnoredTouchListener.INSTANCE);
                } else {
                    outer.chapterSeekBar.setOnTouchListener(SwallowingTouchListener.INSTANCE);
                }
            } else {
                if (outer.courseList.get(outer.courseIndex).progress.equals("100")) {
                    outer.chapterSeekBar.setOnTouchListener(UnconsumedTouchListener.INSTANCE);
                } else {
                    outer.chapterSeekBar.setOnTouchListener(ConsumedTouchListener.INSTANCE);
                }
            }
            // Playing starts cue polling at once and schedules the control hide.
            outer.uiHandler.postDelayed(outer.cuePollRunnable, 0L);

            outer.seekHandler.postDelayed(outer.hideRunnable2, outer.hideDelayMs);

            ScoPlayer.updateYouTubeTimeLabels(outer);

            outer.playIcon.setImageResource(R.drawable.ic_pause_small);
            if (AppUtils.isNetworkConnected(outer)) {
                outer.showPlayer();
            } else {
                outer.showLoadError();
            }
            outer.isPausedByUser = false;
            // In fullscreen the controls hide after the auto-hide countdown.
            if (outer.isPlayerFullscreen) outer.startAutoHideTimer();
        }

        @Override
        public void onPaused() {
            if (AppUtils.isNetworkConnected(outer)) {
                outer.showPlayer();
            } else {
                outer.showLoadError();
            }
            // Pausing stops cue polling and the hide task.
            outer.uiHandler.removeCallbacks(outer.cuePollRunnable);
            outer.seekHandler.removeCallbacks(outer.hideRunnable2);
            outer.playIcon.setImageResource(R.drawable.ic_play_small);
            // A pause not made by the user sends the segment up to the YouTube position in whole
            // seconds, then starts the next segment there.
            if (!outer.isPausedByUser) {
                outer.sendTrackingData(outer.currentTimeText, outer.formatTime(outer.castPlayer.getCurrentTimeMillis() / 1000));
                outer.currentTimeText = outer.formatTime(outer.castPlayer.getCurrentTimeMillis() / 1000);
            }
        }

        @Override
        public void onStopped() {
            ScoPlayer.updateYouTubeTimeLabels(outer);
            outer.playIcon.setImageResource(R.drawable.ic_play_small);
            if (AppUtils.isNetworkConnected(outer)) {
                outer.showPlayer();
            } else {
                outer.showLoadError();
            }
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            if (AppUtils.isNetworkConnected(outer)) {
                outer.showPlayer();
            } else {
                outer.showLoadError();

            }
            // Buffering keeps the controls visible by removing the pending hide.
            outer.seekHandler.removeCallbacks(outer.hideRunnable2);
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            // After a seek, cue polling restarts 100 ms later.
            outer.uiHandler.postDelayed(outer.cuePollRunnable, 100L);
        }

    }

    /**
     * Click handler given to the course list; its rows reach the player through it.
     */
    public class ScoPlayerClickHandler implements CourseListAdapter.CourseClickListener {
        public final ScoPlayer player = ScoPlayer.this;
    }

    /**
     * Host of the resource list popup; its rows reach the player through it.
     */
    public class PlayerMenu implements ResourceListAdapter.MenuHost {
        /**
         * The adapter reaches the activity through this.
         */
        public ScoPlayer getPlayer() {
            return ScoPlayer.this;
        }
    }
}
