/*
 * Countdown that, on each tick, stores the time still remaining, in whole truncated seconds, into
 * the question's elapsedTime; 4,500 ms left gives 4. Finishing does nothing.
 */
package app.quiz.matchfollowing;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class QuestionTimer extends CountDownTimer {
    public final QuestionBase question;

    public QuestionTimer(QuestionBase question, long totalTime, long interval) {
        super(totalTime, interval);
        this.question = question;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        question.elapsedTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
    }

    @Override
    public void onFinish() {
    }
}
