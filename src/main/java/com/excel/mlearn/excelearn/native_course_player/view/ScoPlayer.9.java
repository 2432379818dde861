package com.excel.mlearn.excelearn.native_course_player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import app.api.IntentListener;
import app.client.core.base.course.content.ContentItem;
import app.course.data.CategoryData;
import app.data.task.IntentCallback;
import app.data.task.WeakIntentReceiver;
import app.model.ConnectionInfo;
import app.model.ScoRecordSyncTask;
import app.tracking.model.ProgressData;
import app.dashboard.ui.LanguageDialogHelper;
import app.client.core.base.sco.player.CourseItemAdapter;
import app.client.core.base.sco.player.CourseSource;
import app.course.player.listener.RefreshClickListener;
import app.sco.upload.PlayerController;
import app.course.player.listener.CourseContext;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import c.d.a.b.i_2;
import c.d.a.b.y;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.saksham.R;
import com.google.android.youtube.player.YouTubePlayerFragment;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Course player activity built on a Cordova web view, with video, YouTube and document views for a
 * course's items. It writes tracking records for the current SCO.
 */
public class ScoPlayer extends CordovaActivity
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener  ,
        PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener,  y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    /**
     * Static state of the current SCO and learner. buildTrackData reads it, and every instance of
     * this activity shares it.
     */
    public static String currentFileName;
    public static String contentDirectory;
    public static String errorHeading;
    public static String startFileName;
    public static String courseId;
    public static String scoTitle;
    public static String learnerName;
    public static String learnerId;
    public static String scoIdentifier;
    public static String scoVersion;
    public static String scoLaunchUrl;
    public static String scoStatus;
    public static String scoLocation;
    public static int scoId;
    public static Context appContext;
    public static Context activeInstance;
    public static boolean longLoadDelay;
    public static boolean loadFinished;
    public ProgressBar loadingBar;
    public ConstraintLayout controlsLayout;
    public ImageView thumbnailView;
    public ConstraintLayout bottomPanel;
    public PopupWindow popupWindow;
    public TextView currentTimeLabel;
    public TextView infoText;
    public TextView durationText;
    public TextView downloadPercentView;
    public i_2 exoPlayer;
    public CourseItemAdapter itemAdapter;
    public CourseSource courseType;
    public List<CategoryData> courseList;
    public List<ContentItem> activityList;
    public ContentMode courseMode;
    public RecyclerView courseRecyclerView;
    public ImageView thumbnailView2;
    public BroadcastReceiver networkReceiver;
    public WeakIntentReceiver intentReceiver;
    public TextView messageText;
    public TextView detailText;
    public TextView actionText;
    public int chapterIndex;
    public int courseIndex;
    public CourseContext courseContext;
    public ImageButton menuButton;
    public Guideline guideline;
    public ImageView coverImage2;
    public ConstraintLayout controlsLayout3;
    public Intent launchIntent;
    public ConstraintLayout overlayLayout;
    public ImageView errorIcon;
    public ConstraintLayout mainLayout;
    public TextView emptyText;
    public ConstraintLayout centerLayout;
    public ImageView contentTypeImage;
    public YouTubePlayerFragment youTubeFragment;
    public TextView contentTypeText;
    public ImageButton backButton;
    public boolean initialized = false;
    public SystemWebView webView2 = null;
    public boolean expanded = false;
    public String baseUrl = "";
    public String authToken = "";
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public Boolean isPlayerIdle;
    public boolean isLaunchPending;
    public ConnectionMode connectionMode;
    public boolean isFileDownloaded;
    public boolean allCompleted;
    public boolean allLocked;
    public boolean isDelayPending;
    public boolean autoPlay;
    public long lastSeekTime;
    public int savedPosition;
    public boolean feedbackRequested;
    public double[] progressValues;
    public Handler hideCallbackHandler;
    public int currentPosition;
    public Runnable hideRunnable;
    public View.OnClickListener itemClickListener;
    public Handler hideHandler;
    public final Runnable cueCheckRunnable;

    /**
     * In OFFLINE mode, checkOfflineFile looks for the item's file under contentDirectory.
     */
    public enum ConnectionMode {
        ONLINE, OFFLINE
    }

    public final void noOp() {
    }

    /**
     * Shown only when both flags are set. Bringing the layout to the front first keeps it above
     * its sibling views.
     */
    public final void showNoNetworkMessage() {
        if (allCompleted && allLocked) {
            mainLayout.bringToFront();
            emptyText.setText(getResources().getString(R.string.no_network_text));
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty course list counts as all completed. Hidden courses pass only when pinned or
     * archived. Visible selected ones need checksum "100.00", ignoring case, and other visible
     * ones need description exactly "100". The first course that fails returns false.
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
                    // Null is tested first so the equals call below cannot throw.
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
     * Shows the document panel and records the item's type in the image tag. The tag stays ".html"
     * when the name matches no listed extension. .pptx, .docx and .xlsx share the tag of their
     * older forms.
     */
    public final void showDocumentView() {
        centerLayout.bringToFront();
        centerLayout.setVisibility(View.VISIBLE);
        setControlsExpanded(false);
        expanded = true;
        contentTypeImage.setTag(".html");
        if (activityList != null) {
            ContentItem contentItem = activityList.get(chapterIndex);
            if (contentItem == null) {
                return;
            }
            try {
                // Lowercased so that names like REPORT.PDF still match.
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

    public final void resumeFromBookmark() {
        // A lastSeekTime of zero means there is no saved position, so playback is left alone.
        if (lastSeekTime == 0) {
            return;
        }
        exoPlayer.d(true);
        exoPlayer.m();
        exoPlayer.y(lastSeekTime);
        // Posted with no delay, so the cue check runs on a later pass of the handler's loop rather
        // than inline.
        hideHandler.postDelayed(cueCheckRunnable, 0L);

    }


    /**
     * Records session time for non-SCO content. Only the exact text "00:00:00" is skipped; any
     * other duration is stored as given.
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
        ProgressData _progressData = progressData.copy();
        // SCORM 1.2 data model element for the time spent in the current session.
        String verb = "cmi.core.session_time";
        _progressData.element = verb;
        _progressData.value = courseDuration;
        saveTrackData(_progressData);
    }

    /**
     * Queues a reset of failed upload records, then closes the active player. If any step throws,
     * this instance finishes directly.
     */
    public final void finishSession() {
        try {
            ConnectionInfo connectionInfo = new ConnectionInfo();
            new ScoRecordSyncTask(appContext, "resetUploadStatusOfFailedRecords").execute(connectionInfo);

            // File sources close at once, with no upload attempt.
            if (courseType.sourceType == CourseSource.SourceType.FILE) {
                LoadingDialogManager.dismissDialog();
                ScoPlayer selectedInstance11 = (ScoPlayer) activeInstance;
                selectedInstance11.finish();

            } else {
                if (AppUtils.isNetworkConnected(this)) {
                    PlayerController.getInstance(getApplicationContext()).startUploadTask();
                }
                // Timer runs on its own thread, so the close hops to the UI thread. activeInstance
                // is checked again there because it is read only after the 500 ms wait.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogManager.dismissDialog();
                                if (activeInstance != null) {
                                    ScoPlayer selectedInstance11 = (ScoPlayer) activeInstance;
                                    selectedInstance11.finish();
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
     * Formats milliseconds as [h:]mm:ss, dropping the hour part when it is zero and leaving hours
     * unpadded. 3,725,000 ms gives 1:02:05, and 65,000 ms gives 01:05.
     */
    public final String formatTime2(int ms) {
        int seconds = ms / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        return (hours == 0 ? "" : hours + ":") + String.format("%02d:%02d", minutes % 60, seconds % 60);
    }

    // Keeps only items that have a file and renumbers them in order.
    public final List<ContentItem> filterNonEmpty(List<ContentItem> annotationList) {
        // Null or empty input returns null rather than an empty list. displayIndex is written on
        // the items passed in, so items named "a", "" and "b" give a and b the indexes 0 and 1.
        if (annotationList != null && annotationList.size() > 0) {
            ArrayList<ContentItem> newList = new ArrayList<>();
            int id = 0;
            for (ContentItem o : annotationList) {
                if (!o.fileName.isEmpty()) {
                    o.displayIndex = id++;
                    newList.add(o);
                }
            }
            return newList;
        } else {
            return null;
        }
    }

    /**
     * Returns 1 for names ending in .mp4 or .mpd and 2 for anything else. The match is
     * case-sensitive.
     */
    public final int getPlayerType(String videoId) {
        int playerType = 2;
        if (videoId.endsWith(".mp4") || videoId.endsWith(".mpd")) {
            playerType = 1;
        }
        return playerType;
    }


    /**
     * Builds a base record from the static fields of the current SCO. Returns null on any
     * exception, and callers check for that before use.
     */
    public final ProgressData buildTrackData() {
        ProgressData _progressData = new ProgressData();
        try {

            String login = learnerId;
            String courseId = ScoPlayer.courseId;
            String courseName = ScoPlayer.scoTitle;
            String attempt = String.valueOf(scoId);
            String studentName = ScoPlayer.learnerName;
            String identifier = ScoPlayer.scoIdentifier;
            String version = ScoPlayer.scoVersion;
            String launchUrl = ScoPlayer.scoLaunchUrl;
            String status = ScoPlayer.scoStatus;
            String scoLocation = ScoPlayer.scoLocation;
            // The English locale keeps the timestamp's digits and separators the same whatever the
            // device language.
            String currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH)
                    .format(Calendar.getInstance().getTime());
            _progressData.learnerId = login;
            _progressData.courseId = courseId;
            _progressData.scoTitle = courseName;
            _progressData.scoId = attempt;
            _progressData.learnerName = studentName;
            _progressData.scoIdentifier = identifier;
            _progressData.scoVersion = version;
            _progressData.launchUrl = launchUrl;
            _progressData.status = status;
            _progressData.location = scoLocation;
            _progressData.timestamp = currentDate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return _progressData;
    }

    /**
     * Converts an HH:mm:ss string to seconds. Subtracting the parse of midnight cancels the time
     * zone offset that both parses share. "01:02:03" gives 3723, and empty or unparsable input
     * gives 0.
     */
    public final long parseDurationSeconds(String duration) {
        if (duration.isEmpty()) {
            return 0;
        }
        long timeInSeconds = 0;
        try {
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
     * Seconds from start to end, both as clock times. The result is negative when end is earlier,
     * so "10:00:00" to "09:59:30" gives -30. A parse failure leaves 0.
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
     * Acts only when the device is offline but the player is in ONLINE mode. The first course
     * whose id matches scoId decides: version 3 gets an offer to play offline, and any other
     * version gets the no-network screen.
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

            // When connected, the empty screen's text becomes a reload prompt, but only in the
            // same all-completed and all-locked state.
            if (AppUtils.isNetworkConnected(this)) {
                if (allCompleted && allLocked) {
                    emptyText.setText(getResources().getString(R.string.click_to_reload));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void updateTitle() {
        if (activityList != null) {
            currentTimeLabel.setText(activityList.get(chapterIndex).title);
            if (activityList.size() <= 1) {
            } else {
                int size = activityList.size();
            }
        }
    }

    public final void showPlayer() {
        controlsLayout3.setVisibility(View.GONE);
        controlsLayout3.setEnabled(true);
        coverImage2.setVisibility(View.VISIBLE);
        youTubeFragment.getView().setVisibility(View.VISIBLE);

    }

    public final void hideDocumentView() {
        expanded = false;
        setControlsExpanded(false);
        centerLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Cancels the pending hide on the old handler before replacing it; otherwise the earlier
     * runnable would still fire. Resets currentPosition and hides after 2 s.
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
     * Does nothing at all when track updates are switched off. The insert runs on the thread-pool
     * executor so it does not wait behind tasks on the serial AsyncTask queue.
     */
    public final void saveTrackData(ProgressData progressData) {
        if (!JCommunicatorPlugin.IS_UPDATE_TRACK_DATA) {
            return;
        }
        if (appContext != null) {
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.target = progressData;
            new ScoRecordSyncTask(appContext, "insertScoRecords").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, connectionInfo);
        }

        // The upload starts 500 ms later on the UI thread. It starts even when appContext is null
        // and no insert was queued.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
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
        // With downloaded content and only one course this never reports completed, because the
        // all-courses check is consulted only when there is more than one course. Any exception,
        // such as a course id with no entry in courseAnnotationsMap, makes the method answer true.
        try {
            boolean videoExist = true;
            boolean isVideoCompleted = false;
            if (isFileDownloaded) {
                if (courseAnnotationsMap != null) {
                    if (courseList.size() > 1) {
                        isVideoCompleted = isAllCompleted();
                    } else {
                        isVideoCompleted = false;
                    }
                    // Every item of the current course must have completionStatus exactly "True",
                    // compared case-sensitively; the first other value ends the scan.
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
            return true;
        }
    }

    /**
     * Returns true only in offline mode when the current item's file is missing under
     * contentDirectory; it then shows the error content and a dialog. Exceptions make it return
     * false.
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

                                                    // Each visible version-3 course whose first
                                                    // non-empty item's file is missing triggers
                                                    // finishSession.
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
     * Only the .pdf test ignores case; the Office extensions must be lowercase to match.
     */
    public final boolean isDocumentFile() {
        return (currentFileName.endsWith(".doc") || currentFileName.endsWith(".docx") || currentFileName.endsWith(".ppt") || currentFileName.endsWith(".pptx") || currentFileName
                .toLowerCase().endsWith(".pdf"));
    }

    @Override
    public void onLanguageSelected(String selectedLanguageName) {
        // A new language choice refetches metadata for the current course.
        fetchCourseMetadata(courseList.get(courseIndex));
    }

    @Override
    public void c(boolean isLoading) {
    }

    public final void loadCurrentUrl() {
        if (!handleDocument()) {
            // When loader.html is already showing, only the track data is reloaded through
            // JavaScript, not the whole page.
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
    public void d(int repeatMode) {
    }


    /**
     * Resets to the start file and clears loadFinished before loading. The content view follows on
     * the UI thread, after 2 s when longLoadDelay is set and after 500 ms otherwise. The upload
     * starts only when connected.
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
                         loadContentView();
                        if (AppUtils.isNetworkConnected(ScoPlayer.this)) {
                            PlayerController.getInstance(getApplicationContext()).startUploadTask();
                        }
                    }
                });
            }
        }, delay);
    }

}
