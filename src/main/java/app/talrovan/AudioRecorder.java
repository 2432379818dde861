/*
 * Records microphone audio into the file at outputPath for at most 15 seconds, using one button
 * that toggles between start and stop. toggleListener picks startRecording or stopRecording from
 * the shared recording flag, and infoListener also ends a recording. stopRecording resets the
 * button and countdown text, dismisses the dialog, and hands the file path to the callback
 * activity. The constructor sets only the path and context, so recordButton, timeText, dialog and
 * callback must be assigned before the first click.
 */
package app.talrovan;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.AppUtils;
import app.common.util.TextCountdownTimer;
import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity;
import com.excel.saksham.R;

import java.io.IOException;

public class AudioRecorder {

    public Context context;
    public Button recordButton;
    public MediaRecorder recorder;
    public String outputPath;
    public TextView timeText;
    public AlertDialog dialog;
    public RecordingCallback callback;
    public CountDownTimer timer;
    public static boolean isRecordingAllowed = false;
    public static boolean nightMode;
    /**
     * Set true at the start of startRecording and cleared by stopRecording or by a failed start;
     * toggleListener reads it to choose the action.
     */
    public boolean recording = false;

    public interface RecordingCallback {
    }

    public AudioRecorder(String outputPath, Context context, int recordtime) {
        this.outputPath = outputPath;
        this.context = context;
    }

    public View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!recording) {
                    recordButton.setText(R.string.stop);
                    startRecording();
                } else {
                    recordButton.setText(R.string.record);
                    stopRecording();
                }
            } catch (Exception e) {
                e.printStackTrace();
                recordButton.setText(R.string.record);
                if (timer != null) {
                    timer.cancel();
                }
                timeText.setText(R.string.defaultTime);
                Toast.makeText(context, "Recording failed", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
            stopRecording();
        }
    };

    public void startRecording() throws IOException {
        if (outputPath == null) throw new IOException();

        recording = true;

        // Each start creates a new recorder. The setters follow MediaRecorder's required order:
        // source, then format, then encoder and output file, then prepare, then start.
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOnInfoListener(infoListener);
            recorder.setMaxDuration(15 * 1000);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            timeText.setText(AppUtils.formatDuration(15 * 1000));
            timer = new TextCountdownTimer(15 * 1000, 1 * 1000, timeText);
            timer.start();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recording = false;
            throw e;
        }
    }

    public void stopRecording() {
        if (recording) {
            // Clearing the flag before stop means a later call, such as infoListener firing after
            // a click, skips stop and release on the released recorder. The finally block releases
            // it even if stop throws.
            recording = false;
            try {
                recorder.stop();
            } finally {
                recorder.release();
            }
        }
        recording = false;
        recordButton.setText(R.string.record);
        TextView timeView = timeText;
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeView.setText(R.string.defaultTime);
        dialog.dismiss();
        // The callback is the activity that opened the recorder; hand it the recorded file.
        CustomContentCreateActivity activity = (CustomContentCreateActivity) callback;
        activity.showSelectedFile(outputPath);
        activity.selectedFilePath = outputPath;
        activity.capturedFile = null;
    }
}
