package com.excel.mlearn.excelearn.native_course_player.view;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.data.task.IntentCallback;
import app.course.data.CategoryData;
import app.catalog.content.ContentItem;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.player.listener.CourseInfo;
import app.course.player.listener.CourseType;
import app.dashboard.ui.LanguageDialogHelper;
import app.preferences.model.PlayerPreferences;
import app.features.UserSessionManager;
import c.d.a.b.d0;
import c.d.a.b.h_2;
import c.d.a.b.i_2;
import c.d.a.b.y;
import app.player.api.internal.p;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.saksham.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback,
        SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    public static String currentFileName;
    public static String mediaPath;
    public static String altLaunchUrl;
    public static String mediaTitle;
    public static String altLaunchTitle;
    public static String currentLaunchTitle;
    public static int selectedCourseId;
    public static Context appContext;
    public static boolean isFullscreen;
    public ProgressBar progressBar;
    public ConstraintLayout headerLayout;
    public ConstraintLayout bottomPanel;
    public TextView infoText;
    public TextView actionText;
    public i_2 exoPlayer;
    public Button markCompleteButton;
    public PlayerView playerView;
    public CourseInfo courseInfo;
    public CourseType courseType;
    public PlayerPreferences preferences;
    public List<CategoryData> courseList;
    public ImageButton volumeButton;
    public List<ContentItem> activityList;
    public ImageButton playButton;
    public ContentMode courseMode;
    public RecyclerView activityRecyclerView;
    public ImageView thumbnailView;
    public c.d.a.e.a.c_2 youTubePlayer;
    public TextView messageText;
    public TextView durationText;
    public TextView timeText;
    public TextView errorText;
    public TextView descriptionText;
    public int currentItem;
    public int courseIndex;
    public ImageView errorIcon;
    public ImageButton menuButton;
    public Guideline guideline;
    public ImageView coverImage;
    public DottedSeekBar chapterSeekBar;
    public DottedSeekBar annotationSeekBar;
    public ConstraintLayout errorLayout;
    public ConstraintLayout videoControlsLayout;
    public ConstraintLayout bottomLayout;
    public int selectedIndex;
    public ConstraintLayout noticeLayout;
    public ConstraintLayout mainLayout;
    public JSONObject courseJson;
    public ConstraintLayout bottomControls;
    public ProgressBar bufferingBar;
    public ConstraintLayout contentLayout;
    public ConstraintLayout centerLayout;
    public double[] segmentTimes;
    public YouTubePlayerFragment youTubeFragment;
    public ImageButton backButton;
    public boolean initialized = false;
    public SystemWebView webView = null;
    public ConstraintLayout overlayLayout = null;
    public ConstraintLayout containerLayout = null;
    public boolean isLandscape = false;
    public String baseUrl = "";
    /**
     * The TreeMap keeps course ids in ascending order. It maps each id to its activity list.
     */
    public Map<Integer, List<ContentItem>> courseActivityMap = new TreeMap<>();
    public boolean isLaunchPending;
    public ConnectionMode connectionMode;
    public boolean multipleItems;
    public boolean isPaused;
    public Handler updateHandler;
    public Handler seekHandler;
    public boolean isRunning;
    public long controllerTimeoutMs;
    public long autoHideIntervalMs;
    public boolean feedbackRequested;
    public boolean isLoading;
    public long lastSeekTime;
    public int playerType;
    public boolean playbackFailed;
    /**
     * It must be non-null, and an empty array skips the annotation marker updates.
     */
    public double[] progressValues;
    public String courseTitle;
    public String currentTimeText;
    public boolean isPausedByUser;
    public int hideDelayMs;
    public Boolean isCertificateReady;
    public Runnable hideRunnable2;
    public Handler hideHandler;
    public final Runnable cueCheckRunnable;

    /**
     * Each mode carries a string code: "0", "1" or "2".
     */
    public enum ContentMode {
        ONLINE("0"),
        OFFLINE("1"),
        MIXED("2");

        public String code;

        ContentMode(String code) {
            this.code = code;
        }
    }

    /**
     * ONLINE requires a network before launch in loadContent. OFFLINE with multipleItems uses the
     * document view for non-mp4 files.
     */
    public enum ConnectionMode {
        ONLINE,
        OFFLINE
    }

    /**
     * Opens the current activity. It escapes spaces, chooses the document view, marks
     * auto-complete items, picks the launch url and title, and then shows content unless an online
     * launch finds no network.
     */
    public final void loadContent(String fileName)
    {

        isFullscreen = false;
        currentFileName = fileName;
        currentFileName = fileName.replaceAll(" ", "%20");

        // The ".mp4" test is case-sensitive, so "clip.MP4" is shown in the document view in
        // offline multi-item mode.
        if(connectionMode == ConnectionMode.OFFLINE && multipleItems && !fileName.endsWith(".mp4")) {
            showDocumentView();
        } else {
            hideDocumentView();
        }

        if(fileName!=null && fileName.contains("_LearningMaterial")){
            if(!currentFileName.contains("http") && !currentFileName.contains("https") && !currentFileName.startsWith("file")) {
                currentFileName = "file://" + fileName;
            }

            // Completion is the exact string "True", so any other value, including "true", counts
            // as not completed and triggers marking.
            if(!activityList.get(currentItem).isCompleted.equals("True")) {
                markAssetCompleted(currentItem);
            }

            scheduleHide();
        }
        else {
            // A single activity that needs no tracking is marked complete as soon as it opens.
            if (activityList.size() == 1) {
                if(!activityList.get(currentItem).requiresTracking && !activityList.get(currentItem).isCompleted.equals("True")){
                    markAssetCompleted(currentItem);
                }
            }

            if(isDocumentFile()){
                if(!activityList.get(currentItem).isCompleted.equals("True")) {
                    markAssetCompleted(currentItem);
                }
            }

            cancelPendingHide();
        }

        JCommunicatorPlugin.print("Loading ScoContent : " + currentFileName);
        // Type code 3 uses the alternate launch url and title and skips updateTitle.
        if (courseType.typeCode == 3) {
            launchUrl = altLaunchUrl;
            currentLaunchTitle = altLaunchTitle;
        } else {
            launchUrl = mediaPath;
            currentLaunchTitle = mediaTitle;

            if (preferences == null) {
                JCommunicatorPlugin.print("preferences array is null");
                finishSession();
            }

            updateTitle();
        }

        // Returning here leaves isLaunchPending unchanged, so the launch still counts as pending.
        if (connectionMode == ConnectionMode.ONLINE && !AppUtils.isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            showNoNetworkMessage();
            return;
        }

        showContent(launchUrl);
        isLaunchPending = false;
    }

    public final void showContent(String url)
    {
        RequestType requestType = RequestType.JSON_OBJECT;
        if(!handleDocument())
        {
            if(courseList.get(courseIndex).contentType.equalsIgnoreCase("video"))
            {
                String videoId = activityList.get(currentItem).videoDetailId;
                String mediaUrl = activityList.get(currentItem).mediaUrl;
                bottomPanel.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.VISIBLE);

                try {
                    if (AppUtils.isNetworkConnected(this)) {
                        LoadingDialogManager.showOrRestartDialog(this);

                        if (playerType == 1 && exoPlayer != null)
                        {
                            bufferingBar.setVisibility(View.GONE);

                            pauseExoPlayer();
                            releaseExoPlayer();
                        }

                        if (playerType == 2 && youTubePlayer != null)
                        {
                            pauseMediaController();
                            ((p) youTubePlayer).a(true);
                        }

                        // Play stays unclickable while the annotation request is outstanding.
                        playButton.setClickable(false);

                        // Prepare and send request
                        UserSessionManager session = UserSessionManager.getInstance(this);

                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            String userID           = session.getUserId();
                            String videoDetailID    = activityList.get(currentItem).videoDetailId;
                            // The group id is always sent as "0".
                            String groupID          = "0";
                            String courseAssetID    = activityList.get(currentItem).courseAssetId;
                            String cSAssetID        = activityList.get(currentItem).csAssetId;
                            // courseID comes from courseActivityMap keyed by selectedCourseId, not
                            // from activityList. The map must hold a list for that id with more
                            // than currentItem entries. Otherwise the lookup throws, the outer
                            // catch swallows it, and no annotation request is sent.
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

                // Cleared so later checks on currentFileName, such as handleDocument, match
                // nothing for this video item.
                currentFileName = "";
            }
            else {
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
                        ((p) youTubePlayer).a(true);
                    }

                    noticeLayout.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    // Setting playerType to 0 makes the later type 1 and type 2 guards skip both
                    // players until one is chosen again.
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
                    // xAPI returns before loadUrl, so this path never loads the url passed in.
                    return;
                }

                if (LoadingDialogManager.isDialogShowing()) {
                    LoadingDialogManager.dismissDialog();
                }

                noticeLayout.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);

                // The layout split depends on the player type still set from the last item. It is
                // 0.45 after a video player, 0.35 in portrait otherwise, and unchanged in
                // landscape.
                if(playerType == 1 || playerType == 2){
                    guideline.setGuidelinePercent(0.45F);
                }else if(!isLandscape){
                    guideline.setGuidelinePercent(0.35F);
                }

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
                    ((p) youTubePlayer).a(true);
                }

                webView.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);

                // The auto-hide timer starts only for synced courses.
                if(courseList.get(courseIndex).isSynced){
                    startAutoHideTimer();
                }
            }

            // The video branch also reaches here, so the launch url is loaded while the annotation
            // request is pending.
            loadUrl(url);
        }
        else {
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Office extensions are matched case-sensitively and load the document viewer directly,
     * returning true so showContent stops. A ".pdf" match ignores case and only rewrites
     * currentFileName, returning false so the caller carries on. For example, "a.PDF" is
     * rewritten, while "a.DOCX" matches neither branch.
     */
    public final boolean handleDocument() {
        if (currentFileName.endsWith(".doc") || currentFileName.endsWith(".docx") || currentFileName.endsWith(".ppt") || currentFileName.endsWith(".pptx")) {

            String docUrl = AppConstants.DOC_VIEWER + currentFileName;
            loadUrl(docUrl);

            return true;
        }
        else if (currentFileName.toLowerCase().endsWith(".pdf")) {

            String newPdfUrl = AppConstants.PDF_VIEWER + ""+currentFileName;
            currentFileName = newPdfUrl;
        }

        return false;
    }


    /**
     * Player state callback. State 2 shows the buffering bar, state 3 hides it and clears
     * playbackFailed, and state 4 stops cueCheckRunnable and hides markCompleteButton. The checks
     * after the switch use playWhenReady together with the state.
     */
    @Override
    public void b(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case 2:
                bufferingBar.setVisibility(View.VISIBLE);
                seekHandler.removeCallbacks(hideRunnable2);
                if (progressValues.length != 0)
                    updateProgressMarkers(annotationSeekBar, TimeUnit.MILLISECONDS.toSeconds(exoPlayer.t()));
                break;
            case 3:
                playbackFailed = false;
                bufferingBar.setVisibility(View.GONE);
                if (progressValues.length != 0)
                    updateProgressMarkers(annotationSeekBar, TimeUnit.MILLISECONDS.toSeconds(exoPlayer.t()));

                if (activityList.size() > 0) {
                    if (activityList.get(currentItem).isCompleted.equals("True")) {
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
                exoPlayer.n();
                exoPlayer.d(false);
                hideHandler.removeCallbacks(cueCheckRunnable);
                markCompleteButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Ready and playing: the controls hide after hideDelayMs, and isPausedByUser is cleared so
        // the next pause reports tracking.
        if (playWhenReady && playbackState == 3) {

            if (((d0) exoPlayer).m > 0) {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }

            seekHandler.postDelayed(hideRunnable2, hideDelayMs);
            isPausedByUser = false;
            if (isLandscape)
                playerView.setControllerShowTimeoutMs((int) controllerTimeoutMs);
        }
        // Ready but not playing: the hide timer is cancelled and cueCheckRunnable is posted with
        // no delay. Tracking is reported only when isPausedByUser is false.
        if (!playWhenReady && playbackState == 3) {

            seekHandler.removeCallbacks(hideRunnable2);
            hideHandler.postDelayed(cueCheckRunnable, 0);

            if (!isPausedByUser) {
                // Sends the segment from the previous start to the current position, then moves
                // the start forward. Swapping these two lines would send an empty segment. Integer
                // division drops milliseconds: 95999 becomes 95 seconds.
                sendTrackingData(currentTimeText, formatTime((int) exoPlayer.C() /1000));
                currentTimeText = formatTime((int) exoPlayer.C() /1000);
            }
        }

        if (!playWhenReady && playbackState == 4) {

            exoPlayer.t();
            clearPageStates();
            seekHandler.removeCallbacks(hideRunnable2);

            // The finished segment is sent while currentTimeText still holds its start time. The
            // reset to "00:00:00" must come after this call, or the report would start at zero.
            sendTrackingData(currentTimeText, formatTime((int) TimeUnit.MILLISECONDS.toSeconds(exoPlayer.t())));
            currentTimeText = "00:00:00";
            // Setting isPausedByUser here stops a later ready-but-paused callback from sending
            // another segment. The flag is cleared again only when playback resumes in state 3.
            isPausedByUser = true;
            isCertificateReady = Boolean.TRUE;

            if(!activityList.get(currentItem).isCompleted.equals("True")) {
                markAssetCompleted(currentItem);
            }
        }
    }

    /**
     * A hidden category sends no request and only rearranges the layout. Otherwise, with no
     * network the method returns silently.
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

            SessionAwareRequest sessionRequest = new SessionAwareRequest(this, baseUrl, "getOfflineMetadata", jsonObject);
            // The feedback payload is built from intent extras. org.json drops a key whose value
            // is null, so a missing extra leaves that field out.
            if(feedbackRequested){

                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("userId", courseInfo.userId);
                    jsonObject2.put("languageCode", AppUtils.getLanguageCode(this));
                    jsonObject2.put("productId", courseInfo.productId);

                    jsonObject2.put("courseUserId", getIntent().getStringExtra("CLTCourseEnrollmentID"));
                    jsonObject2.put("CLTCourseID", getIntent().getStringExtra("CLTCourseID"));
                    jsonObject2.put("trainingProgramID", getIntent().getStringExtra("TrainingProgramID"));
                    jsonObject2.put("trainingProgramActivityID", getIntent().getStringExtra("TrainingProgramActivityID"));
                    jsonObject2.put("trainingEventID", getIntent().getStringExtra("TrainingEventID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sessionRequest.send(requestType,
                        1,
                        AppConstants.GET_COURSE_FEEDBACK,
                        jsonObject2
                );
            }else{
                CourseInfo info = courseInfo;
                String languageCode = AppUtils.getLanguageCode(this);
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("appCode", category.appCode);
                    jsonObject2.put("userId", info.userId);
                    jsonObject2.put("productId", info.productId);
                    jsonObject2.put("subjectId", category.id);
                    jsonObject2.put("languageCode", languageCode);
                    // An empty id is written back as "0" on the category itself, so later requests
                    // also see "0".
                    if (category.courseUserId.isEmpty()) {
                        category.courseUserId = "0";
                    }
                    Object courseUserId = category.courseUserId;
                    jsonObject2.put("courseUserId", courseUserId == null ? Integer.valueOf(0) : courseUserId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sessionRequest.send(requestType,
                        1,
                        AppConstants.GET_OFFLINE_METADATA,
                        jsonObject2
                );
            }

        } else {
            mainLayout.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.GONE);
            guideline.setGuidelinePercent(0.07F);
            thumbnailView.setVisibility(View.GONE);
            findViewById(R.id.up_next_textView).setVisibility(View.INVISIBLE);

            // This branch decides by the first course's isSynced, not the one at courseIndex.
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
     * Player error callback, switched on error.b. Only case 0 changes the UI: it shows the error
     * layout and keeps the position in lastSeekTime.
     */
    @Override
    public void h(h_2 error) {
        bufferingBar.setVisibility(View.GONE);

        switch (error.b) {
            case 0:
                c.d.a.b.o0.b_2.e(error.b == 0);
                //noinspection ConstantConditions
                ((IOException) error.getCause()).getMessage();
                playbackFailed = true;
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.setEnabled(true);
                errorIcon.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.unable_to_load_data);
                playerView.setVisibility(View.GONE);
                lastSeekTime = exoPlayer.C();

                // When offline, the error layout stays and no dialog is shown. The dialog appears
                // only when playerType is 1.
                if (!AppUtils.isNetworkConnected(this)) return;

                if(playerType == 1) {
                    AppUtils.showTwoButtonDialog(this, "An error occurred while playing video, please try again later.", getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                }
                break;
            case 1:
                c.d.a.b.o0.b_2.e(error.b == 1);
                //noinspection ConstantConditions
                ((Exception) error.getCause()).getMessage();
                break;
            case 2:
                c.d.a.b.o0.b_2.e(error.b == 2);
                //noinspection ConstantConditions
                ((RuntimeException) error.getCause()).getMessage();
                break;
            default:
                break;
        }

    }

}
