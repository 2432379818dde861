package com.excel.mlearn.excelearn.native_course_player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.config.AppConstants;
import app.course.player.listener.BackClickListener;
import app.course.player.listener.BackPressListener;
import app.course.player.listener.ConsumeTouchListener;
import app.course.player.listener.ContentItem;
import app.course.player.listener.CourseContext;
import app.course.player.listener.ExitClickListener;
import app.course.player.listener.GestureDetectorForwarder;
import app.course.player.listener.IgnoreTouchListener;
import app.course.player.listener.LoggingTouchListener;
import app.course.player.listener.PlayerRefCallback;
import app.course.player.listener.SeekResumeListener;
import app.course.player.listener.TouchBlocker;
import app.course.player.listener.TouchForwardListener;
import app.dashboard.ui.LanguageDialogHelper;
import app.data.activity.ActivityItem;
import app.data.course.CourseItem;
import app.data.task.IntentCallback;
import app.data.task.TaskCallbackReceiver;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.mode.DeliveryModes;
import c.d.a.b.y;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.DottedSeekBar;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.saksham.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;
import java.util.List;
import org.json.JSONObject;

/**
 * Course player screen built on CordovaActivity. It hosts the SCO web view, a YouTube fragment and
 * an ExoPlayer view in one layout, and receives gesture, double-tap, popup menu, seek bar,
 * language selection and two broadcast callbacks.
 */
