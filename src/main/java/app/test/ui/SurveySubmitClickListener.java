/*
 * Submits a survey when clicked: it stops the player's countdown, marks the submit as confirmed,
 * shows a loading dialog and sends the survey JSON as a JSON object request to the survey URL
 * through the given ApiRequest. It then marks the player finished.
 */
package app.test.ui;

import android.view.View;

import app.common.util.LoadingDialogManager;
import app.session.net.RequestType;
import app.network.request.ApiRequest;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

import app.config.AppConstants;

import org.json.JSONObject;

public class SurveySubmitClickListener implements View.OnClickListener {
  public final JSONObject surveyJson;
  public final ApiRequest controller;
  public final TestPlayer player;

  public SurveySubmitClickListener(
      final TestPlayer player,
      final ApiRequest controller,
      final JSONObject surveyJson) {
    this.player = player;
    this.controller = controller;
    this.surveyJson = surveyJson;
  }

  @Override
  public void onClick(View view) {
    if (player.countDownTimer != null) {
      player.countDownTimer.cancel();
    }

    // TestCountDownTimer.onFinish reads this flag together with submitting to decide whether to
    // submit again.
    player.submitConfirmed = true;
    LoadingDialogManager.showDialog(player.context, player.getResources().getString(R.string.tp_submitting_survey_message));
    this.controller.sendRequest(RequestType.JSON_OBJECT, 1, AppConstants.surveyJsonUrl, this.surveyJson);

    if (player.countDownTimer != null) {
      player.countDownTimer.cancel();
    }

    // Set right after sendRequest returns, not from any reply to the request.
    player.finished = true;
  }
}
