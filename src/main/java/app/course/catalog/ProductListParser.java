/*
 * Flattens product JSON into RecordData rows for list screens, reusing generic RecordData fields
 * to hold product values. parseProducts reads each array entry directly. parseProductNodes reads
 * each entry's "node" object, or its "post" object when there is no node, and fills fewer fields
 * for post entries. Both stamp every row with the current session's user id and turn a blank or
 * null-text completion percent into "0". The two methods read the asset and course counters under
 * different key casings ("NoofAssetsTagged" versus "noOfAssetsTagged").
 */
package app.course.catalog;

import android.content.Context;

import app.data.model.RecordData;
import app.features.UserSessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser {

    /**
     * Returns one RecordData per array entry in array order; a null or empty array returns an
     * empty list before the session is touched.
     */
    public static ArrayList<RecordData> parseProducts(JSONArray dataNodeList, Context context) {

        ArrayList<RecordData> programDataList = new ArrayList<>();

        if (dataNodeList == null || dataNodeList.length() == 0)
            return programDataList;

        // The user id is read once and copied into every row's title.
        UserSessionManager session = UserSessionManager.getInstance(context);
        String mCurrentUserId = session.getUserId();

        //add products to end of the list
        for (int i = 0; i < dataNodeList.length(); i++) {
            RecordData category = new RecordData();
            // Any exception in this block stops filling the current record, but the partly filled
            // record is still added below, so the list length matches the array length.
            try {

                category.typeId = dataNodeList.getJSONObject(i).optInt("id");
                category.description = dataNodeList.getJSONObject(i).optString("name");
                category.summary = dataNodeList.getJSONObject(i).optString("ProductDescription");
                category.extra = dataNodeList.getJSONObject(i).optString("StartDate");
                category.category = dataNodeList.getJSONObject(i).optString("EndDate");
                category.priority = dataNodeList.getJSONObject(i).optInt("parent");
                category.title = mCurrentUserId;

                category.subtitle = dataNodeList.getJSONObject(i).optString("LogoPath");
                category.notes = dataNodeList.getJSONObject(i).optString("sDesc");
                category.label = dataNodeList.getJSONObject(i).optString("provider");
                category.groupId = dataNodeList.getJSONObject(i).optInt("enrolledUserCnt");
                category.keyName = dataNodeList.getJSONObject(i).optString("hasChild");
                category.valueText = dataNodeList.getJSONObject(i).optString("nodeType");
                category.path = dataNodeList.getJSONObject(i).optString("nodeCompletionPercent");
                category.caption = dataNodeList.getJSONObject(i).optString("ProductName");
                category.hint = dataNodeList.getJSONObject(i).optString("CategoryID");
                category.offset = dataNodeList.getJSONObject(i).optInt("CertificateID");
                category.height = dataNodeList.getJSONObject(i).optInt("EnrollmentID");
                category.slotIndex = dataNodeList.getJSONObject(i).optInt("EnrollmentType");
                category.locked = dataNodeList.getJSONObject(i).optBoolean("IsCertificateEnabled");
                category.required = dataNodeList.getJSONObject(i).optBoolean("IsFeedbackEnabled");
                category.statusCode = dataNodeList.getJSONObject(i).optInt("ProductCategoryID");
                category.count = dataNodeList.getJSONObject(i).optInt("ProductID");
                category.ratio = dataNodeList.getJSONObject(i).optDouble("ProgressPercent");
                category.ordinal = dataNodeList.getJSONObject(i).optInt("RowId");

                // Both a blank value and the literal text null, in any case, become "0", so
                // readers of path get a number-like string in place of an empty or null-text
                // value.
                if (category.path == null || category.path.toLowerCase().equals("null") || category.path.isEmpty()) {
                    category.path = "0";
                }
                category.url = dataNodeList.getJSONObject(i).optString("ApplicationCode");
                category.mimeType = dataNodeList.getJSONObject(i).optString("LMSUserID");
                // ReferenceID defaults to "0" rather than an empty string when missing.
                category.token = dataNodeList.getJSONObject(i).optString("ReferenceID", "0");

                category.tag = dataNodeList.getJSONObject(i).optString("LMSProductID");
                category.source = dataNodeList.getJSONObject(i).optString("points");
                category.payload = dataNodeList.getJSONObject(i).optString("productCode", "");
                category.score = dataNodeList.getJSONObject(i).optDouble("UserRating");
                category.rating = dataNodeList.getJSONObject(i).optDouble("AverageStarRating");
                category.total = dataNodeList.getJSONObject(i).optInt("AssetID");
                category.checked = dataNodeList.getJSONObject(i).optBoolean("IsEnabledStarRating");
                if (dataNodeList.getJSONObject(i).has("preferances")) {
                    try {
                        // The preferences object is kept as its JSON text. A "preferances" value
                        // that is not an object is printed and skipped without losing the record.
                        category.alias = dataNodeList.getJSONObject(i).getJSONObject("preferances").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the key's presence matters: any downloadtype value sets code to "2".
                if (dataNodeList.getJSONObject(i).has("downloadtype")) {
                    category.code = "2";
                }

                dataNodeList.getJSONObject(i).has("batchSessionId");
                dataNodeList.getJSONObject(i).has("packagePath");
                dataNodeList.getJSONObject(i).has("digitalAssetId");
                dataNodeList.getJSONObject(i).has("sequence");

                // active is true only when the value's text is exactly "1"; "true" or "01" give
                // false.
                if (dataNodeList.getJSONObject(i).has("isEnforceSequencing")) {
                    category.active = dataNodeList.getJSONObject(i).optString("isEnforceSequencing").equals("1") ? true : false;
                }

                // Integer.valueOf throws NumberFormatException on text such as "3.0" or an empty
                // string. The outer catch then stops the record here, leaving the later counters
                // unset, but the record is still added.
                if (dataNodeList.getJSONObject(i).has("NoofAssetsTagged"))
                    category.sequence = Integer.valueOf(dataNodeList.getJSONObject(i).optString("NoofAssetsTagged", "0"));

                if (dataNodeList.getJSONObject(i).has("NoofAssetsCompleted"))
                    category.assetsCompleted = Integer.valueOf(dataNodeList.getJSONObject(i).optString("NoofAssetsCompleted", "0"));

                if (dataNodeList.getJSONObject(i).has("NoofCoursesTagged"))
                    category.limit = Integer.valueOf(dataNodeList.getJSONObject(i).optString("NoofCoursesTagged", "0"));


            } catch (Exception e) {
                e.printStackTrace();
            }
            programDataList.add(category);
        }
        return programDataList;
    }

    /**
     * Works like parseProducts, but each entry's data comes from its "node" object, or from its
     * "post" object when "node" is missing or not an object.
     */
    public static ArrayList<RecordData> parseProductNodes(JSONArray dataNodeList, Context context) {

        ArrayList<RecordData> programDataList = new ArrayList<>();

        if (dataNodeList.length() == 0)
            return programDataList;

        //User Session
        UserSessionManager session = UserSessionManager.getInstance(context);
        // Read once outside the loop and shared by every row.
        String mCurrentUserId = session.getUserId();

        //build model list
        for (int i = 0; i < dataNodeList.length(); i++) {
            RecordData category = new RecordData();
            JSONObject object = null;
            // entries without a "node" fall back to their "post" test
            boolean isPost = false;
            try {

                object = dataNodeList.getJSONObject(i).getJSONObject("node");
            } catch (Exception e1) {
                // If neither key holds an object, both exceptions are printed and object stays
                // null.
                try {
                    object = dataNodeList.getJSONObject(i).getJSONObject("post");
                    isPost = true;
                } catch (JSONException e) {
                    e1.printStackTrace();
                    e.printStackTrace();
                }
            }
            try {
                // An entry with neither a node nor a post object is skipped entirely, because
                // continue also bypasses the add at the end of the loop body; unlike
                // parseProducts, the result can be shorter than the array.
                if (object == null) {
                    continue;
                }

                category.typeId = object.optInt("id");
                category.description = object.optString("name");
                category.summary = object.optString("desc");
                category.extra = object.optString("StartDate");
                category.category = object.optString("eDate");
                category.priority = object.optInt("parent");
                category.title = mCurrentUserId;

                // Post entries get only the common fields plus the test type in valueText; node
                // entries carry the product fields and put their nodeType in valueText instead.
                if (isPost) {
                    category.valueText = object.optString("type");
                } else {
                    category.subtitle = object.optString("logo");
                    category.notes = object.optString("sDesc");
                    category.label = object.optString("provider");
                    category.groupId = object.optInt("enrolledUserCnt");
                    category.keyName = object.optString("hasChild");
                    category.valueText = object.optString("nodeType");

                    category.path = object.optString("nodeCompletionPercent");
                    // As in parseProducts, blank or null-text completion becomes "0".
                    if (category.path == null || category.path.toLowerCase().equals("null") || category.path.isEmpty()) {
                        category.path = "0";
                    }
                    category.url = object.optString("ApplicationCode");
                    category.mimeType = object.optString("LMSUserID");
                    category.token = object.optString("ReferenceID", "0");

                    category.tag = object.optString("LMSProductID");
                    category.tag = object.optString("LMSProductID");
                    category.source = object.optString("points");
                    category.payload = object.optString("productCode", "");

                    if (object.has("preferances")) {
                        try {
                            category.alias = object.getJSONObject("preferances").toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (object.has("downloadtype")) {
                        category.code = "2";
                    }
                }

                object.has("batchSessionId");
                object.has("packagePath");
                object.has("digitalAssetId");
                object.has("sequence");

                // Only the exact text "1" sets active to true.
                if (object.has("isEnforceSequencing")) {
                    category.active = object.optString("isEnforceSequencing").equals("1") ? true : false;
                }

                // These counters use lower-camel keys. A non-numeric value throws, and the catch
                // still adds the record with the fields read so far.
                if (object.has("noOfAssetsTagged"))
                    category.sequence = Integer.valueOf(object.optString("noOfAssetsTagged", "0"));

                if (object.has("noOfAssetsCompleted"))
                    category.assetsCompleted = Integer.valueOf(object.optString("noOfAssetsCompleted", "0"));

                if (object.has("noOfCoursesTagged"))
                    category.limit = Integer.valueOf(object.optString("noOfCoursesTagged", "0"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows keep array order, with skipped entries simply absent.
            programDataList.add(category);
        }
        return programDataList;
    }
}
