package com.excel.mlearn.excelearn.native_course_player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertController;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.CommonUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.data.CategoryData;
import app.data.task.IntentCallback;
import app.data.task.WeakIntentReceiver;
import app.offline.resource.ContentItem;
import app.dashboard.ui.LanguageDialogHelper;
import app.data.model.RecordData;
import app.dialog.AlertDialogController;
import app.download.DownloadManager;
import app.media.MediaEngine;
import app.media.MediaPlayback;
import app.media.util.Checks;
import app.player.api.PlayerContract;
import app.player.api.internal.PlaybackEngine;
import app.network.request.Endpoints;
import app.player.data.PlayItem;
import app.course.player.listener.BlockTouchListener;
import app.course.player.listener.ConsumingLogTouchListener;
import app.course.player.listener.CourseContext;
import app.course.player.listener.DisabledTouchListener;
import app.course.player.listener.PassThroughTouchListener;
import app.course.player.listener.PlayToggleClickListener;
import app.course.player.listener.PlayerRefreshTask;
import app.course.player.listener.ResourceListAdapter;
import app.course.player.listener.ResumeClickListener;
import app.course.player.listener.VideoLoadListener;
import app.text.StringBuilders;
import app.util.AppUtils;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.saksham.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import org.json.JSONObject;

