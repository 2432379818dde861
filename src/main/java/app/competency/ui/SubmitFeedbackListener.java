/*
 * Handles the submit button of the competency rating dialog opened from the journey fragment. When
 * the rounded rating equals the fragment's selfRating and the feedback box is empty, it only shows
 * a toast and leaves the dialog open. Otherwise it dismisses the dialog and uses
 * SessionAwareRequest to send a self-rating payload if the rating changed and a feedback payload
 * if text was entered, so one tap can send none, one or both.
 */
package app.competency.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.SessionAwareRequest;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;
import app.common.view.ViewUtils;

public final class SubmitFeedbackListener implements View.OnClickListener {
    public final MyJourneyFragment journeyFragment;
    public final RatingBar ratingBar;
    public final EditText feedbackEdit;
    public final Dialog dialog;
    public final Competency competency;

    public SubmitFeedbackListener(MyJourneyFragment fragment, RatingBar ratingBar, EditText feedbackEdit, Dialog dialog, Competency competency) {
        this.journeyFragment = fragment;
        this.ratingBar = ratingBar;
        this.feedbackEdit = feedbackEdit;
        this.dialog = dialog;
        this.competency = competency;
    }

    @Override
    public final void onClick(View v) {
        // Math.round on the float rating decides what counts as a change: with selfRating 3, a bar
        // at 3.4 rounds to 3 and is unchanged, while 3.5 rounds to 4.
        if (this.journeyFragment.selfRating == Math.round(this.ratingBar.getRating()) && ViewUtils.getTextLength(this.feedbackEdit) == 0) {
            if (this.journeyFragment.selfRating == Math.round(this.ratingBar.getRating()) && ViewUtils.getTextLength(this.feedbackEdit) == 0)
                Toast.makeText(this.journeyFragment.context, "No changes done", Toast.LENGTH_SHORT).show();
            else if (this.journeyFragment.selfRating == Math.round(this.ratingBar.getRating()))
                Toast.makeText(this.journeyFragment.context, "Please provide rating", Toast.LENGTH_SHORT).show();
            else if (ViewUtils.getTextLength(this.feedbackEdit) == 0)
                Toast.makeText(this.journeyFragment.context, "Please provide feedback", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog closes before either request is built, so any exception below is only
            // printed and the user sees nothing more from this handler.
            this.dialog.dismiss();
            if (this.journeyFragment.selfRating != Math.round(this.ratingBar.getRating())) {
                // The rounded whole number is widened to float before it goes into the JSON.
                float ratingValue = Math.round(this.ratingBar.getRating());
                try {
                    // Unlike the feedback branch, this request is not preceded by a network check.
                    LoadingDialogManager.showOrRestartDialog(this.journeyFragment.context);
                    JSONObject jso = new JSONObject();
                    jso.put("userID", UserSessionManager.getInstance(this.journeyFragment.getActivity()).getUserId());
                    jso.put("appraisalID", this.competency.appraisalId);
                    jso.put("ratingDetailsID", "1");
                    // userID and employeeID both carry the same session user id.
                    jso.put("employeeID", UserSessionManager.getInstance(this.journeyFragment.getActivity()).getUserId());
                    JSONObject compRatingJso = new JSONObject();
                    // A JSONException here is printed, and the entry still joins the array with
                    // whatever fields were set.
                    try {
                        compRatingJso.put("proCompID", this.competency.proCompId);
                        compRatingJso.put("rating", ratingValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // competencyRatings always holds exactly one entry, for this competency.
                    JSONArray compRatingArray = new JSONArray();
                    compRatingArray.put(compRatingJso);
                    jso.put("competencyRatings", compRatingArray);
                    SessionAwareRequest sar = new SessionAwareRequest(this.journeyFragment.context, this.journeyFragment.baseUrl, "CompetencySelfRatingSubmission", null);
                    sar.send(RequestType.JSON_OBJECT, 1, AppConstants.ratingUrl, jso);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs whether or not the rating branch ran; when both run, showOrRestartDialog is
            // called twice.
            if (ViewUtils.getTextLength(this.feedbackEdit) != 0) {
                String feedback = this.feedbackEdit.getText().toString().trim();
                // This local shadows the competency field and holds only its proCompId string.
                String competency = this.competency.proCompId;
                try {
                    // When offline, the dialog is already gone and only the no-network dialog
                    // appears, so the typed feedback is not sent.
                    if (AppUtils.isNetworkConnected(this.journeyFragment.context)) {
                        LoadingDialogManager.showOrRestartDialog(this.journeyFragment.context);
                        JSONObject jso = new JSONObject();
                        jso.put("userID", UserSessionManager.getInstance(this.journeyFragment.getActivity()).getUserId());
                        jso.put("employeeID", UserSessionManager.getInstance(this.journeyFragment.getActivity()).getUserId());
                        jso.put("proCompID", competency);
                        jso.put("description", feedback);
                        SessionAwareRequest sar = new SessionAwareRequest(this.journeyFragment.context, this.journeyFragment.baseUrl, "SubmitCompetencyFeedback", null);
                        sar.send(RequestType.JSON_OBJECT, 1, AppConstants.feedbackUrl, jso);
                    } else AppUtils.showNoNetworkDialog(this.journeyFragment.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
