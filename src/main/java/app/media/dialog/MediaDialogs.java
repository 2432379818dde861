/*
 * Shows non-cancelable audio and video player dialogs and keeps the current player and its views
 * in static fields, so pauseAll and each dialog's listeners act on the same objects. For audio, a
 * MediaPlayer is created with a local-file fallback, and a shared Handler runs progressUpdater
 * every 100 ms to move the seek bar while it plays. For video, a VideoView is sized in pixels and
 * plays the URI. Each new dialog overwrites the static references.
 */
package app.media.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.io.FileInputStream;

/**
 * A utility class to manage media dialogs
 *
 * @note States in this class
 * static Context context = context of the last video dialog
 * static Handler handler = handler object
 * static Runnable progressUpdater = runnable updating the audio play progress
 * static MediaPlayer audioPlayer = MediaPlayer object created for audio file
 * static VideoView videoView = view playing the video file
 * static SeekBar audioProgressBar = bar used to track audio file play progress
 * static ImageView audioPlayPauseImage = play / pause toggle image
 * static ImageView videoPlayPauseImage = play / pause toggle image
 */
public class MediaDialogs {

    /**
     * Assigned only in showVideoDialog; the audio dialog uses its own parameter instead. Until a
     * video dialog has opened, pauseAll pauses audio without swapping its icon.
     */
    public static Context context;
    /**
     * Built on the looper of the thread that first loads this class, so progressUpdater runs on
     * that thread.
     */
    public static Handler handler = new Handler();
    public static MediaPlayer audioPlayer;
    public static SeekBar audioProgressBar;
    public static ImageView audioPlayPauseImage;
    public static ImageView videoPlayPauseImage;
    public static VideoView videoView;

    public static Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while audio plays and the bar exists. Once audio is paused,
            // finished or released the chain stops, and the play button posts it again.
            if ((audioPlayer != null)
                    && audioPlayer.isPlaying()
                    && (audioProgressBar != null)) {
                // Position and max are both in milliseconds, so a 90000 ms file at 45000 ms shows
                // the bar half full.
                audioProgressBar.setProgress(audioPlayer.getCurrentPosition());
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Pauses whichever player is playing and sets its icon to play. Nothing is released, so
     * playback can resume from the same point.
     */
    public static void pauseAll() {

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            if (audioPlayPauseImage != null && context != null) {
                ViewUtils.setImageResource(context, R.drawable.ic_play_small, audioPlayPauseImage);
            }
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            if (videoPlayPauseImage != null && context != null) {
                ViewUtils.setImageResource(context, R.drawable.ic_play_small, videoPlayPauseImage);
            }
        }
    }

    public static void showAudioDialog(Context context, String url, final View.OnClickListener closeListener) {
        // A second tap while audio plays leaves the current dialog alone. A paused or finished
        // player does not block, and its reference is replaced below.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The context must be an Activity, or this cast throws.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View customView = inflater.inflate(R.layout.audio_dialog, null);
        customView.setLayoutParams(new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        builder.setView(customView);
        // Not cancelable, so the dialog closes only through the close button, which is where the
        // player is released.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        // Only spaces are encoded: "my song.mp3" becomes "my%20song.mp3".
        Uri audioFile = Uri.parse(url.replaceAll(" ", "%20"));
        audioProgressBar = customView.findViewById(R.id.mediaProgressBar);
        boolean createFailed = false;
        try {
            // MediaPlayer.create returns null on failure, so start() then throws and the catch
            // switches to the file fallback.
            audioPlayer = MediaPlayer.create(context, audioFile);
            audioPlayer.start();
        } catch (Exception ex) {
            createFailed = true;
            ex.printStackTrace();
        }

        if (createFailed) {
            // The fallback reads the URI's path as a local file and prepares it without starting,
            // so playback waits for the play button.
            try (FileInputStream fileInputStream = new FileInputStream(audioFile.getPath())) {
                audioPlayer = new MediaPlayer();
                audioPlayer.setDataSource(fileInputStream.getFD());
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioPlayer.prepare();
            } catch (Exception ex1) {
                audioPlayer = null;
                ex1.printStackTrace();
            }
        }

        if (audioPlayer == null) {
            Toast.makeText(context, "Failed to play the requested audio file", Toast.LENGTH_SHORT).show();
            return;
        }

        // getDuration is -1 when the length is unknown; for such audio the bar keeps its layout
        // visibility and no polling starts.
        if (audioPlayer.getDuration() > 0) {
            audioProgressBar.setVisibility(View.VISIBLE);
            try {
                audioProgressBar.setMax(audioPlayer.getDuration());
                audioProgressBar.setProgress(audioPlayer.getCurrentPosition());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to play the requested audio file", Toast.LENGTH_SHORT).show();
                return;
            }
            handler.postDelayed(MediaDialogs.progressUpdater, 100);
        }

        // toggles the play and pause actions
        audioPlayPauseImage = customView.findViewById(R.id.audioPlayPause);
        // restore the play icon once the sound finishes
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // context here is the method parameter, not the static field.
            public void onCompletion(MediaPlayer mp) {
                if (audioPlayPauseImage != null) {
                    ViewUtils.setImageResource(context, R.drawable.ic_play_small, audioPlayPauseImage);
                }
            }
        });