/**
 * Course player screen built on a Cordova activity. It switches between an ExoPlayer view and a
 * YouTube fragment, and it draws annotation dots on the chapter seek bar.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener,
        IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener, MediaPlayback.EventListener,
        LanguageDialogHelper.LanguageSelectedCallback {
    public static String activePath;
    public static Context appContext2;
    public static String youtubeApiKey;
    public ProgressBar loadingBar;
    public PopupWindow popupWindow;
    public TextView actionText;
    public ArrayList<PlayItem> annotationList;
    public WebView webView;
    public MediaEngine exoPlayer;
    public PlayerView playerView;
    public CourseContext courseInfo;
    public ImageButton fullscreenButton;
    public List<CategoryData> courseList;
    public ImageButton volumeButton;
    public ImageButton muteButton;
    public List<ContentItem> activityList;
    public RecyclerView recyclerView;
    public ImageButton captionsButton;
    public ImageView annotationImage;
    public SwipeRefreshLayout refreshLayout;
    public BroadcastReceiver networkReceiver;
    public WeakIntentReceiver downloadReceiver;
    public PlayerContract youTubePlayer;
    public ImageView playIcon;
    public int videoIndex;
    public ImageView brightnessIcon;
    public int courseIndex;
    public RecordData analyticsTracker;
    public ImageView thumbnailView;
    public Guideline guideline;
    public ImageView coverImage;
    public DottedSeekBar chapterSeekBar;
    public ConstraintLayout feedbackLayout;
    public ConstraintLayout mainLayout;
    public ConstraintLayout annotationLayout;
    public ConstraintLayout controlsLayout;
    public int playbackState;
    public VideoView videoView;
    public ProgressBar bufferingBar;
    public RecyclerView popupRecycler;
    public ConstraintLayout bottomLayout;
    public double[] annotationsInMillis;
    public CountDownTimer hideControlsTimer;
    public YouTubePlayerFragment youTubeFragment;
    public ImageButton expandButton;
    public ImageButton nextButton;
    public TextView timeDisplay;
    public ImageButton previousButton;
    public boolean initialized = false;
    public SystemWebView systemWebView = null;
    public ConstraintLayout contentLayout = null;
    public boolean isFullscreen = false;
    public String baseUrl = "";
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public boolean autoPlay;
    public boolean autoHide;
    public boolean isPlaying;
    public long elapsedTime;
    public boolean feedbackRequested;
    public boolean isFileDownloaded;
    public long lastSeekTime;
    public Integer resumeState;
    public int playerType;
    public double[] progressValues;
    public Boolean youTubeResumePending;
    public Boolean exoResumePending;
    public Boolean restartPending;
    public View.OnClickListener closePopupListener;
    public BroadcastReceiver connectivityReceiver;
    public int currentPosition;
    public Handler downloadHandler;
    public View.OnClickListener expandClickListener;
    public View.OnClickListener closeClickListener;
    public View.OnClickListener onBookmarkClick;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public View.OnClickListener closeListener;

    /**
     * Chooses which error page the Cordova web view is given.
     */
    public enum ConnectionMode {
        ONLINE,
        OFFLINE,
    }


    @Override
    public void onDestroy() {
        try {
            // Session time is recorded first, while currentPosition and the course state are still
            // in place.
            trackNonScoSessionTime(AppUtils.formatDuration(currentPosition));
            // Detaches this screen's handler from the shared DownloadManager instance.
            DownloadManager.getInstance(getApplicationContext(), null).handler = null;

            if (LoadingDialogManager.isDialogShowing()) {
                LoadingDialogManager.dismissDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activityList != null && activityList.size() > 0) {
            for (ContentItem activity : activityList) {
                // The prefix ends with a slash, so this test is true exactly when filePath ends
                // with ".mp4". Each matching item deletes the same cache folder.
                if (StringBuilders.of("/data/data/com.excel.mlearn.demo/cache/").append(activity.filePath).toString().endsWith(".mp4")) {
                    AppUtils.deleteRecursive("/data/data/com.excel.mlearn.demo/cache//Saras");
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
            // downloadReceiver was registered on appContext2, so it is unregistered there, before
            // appContext2 is cleared below.
            if (downloadReceiver != null) {
                appContext2.unregisterReceiver(downloadReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        appContext2 = null;
        super.onDestroy();
        // Players and the web view are released after super.onDestroy. The YouTube engine is
        // released with true.
        if (youTubePlayer != null) {
            ((PlaybackEngine) youTubePlayer).release(true);
        }
        if (exoPlayer != null) {
            releaseExoPlayer();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("LANG_NAME", 0);
        // An empty stored language keeps the current locale.
        String language = preferences.getString("DefalutLanguage", "");
        if (!language.isEmpty()) {
            CommonUtils.setLocale(this, language);
        }
        // Both navigation icons are tinted white again on every resume.
        Drawable nextDrawable = getResources().getDrawable(R.drawable.ic_tp_next);
        nextDrawable.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        nextButton.setImageDrawable(nextDrawable);
        Drawable previousDrawable = getResources().getDrawable(R.drawable.ic_tp_previous);
        previousDrawable.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        previousButton.setImageDrawable(previousDrawable);
        if (systemWebView != null) {
            systemWebView.onResume();
            systemWebView.resumeTimers();
        }

        if (!initialized) {
            initialized = true;
        }

        checkOfflineFile();
        if (!activePath.isEmpty()) {
            if (activityList != null && !activityList.get(videoIndex).completed) {
                scheduleHide();
            }
        }
        // The static context is filled again when onDestroy has cleared it.
        if (appContext2 == null) {
            appContext2 = this;
        }
        // The first resume only sets resumeState to 1. The pending restart and resume flags are
        // handled on later resumes only.
        if (resumeState == 1) {
            if (playerType == 2 && youTubePlayer != null) {
                // A pending restart returns early, which skips the web view resume and the
                // fullscreen layout update below. The YouTube refresh runs 500 ms later.
                if (restartPending) {
                    restartPending = false;
                    Handler refreshHandler = new Handler();
                    refreshHandler.postDelayed(new PlayerRefreshTask(this), 500L);
                    return;
                } else if (youTubeResumePending) {
                    youTubeResumePending = false;
                    resumeMediaController();
                }
            } else if (playerType == 1 && exoPlayer != null) {
                if (restartPending) {
                    restartPending = false;
                    // Clearing lastSeekTime before setPlayWhenReady lets the restart begin from a
                    // reset seek state.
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
        // In fullscreen the content area below the player is hidden. Otherwise it is shown.
        if (isFullscreen) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }


    public final void applyPlaybackMode(String videoUrl) {
        // Mode 0 leaves the layout and playerType untouched. Mode 1 uses the ExoPlayer view. Any
        // other mode uses the YouTube fragment with the annotation and control overlays.
        int mode = getPlayerType(videoUrl);
        if (getPlayerType(videoUrl) != 0) {
            playerType = mode;
            try {
                if (mode == 1) {
                    controlsLayout.setVisibility(View.GONE);
                    annotationLayout.setVisibility(View.GONE);
                    youTubeFragment.getView().setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams webViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    webViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    webViewParams.s = 0;
                    webViewParams.q = 0;
                    webViewParams.i = R.id.guideline_webview_end;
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
                    // playerType equals mode at this point. The guideline sets how much width the
                    // video takes: all of it in fullscreen YouTube, 45% for windowed YouTube and
                    // 35% for other modes.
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
                    webViewParams.s = 0;
                    webViewParams.q = 0;
                    webViewParams.i = R.id.guideline_webview_end;
                    if (activityList.size() > 0) {
                        // Seeking is allowed only when seekEnabled is exactly "True", and the
                        // match is case-sensitive. With no activities, the course progress string
                        // "100" chooses the listener instead.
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

                    captionsButton.setOnClickListener(new ResumeClickListener(this));
                    chapterSeekBar.setOnSeekBarChangeListener(seekBarListener);
                    playIcon.setOnClickListener(onBookmarkClick);
                    muteButton.setOnClickListener(closeClickListener);
                    // The earlier YouTube player is released before the fragment starts again with
                    // a new key and listener.
                    if (youTubePlayer != null) {
                        ((PlaybackEngine) youTubePlayer).release(true);
                    }
                    YouTubePlayerFragment youTubePlayerFragment = youTubeFragment;
                    String apiKey = youtubeApiKey;
                    VideoLoadListener listener2 = new VideoLoadListener(this, videoUrl);
                    Objects.requireNonNull(youTubePlayerFragment);
                    // An empty or null key throws here. The catch below then only logs it, and the
                    // fragment is left uninitialised.
                    Checks.checkNotEmpty(apiKey, "Developer key cannot be null or empty");
                    youTubePlayerFragment.e = apiKey;
                    youTubePlayerFragment.f = listener2;
                    youTubePlayerFragment.a();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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
        popupRecycler.setLayoutManager(new LinearLayoutManager(LinearLayout.VERTICAL, false));

        List<ContentItem> annotations = courseAnnotationsMap.get(courseList.get(courseIndex).id);
        if (annotations != null && annotations.size() > 0) {
            ArrayList<ContentItem> newAnnotations = new ArrayList<>();
            int count = 0;
            for (ContentItem annotation : annotations) {
                // Items with a file path are numbered 0, 1, 2 … in list order. Items without one
                // get position -1, so the adapter can tell them apart.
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
            // A popup that is already showing is dismissed before it is replaced, so only one
            // stays on screen.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The popup is focusable and touchable outside, so a tap outside dismisses it.
            popupWindow = new PopupWindow(popupView, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            adapter.menuHost = new ResourceListAdapter.MenuHost() {
            };
            // On API 25 and above the popup is placed at the bottom of the decor view, shifted by
            // the anchor's window position plus its height. Older versions drop it down from the
            // anchor with gravity 5 (Gravity.RIGHT) and clear the top layout's margins.
            if (Build.VERSION.SDK_INT >= 25) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                popupWindow.showAtLocation(ScoPlayer.this.getWindow().getDecorView(), Gravity.BOTTOM, location[0], location[1] + anchorView.getHeight());
            } else {
                popupWindow.showAsDropDown(anchorView, 0, 0, 5);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                constraintLayout.setLayoutParams(layoutParams);
            }
        }
    }


    public final void updateProgressMarkers(DottedSeekBar sb, long duration) {
        if (annotationList != null && annotationList.size() != 0 && duration != 0) {
            // Convert annotation times to percentages of the duration
            int totalDuration = (int) duration;
            int progressCount = annotationList.size();
            int dotIndex = 0;
            progressValues = new double[progressCount];
            for (int i = 0; i < progressCount; i++) {
                // Each entry becomes a percentage of the duration, e.g. an annotation at 30000 ms
                // in a 120000 ms video gives 25.0. annotationsInMillis must hold at least
                // annotationList.size() entries.
                progressValues[i] = (annotationsInMillis[i] / totalDuration) * 100.0;
            }
            Context context = appContext2;
            double[] annotationTimestamps = progressValues;
            ArrayList<PlayItem> annotations = annotationList;
            sb.dotValues = annotationTimestamps;
            int length = annotationTimestamps.length;
            sb.dotPositions = new int[length];
            while (true) {
                int[] iArr = sb.dotPositions;
                if (dotIndex < iArr.length) {
                    // Dot positions are the percentages truncated to whole numbers, so 33.9
                    // becomes 33.
                    iArr[dotIndex] = (int) annotationTimestamps[dotIndex];
                    dotIndex++;
                } else {
                    sb.dotContext = context;
                    sb.dotItems = annotations;
                    sb.invalidate();
                    sb.setDotsDrawable(R.drawable.ic_billboard_annotation);
                    return;
                }
            }
        }
    }

    public final void setErrorPage(ConnectionMode mode) {
        String errorUrl;
        // Offline uses the bundled asset page. Online uses the configured remote error page.
        if (mode == ConnectionMode.OFFLINE) {
            errorUrl = "file:///android_asset/www/localScripts/htmlnotfound/error.html";
            systemWebView.getCordovaWebView().getPreferences().set("errorUrl", errorUrl);
        } else {
            errorUrl = AppConstants.onlineErrorUrl;
            systemWebView.getCordovaWebView().getPreferences().set("errorUrl", errorUrl);
        }
    }

    public final void showErrorDialog(String message) {
        AlertDialogController dialog = new AlertDialogController.Builder(ScoPlayer.this)
                .create();
        dialog.setTitle(ScoPlayer.this.getResources().getString(R.string.alert_header));
        AlertController controller = dialog.alertController;
        // The message is stored on the controller and also written to its view when that view
        // already exists.
        controller.f = message;
        TextView messageView = controller.F;
        if (messageView != null) {
            messageView.setText(message);
        }

        String negativeButtonText = getResources().getString(R.string.cancel_button_text);
        // -2 is the negative button. It closes the dialog and finishes the activity.
        dialog.alertController.e(-2, negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ScoPlayer.this.finish();
            }
        }, null, null);

        String positiveButtonText = getResources().getString(R.string.action_settings);
        // -1 is the positive button. It opens this app's details settings screen with request code
        // 200.
        dialog.alertController.e(-1, positiveButtonText, new DialogInterface.OnClickListener() {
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
        }, null, null);
        dialog.show();
    }

    public final void loadFeedbackDetails() {
        // Does nothing once feedbackRequested is set.
        if (feedbackRequested) {
            return;
        }
        try {
            // The feedback section is hidden when feedback is disabled for the course or there is
            // no network.
            if (!courseInfo.feedbackEnabled || !CommonUtils.isNetworkConnected(this)) {
                feedbackLayout.setVisibility(View.GONE);
                return;
            }
            try {
                if (CommonUtils.isNetworkConnected(this)) {
                    final JSONObject payload = new JSONObject();
                    // The request body is an empty JSON object, and the user details come from
                    // courseInfo.
                    new SessionAwareRequest(this, baseUrl, "GetFeedbackDetails", payload)
                            .sendRequest(RequestType.JSON_OBJECT, 1, Endpoints.feedBackUrl, AppUtils.buildUserPayload(courseInfo));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
