/*
 * The initialization callback for the embedded YouTube player. On success it hides the web and
 * bottom control views, stores the player in castPlayer and cuts the video id out of the url.
 * Unless the player is restored, it loads the video and then shows a resume dialog, resumes, or
 * seeks, based on the first chapter's saved position. It then sets the chromeless style, hides the
 * fullscreen button, shows the bottom and annotation layouts and attaches the activity's playback
 * and state listeners. Failure only shows a toast.
 */
package app.course.player.listener;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

/**
 * Initialization callback of the embedded video player: loads the video, offers to resume
 * from the saved position and sets up the player's style and listeners.
 */
public class VideoLoadListener implements YouTubePlayer.OnInitializedListener {

    public final ScoPlayer player;
    /**
     * This can be a url containing youtube, where the id follows v=, or a short link, where the id
     * follows .be/.
     */
    public final String videoUrl;

    public VideoLoadListener(ScoPlayer player, String url) {
        this.player = player;
        this.videoUrl = url;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider handle, YouTubePlayer contract, boolean fromRestore) {
        player.webView2.setVisibility(View.GONE);
        player.bottomControls.setVisibility(View.GONE);
        player.contentLayout2.setVisibility(View.GONE);

        // The annotation info button shows only when there is at least one annotation item.
        if (player.annotationItems != null && player.annotationItems.size() != 0) {
            player.annotInfoButton.setVisibility(View.VISIBLE);
        } else {
            player.annotInfoButton.setVisibility(View.GONE);
        }

        // A null player returns here, after the views above are already hidden, so nothing is
        // loaded or set up.
        if (contract == null) {
            return;
        }

        player.castPlayer = contract;
        player.captionsButton.setEnabled(true);
        ScoPlayer.updateYouTubeTimeLabels(player);
        YouTubePlayer playerImpl = contract;
        // With audio focus management on, the YouTube player requests and releases audio focus
        // itself.
        playerImpl.setManageAudioFocus(true);

        // The video id ends at the next '&' or '?' after its start
        String videoId = "";
        // If the v= or .be/ marker is missing, indexOf returns -1, so the id is cut from index 1
        // or 3 of the url.
        if (videoUrl.contains("youtube")) {
            int index = videoUrl.indexOf("v=") + 2;
            // The '&' check comes first, so with both characters present the id ends at '&'. For
            // example, v=abc?x&y gives abc?x, v=abc&t=5 gives abc, and v=abc?t=5 gives abc.
            if (!videoUrl.substring(index).contains("&")) {
                if (videoUrl.substring(index).contains("?")) {
                    videoId = videoUrl.substring(index, videoUrl.indexOf("?", index));
                } else {
                    videoId = videoUrl.substring(index);
                }
            } else {
                videoId = videoUrl.substring(index, videoUrl.indexOf("&", index));
            }
        } else {
            int index = videoUrl.indexOf(".be/") + 4;
            if (!videoUrl.substring(index).contains("&")) {
                if (videoUrl.substring(index).contains("?")) {
                    videoId = videoUrl.substring(index, videoUrl.indexOf("?", index));
                } else {
                    videoId = videoUrl.substring(index);
                }
            } else {
                videoId = videoUrl.substring(index, videoUrl.indexOf("&", index));
            }
        }

        // On a restore the video is not reloaded; the resume logic is skipped and only the shared
        // setup below runs.
        if (!fromRestore) {
            try {
                // The video always loads at 0 ms; any resume position is applied later by a seek.
                playerImpl.loadVideo(videoId, 0);
                boolean isPastEnd = false;

                // The first chapter's position and duration are parsed with parseDurationSeconds
                // and compared as ints. For example, a position equal to the duration seeks to 0
                // and sets isPastEnd, which later hides the resume choice.
                if (player.chapterList != null && player.chapterList.size() != 0 && !player.chapterList.get(0).position.isEmpty() && player.chapterList.get(0).duration != null && !player.chapterList.get(0).duration.equalsIgnoreCase("null") && !player.chapterList.get(0).duration.isEmpty()) {
                    String savedPosition = player.chapterList.get(0).position;
                    String savedDuration = player.chapterList.get(0).duration;
                    if (((int) player.parseDurationSeconds(savedPosition)) >= ((int) player.parseDurationSeconds(savedDuration))) {
                        contract.seekToMillis(0);
                        isPastEnd = true;
                    }
                }

                // If the extra is present, it overrides isAutoPlay and is read with a default of
                // true.
                if (player.getIntent().hasExtra("showVidPlyrResmDlg")) {
                    player.isAutoPlay = player.getIntent().getExtras().getBoolean("showVidPlyrResmDlg", true);
                }

                // The resume dialog appears only when the saved position is not blank, isAutoPlay
                // is on and the position is not past the end. Its first button seeks to 0 and
                // plays; its second seeks to the saved position and plays.
                if (player.chapterList != null && player.chapterList.size() != 0 && player.chapterList.get(0).position.trim().length() != 0 && player.isAutoPlay && !isPastEnd) {
                    final YouTubePlayer contractRef = contract;
                    AppUtils.showVideoResumeDialog(
                            ScoPlayer.appContext2, "", "", "Start from Beginning",
                            v -> {
                                if (LoadingDialogManager.isDialogShowing()) {
                                    LoadingDialogManager.dismissDialog();
                                }
                                contractRef.seekToMillis(0);
                                contractRef.play();
                            },
                            "Resume video (" + player.chapterList.get(0).position + ")",
                            v -> {
                                if (LoadingDialogManager.isDialogShowing()) {
                                    LoadingDialogManager.dismissDialog();
                                }
                                if (player.chapterList == null || player.chapterList.size() == 0) {
                                    Toast.makeText(player, player.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                } else if (player.chapterList.get(0).position.trim().length() != 0 && !player.chapterList.get(0).position.isEmpty()) {
                                    // Seconds are turned into milliseconds; for example, a
                                    // position parsing to 90 seconds seeks to 90000 ms.
                                    int pos = (int) (player.parseDurationSeconds(player.chapterList.get(0).position) * 1000L);
                                    contractRef.seekToMillis(pos);
                                    contractRef.play();
                                }
                            },
                            true, isPastEnd);
                } else {
                    if (LoadingDialogManager.isDialogShowing()) {
                        LoadingDialogManager.dismissDialog();
                    }
                    // Without the dialog: no chapters or isAutoPlay on resumes through the media
                    // controller, and a blank position does nothing. Otherwise a
                    // SeekPositionRunnable is posted after 500 ms.
                    if (player.chapterList == null || player.chapterList.size() == 0 || player.isAutoPlay) {
                        player.resumeMediaController();
                    } else if (player.chapterList.get(0).position.trim().length() == 0 || player.chapterList.get(0).position.isEmpty()) {
                        // No resume position
                    } else {
                        // new Handler() posts to the looper of the thread running this callback.
                        new Handler().postDelayed(new SeekPositionRunnable(this, contract), 500L);
                    }
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException while loading ends the callback here, so the seek bar
                // listener, style, layouts and event listeners below are never set.
                e.printStackTrace();
                String key = ScoPlayer.youtubeApiKey;
                return;
            }

            // The pause icon is set only if playback is already running at this point.
            if (playerImpl.isPlaying()) {
                player.playIcon.setImageResource(R.drawable.ic_pause_small);
            }
        }

        // isExpanded is always the inverse of isNetworkAvailable.
        if (!player.isNetworkAvailable) {
            player.isExpanded = true;
        } else {
            player.isExpanded = false;
        }

        player.chapterSeekBar.setOnTouchListener(new FlagTouchListener(this));

        // isAutoPlay is forced on after setup. A later initialization changes it only if the
        // intent extra is present.
        player.isAutoPlay = true;
        YouTubePlayer castImpl = player.castPlayer;
        // castPlayer holds the same object as contract here, so this acts on the player just set
        // up.
        castImpl.setShowFullscreenButton(false);
        AudioManager audioManager = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The chromeless style hides all of YouTube's own controls, leaving the activity's bottom
        // layout as the controls.
        playerImpl.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

        player.bottomLayout.setVisibility(View.VISIBLE);
        player.annotationLayout.setVisibility(View.VISIBLE);

        playerImpl.setPlaybackEventListener(player.playbackEventListener);
        playerImpl.setPlayerStateChangeListener(player.playerStateChangeListener);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider handle, YouTubeInitializationResult result) {
        // Failure only shows a toast; castPlayer and the views are left unchanged.
        Toast.makeText(player.getApplicationContext(), "Failed to initialize...", Toast.LENGTH_LONG).show();
    }
}
