/*
 * Builds one CategoryData list for the program screen from two sources: program entries first,
 * then training entries appended after them. Program entries come from each element's "node"
 * object, or from its "post" test when there is no node. The two kinds are told apart by isSynced,
 * isHidden and isSelected. Training entries are mapped from flat objects and marked selected and
 * visible. Every row gets the given parentId as its sequence and the current session's user id.
 */
package app.course.catalog;

import android.content.Context;

import app.course.data.CategoryData;
import app.features.UserSessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListParser {
    /**
     * Returns an empty list only when both arrays are null or empty; either array may be null on
     * its own.
     */
    public static ArrayList<CategoryData> buildProgramList(JSONArray dataNodeList, int parentId, Context context, JSONArray traingListArray) {

        ArrayList<CategoryData> programDataList = new ArrayList<>();

        if ((dataNodeList == null || dataNodeList.length() == 0) && (traingListArray == null || traingListArray.length() == 0))
            return programDataList;

        //User Session
        UserSessionManager session = UserSessionManager.getInstance(context);
        String mCurrentUserId = session.getUserId();

        //add programs to end of the list
        for (int i = 0; dataNodeList != null && i < dataNodeList.length(); i++) {
            CategoryData category = new CategoryData();
            JSONObject object = null;
            // entries without a "node" fall back to their "post" test
            boolean isPost = false;
            try {
                object = dataNodeList.getJSONObject(i).getJSONObject("node");
                // Node rows are marked synced, while post rows below are marked unsynced, hidden
                // and unselected.
                category.isSynced = true;
            } catch (Exception e1) {
                try {
                    category.isSynced = false;
                    object = dataNodeList.getJSONObject(i).getJSONObject("post");
                    category.isHidden = true;
                    category.isSelected = false;

                    isPost = true;
                } catch (JSONException e) {
                    e1.printStackTrace();
                    e.printStackTrace();
                }
            }
            try {
                // An entry with neither object is skipped, and continue also bypasses the add
                // below.
                if (object == null) {
                    continue;
                }
                category.id = object.optInt("id");
                category.inProgress = object.optString("name");
                category.notStarted = object.optString("desc");
                category.startDate = object.optString("StartDate");
                category.endDate = object.optString("eDate");
                category.sequence = parentId;
                category.userId = mCurrentUserId;

                // For post rows, timeSpent holds the test type, isPinned the completion flag and
                // isArchived whether submissions are over; for node rows, timeSpent holds
                // nodeType.
                if (isPost) {
                    category.timeSpent = object.optString("type");
                    category.isPinned = object.optBoolean("complete");
                    category.isArchived = object.optBoolean("IsSubmitionsOver");
                } else {
                    category.logo = object.optString("logo");
                    category.completed = object.optString("sDesc");
                    category.overallProgression = object.optString("provider");
                    category.enrolledUserCount = object.optInt("enrolledUserCnt");
                    category.completedCourses = object.optString("hasChild");
                    category.timeSpent = object.optString("nodeType");
                    category.description = object.optString("nodeCompletionPercent");
                    category.contentCategory = object.optString("ContentCategory");
                    category.localPath = object.optString("packageVersion");
                    // A blank or null-text completion percent becomes "0".
                    if (category.description == null || category.description.toLowerCase().equals("null") || category.description.isEmpty()) {
                        category.description = "0";
                    }
                    // The content-type string goes into summary, contentType and courseFormat
                    // alike.
                    category.summary = category.contentType = category.courseFormat = object.optString("cType");
                    category.link = object.optString("link");
                    category.applicationCode = object.optString("ApplicationCode");
                    category.status = object.optString("LMSUserID");
                    category.instructor = object.optString("ReferenceID", "0");
                    category.language = object.optString("LMSProductID");
                    category.level = object.optString("points");
                    category.duration = object.optString("productCode", "");

                    if (object.has("preferances")) {
                        try {
                            category.resourceType = object.getJSONObject("preferances").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Unlike ProductListParser, the downloadtype value itself is kept, not just a
                    // marker.
                    if (object.has("downloadtype")) {
                        category.rating = object.optString("downloadtype");
                    }
                }
                if (object.has("batchSessionId"))
                    category.lastAccessed = object.optString("batchSessionId");

                if (object.has("packagePath"))
                    category.extraInfo = object.optString("packagePath");

                if (object.has("packageIdentifier"))
                    category.mimeType = object.optString("packageIdentifier");

                if (object.has("digitalAssetId"))
                    category.lastSynced = object.optString("digitalAssetId");

                if (object.has("sequence"))
                    category.reviewCount = object.optInt("sequence");

                // isLocked is true only when the value is exactly "1".
                if (object.has("isEnforceSequencing")) {
                    category.isLocked = object.optString("isEnforceSequencing").equals("1") ? true : false;
                }

                // A non-numeric counter throws, and the catch still adds the row with the fields
                // read before it.
                if (object.has("noOfAssetsTagged"))
                    category.priority = Integer.valueOf(object.optString("noOfAssetsTagged", "0"));

                if (object.has("noOfAssetsCompleted"))
                    category.sortIndex = Integer.valueOf(object.optString("noOfAssetsCompleted", "0"));

                if (object.has("noOfCoursesTagged"))
                    category.groupIndex = Integer.valueOf(object.optString("noOfCoursesTagged", "0"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            programDataList.add(category);
        }

        if (traingListArray != null && traingListArray.length() > 0) {
            // Training rows follow all program rows, in array order.
            for (int i = 0; i < traingListArray.length(); i++) {
                CategoryData category = new CategoryData();
                try {
                    JSONObject object = traingListArray.getJSONObject(i);
                    category.id = object.optInt("TrainingProgramid");
                    category.inProgress = object.optString("ProgramName");
                    category.notStarted = object.optString("desc");
                    // the course list's training rows show their dates from totalPrograms and order
                    category.totalPrograms = category.startDate = object.optString("StartDate");
                    category.order = category.endDate = object.optString("EndDate");
                    // The training event id is copied into three fields.
                    category.eventId = category.trainingEventId = category.sizeBytes = object.optInt("TrainingEventId");
                    // A missing RegistrationStatus gives 0.
                    category.pageCount = object.optInt("RegistrationStatus", 0);
                    // Progression is kept as text: "100" or "100.0" make completed "true", while
                    // "99.5" or a missing key (read as "") make it "false".
                    category.checksum = object.optString("Progression");
                    // a training the user has completed counts as a completed row of the course list
                    category.completed = String.valueOf(category.checksum.startsWith("100"));

                    category.isSelected = true;
                    category.isHidden = false;
                    category.sequence = parentId;
                    category.userId = mCurrentUserId;
                    // A training row is added only after all its fields are read, so unlike a
                    // program row, one that throws is dropped.
                    programDataList.add(category);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return programDataList;
    }
}
