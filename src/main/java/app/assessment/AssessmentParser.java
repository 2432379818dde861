/*
 * Turns a JSON array of assessment records into Assessment objects, one per element in array
 * order, reading each named field with the org.json opt accessors. Missing string fields become
 * empty strings and missing numbers become 0, so the adapter's quota and status checks see
 * defaults instead of failing. A null array yields an empty list, never null.
 */
package app.assessment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssessmentParser {

    public static List parseAssessments(JSONArray assessmentListJson)  // parsers for getting assessment entity from json array
    {
        List<Assessment> assessments = new ArrayList<>();
        if(assessmentListJson != null) {

            for (int index = 0; index < assessmentListJson.length(); index++) {

                Assessment assessment = new Assessment();
                // Every element must be a JSON object. For any other element optJSONObject returns
                // null, and the next line throws.
                JSONObject assessmentJsonObject = assessmentListJson.optJSONObject(index);
                assessment.title = assessmentJsonObject.optString("assessmentName");
                assessment.description = assessmentJsonObject.optString("assessmentDescription");
                assessment.id  = assessmentJsonObject.optString("assessmentId");
                assessment.code = assessmentJsonObject.optString("assessmentCode");
                assessment.startDate = assessmentJsonObject.optString("ScheduledStartDate");
                assessment.endDate = assessmentJsonObject.optString("ScheduledEndDate");
                assessment.status = assessmentJsonObject.optInt("TestStatus");
                assessment.scheduleUserId = assessmentJsonObject.optString("ScheduleUserID");
                assessment.scheduleDetailId = assessmentJsonObject.optString("ScheduleDetailID");
                assessment.assetId = assessmentJsonObject.optString("AssessmentAssetID");
                assessment.submissionCount = assessmentJsonObject.optInt("numOfSubmission");
                assessment.attemptsLeft = assessmentJsonObject.optInt("numOfAttempts");
                assessment.resultStatus = assessmentJsonObject.optInt("resultStatus");
                assessment.submittedCount = assessmentJsonObject.optInt("submittedCount");

                // Score counts come from an optional nested object. Without it the totals keep
                // whatever Assessment starts with, and the report view divides by totalQuestions.
                JSONObject assessmentQuestionReport = assessmentJsonObject.optJSONObject("assessmentQuestionReport");
                if(assessmentQuestionReport != null){
                    assessment.totalQuestions = assessmentQuestionReport.optInt("totalQuestions");
                    assessment.correctAnswers = assessmentQuestionReport.optInt("correctAnswers");
                    assessment.incorrectAnswers = assessmentQuestionReport.optInt("incorrectAnswers");
                }
                assessments.add(assessment);

            }
        }
        return assessments;

    }


}
