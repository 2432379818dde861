/*
 * Runs a course-content player screen: the activity holds the node list, course list and current
 * indices, and its click listeners, handlers and runnables all read and change that shared state.
 * playerType chooses the playback path: 1 drives exoPlayer through a PlayerView, and 2 drives
 * castPlayer through its own controls and dottedSeekBar. Progress, tracking, annotation and
 * watch-time runnables each post themselves again on their own Handler, so they keep running until
 * removeCallbacks is called on the matching handler. Bookmark, language and feedback actions go
 * through ApiRequest, with the activity as the response listener, while downloadHandler updates
 * the download widgets when progress messages arrive for the shown node.
 */
package com.excel.mlearn.excelearn.native_course_player.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.base.core.shared.api.ApiConstants;
import app.base.core.shared.certificate.model.CertificateNode;
import app.base.core.shared.course.enrollment.EnrolledCourse;
import app.base.core.shared.course.listener.CourseActionListener;
import app.base.core.shared.course.node.CourseNode;
import app.base.core.shared.download.core.CourseDownloadManager;
import app.download.DownloadBatch;
import app.download.DownloadProgress;
import app.base.core.shared.helper.AppUtils;
import app.base.core.shared.helper.LoadingDialog;
import app.base.core.shared.listener.SafeClickListener;
import app.base.core.shared.network.ApiRequest;
import app.base.core.shared.network.ApiResponseListener;
import app.session.net.RequestType;
import app.base.core.shared.player.annotation.AnnotationListAdapter;
import app.base.core.shared.player.annotation.model.Annotation;
import app.base.core.shared.player.annotation.model.AnnotationListItem;
import app.base.core.shared.player.view.AnnotationDialogCloseListener;
import app.base.core.shared.player.view.DownloadCloseClickListener;
import app.base.core.shared.player.view.DownloadConfirmClickListener;
import app.base.core.shared.player.view.NodeListAdapter;
import app.base.core.shared.player.view.PlayerClickListener;
import app.base.core.shared.player.view.PlayerNode;
import app.base.core.shared.session.prefs.UserPreferences;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.base.core.shared.tracking.data.local.TrackingRepository;
import app.base.core.shared.ui.NodeMenu;
import c.d.a.b.d0;
import c.d.a.b.i_2;
import c.d.a.b.p0.l;
import c.d.a.b.y;
import app.player.api.internal.p;

