/*
 * Runs on the UI thread after ReportTimerTask posts it, and finishes a submitted test. It
 * dismisses the loading dialog and deletes the locally stored rows for the test. It then clears
 * the player's submit flags and builds a TestSummary from the response's "summary" object. After
 * deciding whether a retake is allowed, it starts TestSubmissionActivity with request code 1. One
 * catch wraps all of this, so an exception at any step, such as a non-numeric attempt count, skips
 * every later step, including starting the next screen.
 */
package com.excel.mlearn.excelearn.test_player.view;

import android.content.Intent;

import app.common.util.LoadingDialogManager;
import app.test.ui.TestSummary;

import com.excel.mlearn.excelearn.test_player.db_operations.PerformDbOperation;
import com.excel.saksham.R;

import org.json.JSONObject;

/**
 * Displays test report page.
 */
public class ReportLaunchTask implements Runnable {

	/**
	 * timer task that posted this runnable
	 */
	private final ReportTimerTask timerTask;

	/**
	 * Constructor.
	 * @param task timer task holding the player and the response
	 */
	public ReportLaunchTask(final ReportTimerTask task) {
		timerTask = task;
	}

	@Override
	public void run() {
		LoadingDialogManager.dismissDialog();
		final TestPlayer ownerActivity = timerTask.testPlayer;
		final JSONObject report = timerTask.response;
		final int orientation = ownerActivity.indicatorWidth;
		ownerActivity.buildAnalyticsBundle();
		TestSummary summary = null;
		final Intent intent = new Intent(ownerActivity, TestSubmissionActivity.class);
		try {
            // getInstance is called for its effect before the static dbHelper is used below; its
            // return value is not kept.
            PerformDbOperation.getInstance(ownerActivity);
            String testId= ownerActivity.testData.settings.testId;
			if (null != testId) {
				// Each query is formatted with a table name and the test id, and the five deletes
				// run in this order: test, questions, options, sections, preference. They run only
				// when a test id is present.
				PerformDbOperation.dbHelper.executeQuery(String.format(PerformDbOperation.DELETE_TEST_QUERY,
						PerformDbOperation.TEST_TABLE, testId));
				PerformDbOperation.dbHelper.executeQuery(String.format(PerformDbOperation.DELETE_QUESTIONS_QUERY,
						PerformDbOperation.QUESTION_TABLE, testId));
				PerformDbOperation.dbHelper.executeQuery(String.format(PerformDbOperation.DELETE_OPTIONS_QUERY,
						PerformDbOperation.OPTION_TABLE, testId));
				PerformDbOperation.dbHelper.executeQuery(String.format(PerformDbOperation.DELETE_SECTIONS_QUERY,
						"testSections", testId));
				PerformDbOperation.dbHelper.executeQuery(String.format(PerformDbOperation.DELETE_PREFERENCE_QUERY,
						"testPreference", testId));
			}
			ownerActivity.submitConfirmed = false;
			ownerActivity.pendingSubmit = false;
			JSONObject summaryWrapperJson = report.optJSONObject("summary");
			final TestSummary tempSummary = new TestSummary();
			// With no "summary" object, the summary is still sent on, holding only the values
			// TestSummary gives it by default.
			if (summaryWrapperJson != null) {
				tempSummary.totalQuestions = summaryWrapperJson.optInt("totalQuestions", 0);
				tempSummary.attemptedQuestions = summaryWrapperJson.optInt("attemptedQuestions", 0);
				tempSummary.correctAttempts = summaryWrapperJson.optInt("correctAttempts", 0);
				tempSummary.wrongAttempts = summaryWrapperJson.optInt("wrongAttempts", 0);
				tempSummary.score = summaryWrapperJson.optInt("score", 0);
				tempSummary.percentage = summaryWrapperJson.optString("percentage", "0");
				tempSummary.status = summaryWrapperJson.optString("status", "0");
				tempSummary.totalScore = ownerActivity.testData.settings.totalMarks;
				tempSummary.testType = ownerActivity.testRequest.testName ;
				// The server's totalScore is used only when the test settings give no usable
				// total: null, empty or "0".
				if (null == tempSummary.totalScore || tempSummary.totalScore.equals("")
						|| tempSummary.totalScore.equals("0")) {
					try {
						tempSummary.totalScore = String.valueOf(summaryWrapperJson
								.optString("totalScore", "0"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				tempSummary.canRetake = true;
				int unAttemptedQuestions = ((Integer.valueOf(tempSummary.totalQuestions)) -
						(Integer.valueOf(tempSummary.attemptedQuestions)));
				int maxAttempts = Integer.parseInt(ownerActivity.testData.settings.allowedAttempts);
				int currentAttemptCount = Integer.parseInt(ownerActivity.testData.settings.attempts);
				int nextAttempt = currentAttemptCount + 1;

				// Example: allowedAttempts "3" and attempts "2" give nextAttempt 3 >= 3, so this
				// is the last attempt and no retake is allowed, whatever the status. Any status
				// other than "Fail" marks the test as passed.
				if (nextAttempt >= maxAttempts ||
						!tempSummary.status.equals("Fail")) {
					tempSummary.canRetake = false;
					if (nextAttempt >= maxAttempts) {
						tempSummary.isLastAttempt = true;
					}
					if (!tempSummary.status.equals("Fail")) {
						tempSummary.isPassed = true;
					}
				}
				// The final rule: no retake on the last attempt or when exactly one question was
				// left unanswered; otherwise a retake is allowed only if the test was not passed.
				if (tempSummary.isLastAttempt) {
					tempSummary.canRetake = false;
				} else if (unAttemptedQuestions ==1) {
					tempSummary.canRetake = false;
				} else {
					tempSummary.canRetake = !tempSummary.isPassed;
				}
			}
			summary = tempSummary;
			// The player is marked finished before the summary screen opens.
			ownerActivity.finished = true;
			intent.putExtra("report", summary);
			intent.putExtra("testrequest", ownerActivity.testRequest);
			ownerActivity.startActivityForResult(intent, 1);
			ownerActivity.overridePendingTransition(R.anim.zoom_enter_activity, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