public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback,
        SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {
    /**
     * Static and overwritten on every onCreate with the current time in milliseconds as a string,
     * so all instances see the value from the most recent launch.
     */
    public static String url;
    /**
     * Set in onCreate to the application context, while appContext2 holds the activity itself.
     * Both are static, so they point at the last created ScoPlayer.
     */
    public static Context appContext;
    public static Context appContext2;
    /**
     * Read once in onCreate from the default shared preferences key "NIGHT_MODE", defaulting to
     * false when the key is absent.
     */
    public static boolean isNightModeEnabled;
    /**
     * Filled on every onCreate from youtudeAPIKey(). Being static, a later launch replaces it for
     * all instances.
     */
    public static String youtubeApiKey;
    public ProgressBar progressBar;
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
    public ContentItem courseInfo;
    public ImageButton exoFullScreenImg2;
    public List<CourseItem> courseList;
    public ImageButton exoMuteImg;
    public ImageButton youtubeMuteImg;
    public List<ActivityItem> activityList;
    public ImageButton playerButton;
    public ContentMode courseMode;
    public ImageButton youtubeNotesImgBtn;
    public RecyclerView programsList;
    public ImageButton youtubeFullScreenImg;
    public FeatureManager networkMonitor;
    public ImageView bookmarkButton;
    public ImageButton exoAnnotInfoImageButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Guideline guideLine;
    public BroadcastReceiver mIntentListener;
    public TaskCallbackReceiver mIntentCallbackListener;
    public c.d.a.e.a.c_2 castPlayer;
    public TextView courseNameText;
    public TextView youtubeElapsedTimeTextView;
    public TextView upNextText;
    public TextView youtubeLeftTextView;
    public TextView successText;
    public TextView playagainText;
    public TextView giveFeedbackText;
    public ImageView youtubePlayPauseImgView;
    public int activityListIndex;
    public TextView courseDescriptionText;
    public ImageView youtubeNavigationView;
    public int courseMainIndex;
    public ImageView playagainimg;
    public ImageButton resoursesListButton;
    public ImageView youtubemenuimg;
    public Guideline guideline;
    public ImageView uTuInvisibleScreen;
    public ImageView downloadImage;
    public DottedSeekBar youtubeSBar;
    public ImageView moreButton;
    public DottedSeekBar exoSBar;
    public ConstraintLayout controlsLayout2;
    public ConstraintLayout overlayLayout;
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
    public TextView contentTypeText;
    public ImageButton closeButton;
    public RatingBar ratingBar;
    public ImageButton expandButton;
    public TextView ratingBarText;
    public ImageButton nextButton;
    public TextView totalRatingText;
    public ImageButton previousButton;
    public boolean isLoaded = false;
    public SystemWebView webView2 = null;
    public ConstraintLayout containerLayout = null;
    public ConstraintLayout contentLayout = null;
    public ConstraintLayout mainLayout = null;
    public boolean isExpanded = false;
    /**
     * Both tags stay empty until onCreate sets them to the class name plus "SAIB" and plus
     * "SAIB_db". They become the broadcast actions of the two registered receivers.
     */
    public String TAG = "";
    public String TAG_DB = "";
    public boolean isLaunchPending;
    public PlayerMode playerMode;
    public boolean isPlaying;
    public boolean isContentLoaded;
    public boolean feedbackRequested;
    public boolean autoPlay;
    public double[] dotPositions;
    public View.OnClickListener bookmarkClickListener;
    public BroadcastReceiver checkConnectivity;
    public View.OnClickListener feedbackClickListener;
    public View.OnClickListener errorRetryClickListener;
    public View.OnClickListener certificateClickListener;
    public View.OnClickListener contentClickListener;
    public View.OnClickListener downloadClickListener;
    public View.OnClickListener moreClickListener;
    public View.OnClickListener languageClickListener;
    public View.OnClickListener expandClickListener;
    public View.OnClickListener controlsClickListener;
    public View.OnClickListener controllerShowListener;
    public View.OnClickListener onHelpClick;
    public View.OnClickListener annotationClickListener;

    /**
     * The string values "0", "1" and "2" are carried alongside each constant. courseMode is chosen
     * by DeliveryModes.parseDeliveryMode from the course's deliveryMode.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // runs ahead of super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        appContext2 = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        isLoaded = false;
        networkMonitor = FeatureManager.getInstance(appContext2);
        youtubeApiKey = youtudeAPIKey();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_offline_scoplayer);
        isNightModeEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NIGHT_MODE", false);
        super.init();
        // getExtras() must not be null here, because the intent is expected to carry the "input"
        // parcelable. A missing course makes finishSession() end the session.
        courseData = (CourseContext) getIntent().getExtras().getParcelable("input");
        if (this.courseData == null) {
            finishSession();
        }
        closeButton = findViewById(R.id.closeButton);

        // The language lives under the "LANG_NAME" preferences file and the key "DefalutLanguage",
        // spelled as stored. Only a non-empty value changes the locale and rotates the close
        // button by R.integer.angle_rtl_180.
        String language = getApplicationContext().getSharedPreferences("LANG_NAME", 0).getString("DefalutLanguage", "");
        if (!language.isEmpty()) {
            AppUtils.setLocale(this, language);
            closeButton.setRotation(getResources().getInteger(R.integer.angle_rtl_180));
        }
        containerLayout = findViewById(R.id.scoPlayerView);

        bookmarkButton = findViewById(R.id.bookmark_imageView);
        bookmarkButton.setOnClickListener(this.bookmarkClickListener);
        bookmarkButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.light_gray_color)));

        Drawable unbookmarkIcon = getResources().getDrawable(R.drawable.ic_scoplayer_unbookmark);
        unbookmarkIcon.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        bookmarkButton.setImageDrawable(unbookmarkIcon);
        // The tag "0" records the unbookmarked state and matches the unbookmark icon set just
        // above.
        bookmarkButton.setTag("0");
        webView2 = findViewById(R.id.offlineScoPlayerWebView);
        topNavBar = findViewById(R.id.topNavBar);
        bottomNavBar = findViewById(R.id.bottomNavBar);

        expandButton = findViewById(R.id.expandButton);
        expandButton.setOnClickListener(this.expandClickListener);
        nextButton = findViewById(R.id.nextButton);
        nextButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));
        previousButton = findViewById(R.id.previousButton);
        previousButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));

        closeButton = findViewById(R.id.closeButton);

        languageButton = findViewById(R.id.languageSelectionImageView);
        languageButton.setOnClickListener(this.languageClickListener);
        ImageButton menuButton = findViewById(R.id.menu_button);
        menuButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));

        Drawable menuIcon = getResources().getDrawable(R.drawable.ic_v2_menu);
        menuIcon.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        menuButton.setImageDrawable(menuIcon);

        resoursesListButton = findViewById(R.id.resoursesListButton);
        resoursesListButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));
        downloadText = findViewById(R.id.download_textView);
        downloadingDataText = findViewById(R.id.downloading_data_textView);
        downloadText.setOnClickListener(this.downloadClickListener);
        downloadPercentageText = findViewById(R.id.download_percentage_textView);
        downloadImage = findViewById(R.id.download_imageView);


        noNetworkView = findViewById(R.id.transparentnoNetworkView);
        noNetworkView.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.download_progress_bar);
        cancelDownload = findViewById(R.id.download_cancel_imageView);
        moreButton = findViewById(R.id.more_icon);
        moreButton.setOnClickListener(this.moreClickListener);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close_transparent);
        AppUtils.tintDrawable(appContext2, closeIcon, R.color.title_gray_color);
        cancelDownload.setImageDrawable(closeIcon);
        transparentnonScoView = findViewById(R.id.transparentnonScoView);
        transparentnonScoView.setVisibility(View.INVISIBLE);
        contentTypeImage = findViewById(R.id.contentTypeImage);
        contentTypeText = findViewById(R.id.contentTypeText);
        ImageView refreshButton = findViewById(R.id.refreshImage);

        noNetworkTextView = findViewById(R.id.noNetworkTextView);
        programCertificate = findViewById(R.id.programCertificate);

        // The certificate shows only when the feature is on and the course reports it both
        // available and ready. feedbackRequested is read from the intent further down, so it is
        // still false at this point. The isFromCltPage branch hides the certificate again.
        if (networkMonitor.isProgramCertificate() && this.courseData.certificateAvailable && this.courseData.certificateReady && !feedbackRequested) {
            programCertificate.setVisibility(View.VISIBLE);
        } else {
            programCertificate.setVisibility(View.GONE);
        }

        programCertificate.setOnClickListener(this.certificateClickListener);
        // A clickable, focusable overlay consumes taps, so touches on the no-network view do not
        // reach the views beneath it.
        noNetworkView.setClickable(true);
        noNetworkView.setFocusable(true);
        contentTypeImage.setClickable(true);
        contentTypeText.setClickable(true);
        refreshButton.setOnClickListener(this.errorRetryClickListener);
        noNetworkTextView.setOnClickListener(this.errorRetryClickListener);

        contentTypeImage.setOnClickListener(this.contentClickListener);
        contentTypeText.setOnClickListener(this.contentClickListener);
        Drawable previousIcon, nextIcon;

        resourseNameText = findViewById(R.id.resourseName);

        guideline = findViewById(R.id.guideline_webview_end);
        upNextText = findViewById(R.id.up_next_textView);
        upNextText.setText(getResources().getString(R.string.modules));
        upNextText.setVisibility(View.INVISIBLE);
        programsList = findViewById(R.id.programsListRecyclerView);
        // The list's own size does not change with its adapter contents, which lets RecyclerView
        // skip relayout on item changes.
        programsList.setHasFixedSize(true);
        programsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);
        contentLayout = findViewById(R.id.scoplayer_course_contents);

        // Player controls start hidden until content is shown.
        setControlsVisible(false);

        // Touches on the web view are passed to TouchForwardListener with this activity.
        webView2.setOnTouchListener(new TouchForwardListener(ScoPlayer.this));
        nextIcon = getResources().getDrawable(R.drawable.ic_tp_next);
        nextIcon.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        nextButton.setImageDrawable(nextIcon);
        previousIcon = getResources().getDrawable(R.drawable.ic_tp_previous);
        previousIcon.setColorFilter(getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
        previousButton.setImageDrawable(previousIcon);

        courseNameText = findViewById(R.id.playing_course_title);
        upNextText = findViewById(R.id.up_next_textView);
        mainLayout = findViewById(R.id.mainLayout);
        if (isNightModeEnabled) {
            mainLayout.setBackgroundColor(appContext2.getResources().getColor(R.color.sco_main_layout, getTheme()));
            courseNameText.setTextColor(getResources().getColor(R.color.toolbar_white_color, getTheme()));
            programsList.setBackgroundColor(appContext2.getResources().getColor(R.color.sco_main_layout, getTheme()));
            upNextText.setTextColor(getResources().getColor(R.color.toolbar_white_color, getTheme()));
        }
        courseDescriptionText = findViewById(R.id.playing_course_description);
        controlsLayout2 = findViewById(R.id.feedback_container);
        controlsLayout2.setOnClickListener(this.feedbackClickListener);
        successText = findViewById(R.id.success_text_view);
        giveFeedbackText = findViewById(R.id.give_feedback_text);
        successText.setText(getResources().getString(R.string.successfully_completed_this_program_text));
        giveFeedbackText.setText(getResources().getString(R.string.give_feedback_text));

        // Touches on the transparent non-SCO overlay go to GestureDetectorForwarder with this
        // activity.
        transparentnonScoView.setOnTouchListener(new GestureDetectorForwarder(ScoPlayer.this));

        ratingBar = findViewById(R.id.ratingBar);
        ratingBarText = findViewById(R.id.ratingValueTextView);
        totalRatingText = findViewById(R.id.totalRatingTextView);


        youtubeVideoView = findViewById(R.id.scoVideoView);

        videoLayout = findViewById(R.id.double_tap_layout);

        youtubeParent = findViewById(R.id.scoPlayerParentLayout);

        youtubeNavigationView = findViewById(R.id.anotationImageView);
        youtubePlayPauseImgView = findViewById(R.id.play_video);
        youtubeElapsedTimeTextView = findViewById(R.id.play_time);
        youtubeLeftTextView = findViewById(R.id.startTime);
        youtubeSBar = findViewById(R.id.video_seekbar);
        // The YouTube seek bar works on a 0..100 scale. exoSBar below uses the same scale.
        youtubeSBar.setMax(100);

        youtubeFullScreenImg = findViewById(R.id.screenOrientation);
        youtubeMuteImg = findViewById(R.id.mute);
        youtubePlayPauseImgView.setImageResource(R.drawable.ic_play_small);
        youtubeBottomNavBar = findViewById(R.id.youtubeBottomNavBar);
        youtubeBottomNavBar.setVisibility(View.GONE);
        guideLine = findViewById(R.id.guideLine);
        youtubeToolBar = findViewById(R.id.youtubeToolBar);
        youtubeToolBar.setVisibility(View.GONE);
        youtubeNotesImgBtn = findViewById(R.id.uTubeAnnotInfoImageButton);
        youtubeNotesImgBtn.setOnClickListener(annotationClickListener);
        youtubemenuimg = findViewById(R.id.videoBackImageView);
        youtubemenuimg.setOnClickListener(new BackClickListener(this));
        youtubeFragment =
                (YouTubePlayerFragment)
                        getFragmentManager().findFragmentById(R.id.youtubeFragment);
        uTuInvisibleScreen = findViewById(R.id.uTubFragDblTap);
        uTuInvisibleScreen.setOnClickListener(this.controlsClickListener);
        // This chooses the seek bar touch policy. With activities present, it depends on whether
        // the current activity's isVisible is exactly "True", a case-sensitive string match. With
        // no activities, it falls back to whether the current course's description equals "100".
        // activityListIndex and courseMainIndex must be valid indexes into their lists.
        if (castPlayer != null) {
            if (activityList.size() > 0) {
                if (!this.activityList.get(activityListIndex).isVisible.equals("True")) {
                    youtubeSBar.setOnTouchListener(ConsumeTouchListener.INSTANCE);
                } else {
                    youtubeSBar.setOnTouchListener(LoggingTouchListener.INSTANCE);
                }
            } else if (this.courseList.get(courseMainIndex).description.equals("100")) {
                youtubeSBar.setOnTouchListener(IgnoreTouchListener.INSTANCE);
            } else {
                youtubeSBar.setOnTouchListener(TouchBlocker.INSTANCE);
            }
        }

        exoPlayerView = findViewById(R.id.exo_player);
        exoPlayerView.setVisibility(View.GONE);
        exoProgressBar = findViewById(R.id.exo_player_loader);
        exoFullScreenImg2 = findViewById(R.id.enlarge);
        exoMuteImg = findViewById(R.id.muteVolume);
        ConstraintLayout playPauseLayout = findViewById(R.id.playPauseLayout);
        TextView exoElapsedTimeTextView = findViewById(R.id.exo_position);
        ImageView destroyButton = findViewById(R.id.videoBackImageViewExoplayer);
        destroyButton.setOnClickListener(new ExitClickListener(this));
        tempMaskButton = findViewById(R.id.tempMaskButton);

        exoSBar = findViewById(R.id.exoPlayerAnnotationBar);
        exoSBar.setMax(100);
        playerHolderLayout = findViewById(R.id.playerHolderLayout);

        playerButton = findViewById(R.id.resoursesListNewPlayerButton);
        playerButton.setBackground(AppUtils.createPressedStateDrawable(getResources().getColor(R.color.transparent_selected)));
        ImageView destroyButton2 = findViewById(R.id.videoBackImageViewErrorlayout);
        destroyButton2.setOnClickListener(new BackPressListener(this));
        // Taps on the video surface go to controllerShowListener rather than toggling the
        // controller through PlayerView's own handling.
        exoPlayerView.getVideoSurfaceView().setOnClickListener(this.controllerShowListener);
        exoPlayerView.setControllerVisibilityListener(new PlayerRefCallback(this));
        overlayLayout = findViewById(R.id.layout);
        playagainimg = findViewById(R.id.playAgainImageView);
        playagainimg.setOnClickListener(this.onHelpClick);
        playagainText = findViewById(R.id.playAgainTextView);
        exoFullScreenImg2 = findViewById(R.id.enlarge);
        exoTimeBar = findViewById(R.id.exo_progress);
        exoAnnotInfoImageButton = (ImageButton) findViewById(R.id.exoAnnotInfoImageButton);
        exoAnnotInfoImageButton.setOnClickListener(annotationClickListener);

        exoTimeBar.addListener(new SeekResumeListener(this));

        // Playback starts from the first activity of the first course.
        activityListIndex = 0;
        courseMainIndex = 0;
        url = String.valueOf(System.currentTimeMillis());
        TAG = getClass().getName() + "SAIB";
        TAG_DB = TAG + "_db";

        courseInfo = new ContentItem();

        // Both receivers listen on actions built from TAG and TAG_DB, so they are registered after
        // those tags are set. They are also registered before the EncryptParams request, which is
        // created with TAG, is sent. Each registerReceiver call needs a matching
        // unregisterReceiver when the activity goes away.
        mIntentListener = new WeakIntentReceiver(this);
        registerReceiver(mIntentListener, new IntentFilter(TAG));
        mIntentCallbackListener = new TaskCallbackReceiver(this);
        registerReceiver(mIntentCallbackListener, new IntentFilter(TAG_DB));
        detector = new GestureDetector(this, this);
        // courseData is dereferenced here, so a null course is not handled past this point.
        courseMode = DeliveryModes.parseDeliveryMode(courseData.deliveryMode);

        IntentFilter filterCheckNetwork = new IntentFilter();
        // The receiver is triggered by ConnectivityManager.CONNECTIVITY_ACTION broadcasts.
        filterCheckNetwork.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(checkConnectivity, filterCheckNetwork);

        isLaunchPending = false;
        // The chained assignment gives the plugin's static IS_UPDATE_TRACK_DATA and autoPlay the
        // same value. That value is "trackScoPlayer", which defaults to true when the extra is
        // absent.
        JCommunicatorPlugin.IS_UPDATE_TRACK_DATA = autoPlay = getIntent().getExtras().getBoolean("trackScoPlayer", true);

        // The mere presence of the extra hides the bookmark, certificate, more, rating, download,
        // language and feedback views, even when its value is false. feedbackRequested takes the
        // actual value.
        if (getIntent().hasExtra("isFromCltPage")){
            feedbackRequested = getIntent().getExtras().getBoolean("isFromCltPage", false);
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

        // The program list is loaded before the network request, so it does not depend on the
        // request's outcome.
        loadPrograms();

        // Request the encrypted parameters for the current user
        try {
            // When online, the user id is sent as both userID and DataToBeEncrypted to
            // ENCRYPT_PARAMS_URL. When offline, the user gets the no-network dialog and the rating
            // bar is updated locally.
            if(AppUtils.isNetworkConnected(this)) {
                JSONObject input_param = new JSONObject();
                input_param.put("userID", UserSessionManager.getInstance(this).getUserId());
                input_param.put("DataToBeEncrypted", UserSessionManager.getInstance(this).getUserId());
                SessionAwareRequest sessionManager = new SessionAwareRequest(this, TAG, "EncryptParams", null);
                sessionManager.send(RequestType.JSON_OBJECT, 1, AppConstants.ENCRYPT_PARAMS_URL, input_param);
            }
            else{
                AppUtils.showNoNetworkDialog(this);
                updateRatingBar();
            }
        } catch(Exception e){
            e.printStackTrace();
        }

    }

}
