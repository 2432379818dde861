package app.quiz.matchfollowing;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Timer task that resets the dragged option of a WordScrambleView on the UI thread.
 */
public class ResetTimerTask extends TimerTask {

    public final WordScrambleView timedQuestion;

    /**
     * Parameterized constructor. Saves the reference to the main object
     *
     * @param parent - view whose dragged option is reset
     */
    public ResetTimerTask(WordScrambleView parent) {
        super();
        // context must be an Activity, or the cast in run throws ClassCastException.
        this.timedQuestion = parent;
    }

    /**
     * Posts the reset of the dragged option to the UI thread.
     */
    @Override
    public void run() {

        ((Activity)timedQuestion.context).runOnUiThread (new Runnable() {
            // Timer tasks run on the timer's own thread, so draggedId is written on the UI thread
            // instead.
            @Override
            public void run() {
                timedQuestion.draggedId = -1; // Resets the currently dragged option
            }
        });

    }

}