import com.excel.mlearn.excelearn.certificate.CertificateActivity;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;
import com.google.android.exoplayer2.ui.PlayerView;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Implements the gesture, popup-menu, API-response, course-action, seek-bar and node-menu
 * callbacks itself, so the code below can pass ScoPlayer.this wherever a listener is needed. Each
 * ApiRequest carries a name such as "AddBookmarkNode", so responses can be told apart.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, ApiResponseListener, CourseActionListener, SeekBar.OnSeekBarChangeListener, y.b_2, NodeMenu.Listener {

    /**
     * Static, so this value is shared by every instance of the player and outlives any one
     * activity.
     */
    public static String currentFileName;
    /**
     * Used as a plain string prefix before a node's fileName with no separator added, so it must
     * end with a path separator for the built File to be correct.
     */
    public static String contentBasePath;
    /**
     * Compared with the course id carried in download messages; a match makes the player reload
     * its content when that course's download finishes.
     */
    public static int selectedCourseId = 0;
    /**
     * Static Context used by the listeners and handlers below; the download handler returns early
     * when it is null.
     */
    public static Context playerContext;

    public ProgressBar downloadProgressBar;
    /**
     * Shown in the download confirmation dialog with "MB" appended directly, for example 12.5
     * becomes "12.5MB".
     */
    public double downloadSizeMb;
    public PopupWindow popupWindow;
    public TextView titleText;
    public TextView subtitleText;
    public ArrayList<Annotation> annotationItems;
    public TextView downloadPercentText;
    public TextView downloadSizeText;
    /**
     * Used only on paths where playerType is 1, and always null-checked there except inside
     * annotationCheckRunnable.
     */
    public i_2 exoPlayer;
    public PlayerView playerView;
    public PlayerNode currentNode;
    public List<EnrolledCourse> courseList;
    public ImageButton volumeButton;
    public List<CourseNode> nodeList;
    public ImageButton nodeListButton;
    public RecyclerView recyclerView;
    public ImageButton menuButton;
    public ImageView coverImage;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used only on paths where playerType is 2. Every call casts it to p before use.
     */
    public c.d.a.e.a.c_2 castPlayer;
    public TextView resumeLabel;
    public TextView infoText;
    public ImageView headerImage;
    /**
     * Index into nodeList. Bookmark, file-open and resume actions all read
     * nodeList.get(currentNodeIndex), so it must be in range before any of them run.
     */
    public int currentNodeIndex;
    public ImageView annotationOverlay;
    /**
     * Index into courseList. It supplies the enrollment id for bookmarks and the course id used to
     * look up nodesByCourse.
     */
    public int currentCourseIndex;
    public ImageView resumeImage;
    public TrackingRepository trackingRepository;
    public ImageButton actionButton;
    public ImageView previewImage;
    public Guideline guideline;
    public ImageView statusImage;
    public ImageView iconImage;
    public DottedSeekBar dottedSeekBar;
    public ConstraintLayout resumeLayout;
    public ConstraintLayout topControls;
    public ConstraintLayout bottomControls;
    /**
     * Forwarded unchanged to the test player as the "IsFeedbackGiven" extra.
     */
    public int feedbackGiven;
    public ConstraintLayout contentLayout;
    /**
     * Serialised with toString() when the feedback button is pressed, so it must be set before
     * that click.
     */
    public JSONObject feedbackObject;
    public ConstraintLayout webViewContainer;
    public VideoView videoView;
    /**
     * Unboxed when passed to castPlayer on resume, so it must hold a value before the resume
     * button is used.
     */
    public Integer youTubeStartPosition;
    public ConstraintLayout errorLayout;
    public ConstraintLayout rootLayout;
    /**
     * Parallel to annotationItems: cue time i belongs to annotation i. The progress runnables
     * match a cue when the whole playback second equals the floor of its value, so 12.7 fires
     * during second 12.
     */
    public double[] annotationTimesSeconds;
    public ImageView fileTypeImage;
    /**
     * Cancelled only while isTimerRunning is true; that flag is cleared at the same moment, so the
     * timer is never cancelled twice.
     */
    public CountDownTimer controlsTimer;
    public TextView nodeTitleText;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public boolean isWebViewReady = false;
    public SystemWebView webView = null;
    public ConstraintLayout playerContainer = null;
    public ConstraintLayout webContainer = null;
    public boolean isLandscape = false;
    public boolean isFileAvailable = false;
    public String requestTag = "";
    /**
     * TreeMap keyed by course id, so iteration follows ascending id. The controls show the
     * node-list button only when the current course's list holds more than one node.
     */
    public Map<Integer, List<CourseNode>> nodesByCourse = new TreeMap<>();
    public Boolean isMenuExpanded = false;
    public boolean courseCompleted = false;
    public ConnectionMode connectionMode = ConnectionMode.ONLINE;
    public boolean isDownloadedContent = false;
    public boolean feedbackRequired = false;
    /**
     * Posts youTubeProgressRunnable every 100 ms. A Handler built without arguments binds to the
     * looper of the thread that creates the activity.
     */
    public Handler uiHandler = new Handler();
    /**
     * Posts trackingRunnable every trackingIntervalMs; a seek drag removes it from this handler.
     */
    public Handler seekHandler = new Handler();
    public boolean isResumed = false;
    public boolean isTimerRunning = false;
    /**
     * Passed as the PlayerView controller timeout, so the controls hide 5 seconds after a
     * landscape tap.
     */
    public long autoHideIntervalMs = 5000;
    public long hideDelayMs = 1000;
    public boolean isPlaybackStarted = false;
    public boolean isSubscriptionChecked = false;
    public boolean isTimeTrackingEnabled = true;
    public boolean isTokenSent = false;
    public Boolean isTrackingEnabled = true;
    public l bandwidthMeter = new l();
    /**
     * Set when an annotation interrupts playback or the annotation list opens, to record where
     * playback should continue.
     */
    public long lastSeekPosition = 0;
    public Integer resumeIndex = 0;
    public int playerType = 0;
    public long playStartTime = 0;
    public boolean isPrepared = false;
    public boolean isBuffering = false;
    /**
     * This array holds ten annotation marker slots.
     */
    public double[] annotationMarkers = new double[10];
    /**
     * Captured when a seek drag starts; it becomes the start of the range reported once the drag
     * ends.
     */
    public String startTimeText = "00:00:00";
    /**
     * Last end position sent as tracking data by the playerType 2 paths; the playerType 1 tracking
     * path leaves it unchanged.
     */
    public String currentTimeText = "00:00:00";
    public String trackingInfo = "";
    public boolean isOrientationLocked = false;
    public boolean isControllerVisible = false;
    public boolean isYouTubeReady = false;
    public boolean isPlayingSeek = false;
    public boolean isFullscreenControls = false;
    /**
     * Also the length of each reported window: with 5000 ms, trackingRunnable reports the 5
     * seconds ending at the current position.
     */
    public int trackingIntervalMs = 5 * 1000;
    /**
     * Shared debounce stamp for the feedback and annotation-info buttons, so a click on either one
     * also delays the other.
     */
    public int lastClickTime = 0;
    public Boolean isAudioContent = false;
    public Boolean isDocumentContent = false;
    public Boolean isScormContent = false;
    public Boolean isTrackingAllowed = true;
    public Boolean isYouTubeContent = false;
    public String contentUrl = "";
    public String contentType = "";
    public String thumbnailUrl = "";
    public String videoId = "";

    public enum ConnectionMode {
        ONLINE, OFFLINE
    }

    public View.OnClickListener dismissPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
        }
    };

    public NodeListAdapter.OnNodeSelectedListener nodeSelectedListener = new NodeListAdapter.OnNodeSelectedListener() {

    };

    /**
     * Toggles the bookmark of the current node: a bookmarkStatus of 0 sends an add request, and
     * any other value sends a delete request. Both requests carry the same five fields.
     */
    public View.OnClickListener bookmarkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RequestType requestType=RequestType.JSON_OBJECT;
            try {
                if(AppUtils.isNetworkAvailable(ScoPlayer.this)){
                    // Reads the status from nodeList, not from currentNode, so
                    // nodeList.get(currentNodeIndex) has to describe the same node as currentNode.
                    if (nodeList.get(currentNodeIndex).bookmarkStatus==0) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("appCode",currentNode.appCode);
                        jsonObject.put("userID", UserPreferences.getInstance(playerContext).getUserId());
                        jsonObject.put("nodeId",nodeList.get(currentNodeIndex).nodeId);
                        jsonObject.put("CourseID",nodeList.get(currentNodeIndex).courseId);
                        jsonObject.put("EnrollmentID",courseList.get(currentCourseIndex).enrollmentId);

                        // Shown with false as its last argument before the request is sent.
                        LoadingDialog.showWithMessage(playerContext,ScoPlayer.this.getResources().getString(R.string.pleaseWait),false);

                        // The name "AddBookmarkNode" is how the response callback knows which
                        // request finished.
                        new ApiRequest(ScoPlayer.this,requestTag,"AddBookmarkNode",new JSONObject()).execute(requestType,1, ApiConstants.ADD_BOOKMARK_NODE,jsonObject);
                    }
                    else{
                        JSONObject jsonObject1=new JSONObject();
                        jsonObject1.put("appCode",currentNode.appCode);
                        jsonObject1.put("userID", UserPreferences.getInstance(playerContext).getUserId());
                        jsonObject1.put("nodeId",nodeList.get(currentNodeIndex).nodeId);
                        jsonObject1.put("CourseID",nodeList.get(currentNodeIndex).courseId);
                        jsonObject1.put("EnrollmentID",courseList.get(currentCourseIndex).enrollmentId);

                        LoadingDialog.showWithMessage(playerContext,ScoPlayer.this.getResources().getString(R.string.pleaseWait),false);

                        // Same payload as the add branch, sent under the name "DeleteBookmarkNode"
                        // to the delete endpoint.
                        new ApiRequest(ScoPlayer.this,requestTag,"DeleteBookmarkNode",new JSONObject()).execute(requestType,1, ApiConstants.DELETE_BOOKMARK_NODE,jsonObject1);
                    }
                }
                else{
                    // With no network no request is built, so the bookmark state stays as it is.
                    AppUtils.showNoInternetDialog(playerContext);
                }
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Forwards every broadcast it receives to want() with the receiver's context.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            want(context);
        }
    };

    /**
     * Opens the feedback test for the current node. Whichever player is active is paused first,
     * even when the click is then ignored by the debounce.
     */
    public View.OnClickListener feedbackClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Pause whichever player is active before opening the feedback test.
            if(playerType == 1 && exoPlayer !=null){
                pauseExoPlayer();
            }
            if(playerType == 2 && castPlayer !=null){
                pauseYouTubePlayer();
            }

            // elapsedRealtime is cut to int and the difference is masked to 32 unsigned bits, so
            // the gap stays correct when the int wraps. For example, clicks 3000 ms apart are
            // rejected, while 6000 ms apart passes the 5000 ms limit.
            if((((int) SystemClock.elapsedRealtime() - lastClickTime) & 0xFFFFFFFFL) < 5000L){
                return;
            }
            // The stamp is updated only for accepted clicks, so repeated rejected taps do not
            // extend the wait.
            lastClickTime = (int)SystemClock.elapsedRealtime();
            if(AppUtils.isNetworkAvailable(playerContext)){
                LoadingDialog.show(ScoPlayer.this);
                // Built from currentNode with TestType.FEEDBACK before the test session is
                // prepared and the intent is built.
                TestRequest nodeIntentObject = b.t.a_2.z(currentNode,"0", "", TestType.FEEDBACK,true);

                // Runs before TestPlayer is started, so the session is prepared by the time that
                // activity reads its extras.
                AppUtils.prepareTestSession(playerContext);
                Intent intent = new Intent(playerContext,TestPlayer.class);
                intent.putExtra("testrequest",nodeIntentObject);
                intent.putExtra("IsFeedbackGiven",feedbackGiven);
                intent.putExtra("feedBackObject",feedbackObject.toString());
                // Request code 999 separates this result from the 678 code used for the file
                // viewer.
                startActivityForResult(intent,999);
            }else {
                AppUtils.showNoInternetDialog(ScoPlayer.this);
            }
        }
    };

    public Handler timeHandler = new Handler();
    public int elapsedSeconds = 0;

    /**
     * Adds 2 on each run because it posts itself every 2 seconds. On every third run the total
     * reaches 6, which is saved and then reset: 2, 4, 6 leads to a save, then back to 0.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds = elapsedSeconds+2;
            // Only a multiple of 6 triggers a save. The counter is reset right after, so in
            // practice this happens only at exactly 6.
            if(elapsedSeconds%6 == 0){
                saveWatchTime(b.t.a_2.f(elapsedSeconds));
                elapsedSeconds = 0;
            }

            // Posts itself again after the save check, so it keeps running until
            // timeHandler.removeCallbacks(timeRunnable) is called.
            timeHandler.postDelayed(timeRunnable, 2*1000);
        }
    };

    /**
     * Retries loading after an error, but only while online; offline taps do nothing and show no
     * dialog.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if(AppUtils.isNetworkAvailable(ScoPlayer.this)){
                    // Each later bringToFront call goes above the earlier ones, so webView ends up
                    // topmost over its container and the content layout.
                    contentLayout.bringToFront();
                    webViewContainer.bringToFront();
                    webView.bringToFront();
                    errorLayout.setVisibility(View.INVISIBLE);

                    // Called only after the error layout is hidden, so a failed reload can show it
                    // again.
                    reloadContent();
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Opens the certificate screen for the current node, packed as a one-item list of
     * CertificateNode built from currentNode.
     */
    public View.OnClickListener certificateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppUtils.isNetworkAvailable(playerContext)){
                Intent intent=new Intent(playerContext, CertificateActivity.class);
                ArrayList<CertificateNode> nodeIntentObjectList=new ArrayList<CertificateNode>();
                CertificateNode nodeIntentObject=new CertificateNode();
                nodeIntentObject.appCode=currentNode.appCode;
                nodeIntentObject.nodeId=currentNode.nodeId;
                nodeIntentObject.enrollmentId=currentNode.enrollmentId;
                nodeIntentObject.courseId=currentNode.courseId;
                nodeIntentObject.certificateId=currentNode.certificateId;
                nodeIntentObject.courseName=currentNode.courseName;
                nodeIntentObject.completionDate=currentNode.completionDate;
                nodeIntentObject.nodeName=currentNode.nodeName;
                nodeIntentObject.score=currentNode.score;
                nodeIntentObject.userName=currentNode.userName;
                // The certificate code is copied from the certificate id just set one line above,
                // not from a separate field.
                nodeIntentObject.certificateCode=nodeIntentObject.certificateId;
                nodeIntentObjectList.add(nodeIntentObject);
                // Extra keys such as "nodeIntenObject" must match exactly what CertificateActivity
                // reads.
                intent.putExtra("nodeIntenObject",nodeIntentObjectList);
                intent.putExtra("isCourseCertificate",false);
                intent.putExtra("CertificateName",currentNode.nodeName);
                playerContext.startActivity(intent);
            }
            else{
                AppUtils.showNoInternetDialog(playerContext);
            }
        }
    };

    /**
     * Opens a downloaded non-HTML file in an external viewer, then marks the node completed.
     * Nothing happens for ".html" tags, for content that isn't downloaded, or when isFileAvailable
     * is false.
     */
    public View.OnClickListener openFileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // A view with no tag makes getTag() return null; the equals call then throws, and
                // the outer catch only prints it.
                if(!(fileTypeImage.getTag().equals(".html"))){
                    if(isDownloadedContent){
                        try {
                            if(isFileAvailable){
                                File SCOfile = new File(contentBasePath + nodeList.get(currentNodeIndex).fileName);
                                if(SCOfile.exists()){
                                    // Turns the file into a content Uri through the FileProvider
                                    // authority, so another app can be given access without a raw
                                    // file path.
                                    final Uri path = FileProvider.getUriForFile(ScoPlayer.this, "com.excel.saksham.provider", SCOfile);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    String extension =
                                            MimeTypeMap.getFileExtensionFromUrl(SCOfile.getName());
                                    // The MIME type comes from the file extension; an unknown
                                    // extension gives null, which leaves the choice of viewer to
                                    // the system.
                                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                    i.setDataAndType(path,mimeType);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Grants the receiving viewer read access to the content Uri.
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    try {
                                        // If no app can open the type, this throws before the
                                        // completion lines below, so the node stays uncompleted
                                        // and a toast is shown.
                                        startActivityForResult(i,678);
                                        // The completion check is a case-sensitive string
                                        // comparison, so a value such as "true" still counts as
                                        // not completed and triggers another mark.
                                        if(!nodeList.get(currentNodeIndex).isCompleted.equals("True")){
                                            markNodeCompleted(currentNodeIndex);
                                        }
                                        // Runs whether or not the node was already completed, so
                                        // the status view is refreshed after every successful
                                        // open.
                                        refreshNodeStatus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(playerContext, "No Application Available to View this File", Toast.LENGTH_LONG).show();
                                    }
                                }else{
                                    Toast.makeText(playerContext, "The file not exists! ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(playerContext, "No Application Available to View this File", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Updates the download widgets from progress messages. Message codes: 1 is progress, 2 and 3
     * switch the download state to 3 and 1, and 4 marks a course's download as finished.
     */
    public Handler downloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            DownloadProgress data = null;
            try {
                // Any message without a DownloadProgress payload returns at the next check, so
                // every case in the switch below runs with a non-null data.
                if (msg.obj != null)
                    data = (DownloadProgress) msg.obj;
                if (data == null || playerContext == null)
                    return;

                // Only react to progress of the content shown in this player.
                if (currentNode == null)
                    return;
                // Drops progress that belongs to another content or node, so several downloads can
                // share this handler without mixing their displays.
                if (data.contentId != currentNode.contentId || data.nodeId != Integer.parseInt(currentNode.nodeId))
                    return;
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }

            try {
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            // Switches the download state to 2 before the numbers are shown, so
                            // the progress widgets are in place when they are filled in.
                            updateDownloadState(2);
                            try {
                                downloadPercentText.setText(data.progress + " %");
                                downloadProgressBar.setProgress(data.progress);
                                if(playerContext !=null){
                                    // Kilobytes are divided by 1024 before formatting; for example
                                    // 51200 KB downloaded of 102400 KB shows as 50 MB of 100 MB.
                                    downloadSizeText.setText(b.t.a_2.u(data.downloadedKb / 1024) + " MB" + " / " + b.t.a_2.u(data.totalKb / 1024) + " MB");
                                }
                            } catch (Exception ne) {
                                ne.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        // Codes 2 and 3 only change the download state and read nothing from the
                        // payload.
                        updateDownloadState(3);
                        break;
                    case 3:
                        updateDownloadState(1);
                        break;
                    case 4:
                        if (msg.obj != null) {
                            // Finds the course whose id equals data.status, sets its version to 3
                            // and stops at the first match. A duplicate id later in the list is
                            // left unchanged.
                            for (int i = 0; i < courseList.size(); i++) {
                                if (courseList.get(i).id == data.status) {
                                    courseList.get(i).version = 3;
                                    break;
                                }
                            }

                            // Reloads only when the finished course is the one being played.
                            if(selectedCourseId == data.status){
                                if(playerContext!=null){
                                    reloadContent();
                                }
                            }
                        }
                        break;
                }
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }

    };

    {
        // Handler for download batch events; the instance is not retained.
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Handles DownloadBatch messages with the same filtering steps as downloadHandler,
                // but compares totalCount with contentId and downloadedCount with the node id.
                DownloadBatch downloadBatch = null;
                try {
                    if (message.obj != null) {
                        downloadBatch = (DownloadBatch) message.obj;
                    }
                    if (downloadBatch == null || playerContext == null)
                        return;

                    if (currentNode == null)
                        return;
                    if (downloadBatch.totalCount != currentNode.contentId || downloadBatch.downloadedCount != Integer.parseInt(currentNode.nodeId))
                        return;
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }

                try {
                    switch (message.what) {
                        case 1:
                            // Code 1 does nothing unless the batch is paused.
                            if (!downloadBatch.paused)
                                return;

                            // A paused batch reloads the content when failedCount equals
                            // selectedCourseId or when the batch is complete.
                            if (downloadBatch.failedCount == selectedCourseId || downloadBatch.complete) {
                                reloadContent();
                            }
                            break;
                        case 2:
                            // Code 2 refreshes the player after a deletion while a context exists;
                            // without one it closes the player.
                            if(playerContext !=null){
                                onDownloadDeleted();
                            }else {
                                closePlayer();
                            }
                            break;
                    }
                } catch (Exception ne) {
                    ne.printStackTrace();
                }
            }
        };
    }

    /**
     * Asks for confirmation before downloading the current node. Offline taps show the no-internet
     * dialog, and a node that is already downloading is ignored so only one dialog appears.
     */
    public View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.isNetworkAvailable(ScoPlayer.this)) {
                AppUtils.showNoInternetDialog(ScoPlayer.this);
                return;
            }

            // Gets the manager with the application context and downloadHandler.
            CourseDownloadManager downloadManager = CourseDownloadManager.getInstance(getApplicationContext(), downloadHandler);
            // Parses nodeId as an int; a non-numeric id throws here, before any dialog is built.
            if (downloadManager.isDownloading(currentNode.contentId, Integer.parseInt(currentNode.nodeId))) {
                return;
            }

            Dialog dialog = new Dialog(playerContext);
            dialog.setContentView(R.layout.fragment_download_pop_up);
            // The transparent window background lets the rounded popup layout show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView title = dialog.findViewById(R.id.title);
            TextView download_size = dialog.findViewById(R.id.download_size);
            download_size.setText(downloadSizeMb + "MB");
            ImageView downloadclose = dialog.findViewById(R.id.download_close);
            Drawable dd = getResources().getDrawable(R.drawable.ic_tp_close);
            // Tints the close icon grey with SRC_IN, which keeps the icon's shape and replaces its
            // colour.
            dd.setColorFilter(getResources().getColor(R.color.description_gray_color), PorterDuff.Mode.SRC_IN);
            downloadclose.setImageDrawable(dd);
            title.setText(currentNode.nodeName);
            // Both buttons get the dialog and close view, so either one can dismiss the popup once
            // it has acted.
            downloadclose.setOnClickListener(new DownloadCloseClickListener(ScoPlayer.this, dialog, downloadclose));

            Button downloadYes = (Button) dialog.findViewById(R.id.download_ok_button);
            downloadYes.setOnClickListener(new DownloadConfirmClickListener(ScoPlayer.this, dialog, downloadclose));

            dialog.show();
        }
    };

    public boolean isDownloadStarted = false;

    /**
     * Flips the boxed flag and then calls updateMenuState, which reads the new value.
     */
    public View.OnClickListener menuToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isMenuExpanded = !isMenuExpanded;
            updateMenuState();
        }
    };

    /**
     * Requests language data for the current user under the name "getLanguageData", with a fixed
     * appCode instead of the node's.
     */
    public View.OnClickListener languageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(ScoPlayer.this)) {
                try {
                    LoadingDialog.show(ScoPlayer.this);
                    JSONObject getLanguageData = new JSONObject();
                    getLanguageData.put("userID", UserPreferences.getInstance(ScoPlayer.this).getUserId());
                    // This appCode is the same for every user and node.
                    getLanguageData.put("appCode", "CORPORATE-PRODUCT");
                    new ApiRequest(ScoPlayer.this, requestTag, "getLanguageData", null).execute(RequestType.JSON_OBJECT, 1, ApiConstants.GET_LANGUAGE_DATA, getLanguageData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The loading dialog is shown before the request is built, so it is dismissed
                    // here when building or sending throws.
                    LoadingDialog.dismiss();
                }
            } else {
                AppUtils.showNoInternetDialog(ScoPlayer.this);
            }
        }
    };

    /**
     * Hands the activity to PlayerClickListener, so play actions run against this activity's
     * state.
     */
    public View.OnClickListener playerActionClickListener = new PlayerClickListener(this);

    public Runnable videoProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the video position, then fails with a NullPointerException.
            videoView.getDuration();
            videoView.getCurrentPosition();
            throw new NullPointerException();
        }
    };

    /**
     * Toggles the castPlayer controls in landscape. Any pending auto-hide timer is cancelled
     * first, so it can't hide controls that are just being shown again.
     */
    public View.OnClickListener youTubeControlsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isLandscape && playerType == 2) {
                // Clearing the flag with the cancel keeps isTimerRunning in step with the timer's
                // real state.
                if (isTimerRunning) {
                    isTimerRunning = false;
                    controlsTimer.cancel();
                }
                // The controls count as showing only when both bars are visible; any other mix
                // shows both again.
                if (bottomControls.getVisibility() == View.VISIBLE && topControls.getVisibility() == View.VISIBLE) {
                    bottomControls.setVisibility(View.GONE);
                    topControls.setVisibility(View.GONE);
                    nodeListButton.setVisibility(View.GONE);
                } else {
                    // Shows the node-list button only for a course with more than one node: one
                    // node hides it, three show it.
                    if (nodesByCourse.get(courseList.get(currentCourseIndex).id).size() > 1) {
                        nodeListButton.setVisibility(View.VISIBLE);
                    } else {
                        nodeListButton.setVisibility(View.GONE);
                    }
                    topControls.setVisibility(View.VISIBLE);
                    bottomControls.setVisibility(View.VISIBLE);
                    // Restarting the timer after showing the controls gives them a full interval
                    // before they hide again.
                    startControlsTimer();
                }
            }
        }
    };

    /**
     * Does nothing when clicked.
     */
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Toggles castPlayer playback. d() decides which way: true pauses; otherwise playback starts
     * only when the network is available.
     */
    public View.OnClickListener youTubePlayPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // A null castPlayer throws here; the catch below only prints it.
                if (((p) castPlayer).d()) {
                    pauseYouTubePlayer();
                } else if (AppUtils.isNetworkAvailable(ScoPlayer.this)) {
                    playYouTubePlayer();
                } else {
                    AppUtils.showNoInternetDialog(ScoPlayer.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener youTubeSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Copies the dragged progress onto dottedSeekBar so both bars show the same percentage.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            dottedSeekBar.setProgress(progress);
            ((p)castPlayer).b();
            TimeUnit.MILLISECONDS.toSeconds((long)((p)castPlayer).b());
        }

        // Stops the progress and tracking runnables so that neither moves the bar nor sends data
        // while the user drags.
        public void onStartTrackingTouch(SeekBar seekBar) {
            uiHandler.removeCallbacks(youTubeProgressRunnable);
            seekHandler.removeCallbacks(trackingRunnable);
            if (castPlayer != null) {
                // Records where the drag started so the whole jump can be reported as one range
                // once it ends.
                startTimeText = formatTime((int)TimeUnit.MILLISECONDS.toSeconds((long)((p)castPlayer).b()));
                isPlayingSeek = true;
            }
        }

        // Seeks castPlayer to the chosen percentage, reports the jump when playing, then restarts
        // the progress updates.
        public void onStopTrackingTouch(SeekBar seekBar) {
            int duration = ((p)castPlayer).c();
            // Progress is a 0–100 percentage of c(); for example c() = 200000 and progress 25
            // gives 50000, which is passed to g().
            long currentPosition= duration*seekBar.getProgress()/100;
            ((p)castPlayer).g((int)currentPosition);
            // Only a playing player reports the range and clears isPlayingSeek. When paused, the
            // flag stays true and annotation checks stay off until a later drag ends during
            // playback.
            if(castPlayer!=null && ((p)castPlayer).d()){
                isPlayingSeek=false;
                sendTrackingData(startTimeText, formatTime((int)TimeUnit.MILLISECONDS.toSeconds(((p)castPlayer).b())));
                currentTimeText =formatTime((int)TimeUnit.MILLISECONDS.toSeconds(((p)castPlayer).b()));
            }
            // Only the progress runnable is restarted here; trackingRunnable stays removed until
            // it is posted again elsewhere.
            startProgressUpdates();
        }
    };

    public c.d.a.e.a.c_2.d_2 playbackEventListener = new c.d.a.e.a.c_2.d_2() {

    };
    public c.d.a.e.a.c_2.c_3 playerStateChangeListener = new c.d.a.e.a.c_2.c_3() {

    };

    /**
     * Runs every 100 ms for playerType 2: it updates the time labels and the seek bar, then fires
     * any annotation whose cue second has been reached.
     */
    public Runnable youTubeProgressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (castPlayer != null) {
                    // The value b() returns is treated as milliseconds and cut to whole seconds,
                    // so 12999 gives 12 and can match a cue of 12.4.
                    int currentSec = (int) TimeUnit.MILLISECONDS.toSeconds(((p) castPlayer).b());
                    formatTime((int) TimeUnit.MILLISECONDS.toSeconds(((p) castPlayer).b()));
                    updateTimeLabels(ScoPlayer.this);
                    // Float division turns position over c() into a percentage; for example 30000
                    // of 120000 gives 25.
                    int playbackPercentage = (int) (((float) ((p) castPlayer).b() / (float) ((p) castPlayer).c()) * 100.0F);
                    dottedSeekBar.setProgress(playbackPercentage);
                    // Posted again before the annotation check, so the updates keep running after
                    // an annotation pauses playback. An exception thrown before this line ends
                    // them until they are restarted.
                    uiHandler.postDelayed(youTubeProgressRunnable, 100);
                    // Show the annotation whose time matches the current second.
                    if (annotationTimesSeconds.length > 0 && !isPlayingSeek) {
                        for (int i = 0; i < annotationTimesSeconds.length; ++i) {
                            // Each annotation fires only while its isShown is false, and the check
                            // is skipped entirely while a seek drag is in progress.
                            if ((double)currentSec == Math.floor(annotationTimesSeconds[i]) && !annotationItems.get(i).isShown) {
                                // Type "1" shows a thumbnail without pausing and stops the scan,
                                // so at most one thumbnail appears per tick.
                                if (annotationItems.get(i).type.equals("1")) {
                                    showThumbnail(ScoPlayer.this,  i);
                                    break;
                                }
                                // Other types pause and open the lesson only when no overlay is
                                // showing and the player is playing. Type "7" never interrupts
                                // playback.
                                if (annotationOverlay.getVisibility() == View.GONE && !annotationItems.get(i).type.equals("7") && ((p) castPlayer).d()) {
                                    pauseYouTubePlayer();
                                    handleLessonClick(ScoPlayer.this,  i);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Sends the last trackingIntervalMs of watched time for whichever player is active.
     */
    public Runnable trackingRunnable = new Runnable() {
        public void run() {
            try {
                // Posted again first, so an exception further down still leaves the next report
                // scheduled.
                seekHandler.postDelayed(trackingRunnable, trackingIntervalMs);
                String endTime = "00:00:00";
                if (playerType == 2) {
                    if (castPlayer != null) {
                        // The window starts at the current second minus 5. Before second 5 it
                        // stays "00:00:00"; for example at 47000 ms the window runs from
                        // formatTime(42) to formatTime(47).
                        if ((int)TimeUnit.MILLISECONDS.toSeconds((long)((p)castPlayer).b()) > (int)TimeUnit.MILLISECONDS.toSeconds(trackingIntervalMs)) {
                            endTime = formatTime((int)TimeUnit.MILLISECONDS.toSeconds((long)((p)castPlayer).b()) - (int)TimeUnit.MILLISECONDS.toSeconds(trackingIntervalMs));
                        }

                        sendTrackingData(endTime, formatTime((int)TimeUnit.MILLISECONDS.toSeconds((long)((p)castPlayer).b())));
                        currentTimeText = formatTime((int)TimeUnit.MILLISECONDS.toSeconds((long)((p)castPlayer).b()));
                    }
                } else if (playerType == 1 && exoPlayer != null) {
                    // The exoPlayer branch uses the same window rule with the value C() returns,
                    // but doesn't update currentTimeText.
                    if (TimeUnit.MILLISECONDS.toSeconds(exoPlayer.C()) > TimeUnit.MILLISECONDS.toSeconds(trackingIntervalMs)) {
                        endTime = formatTime((int)(TimeUnit.MILLISECONDS.toSeconds(exoPlayer.C())) - (int)TimeUnit.MILLISECONDS.toSeconds(trackingIntervalMs));
                    }

                    sendTrackingData(endTime, formatTime((int)TimeUnit.MILLISECONDS.toSeconds(exoPlayer.C())));
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }
    };

    public Handler annotationHandler = new Handler();

    public long exoPositionSeconds = 0L;
    /**
     * Checks exoPlayer every 200 ms for an annotation cue at the current whole second, using the
     * same matching rules as youTubeProgressRunnable.
     */
    public final Runnable annotationCheckRunnable = new Runnable() {

        @Override
        public void run() {
            // Posted again before anything else, so the check runs every 200 ms until it removes
            // itself for an interrupting annotation.
            annotationHandler.postDelayed(this, 200);
            // Read outside the try block, so exoPlayer must be set before this runnable is posted.
            exoPositionSeconds = exoPlayer.C();
            exoPositionSeconds = TimeUnit.MILLISECONDS.toSeconds(exoPositionSeconds);

            try {
                if(annotationTimesSeconds.length > 0){
                    for (int i = 0; i < annotationTimesSeconds.length; i++) {
                        // The whole-second position is compared with the floor of each cue; a cue
                        // of 12.8 matches from 12000 ms up to 12999 ms.
                        if(exoPositionSeconds == Math.floor(annotationTimesSeconds[i]) && !annotationItems.get(i).isShown){
                            if(annotationItems.get(i).type.equals("1")){
                                showThumbnail(ScoPlayer.this,  i);
                                break;
                            }

                            // Type "7" is passed over, and type "1" was already handled above, so
                            // only the remaining types pause playback.
                            if(!annotationItems.get(i).type.equals("7")){
                                if(annotationOverlay.getVisibility() == View.GONE){
                                    // Stops the checks while the lesson is open; whatever resumes
                                    // playback has to post this runnable again.
                                    annotationHandler.removeCallbacks(this);
                                    pauseExoPlayer();
                                    handleLessonClick(ScoPlayer.this,  i);
                                    // Stores a position just past the cue second; for example C()
                                    // = 12000 gives 13001, so the same cue is not matched again on
                                    // resume.
                                    lastSeekPosition = (int) Math.ceil(exoPlayer.C())+1001;
                                    // Calls playerView.c() in landscape with isFullscreenControls
                                    // set, and playerView.h() in every other case.
                                    if(isLandscape && isFullscreenControls){
                                        playerView.c();
                                    } else {
                                        playerView.h();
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

    /**
     * Handles taps on the exoPlayer view in landscape only; portrait taps do nothing.
     */
    public View.OnClickListener controllerToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isLandscape) {
                // Sets the controller timeout from autoHideIntervalMs on every tap.
                playerView.setControllerShowTimeoutMs((int) autoHideIntervalMs);
                // With isFullscreenControls set, the node-list button is always hidden; otherwise
                // it is shown only when the course has more than one node.
                if (isFullscreenControls) {
                    playerView.c();
                    nodeListButton.setVisibility(View.GONE);
                } else {
                    playerView.h();
                    // For a course with one node this returns early and leaves the button's
                    // visibility as it was.
                    if(nodesByCourse.get(courseList.get(currentCourseIndex).id).size() <=1)
                        return;
                    nodeListButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Switches exoPlayer sound off or on and swaps the icon to match.
     */
    public View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Casts exoPlayer to d0. When its field m is above zero, I(0f) is called and the off
            // icon is shown; otherwise I(1f) is called and the on icon is shown.
            if (((d0)exoPlayer).m > 0) {
                Log.v("VolumeExoplayer", "Volume" + ((d0)exoPlayer).m);
                ((d0)exoPlayer).I(0f);
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
            } else {
                ((d0)exoPlayer).I(1f);
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }
        }
    };

    /**
     * Resumes from the resume screen while online; offline taps show the no-internet dialog.
     */
    public View.OnClickListener resumeClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(ScoPlayer.this)) {
                // For playerType 1 with a null exoPlayer nothing happens, because the castPlayer
                // branch is attached only to the playerType check.
                if (playerType == 1) {
                    if (exoPlayer != null) {
                        resumeLayout.setVisibility(View.GONE);
                        resumeImage.setVisibility(View.GONE);
                        resumeLabel.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                        // d() is called first with true and then with isTrackingEnabled, in that
                        // order.
                        exoPlayer.d(true);
                        exoPlayer.d(isTrackingEnabled);

                        // Sets the player up again from the current node's contentPath after the
                        // resume views are hidden.
                        setupPlayer(nodeList.get(currentNodeIndex).contentPath);
                    }
                } else if (castPlayer != null) {
                    // For castPlayer, the player is shown, moved to youTubeStartPosition and then
                    // started.
                    showPlayer();
                    ((p)castPlayer).g(youTubeStartPosition);
                    ((p)castPlayer).f();
                }
            } else {
                AppUtils.showNoInternetDialog(ScoPlayer.this);
            }
        }
    };

    /**
     * Lists the current annotations in a popup. Clicks are debounced for 1 second through the
     * shared lastClickTime, and an offline tap shows the no-internet dialog.
     */
    public View.OnClickListener annotationInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same unsigned 32-bit gap check as the feedback button, with a 1000 ms limit, so
            // clicks 800 ms apart are ignored.
            if ((((int) SystemClock.elapsedRealtime() - lastClickTime) & 0xFFFFFFFFL) < 1000L) {
                return;
            }
            lastClickTime = (int) SystemClock.elapsedRealtime();
            if (AppUtils.isNetworkAvailable(playerContext)) {
                // A null or empty list shows a toast and leaves playback running.
                if(annotationItems == null || annotationItems.size() == 0){
                    Toast.makeText(playerContext, "No annotations detail found...!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The active player is paused before the popup opens, so the video doesn't run on
                // behind it.
                if(playerType == 1){
                    if(exoPlayer !=null){
                        pauseExoPlayer();
                        // Stores the current position and seeks to it.
                        lastSeekPosition = (int)exoPlayer.C();
                        exoPlayer.y(lastSeekPosition);
                    }
                }else if(playerType == 2){
                    if(castPlayer !=null){
                        pauseYouTubePlayer();
                    }
                }

                Dialog myCertificateDialog;
                // On API 21 and above a Material alert theme without a title bar is used; older
                // versions get a default Dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    myCertificateDialog = new Dialog(playerContext, android.R.style.Theme_Material_Light_Dialog_Alert);
                    myCertificateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    myCertificateDialog = new Dialog(playerContext);
                }
                myCertificateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myCertificateDialog.setContentView(R.layout.annotation_info_popup);
                // The popup can't be cancelled by back or outside taps, so only the close button,
                // which receives the dialog, dismisses it.
                myCertificateDialog.setCancelable(false);
                myCertificateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                RecyclerView recyclerView = (RecyclerView) myCertificateDialog.findViewById(R.id.annotationLists);
                ImageButton closeButton = (ImageButton) myCertificateDialog.findViewById(R.id.closeButton);
                recyclerView.setHasFixedSize(true);
                b.t.c.l listDividerDecoration = new b.t.c.l(ScoPlayer.this, 1);
                listDividerDecoration.g(b.h.c.a_2.d(playerContext, R.drawable.divider));
                recyclerView.g(listDividerDecoration);
                ArrayList<AnnotationListItem> annotationLists = new ArrayList<>();
                // Keeps only annotations that have content and a type code from 1 to 6; type 7 and
                // any other code get an empty label and are left out.
                for (int i = 0; i < annotationItems.size(); i++){

                    String section_title = "";
                    String type = "";
                    section_title = annotationItems.get(i).type;
                    // Integer.parseInt throws on a type that isn't numeric, and nothing in this
                    // listener catches it.
                    int typeCode = Integer.parseInt(section_title);

                    // Annotations with empty content keep an empty label and are skipped even when
                    // their type is known.
                    if (!annotationItems.get(i).content.isEmpty()) {
                        switch (typeCode){
                            case 1:
                                type = "Image";
                                break;
                            case 2:
                                type = "Test";
                                break;
                            case 3:
                                type = "Question";
                                break;
                            case 4:
                                type = "Resource";
                                break;
                            case 5:
                                type = "Web page";
                                break;
                            case 6:
                                type = "Web link";
                                break;
                            default:
                                type = "";
                                break;
                        }
                    }
                    if(!type.isEmpty()){
                        // Underscores become spaces and the label is upper-cased, so "Web page" is
                        // shown as "WEB PAGE".
                        type = type.replace("_"," ").toUpperCase();
                        annotationLists.add(new AnnotationListItem(annotationItems.get(i).title,annotationItems.get(i).description,type));
                    }
                }

                recyclerView.setLayoutManager(new LinearLayoutManager(playerContext));

                AnnotationListAdapter adapter = new AnnotationListAdapter(playerContext, annotationLists );
                recyclerView.setAdapter((RecyclerView.Adapter) adapter);

                // The close listener gets the dialog so it can dismiss the popup it belongs to.
                closeButton.setOnClickListener(new AnnotationDialogCloseListener(ScoPlayer.this,myCertificateDialog));
                myCertificateDialog.show();

            } else {
                AppUtils.showNoInternetDialog(playerContext);
            }
        }
    };

}
