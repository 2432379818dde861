package com.excel.mlearn.excelearn.native_course_player.view;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.AppUtils;
import app.common.util.CryptoHelper;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.data.CategoryData;
import app.course.item.ContentItem;
import app.data.task.IntentCallback;
import app.course.resource.ResourcePresenter;
import app.dashboard.ui.LanguageDialogHelper;
import app.data.local.db.DatabaseManager;
import app.feature.config.FeatureFlags;
import app.player.data.PlayItem;
import app.player.data.ResumeEntry;
import app.course.player.listener.CourseContext;
import app.player.data.CourseResource;
import app.session.prefs.UserPreferences;
import app.storage.StoragePaths;
import c.d.a.b.d0;
import c.d.a.b.g_2;
import c.d.a.b.i_2;
import c.d.a.b.p0.l;
import c.d.a.b.p0.n;
import c.d.a.b.y;
import app.player.api.internal.p;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity plays course content in a Cordova web view, through exoPlayer or through
 * youTubePlayer. It also builds the tracking data sent for each played segment.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    /**
     * These static fields are shared by every instance and are reassigned on each startCourse.
     */
    public static int previousPosition;
    public static String mediaPath;
    public static String packageRoot;
    public static String unzipDirectory;
    public static String altLaunchUrl;
    public static String loaderPageUrl;
    public static String lastError;
    public static String progressionPageUrl;
    public static int selectedCourseId;
    public static Context appContext2;
    public static boolean isFinishing;
    public static boolean isSeekPending;
    public ProgressBar loadingBar;
    public TextView messageText;
    public ArrayList<PlayItem> annotationItems;
    public ArrayList<ResumeEntry> chapterList;
    public i_2 exoPlayer;
    public Button markCompleteButton;
    public PlayerView playerView;
    public CourseContext courseInfo;
    public c.d.a.b.n0.c_2 trackSelector;
    public CourseResource courseType;
    public FeatureFlags featureFlags;
    public List<CategoryData> courseList;
    public List<ContentItem> activityList;
    public ImageButton playButton;
    public ContentMode courseMode;
    public RecyclerView recyclerView;
    public ImageButton exoAnnotInfoButton;
    public SwipeRefreshLayout refreshLayout;
    public ResourcePresenter resourcePresenter;
    public c.d.a.e.a.c_2 youTubePlayer;
    public TextView descriptionText;
    public TextView actionText;
    public ImageView coverImage;
    public int MOVIE_INDEX;
    public int courseIndex;
    public ImageView playIcon;
    public DatabaseManager databaseManager;
    public ImageButton backButton;
    public ImageView brightnessIcon;
    public Guideline guideline;
    public ImageView expandIcon;
    public ImageView exoFullscreenButton;
    public ConstraintLayout centerLayout;
    public Intent launchIntent;
    public ConstraintLayout contentLayout2;
    public ConstraintLayout bottomControls;
    public VideoView videoView;
    public ProgressBar bufferingBar;
    public ConstraintLayout mainLayout;
    public ConstraintLayout controlSeekBarLayout;
    public double[] annotationTimes;
    public YouTubePlayerFragment youTubeFragment;
    public ImageButton menuButton;
    public boolean initialized = false;
    public SystemWebView webView2 = null;
    public ConstraintLayout containerLayout = null;
    public boolean isFullscreen2 = false;
    public String baseUrl = "";
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public boolean isLaunchPending;
    public ConnectionMode connectionMode;
    public boolean allCompleted;
    public boolean isFileDownloaded;
    public Handler uiHandler;
    public Handler seekHandler;
    public boolean paused;
    public boolean isBackPressed;
    public boolean isTracking;
    public Boolean playWhenReady;
    public l exoController;
    public long lastSeekTime;
    public int seekCounter;
    public long sessionId;
    public boolean seeking;
    public double[] progressValues;
    public String currentTimeText;
    public String contentType;
    public boolean isNetworkAvailable;
    public int hideDelayMs;
    public Boolean isScormCourse;
    public Boolean isAutoPlay;
    public View.OnClickListener dialogClickListener;
    public Runnable hideRunnable2;
    public Handler hideHandler;
    public final Runnable cueCheckRunnable;

    /**
     * Each mode carries the string id "0", "1" or "2".
     */
    public enum ContentMode {
        ONLINE("0"), OFFLINE("1"), MIXED("2");

        public String modeId;

        ContentMode(String id) {
            modeId = id;
        }
    }

    public enum ConnectionMode {
        ONLINE,
        OFFLINE
    }

    /* ============== Send Tracking Data ============== */

    public final void sendTrackingData(String startTime, String endTime) {
        try {
            if (AppUtils.isNetworkConnected(appContext2)) {
                // An end time of "00:00:00" sends nothing. Offline calls also send nothing, and
                // any exception is only printed.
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

    public final JSONObject buildTrackingJson(String endTime) {
        long positionSeconds;
        // A seekCounter of 1 reads the position from exoPlayer. Any other value reads it from
        // youTubePlayer.
        if (seekCounter == 1) {
            positionSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPlayer.t());
        } else {
            positionSeconds = TimeUnit.MILLISECONDS.toSeconds(((p) youTubePlayer).c());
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
        // SCORM courses report the item saved in previousPosition, which startCourse sets to
        // MOVIE_INDEX. isScormCourse is unboxed, so it must be non-null here.
        int movieIndex = MOVIE_INDEX;
        if (isScormCourse) {
            movieIndex = previousPosition;
        }
        try {
            trackingObject.put("userID", UserPreferences.getInstance(appContext2).getUserId());
            trackingObject.put("VideoDetailsID", activityList.get(movieIndex).videoDetailsId);
            trackingObject.put("CourseID", activityList.get(movieIndex).courseId);
            // Every time value gets ".01" appended, so "00:05:30" is sent as "00:05:30.01".
            trackingObject.put("PlayStartTime", currentTimeText + ".01");
            trackingObject.put("PlayEndTime", endTime + ".01");
            trackingObject.put("TimeSpent", formatTime((int) secondsBetween(currentTimeText, endTime)) + ".01");
            trackingObject.put("Remarks", "Test attended");
            trackingObject.put("TrackingDate",
                    new SimpleDateFormat("yyyy-MM-dd h:mm:ss.SSS", Locale.ENGLISH)
                    .format(Calendar.getInstance().getTime()));
            trackingObject.put("IsVideoVisit", "0");
            trackingObject.put("ProductID", courseInfo.productId);
            trackingObject.put("UniqueRefID", courseList.get(courseIndex).uniqueRefId);
            trackingObject.put("PackageAssetId", activityList.get(movieIndex).packageAssetId);
            trackingObject.put("ContentStructureAssetId", activityList.get(movieIndex).contentStructureAssetId);
            trackingObject.put("SessionID", Long.toString(sessionId));
            trackingObject.put("cmi_name", UserPreferences.getInstance(appContext2).getUserName());
            trackingObject.put("cmi_id", UserPreferences.getInstance(appContext2).getUserId());
            trackingObject.put("cmi_session_time", endTime + ".01");
            trackingObject.put("cmi_total_time", endTime + ".01");
            trackingObject.put("cmi_lesson_status", contentType);
            JSONArray progressionArray = new JSONArray();
            // Build progression items...
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            jsonObject0.put("elementName", "cmi.core.session_time");
            jsonObject0.put("elementValue", endTime + ".01");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            jsonObject1.put("elementName", "cmi.core.total_time");
            jsonObject1.put("elementValue", endTime + ".01");
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            jsonObject2.put("elementName", "cmi.core.lesson_status");
            // When isNetworkAvailable is true this overwrites contentType with "completed".
            // cmi_lesson_status was already put above from the earlier value, so it can differ
            // from the lesson_status and suspend_data entries below.
            if (isNetworkAvailable) {
                contentType = "completed";
            }
            jsonObject2.put("elementValue", contentType);
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("CSAssetId", activityList.get(movieIndex).contentStructureAssetId);
            jsonObject3.put("elementName", "cmi.suspend_data");
            // suspend_data is built as id#time#status, for example "42#00:05:30.01#completed".
            jsonObject3.put("elementValue", activityList.get(movieIndex).videoDetailsId + "#" + endTime + ".01#" + contentType);
            progressionArray.put(jsonObject0);
            progressionArray.put(jsonObject1);
            progressionArray.put(jsonObject2);
            progressionArray.put(jsonObject3);
            trackingObject.put("videoProgression", progressionArray);
            // currentTimeText moves to endTime only after TimeSpent has been computed from it. The
            // next call then measures from this end point. Moving this line earlier would make
            // TimeSpent zero.
            currentTimeText = endTime;
            trackingObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackingObject;
    }

    public final void startCourse() {
        ConnectionMode onlineMode = ConnectionMode.ONLINE;
        try {
            // This records the current index for buildTrackingJson to use with SCORM courses.
            previousPosition = MOVIE_INDEX;
            loadCurrentPage();

            /* Feature flags */
            featureFlags = new FeatureFlags();
            try {
                // A missing key counts as 0, so that flag stays false. If the settings JSON fails
                // to parse, the flags stay as new FeatureFlags leaves them.
                JSONObject urlObject = new JSONObject(courseList.get(courseIndex).settingsJson);
                featureFlags.askAnExpertNeeded = urlObject.optInt("isAskAnExpertNeeded", 0) == 1;
                featureFlags.bookmarkNeeded = urlObject.optInt("isbookmarkNeeded", 0) == 1;
                featureFlags.discussionForumNeeded = urlObject.optInt("isDiscussionForumNeeded", 0) == 1;
                boolean isAskAnExpertNeeded = featureFlags.askAnExpertNeeded;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // courseList's categoryId must be a key of courseAnnotationsMap. Otherwise get returns
            // null, and the outer catch ends startCourse before anything loads. The back and play
            // buttons both show only when the category holds more than one item.
            if (courseAnnotationsMap.get(courseList.get(courseIndex).categoryId).size() > 1) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            if (courseAnnotationsMap.get(courseList.get(courseIndex).categoryId).size() > 1) {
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

                // These static flags are reset on every course start.
                isFinishing = false;
                isSeekPending = false;

                // source type 3 is content that was downloaded to the device
                if (courseType.sourceType == 3) {
                    mediaPath = StoragePaths.downloadDir + File.separator;
                    connectionMode = ConnectionMode.OFFLINE;
                } else {
                    mediaPath = AppConstants.contentBaseUrl;
                    connectionMode = onlineMode;
                }
                // The error page is chosen from the connection mode just set, before the static
                // URLs below are assigned.
                setErrorPage(connectionMode);
                packageRoot = AppConstants.contentBaseUrl;
                unzipDirectory = StoragePaths.downloadDir + File.separator;
                altLaunchUrl = AppConstants.launchPageUrl;
                loaderPageUrl = "file:///android_asset/www/localScripts/loader.html";
                lastError = AppConstants.errorPageUrl;
                progressionPageUrl = "file:///android_asset/www/localScripts/Progression/progression_page.html";

                if (courseType.contentKind.equals(CourseResource.ContentType.WEB_CONTENT)) {
                    // When checkOfflineFile returns true, startCourse stops here.
                    if (checkOfflineFile())
                        return;

                    allCompleted = !b.t.a_2.G(activityList.get(MOVIE_INDEX).filePath);

                    // An offline-mode course opened while the source is online shows the
                    // progression page instead of the content.
                    if (courseMode == ContentMode.OFFLINE && connectionMode == onlineMode) {
                        isLaunchPending = true;
                        contentUrl = progressionPageUrl;
                        showContent(contentUrl);
                        setControlsVisible(true);
                        hideDocumentView();
                    } else {
                        if (courseType.sourceType == 3) {
                            // Only downloaded .mp4 files go through decryption into the cache.
                            // Other downloaded files load straight from mediaPath.
                            if (activityList.get(MOVIE_INDEX).filePath.endsWith(".mp4")) {
                                try {
                                    ArrayList<ContentItem> tempList = new ArrayList<>();
                                    tempList.add(activityList.get(MOVIE_INDEX));
                                    courseContext = courseInfo;
                                    int isLaunchAsAlt = courseContext.launchMode;
                                    Integer.parseInt(courseContext.productId);
                                    try {
                                        File sourceFile = new File(StoragePaths.downloadDir + "/" + activityList.get(MOVIE_INDEX).filePath);
                                        // The cache path comes from the courseAnnotationsMap list
                                        // for selectedCourseId. The source path comes from
                                        // activityList. Both are read at MOVIE_INDEX and need to
                                        // refer to the same item.
                                        File decryptedFile = new File("/data/data/com.excel.mlearn.demo/cache/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath);
                                        // the downloaded video is written into the cache through CryptoHelper before playback
                                        if (!decryptedFile.exists()) {
                                            File targetFile = new File("/data/data/com.excel.mlearn.demo/cache/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath);
                                            File parentDir = new File(targetFile.getParent());
                                            // filePath may contain folders, so the cache
                                            // subfolders are created before the output stream
                                            // opens.
                                            parentDir.mkdirs();
                                            parentDir.getAbsolutePath();
                                            CryptoHelper engine = CryptoHelper.getInstance();
                                            FileInputStream fis = new FileInputStream(sourceFile);
                                            FileOutputStream fos = new FileOutputStream(decryptedFile);
                                            engine.decryptFile(fis, fos);
                                            contentUrl = "/data/data/com.excel.mlearn.demo/cache/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath;
                                        } else {
                                            contentUrl = "/data/data/com.excel.mlearn.demo/cache/" + courseAnnotationsMap.get(Integer.valueOf(selectedCourseId)).get(MOVIE_INDEX).filePath;
                                        }
                                        loadContent(contentUrl);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                contentUrl = mediaPath + activityList.get(MOVIE_INDEX).filePath;
                                loadContent(contentUrl);
                            }
                        } else {
                            contentUrl = mediaPath + activityList.get(MOVIE_INDEX).filePath;
                            loadContent(contentUrl);
                        }
                        setControlsVisible(true);
                        int hasQuiz = activityList.get(MOVIE_INDEX).quizFlag;
                        releaseResources();
                    }
                } else {
                    // Spaces in the launch path are encoded, so "my course/index.html" becomes
                    // "my%20course/index.html".
                    contentUrl = mediaPath + courseType.launchPath;
                    contentUrl = contentUrl.replaceAll(" ", "%20");
                    loadUrl(contentUrl);
                    showContent(contentUrl);
                }
            } else {
                // Without a courseType the session ends.
                finishSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupPlayer(final String contentUrl) {
        // The guideline percent is 1.0 in fullscreen and 0.45 otherwise when seekCounter is 1. For
        // any other seekCounter it is 0.35.
        if (seekCounter == 1) {
            if (isFullscreen2) {
                guideline.setGuidelinePercent(1.0f);
            } else {
                guideline.setGuidelinePercent(0.45f);
            }
        } else {
            guideline.setGuidelinePercent(0.35f);
        }

        // The info button shows only when there are annotation items. A null list counts as empty.
        if (annotationItems == null || annotationItems.size() == 0) {
            exoAnnotInfoButton.setVisibility(View.GONE);
        } else {
            exoAnnotInfoButton.setVisibility(View.VISIBLE);
        }
        webView2.setVisibility(View.GONE);
        bottomControls.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);
        youTubeFragment.getView().setVisibility(View.GONE);
        // The mark-complete button shows only when isNetworkAvailable is false.
        markCompleteButton.setVisibility(isNetworkAvailable ? View.GONE : View.VISIBLE);

        // URLs that do not end in ".mp4" take this branch. It builds its own bandwidth meter and
        // track selector and leaves the trackSelector field as it was.
        if (!contentUrl.endsWith(".mp4")) {
            String versionName = "?";
            try {
                String packageName = getPackageName();
                versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // the version stays "?"
            }
            // For example, this builds "ExoPlayer/1.2 (Linux;Android 9) ExoPlayerLib/2.7.2". If
            // the package info lookup fails, the version part stays "?".
            String userAgent = "ExoPlayer" + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") " + "ExoPlayerLib/2.7.2";
            n dataSourceFactory = new n(this, userAgent);
            Uri uri = Uri.parse(contentUrl);
            Log.v("URLFROMMPD", "URLFROMMPD" + contentUrl);
            c.d.a.b.l0.v.f_2 mediaSource = new c.d.a.b.l0.v.f_2(uri, dataSourceFactory, new c.d.a.b.l0.v.i_2.a_2(dataSourceFactory), null, null);
            l bandwidthMeter = new l();
            c.d.a.b.n0.a_2.a_3 trackSelectionFactory = new c.d.a.b.n0.a_2.a_3(bandwidthMeter);
            c.d.a.b.n0.c_2 dashTrackSelector = new c.d.a.b.n0.c_2(trackSelectionFactory);
            g_2 renderersFactory = new g_2(this);
            c.d.a.b.e_2 loadControl = new c.d.a.b.e_2();
            d0 simpleExoPlayer = new d0(renderersFactory, dashTrackSelector, loadControl);
            exoPlayer = simpleExoPlayer;
            playerView.setPlayer(simpleExoPlayer);
            exoPlayer.o(mediaSource);
        } else {
            g_2 renderersFactory = new g_2(this);
            // The .mp4 branch reuses exoController and stores its track selector in the
            // trackSelector field.
            l bandwidthMeter = exoController;
            c.d.a.b.n0.a_2.a_3 trackSelectionFactory = new c.d.a.b.n0.a_2.a_3(bandwidthMeter);
            trackSelector = new c.d.a.b.n0.c_2(trackSelectionFactory);
            c.d.a.b.e_2 loadControl = new c.d.a.b.e_2();
            d0 simpleExoPlayer = new d0(renderersFactory, trackSelector, loadControl);
            exoPlayer = simpleExoPlayer;
            playerView.setPlayer(simpleExoPlayer);
            Uri uri = Uri.parse(contentUrl);
            c.d.a.b.p0.p dataSourceFactory = new c.d.a.b.p0.p("exoplayer");
            Log.d("VideoURLS", uri.toString());
            c.d.a.b.i0.c_2 extractorsFactory = new c.d.a.b.i0.c_2();
            c.d.a.b.l0.g_2 mediaSource = new c.d.a.b.l0.g_2(uri, dataSourceFactory, extractorsFactory, -1, null, null, null, 1048576, null);
            exoPlayer.b(mediaSource, true, false);
        }

        // The listener is registered after either branch has assigned exoPlayer.
        exoPlayer.r(this);
        boolean continueBtnNeeded = false;

        // continueBtnNeeded is true when the saved resume time is at or past the total time. For
        // example, 600 s resumed against 570 s total gives true. A totalTime that is empty or the
        // text "null" counts as missing. chapterList must hold at least one entry here.
        if (chapterList != null && !chapterList.get(0).resumeTime.isEmpty() && chapterList.get(0).totalTime != null && !chapterList.get(0).totalTime.equalsIgnoreCase("null") && !chapterList.get(0).totalTime.isEmpty()) {
            String sessionTime = chapterList.get(0).resumeTime;
            String completionTime = chapterList.get(0).totalTime;
            continueBtnNeeded = (int) parseDurationSeconds(sessionTime) >= (int) parseDurationSeconds(completionTime);
        }

        // When the launching intent carries this extra, its value replaces isAutoPlay. A missing
        // or non-boolean value reads as true.
        if (getIntent().hasExtra("showVidPlyrResmDlg")) {
            isAutoPlay = getIntent().getExtras().getBoolean("showVidPlyrResmDlg", true);
        }

        // The resume dialog appears only when a resume time exists, isAutoPlay is true and
        // playback has not passed the end. isAutoPlay is unboxed, so it must be set by this point.
        if (chapterList != null && chapterList.get(0).resumeTime.trim().length() != 0 && isAutoPlay && !continueBtnNeeded) {
            AppUtils.showVideoResumeDialog(appContext2, "", "", "Start from Beginning", new View.OnClickListener() {
                public void onClick(View view) {
                    if (LoadingDialogManager.isDialogShowing()) {
                        LoadingDialogManager.dismissDialog();
                    }
                    // Start from beginning plays from position 0 and then posts cueCheckRunnable
                    // right away.
                    exoPlayer.d(true);
                    exoPlayer.y(0L);
                    hideHandler.postDelayed(cueCheckRunnable, 0L);
                }
            }, "Resume video (" + chapterList.get(0).resumeTime + ")", new View.OnClickListener() {
                public void onClick(View view) {
                    if (LoadingDialogManager.isDialogShowing()) {
                        LoadingDialogManager.dismissDialog();
                    }
                    // Resume posts hideRunnable2 after hideDelayMs and then seeks to the saved
                    // time through resumeFromBookmark.
                    seekHandler.postDelayed(hideRunnable2, hideDelayMs);
                    if (chapterList != null && chapterList.size() != 0 && chapterList.get(0).resumeTime.length() != 0) {
                        String timePosition = chapterList.get(0).resumeTime;
                        parseDurationSeconds(timePosition);
                        // Seconds become milliseconds. A resume time that parses to 90 seconds
                        // gives a lastSeekTime of 90000.
                        lastSeekTime = parseDurationSeconds(timePosition) * 1000L;
                        resumeFromBookmark();
                    }
                }
            }, true, continueBtnNeeded);

            // isAutoPlay is set back to true after the dialog is shown.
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
                exoPlayer.d(true);
            }
            exoPlayer.d(true);
            exoPlayer.d(playWhenReady);
            hideHandler.postDelayed(cueCheckRunnable, 0L);

            // Seeking to lastSeekTime happens only when seeking is set.
            if (seeking) {
                exoPlayer.y(lastSeekTime);
            }
        }
    }
}
