package com.excel.mlearn.excelearn.native_course_player.view;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import app.api.IntentListener;
import app.course.data.CategoryData;
import app.data.resource.ContentItem;
import app.data.task.IntentCallback;
import app.dashboard.ui.LanguageDialogHelper;
import app.player.data.PlayItem;
import app.player.listener.ContentProgress;
import app.course.player.listener.CourseContext;
import app.course.player.listener.PlayerResetTask;
import app.data.model.RecordData;
import app.util.AppUtils;
import c.d.a.b.i_2;
import c.d.a.b.y;
import app.player.api.internal.p;
import com.excel.saksham.R;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import common.time.TimeUtils;

import cordova.CordovaActivity;
import cordova.CordovaWebView;
import cordova.CordovaWebViewImpl;
import cordova.engine.SystemWebView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import org.json.JSONObject;

public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    public static CountDownTimer progressTimer;
    public static String activePath;
    public static String launchUrl, lessonName, deviceId, appCode, enrollmentCode, lessonId, accessKey, lessonUrl,
            contentRoot;
    public static int selectedCourseId;

    public static Context appContext2;

    public static boolean longTrackingDelay;
    public static boolean isClosing;
    public static boolean progressTracked;

    public double downloadSizeMb;
    public ArrayList<PlayItem> annotationItems;
    public WebView webView;
    public TextView headerText;
    public i_2 exoPlayer;
    public CourseContext courseInfo;
    public ContentProgress courseType;
    public List<CategoryData> courseList;
    public List<ContentItem> activityList;
    public RecyclerView recyclerView;
    public BroadcastReceiver networkReceiver;
    public c.d.a.e.a.c_2 castPlayer;
    public ImageView playIcon;
    public int chapterIndex;
    public TextView messageText;
    public ImageView coverImage;
    public int courseIndex;
    public RecordData analyticsTracker;
    public Guideline guideline;
    public ImageView downloadImage;
    public ImageView expandIcon;
    public ImageView annotationImage;
    public DottedSeekBar annotationSeekBar;
    public ConstraintLayout annotationLayout;
    public Intent launchIntent;
    public ConstraintLayout contentLayout;
    public int playbackState;
    public GestureDetector gestureDetector;
    public ConstraintLayout contentLayout2;
    public JSONObject contentMetadata;
    public ConstraintLayout bottomControls;
    public VideoView videoView;
    public ConstraintLayout mainLayout;
    public ConstraintLayout centerLayout;
    public double[] annotationTimes;
    public CountDownTimer hideControlsTimer;
    public ImageButton closeButton;
    public ImageButton expandButton;
    public TextView durationText;
    public ImageButton menuButton;
    public boolean initialized = false;
    public SystemWebView webView2 = null;
    public ConstraintLayout containerLayout = null;
    public boolean isFullscreen2 = false;
    public boolean expanded = false;
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public boolean allCompleted;
    public boolean isPlaying;
    public boolean isExpanded;
    public Handler uiHandler;
    public Handler seekHandler;
    public boolean allLocked;
    public boolean isAutoHideTicking;
    public long startTime;
    public boolean isBackPressed;
    public boolean isReceiverRegistered;
    public boolean isLaunchPending;
    public boolean showFeedback;
    public long lastSeekTime;
    public int playerType;
    public double[] progressValues;
    public String courseTitle;
    public boolean isFileDownloaded;
    public boolean isSeeking;
    public Boolean isNodeLocked;
    public Boolean isDownloaded;
    public int currentPosition;
    public View.OnClickListener downloadClickListener;
    public Runnable autoHideTask;
    public View.OnClickListener closeClickListener;
    public Runnable cuePollRunnable;
    public Runnable hideRunnable2;
    public Handler hideHandler;
    public final Runnable cueCheckRunnable;

    @Override
    public void f(c.d.a.b.e0 timeline, Object manifest, int reason) {

    }

    public final void exitContent() {
        if (courseType.sourceType == ContentProgress.SourceType.FILE) {
            if (showFeedback) {
                findViewById(R.id.feedback_container).setVisibility(View.VISIBLE);
                showFeedback = false;
            } else {
                findViewById(R.id.feedback_container).setVisibility(View.GONE);
            }
            exitPlayer();
        } else {
            // Wait briefly for the last progress to be tracked before closing
            long delayMs = !longTrackingDelay ? 100L : 3000L;
            (progressTimer = new CountDownTimer(delayMs, delayMs) {
                @Override
                public void onFinish() {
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
                            ScoPlayer.exitPlayer();
                        }
                    } else {
                        ScoPlayer.this.finish();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }).start();
            if (!isClosing) {
                progressTracked = false;
                trackLastProgress();
            }
        }
    }

    @Override
    public void g(int repeatMode) {

    }

    public final void loadCurrentPage() {
        if (courseType == null) {
            courseType = new ContentProgress();
        }

        // Extract current course metadata
        CategoryData currentCourse = courseList.get(courseIndex);
        selectedCourseId = currentCourse.id;

        // Fetch the activity list of the course
        courseAnnotationsMap.size();
        activityList = filterNonEmpty(courseAnnotationsMap.get(selectedCourseId));

        activityList.size();

        // Extract current activity metadata
        ContentItem currentActivity = activityList.get(chapterIndex);
        launchUrl = courseInfo.productId;
        enrollmentCode = courseInfo.enrollmentCode;
        appCode = courseInfo.appCode;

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
        courseType.count = currentCourse.version;
    }

    public final void openVirtualClassroom(CategoryData course) {
        if (AppUtils.isNetworkConnected(this)) {
            if (playerType == 1) {
                if (exoPlayer != null) {
                    if (exoPlayer.m() == 3 && exoPlayer.k()) {
                        isDownloaded = Boolean.TRUE;
                    }
                    pauseExoPlayer();
                }
            }
            if (playerType == 2) {
                if (castPlayer != null) {
                    if (((p) castPlayer).d()) {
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
            intent.putExtra("input", courseInfo);
            startActivity(intent);
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }

    @Override
    public void j() {

    }

    public final void pauseMediaController() {
        if (castPlayer != null)
            ((p) castPlayer).e();
        playIcon.setImageResource(R.drawable.ic_play_small);
    }

    public final void pauseExoPlayer() {
        exoPlayer.d(false);
        exoPlayer.m();
    }

    public final void releaseExoPlayer() {
        if (exoPlayer != null) {
            lastSeekTime = exoPlayer.C();
            exoPlayer.d(false);
            exoPlayer.x(this);
            exoPlayer.stop();
            exoPlayer.a();
            hideHandler.removeCallbacks(cueCheckRunnable);
        }
    }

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

        webView2.getSettings().setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        return new CordovaWebViewImpl(new d.a.e_2(webView2));

    }

    @Override
    public void n(c.d.a.b.l0.r trackGroups, c.d.a.b.n0.g_2 trackSelections) {

    }

    public final void resumeMediaController() {
        if (AppUtils.isNetworkConnected(appContext2)) {
            showPlayer();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (castPlayer != null) {
                            int savedPosition = ((p) castPlayer).b();
                            ((p) castPlayer).g(savedPosition);
                            ((p) castPlayer).f();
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
    public void o(boolean isLoading) {

    }

    @Override
    public void onBackPressed() {
        onClickOfClose(closeButton);
    }

    public void onClickOfClose(View view) {

        if(!AppUtils.isNetworkConnected(this)) {
            AppUtils.showNoNetworkDialog(this);
            return ;
        }
        else {
            if (this.isFullscreen2) {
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
                if (orientation == 2) { // Landscape
                    enterFullscreen();
                }
                else if (orientation == 1) { // Portrait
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
                if (!activePath.isEmpty()) {
                    //Track progress if activity is not completed
                    if (activityList != null && !activityList.get(chapterIndex).completed) {
                        // Update session time
                        trackNonScoSessionTime(TimeUtils.formatDuration(currentPosition));
                        cancelPendingHide();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            if (playerType == 1) {
                if (exoPlayer != null) {
                    if (exoPlayer.m() == 3 && exoPlayer.k()) {
                        isDownloaded = Boolean.TRUE;
                    }
                    pauseExoPlayer();
                    long position = lastSeekTime = (int) exoPlayer.C();
                    exoPlayer.y(position);
                }
            }
            else if (playerType == 2) {
                if (castPlayer != null) {
                    if(((p) castPlayer).d()){
                        isNodeLocked = Boolean.TRUE;
                        pauseMediaController();
                    }
                    playIcon.setImageResource(R.drawable.ic_play_small);
                }
            }
            if(webView != null) {
                webView.pauseTimers();
                webView.onPause();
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
                    if(((p) castPlayer).d()){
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
    public void p(c.d.a.b.w playbackParameters) {

    }

    public final String formatTime(int time) {
        Date date = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
}
