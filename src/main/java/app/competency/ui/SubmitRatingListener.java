/*
 * Handles the submit button of the competency rating dialog opened from MyJourneyActivity. When
 * the rounded rating matches the activity's selectedRating and no feedback was typed, it only
 * shows a toast and keeps the dialog open. Otherwise it dismisses the dialog and uses
 * SessionAwareRequest with the activity's actionPrefix to send a self-rating payload when the
 * rating changed and a feedback payload when text was entered, so one tap can send none, one or
 * both.
 */
package app.competency.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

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

public final class SubmitRatingListener implements View.OnClickListener {
    public final MyJourneyActivity activity;
    public final RatingBar ratingBar;
    public final EditText feedbackEdit;
    public final Dialog dialog;
    public final Competency competency;

    public SubmitRatingListener(MyJourneyActivity activity, RatingBar ratingBar, EditText feedbackEdit, Dialog dialog, Competency competency) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.feedbackEdit = feedbackEdit;
        this.dialog = dialog;
        this.competency = competency;
    }

    @Override
    public final void onClick(View v) {
        // Rounding decides what counts as a change: with selectedRating 2, a bar at 2.4 rounds to
        // 2 and counts as unchanged, while 2.5 rounds to 3.
        if (this.activity.selectedRating == Math.round(this.ratingBar.getRating()) && ViewUtils.getTextLength(this.feedbackEdit) == 0) {
            if (this.activity.selectedRating == Math.round(this.ratingBar.getRating()) && ViewUtils.getTextLength(this.feedbackEdit) == 0)
                Toast.makeText(this.activity.context, "No changes done", Toast.LENGTH_SHORT).show();
            else if (this.activity.selectedRating == Math.round(this.ratingBar.getRating()))
                Toast.makeText(this.activity.context, "Please provide rating", Toast.LENGTH_SHORT).show();
            else if (ViewUtils.getTextLength(this.feedbackEdit) == 0)
                Toast.makeText(this.activity.context, "Please provide feedback", Toast.LENGTH_SHORT).show();
        } else {
            // Dismissal comes before any request is built, so a failure below is only printed and
            // the dialog does not reappear.
            this.dialog.dismiss();
            if (this.activity.selectedRating != Math.round(this.ratingBar.getRating())) {
                // The rounded whole number is stored as a float in the JSON payload.
                float ratingValue = Math.round(this.ratingBar.getRating());
                try {
                    // The rating request skips the network check that the feedback request makes.
                    LoadingDialogManager.showOrRestartDialog(this.activity.context);
                    JSONObject jso = new JSONObject();
                    jso.put("userID", UserSessionManager.getInstance(this.activity).getUserId());
                    jso.put("appraisalID", this.competency.appraisalId);
                    jso.put("ratingDetailsID", "1");
                    // userID and employeeID both take the session user's id.
                    jso.put("employeeID", UserSessionManager.getInstance(this.activity).getUserId());
                    JSONObject compRatingJso = new JSONObject();
                    // If building the entry throws JSONException, it is printed and the possibly
                    // partial entry is still added.
                    try {
                        compRatingJso.put("proCompID", this.competency.proCompId);
                        compRatingJso.put("rating", ratingValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The array always carries exactly one rating entry, for this competency.
                    JSONArray compRatingArray = new JSONArray();
                    compRatingArray.put(compRatingJso);
                    jso.put("competencyRatings", compRatingArray);
                    SessionAwareRequest sar = new SessionAwareRequest(this.activity.context, this.activity.actionPrefix, "CompetencySelfRatingSubmission", null);
                    sar.send(RequestType.JSON_OBJECT, 1, AppConstants.ratingUrl, jso);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Independent of the rating branch; a changed rating plus typed text produces two
            // requests and two showOrRestartDialog calls.
            if (ViewUtils.getTextLength(this.feedbackEdit) != 0) {
                String feedback = this.feedbackEdit.getText().toString().trim();
                // This local shadows the competency field and keeps only its proCompId string.
                String competency = this.competency.proCompId;
                try {
                    // When offline, the dialog has already closed and only the no-network dialog
                    // shows, so the typed feedback is dropped.
                    if (AppUtils.isNetworkConnected(this.activity.context)) {
                        LoadingDialogManager.showOrRestartDialog(this.activity.context);
                        JSONObject jso = new JSONObject();
                        jso.put("userID", UserSessionManager.getInstance(this.activity).getUserId());
                        jso.put("employeeID", UserSessionManager.getInstance(this.activity).getUserId());
                        jso.put("proCompID", competency);
                        jso.put("description", feedback);
                        SessionAwareRequest sar = new SessionAwareRequest(this.activity.context, this.activity.actionPrefix, "SubmitCompetencyFeedback", null);
                        sar.send(RequestType.JSON_OBJECT, 1, AppConstants.feedbackUrl, jso);
                    } else AppUtils.showNoNetworkDialog(this.activity.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