        final ImageView close = customView.findViewById(R.id.audioClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing and nulling the player makes a pending progressUpdater stop on its
                // next run and makes pauseAll skip it.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                    audioPlayer.stop();
                    audioPlayer.release();
                    audioPlayer = null;
                    audioProgressBar = null;
                }
                // The caller's listener runs before the dialog is cancelled; a null closeListener
                // throws here.
                closeListener.onClick(v);
                dialog.cancel();
            }
        });

        // display the dialog
        dialog.show();

        audioPlayPauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer != null) {
                    if (!audioPlayer.isPlaying()) {
                        ViewUtils.setImageResource(context, R.drawable.ic_pause_small, audioPlayPauseImage);
                        audioPlayer.start();
                        // Removing before posting keeps a single polling chain, even if an earlier
                        // one is still pending.
                        handler.removeCallbacks(MediaDialogs.progressUpdater);
                        handler.postDelayed(MediaDialogs.progressUpdater, 100);
                    } else {
                        ViewUtils.setImageResource(context, R.drawable.ic_play_small, audioPlayPauseImage);
                        audioPlayer.pause();
                    }
                }
            }
        });
    }

    /**
     * height and width are in pixels and go straight into the VideoView's layout params.
     */
    public static void showVideoDialog(Context context, String url, int height, int width, final View.OnClickListener closeListener) {

        // Recorded so pauseAll can reset the play icons.
        MediaDialogs.context = context;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View customView = inflater.inflate(R.layout.video_dialog, null);
        customView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        builder.setView(customView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        videoView = customView.findViewById(R.id.videoView);
        // The cast requires videoView's parent in video_dialog to be a ConstraintLayout.
        ConstraintLayout.LayoutParams paramsV = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        paramsV.width = width;
        paramsV.height = height;
        videoView.setLayoutParams(paramsV);
        videoView.invalidate();
        // A failure to set or start the URI is only printed; the dialog still opens with an idle
        // view.
        try {
            Uri videoFile = Uri.parse(url.replaceAll(" ", "%20"));
            videoView.setVideoURI(videoFile);
            videoView.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // toggles the play and pause actions
        videoPlayPauseImage = customView.findViewById(R.id.videoPlayPause);
        // restore the play icon once the video finishes
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Uses the method's context parameter to restore the play icon.
            public void onCompletion(MediaPlayer mp) {
                ViewUtils.setImageResource(context, R.drawable.ic_play_small, videoPlayPauseImage);
            }
        });

        final ImageView close = customView.findViewById(R.id.videoClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is paused and suspended but the static reference is kept, so pauseAll
                // still reaches it.
                if (videoView != null) {
                    videoView.pause();
                    videoView.suspend();
                }
                closeListener.onClick(v);
                dialog.cancel();
            }
        });

        // display the dialog
        dialog.show();

        videoPlayPauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    // The icon shows what the next tap will do: the pause icon while playing, the
                    // play icon while paused.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        videoPlayPauseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play_small));
                    } else {
                        videoView.start();
                        videoPlayPauseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause_small));
                    }
                }
            }
        });
    }
}
