/*
 * Shows the result screen after a test is submitted. It reads a TestRequest and a TestSummary from
 * the launching intent and wipes the stored test-player tables and preferences. It then fills in
 * the score, the answer counts and a pie chart, with staggered zoom animations. Every way out
 * (review, repeat, the confirmed back arrow and the system back key) goes through
 * finishWithAction. That method shows a wait dialog, waits four seconds on a Timer thread, then on
 * the UI thread sets a result code and extras for the caller and finishes. Review works only while
 * QuestionSettings timerEnabled is true, and repeat is offered only when report.canRetake is set.
 */
package com.excel.mlearn.excelearn.test_player.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.features.UserSessionManager;
import app.quiz.matchfollowing.QuestionSettings;
import app.test.model.TestRequest;
import app.test.ui.TestSummary;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.mlearn.excelearn.test_player.db_operations.TestPlayerDb;
import com.excel.saksham.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class TestSubmissionActivity extends SAIBActivity {

    public static final int DEFAULT_RESULT=0;

    public TestPlayerDb testPlayerDb;


    /**
     * Ways a user can leave the report; ExitRunnable maps each one to the result code and extras
     * returned to the calling activity.
     */
    public enum TestExitAction {
        CONTINUE_TEST, REPEAT_TEST, REVIEW_TEST
    }

    public Button reviewButton;
    public ImageView repeatButton;
    public TextView reportTextView, totalQuestionCount, reviewTextView, obtainedMarks, totalMarksHeaderText,
            repeatTestText, wrongAnsCount, correctAnsCount, notAttemptedCount, totalMarks;
    public LinearLayout wrongAnsLayout, correctAnsLayout, notAttemptedLayout;
    public ConstraintLayout pieChartLayout;
    public TextView reportTestNameTextview;
    public TextView userNameTextview;

    public QuestionSettings questionSettings;

    public TestRequest testRequest;
    public TestSummary report;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_submission_page);

        // The caller must supply a TestSummary under "report", since its fields are read
        // throughout onCreate; testRequest may be absent, in which case repeating returns result 0
        // instead of the request.
        testRequest=(TestRequest)getIntent().getParcelableExtra("testrequest");
        report=(TestSummary)getIntent().getParcelableExtra("report");

        questionSettings=QuestionSettings.getInstance();

        // Delete Database rows after generating report.
        final File dbPath =  getDatabasePath("TestPlayer.db");
        // The cleanup runs only when the TestPlayer.db file already exists, so the TestPlayerData
        // preferences are cleared only in that case too.
        if(dbPath.exists()) {
            testPlayerDb = new TestPlayerDb(this);
            testPlayerDb.deleteRows("test",null,null);
            testPlayerDb.deleteRows("testPreference",null,null);
            testPlayerDb.deleteRows("testquestions",null,null);
            testPlayerDb.deleteRows("testoptions",null,null);
            testPlayerDb.deleteRows("testQueTable",null,null);
            testPlayerDb.deleteRows("testMedia",null,null);
            testPlayerDb.deleteRows("testSubmission",null,null);
            testPlayerDb.deleteRows("testSections",null,null);
            testPlayerDb.deleteRows("singleUserResponseSubmit",null,null);

            // Delete all preferences.
            SharedPreferences preferences = getSharedPreferences("TestPlayerData", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // apply writes the cleared preferences in the background, so onCreate does not block
            // on disk.
            editor.clear();
            editor.apply();
        }

        Resources res = getResources();
        reportTextView = (TextView) findViewById(R.id.reportTextView);
        reportTextView.setText(getResources().getString(R.string.report_button_text));
        reviewButton = (Button) findViewById(R.id.reviewButton);
        reviewTextView = (TextView) findViewById(R.id.reviewTextView);
        repeatTestText = (TextView) findViewById(R.id.repeatTestText);
        repeatButton = (ImageView) findViewById(R.id.repeatButton);
        totalMarksHeaderText = findViewById(R.id.totalMarksHeaderText);
        totalMarksHeaderText.setText(getString(R.string.tp_report_total_questions_text));

        totalQuestionCount = findViewById(R.id.totalQuestionCount);
        totalQuestionCount.setText(String.valueOf(report.totalQuestions));

        reportTestNameTextview= (TextView)findViewById(R.id.reportTestNameTextview);
        userNameTextview= (TextView)findViewById(R.id.userNameTextview);
        reportTestNameTextview.setText("Test: "+report.testType);
        userNameTextview.setText("User name: "+UserSessionManager.getInstance(this).getUserName());

        obtainedMarks = (TextView) findViewById(R.id.obtainedMarks);
        obtainedMarks.setText(report.score+"");

        Animation zoomAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
        zoomAnim.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // Stays 0 when totalScore is null or not a number, because the parse failure is only
        // logged.
        double totalMarksValue=0;
        totalMarks = (TextView)findViewById(R.id.totalMarks);

        try{
            totalMarksValue= Double.parseDouble(report.totalScore);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Truncates rather than rounds, so a totalScore of "50.9" shows as 50 after the out-of
        // text.
        int totalMarksValueInt=(int)totalMarksValue;
        totalMarks.setText(getResources().getString(R.string.tp_report_out_of_text)+" "+totalMarksValueInt);

        // Zoom pie chart layout.
        pieChartLayout = (ConstraintLayout) findViewById(R.id.pieChartLayout);
        pieChartLayout.startAnimation(zoomAnim);

        wrongAnsLayout = findViewById(R.id.wrongAnsLayout);
        correctAnsLayout = findViewById(R.id.correctAnsLayout);
        notAttemptedLayout = findViewById(R.id.notAttemptedLayout);
        Animation wrongAnsAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
        // The pie chart starts after the medium animation time, and the wrong, correct and
        // not-attempted rows follow at +100, +200 and +300 ms so they zoom in one after another.
        wrongAnsAnim.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime) + 100);
        wrongAnsLayout.startAnimation(wrongAnsAnim);

        Animation correctAnsAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
        correctAnsAnim.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime) + 200);
        correctAnsLayout.startAnimation(correctAnsAnim);

        Animation notAttemptedAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
        notAttemptedAnim.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime) + 300);
        notAttemptedLayout.startAnimation(notAttemptedAnim);

        wrongAnsCount = findViewById(R.id.wrongAnsCount);
        wrongAnsCount.setText("" + report.wrongAttempts);
        correctAnsCount = findViewById(R.id.correctAnsCount);
        correctAnsCount.setText("" + report.correctAttempts);
        notAttemptedCount = findViewById(R.id.notAttemptedCount);
        // Not attempted is derived rather than read from the report: 20 total questions with 15
        // attempted shows 5.
        notAttemptedCount.setText("" + (report.totalQuestions - report.attemptedQuestions));

        TextView notAttempted = findViewById(R.id.notAttempted);
        TextView wrongAns = findViewById(R.id.wrongAns);
        TextView correctAns = findViewById(R.id.correctAns);

        ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(backListener);


        // A missing status is treated as a failed test.
        if (report.status == null || report.status.isEmpty()) {
            report.status = "Fail";
        }

        // A missing or empty percentage becomes "0" so the parse below gets a number instead of
        // throwing.
        if (report.percentage == null || report.percentage.isEmpty()) {
            report.percentage = "0";
        }

        double score = Double.parseDouble(report.percentage);

        reviewTextView.setOnClickListener(reviewListener);
        reviewButton.setOnClickListener(reviewListener);
        // Repeat controls are shown and wired only when a retake is allowed; otherwise both views
        // are removed from the layout.
        if(report.canRetake) {
            repeatButton.setVisibility(View.VISIBLE);
            repeatTestText.setVisibility(View.VISIBLE);
            repeatTestText.setOnClickListener(repeatListener);
            repeatButton.setOnClickListener(repeatListener);
        } else {
            repeatButton.setVisibility(View.GONE);
            repeatTestText.setVisibility(View.GONE);
        }
        PieGraph pg = (PieGraph) findViewById(R.id.pie_chart);

        //To set the pie chart
        float values[] = new float[]{5, 3, 2};
        // The placeholder slices 5, 3, 2 are replaced by the correct, wrong and not-attempted
        // counts in that order; a 20-question test with 15 attempted, 12 of them right, gives 12,
        // 3, 5.
        if (report != null) {
            values[0] = report.correctAttempts;
            values[1] = report.wrongAttempts;
            values[2] = (report.totalQuestions - report.attemptedQuestions);
        }
        pg.setData(values);


        // Without the timer setting, review is blocked twice: here the views stop taking clicks,
        // and reviewListener also checks the flag.
        if(!QuestionSettings.instance.timerEnabled) {
            reviewButton.setClickable(false);
            reviewTextView.setClickable(false);
        }
        if(!report.canRetake) {
            repeatButton.setVisibility(View.GONE);
            repeatTestText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public View.OnClickListener reviewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored unless the timer setting is on, matching the guard in the
            // REVIEW_TEST branch.
            if(QuestionSettings.instance.timerEnabled) {
                finishWithAction(TestExitAction.REVIEW_TEST);
            }
        }
    };

    public View.OnClickListener repeatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithAction(TestExitAction.REPEAT_TEST);
        }
    };

    public View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for confirmation first; only the Yes button, through continueListener, leaves
            // the screen, while No has no listener attached.
            AppUtils.showTwoButtonDialog(TestSubmissionActivity.this,
                    getResources().getString(R.string.tp_report_closing_confirmation_message),
                    getResources().getString(R.string.tp_report_exit_report),
                    getResources().getString(R.string.yes), continueListener,
                    getResources().getString(R.string.no), null);
        }
    };

    public View.OnClickListener continueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithAction(TestExitAction.CONTINUE_TEST);
        }
    };

    /**
     * Carries the activity and the chosen action from the Timer thread to the UI thread, where
     * ExitRunnable sets the result and finishes.
     */
    private class DelayedExitTask extends TimerTask {
        private final TestSubmissionActivity activity;
        private final TestExitAction action;

        DelayedExitTask(TestSubmissionActivity parentActivity, TestExitAction action) {
            this.activity = parentActivity;
            this.action = action;
        }

        class ExitRunnable implements Runnable {
            private final DelayedExitTask delayedExitTask;

            ExitRunnable(DelayedExitTask delayedExitTask) {
                this.delayedExitTask = delayedExitTask;
            }

            @Override
            public void run() {
                // Closes the wait dialog opened by finishWithAction before the activity goes away.
                LoadingDialogManager.dismissDialog();

                final DelayedExitTask task = delayedExitTask;
                final TestSubmissionActivity activity = task.activity;
                final TestExitAction action = task.action;

                Intent returnIntent = new Intent();
                switch (action) {
                    case CONTINUE_TEST:
                        // 0 is the value of Activity.RESULT_CANCELED, so the caller sees a plain
                        // exit with an empty intent.
                        activity.setResult(0, returnIntent);
                        break;
                    case REVIEW_TEST:
                        // With the timer off, no result is set here and the activity finishes with
                        // whatever result it already had.
                        if (QuestionSettings.instance.timerEnabled) {
                            // Review returns RESULT_OK with isReviewMood set to true and replaces
                            // the default exit transition with a zoom.
                            returnIntent.putExtra("isReviewMood", true);
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            activity.overridePendingTransition(0, R.anim.zoom_exit_activity);
                        }
                        break;
                    case REPEAT_TEST:
                        // Repeat hands the original TestRequest back under result code 10; without
                        // a request it falls back to result 0, like a plain exit.
                        if(activity.testRequest == null) {
                            activity.setResult(0, returnIntent);
                        } else {
                            returnIntent.putExtra("testrequest", activity.testRequest);
                            activity.setResult(10, returnIntent);
                        }
                        activity.overridePendingTransition(0, R.anim.zoom_exit_activity);
                        break;
                    default:
                }

                activity.finish();
            }
        }

        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own thread, so the view and activity work is
            // posted to the main thread.
            activity.runOnUiThread(new ExitRunnable(this));
        }
    }

    /**
     * Shows the wait dialog, then after 4000 ms runs the exit task; the activity stays visible and
     * interactive behind the dialog during that delay.
     */
    public final void finishWithAction(TestExitAction action) {
        LoadingDialogManager.showDialog(this, getResources().getString(R.string.pleaseWait));
        final Timer timer = new Timer();
        final DelayedExitTask exitTask = new DelayedExitTask(this, action);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                exitTask.run();
                // Cancelling after the single run lets this Timer's background thread end.
                timer.cancel();
            }
        }, 4000);
    }

    @Override
    public void onBackPressed() {
        // System back gives the same CONTINUE_TEST result as confirming the back arrow, but skips
        // the confirmation dialog.
        finishWithAction(TestExitAction.CONTINUE_TEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
