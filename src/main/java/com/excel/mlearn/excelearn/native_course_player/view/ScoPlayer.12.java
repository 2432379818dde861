package com.excel.mlearn.excelearn.native_course_player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.api.IntentListener;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.dashboard.ui.LanguageDialogHelper;
import app.course.data.CategoryData;
import app.course.player.listener.CourseInfo;
import app.course.player.listener.CourseListAdapter;
import app.course.player.listener.RatingChangeListener;
import app.course.player.listener.ResourceListAdapter;
import app.course.scorm.CmiEntry;
import app.data.model.RecordData;
import app.data.task.IntentCallback;
import app.features.FeatureManager;
import app.offline.resource.ContentItem;
import app.util.AppUtils;
import c.d.a.b.i_2;
import c.d.a.b.y;
import app.player.api.c_2;
import app.player.api.internal.p;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.saksham.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;

import cordova.CordovaActivity;
import cordova.engine.SystemWebView;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback, SeekBar.OnSeekBarChangeListener, y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    public static String activePath;
    public static Context appContext2;
    public ProgressBar loadingBar;
    public ConstraintLayout controlsLayout;
    public ImageView thumbnailView;
    public double downloadSizeMb;
    public PopupWindow popupWindow;
    public TextView currentTimeLabel;
    public TextView actionText;
    public TextView downloadPercentView;
    public TextView detailText;
    public i_2 exoPlayer;
    public PlayerView playerView;
    public CourseInfo courseInfo;
    public ImageButton fullscreenButton;
    public List<CategoryData> courseList;
    public List<ContentItem> activityList;
    public ImageButton playButton;
    public RecyclerView courseRecycler;
    public ImageButton captionsButton;
    public FeatureManager networkMonitor;
    public SwipeRefreshLayout refreshLayout;
    public Guideline centerGuideline;
    public BroadcastReceiver networkReceiver;
    public c_2 castPlayer;
    public TextView infoText;
    public TextView descriptionText;
    public TextView errorText;
    public TextView contentTypeText;
    public int chapterIndex;
    public TextView courseDescriptionText;
    public ImageView annotationImage;
    public int courseIndex;
    public RecordData recordData;
    public ImageView previewImage;
    public Guideline guideline;
    public ImageView coverImage2;
    public ImageView downloadImage;
    public ImageView expandIcon;
    public ConstraintLayout controlsLayout2;
    public ConstraintLayout controlsLayout3;
    public ConstraintLayout annotationLayout;
    public ConstraintLayout bottomLayout;
    public ConstraintLayout contentLayout2;
    public ConstraintLayout bottomControls;
    public RecyclerView popupRecycler;
    public Integer errorCode;
    public ConstraintLayout mainLayout;
    public CountDownTimer hideControlsTimer;
    public YouTubePlayerFragment youTubeFragment;
    public TextView durationText2;
    public ImageButton menuButton;
    public RatingBar ratingBar;
    public ImageButton expandButton;
    public TextView placeholderText;
    public TextView messageText2;
    public ImageButton closeButton;
    public boolean isFullscreen = false;
    public SystemWebView webView2 = null;
    public ConstraintLayout containerLayout = null;
    public ConstraintLayout contentLayout = null;
    public boolean isFullscreen2 = false;
    public String authToken = "";
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public Boolean isDescriptionExpandable;
    public Handler seekHandler;
    public boolean isPlaying;
    public boolean isAutoHideTicking;
    public long lastPositionMs;
    public long autoHideIntervalMs;
    public boolean allLocked;
    public boolean feedbackRequested;
    public int playerType;
    public double[] progressValues;
    public Handler hideCallbackHandler;
    public int currentPosition;
    public Runnable hideRunnable;
    public boolean isActivityVisible;
    public View.OnClickListener expandClickListener;
    public Handler hideHandler;

    public enum ConnectionMode { ONLINE, OFFLINE }
    public enum ContentMode {
        ONLINE("0"), OFFLINE("1"), MIXED("2");
        public String code;
        ContentMode(String code2) { this.code = code2; }
    }

    public class AnnotationPopupWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog shown in onPageStarted is dismissed once the page has loaded.
            if (LoadingDialogManager.isDialogShowing()) LoadingDialogManager.dismissDialog();
            // A page that finishes with an empty title is loaded again from the same URL.
            if (view.getTitle().isEmpty()) view.loadUrl(url);
            Log.d("AnnotationPopup>_", "onPageFinished / ");
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("AnnotationPopup>_", "onPageStarted");
            // Uses the static appContext2, so it must be set before any page starts loading.
            LoadingDialogManager.showOrRestartDialog(appContext2);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Dismisses the loading dialog so it does not stay up after a failed load.
            LoadingDialogManager.dismissDialog();
            Log.d("AnnotationPopup>_", "onReceivedError");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView; true is returned even when loading throws, so
            // the navigation is never passed on to the system.
            try {
                view.loadUrl(url);
                return true;
            } catch (Exception exception) {
                exception.printStackTrace();
                return true;
            }
        }
    }

    public final void updateDownloadUi(int i) {
        long j = 0;
        int i2 = 0;
        // 1 offers the download with its total size, 2 shows progress, 3 shows the downloaded
        // state, 4 shows a loading label and 5 hides the download controls; any other value
        // changes only what the line after the switch sets.
        switch (i) {
            case 1:
                for (CategoryData next : courseList) {
                    // Entries with no size text, or with version 3, are left out of both the total
                    // and the count.
                    if (next.extraNote == null || next.extraNote.isEmpty() || next.version == 3) {
                        continue;
                    } else {
                        try {
                            // Sizes are summed as a long so many entries cannot overflow; an entry
                            // that is not a valid int is logged and neither summed nor counted.
                            // Example: extraNote values "2048" and "1024" give j = 3072 and i2 =
                            // 2.
                            j += (long) Integer.parseInt(next.extraNote);
                            i2++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                downloadSizeMb = AppUtils.bytesToKb(j);
                detailText.setVisibility(View.GONE);
                actionText.setText(getResources().getString(R.string.download_text) + " (" + downloadSizeMb + " MB)");
                detailText.setText(i2 + " Course(s) available for download");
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
        thumbnailView.setVisibility(View.GONE);
    }

    public final void updateRatingBar() {
        // Once feedback has been requested the rating row is left as it is.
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
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale, so the text
        // handed to the listener always uses a dot.
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        String format = decimalFormat.format(this.courseInfo.averageRating);
        // Rounds to the nearest half star by keeping the whole part and adding 0.5 for any
        // fraction, so 3.2 and 3.8 both become 3.5 while 4.0 stays 4.0.
        double floor = (double) ((int) Math.floor(this.courseInfo.averageRating));
        if (this.courseInfo.averageRating != floor) {
            floor += 0.5d;
        }
        this.ratingBar.setIsIndicator(false);
        final String replace = format.replace(".00", "");
        // The label shows only the whole part of the rounded value, so an average of 3.8 gives a
        // bar at 3.5 and the text "3".
        this.placeholderText.setText(String.valueOf((int) Math.floor(floor)));
        final float d = (float) floor;
        this.ratingBar.setRating(d);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, replace, d));
    }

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
        // Line count and ellipsis are only known after layout, so the check runs in a one-shot
        // global layout listener that removes itself on its first call.
        courseDescriptionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                courseDescriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = courseDescriptionText.getLayout();
                if (layout != null) {
                    int lineCount = layout.getLineCount();
                    if (lineCount > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                        // The icon shows when the last visible line is ellipsized, or when the
                        // text spans more than two lines and isDescriptionExpandable is set.
                        if (ellipsisCount > 0 || (lineCount > 2 && isDescriptionExpandable)) {
                            expandIcon.setVisibility(View.VISIBLE);
                            // isPlaying is used here as the "description can expand" flag read
                            // further down.
                            isPlaying = true;
                        } else {
                            expandIcon.setVisibility(View.GONE);
                            isPlaying = false;
                        }
                    }
                }
            }
        });
        // This runs before the listener above fires, so it applies the value of isPlaying left by
        // the previous layout pass.
        if (isPlaying) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        updateDescriptionToggle();
    }


    public final void startAutoHideTimer() {
        // Counts down lastPositionMs in steps of autoHideIntervalMs; the controls are hidden only
        // in onFinish, and onTick just marks the timer as running.
        hideControlsTimer = new CountDownTimer(lastPositionMs, autoHideIntervalMs) {
            @Override
            public void onTick(long l) {
                isAutoHideTicking = true;
            }

            @Override
            public void onFinish() {
                isAutoHideTicking = false;
                // The bottom and annotation bars and the play button are hidden only in fullscreen
                // for playerType 2; the other panels are hidden in every mode.
                if (isFullscreen2 && playerType == 2) {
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

    public final void cancelPendingHide() {
        Handler handler = hideCallbackHandler;
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // currentPosition is reset even when there is no handler to clear.
        currentPosition = 0;
    }

    public final void toggleFullscreen() {
        try {
            // The flag is flipped before the branch, and enterFullscreen and exitFullscreen then
            // set it to the same value. If anything below throws, the exception is logged and
            // swallowed with the flag already flipped.
            isFullscreen2 = !isFullscreen2;
            if (handleDocument()) {
                if (isFullscreen2) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            } else {
                // PDFs, like documents, switch fullscreen without changing orientation; all other
                // content is forced to landscape on entry and back to portrait on exit.
                if (activePath.toLowerCase().endsWith(".pdf")) {
                    if (isFullscreen2) {
                        enterFullscreen();
                    } else {
                        exitFullscreen();
                    }
                } else if (isFullscreen2) {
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

    public final void setControlsVisible(boolean visible) {
        // INVISIBLE rather than GONE, so hidden panels keep their space in the layout.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // With feedback requested the refresh layout is removed whatever visible is.
        if (feedbackRequested) {
            refreshLayout.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(visibility);
        webView2.setVisibility(visibility);
        contentLayout2.setVisibility(visibility);
        bottomControls.setVisibility(visibility);
    }

    public final void enterFullscreen() {
        isFullscreen2 = true;
        controlsLayout2.setVisibility(View.GONE);
        // Moving both guidelines to 100% lets the player area take the whole screen.
        guideline.setGuidelinePercent(1.0f);
        centerGuideline.setGuidelinePercent(1.0f);
        expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
        ((ConstraintLayout.LayoutParams) ((ConstraintLayout) findViewById(R.id.playerLayoutView)).getLayoutParams()).k = 0;
        if (playerType == 1) {
            if (exoPlayer != null) {
                fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                playButton.setVisibility(View.GONE);
                playerView.setControllerHideOnTouch(true);
                playerView.c();
            }
        } else if (playerType == 2 && castPlayer != null) {
            bottomLayout.setVisibility(View.GONE);
            annotationLayout.setVisibility(View.GONE);
            captionsButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
            playButton.setVisibility(View.GONE);

        }
    }

    public final void exitFullscreen() {
        isFullscreen2 = false;
        // Restores the split: the player gets 45% for playerType 1 and 2 and 35% for anything
        // else.
        guideline.setGuidelinePercent((playerType == 1 || playerType ==2) ? 0.45f : 0.35f);
        // The feedback bar comes back only while the activity is visible and program feedback is
        // enabled.
        if (isActivityVisible && networkMonitor.isProgramFeedback()) {
            controlsLayout2.setVisibility(View.VISIBLE);
        } else {
            controlsLayout2.setVisibility(View.GONE);
        }
        expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((ConstraintLayout) findViewById(R.id.playerLayoutView)).getLayoutParams();
        // The map must hold an entry for the current course's id; the play button shows only when
        // that course has more than one item.
        if (courseAnnotationsMap.get(courseList.get(courseIndex).id).size() > 1) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }

        if (playerType == 1) {
            if (exoPlayer != null) {
                fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                playerView.h();
                // A timeout of 0 with hide-on-touch off keeps the player controls on screen
                // outside fullscreen.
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

    public native String youtudeAPIKey();

    public final void showLoadError() {
        if (playerType == 2 && castPlayer != null && ((p) castPlayer).d()) {
            ((p) castPlayer).e();
        }
        errorCode = ((p) castPlayer).b();
        coverImage2.setVisibility(View.GONE);
        youTubeFragment.getView().setVisibility(View.GONE);
        controlsLayout3.setVisibility(View.VISIBLE);
        controlsLayout3.setEnabled(true);
        errorText.setText(R.string.unable_to_load_data);
    }


    public void markAssetCompleted(int i) {
        // All work runs on the UI thread because it updates adapters and views; any exception is
        // logged and the remaining steps, including the CMI status save, are skipped.
        final Runnable runnable = () -> {
            try {
                JCommunicatorPlugin.print("setCompletedStatusToAsset position : " + i);
                // Marks the item in activityList, then the item with the same contentId, ignoring
                // case, in the current course's annotation list.
                activityList.get(i).completed = "True";
                String assetId = activityList.get(i).contentId;
                List<ContentItem> list = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                int i3 = 0;
                if (Objects.nonNull(list)) {
                    while (i3 < list.size()) {
                        if (list.get(i3).contentId.equalsIgnoreCase(assetId)) {
                            break;
                        }
                        i3++;
                    }
                }
                // Falls back to the first item when the asset is not in the course list
                int indexOf = (Objects.nonNull(list) && i3 < list.size()) ? i3 : 0;
                ContentItem contentItem = courseAnnotationsMap.get(courseList.get(courseIndex).id).get(indexOf);
                contentItem.completed = "True";
                // The popup list is refreshed only while it is open.
                if (Objects.nonNull(popupWindow) && popupWindow.isShowing() && Objects.nonNull(popupRecycler)) {
                    ((ResourceListAdapter) popupRecycler.getAdapter()).items = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                    popupRecycler.getAdapter().notifyDataSetChanged();
                }
                int i4 = -1;
                for (CategoryData next : courseList) {
                    // i5 stays 1 only if no incomplete activity is found; i4 is the course's
                    // position in courseList, passed to selectCourse.
                    int i5 = 1;
                    i4++;
                    // categoryId is parsed as an int to match a course id; text that is not a
                    // number throws and ends the run.
                    if (next.id == Integer.parseInt(contentItem.categoryId)) {
                        // A course with several items is marked 100 only when every entry in
                        // activityList is completed; a single-item course is marked at once.
                        if (courseAnnotationsMap.get(next.id).size() > 1) {
                            int i6 = 0;
                            while (true) {
                                if (i6 >= activityList.size()) {
                                    break;
                                } else if (!activityList.get(i6).completed.equalsIgnoreCase("True")) {
                                    i5 = 0;
                                    break;
                                } else {
                                    i6++;
                                }
                            }
                            if (i5 != 0) {
                                next.description = "100";
                                ((CourseListAdapter) courseRecycler.getAdapter()).selectCourse(i4);
                            }
                        } else {
                            next.description = "100";
                            ((CourseListAdapter) courseRecycler.getAdapter()).selectCourse(i4);
                        }
                    }
                }
                // When the whole course is complete, feedback details are loaded and the rating
                // row refreshed; otherwise the feedback bar is hidden.
                if (isCompleted()) {
                    loadFeedbackDetails();
                    updateRatingBar();
                } else {
                    controlsLayout2.setVisibility(View.GONE);
                }
                JCommunicatorPlugin.print("uploadCompletionStatus");
                CmiEntry entry = getCmiEntry();
                if (entry != null) {
                    // The status is written on a copy of the current CMI entry, and only when one
                    // exists.
                    CmiEntry statusEntry = entry.copy();
                    statusEntry.key = "cmi.core.lesson_status";
                    statusEntry.value = "completed";
                    saveCmiEntry(statusEntry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        runOnUiThread(runnable);
    }
}
