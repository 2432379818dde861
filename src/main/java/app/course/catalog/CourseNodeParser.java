/*
 * Turns catalog JSON from the server into the catalog's model objects. parseNodeList walks an
 * array of entries, each of which may hold a "node" object, which parseCatalogNode turns into a
 * CatalogDetailModel, and optional "pre" and "post" objects, which parsePrePost turns into
 * PrePostItem tests whose ids are prefixed with the node's id. Missing required keys make the
 * single-object parsers throw. parseNodeList catches those errors per part, so one bad part leaves
 * that field unset rather than dropping the entry. parseAssetTypes is a separate static mapping
 * from an asset-type array to AssetEntity objects.
 */
package app.course.catalog;

import app.common.util.AppUtils2;
import app.catalog.model.AssetEntity;
import app.catalog.model.CatalogDetailModel;
import app.catalog.model.CatalogItem;
import app.course.model.ContentType;
import app.course.model.PrePostItem;
import app.course.model.Score;
import app.test.model.TestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseNodeParser {
    /**
     * Builds one detail model from a node object and stores parentId as its scope. Only "id" and
     * "name" are required: each missing one throws a RuntimeException before any model is
     * returned. Every other key falls back to the org.json defaults (empty string, 0, false or
     * NaN) or to the default passed in the call.
     */
    public final CatalogDetailModel parseCatalogNode(JSONObject nodeObj, String parentId) {
        CatalogDetailModel model = new CatalogDetailModel();

        model.logo = nodeObj.optString("logo");

        // has() is checked because optString would silently return an empty string for a missing
        // id.
        if (!nodeObj.has("id")) {
            throw new RuntimeException("Error parsing catalog node - " +
                    "No value for " + "id");
        }
        // id and catalogId both hold the same value.
        model.id = nodeObj.optString("id");
        model.catalogId = nodeObj.optString("id");

        if (!nodeObj.has("name")) {
            throw new RuntimeException("Error parsing catalog node - " +
                    "No value for " + "name");
        }
        model.name = nodeObj.optString("name");
        model.description = nodeObj.optString("desc");
        model.shortDescription = nodeObj.optString("sDesc");
        // enrolled is stored as 1 or 0 rather than a boolean, and a missing key counts as not
        // enrolled.
        if (nodeObj.has("isEnrolled")) {
            model.enrolled = nodeObj.optBoolean("isEnrolled") ? 1 : 0;
        } else {
            model.enrolled = 0;
        }

        // Lower-casing with Locale.ROOT makes the match case-insensitive whatever the device
        // locale, so "Video" and "VIDEO" both map to VIDEO. A missing cType reads as an empty
        // string and lands in the default branch, as does any unlisted type, leaving contentType
        // null.
        switch (nodeObj.optString("cType").toLowerCase(Locale.ROOT)) {
            case "video":
                model.contentType = ContentType.VIDEO;
                break;
            case "webcontent":
                model.contentType = ContentType.HTML;
                break;
            case "pdf":
                model.contentType = ContentType.PDF;
                break;
            case "jpeg":
                model.contentType = ContentType.JPEG;
                break;
            case "png":
                model.contentType = ContentType.PNG;
                break;
            case "audio":
                model.contentType = ContentType.AUDIO;
                break;
            case "streamed-video":
                model.contentType = ContentType.STREAM_VIDEO;
                break;
            case "streamed-audio":
                model.contentType = ContentType.STREAMED_AUDIO;
                break;
            default:
                model.contentType = null;
                break;
        }
        model.scope = parentId;
        model.provider = nodeObj.optString("provider");
        model.enrolledUsers = nodeObj.optInt("enrolledUsers");
        // optDouble returns NaN, not 0, when the key is missing, so an absent rating reads as NaN
        // here and in averageRating.
        model.rating = nodeObj.optDouble("rating");
        model.workflowEnabled = nodeObj.optBoolean(AppUtils2.workflowEnabledKey);
        model.totalUserGivenRating = nodeObj.optInt(AppUtils2.totalUserGivenRatingKey);
        model.averageRating = nodeObj.optDouble(AppUtils2.averageRatingKey);
        model.registrationStatus = nodeObj.optInt(AppUtils2.registrationStatusKey);
        model.unenrollmentEnabled = nodeObj.optString(AppUtils2.unenrollmentEnabledKey);
        model.startDate = nodeObj.optString("startDate");
        model.endDate = nodeObj.optString("endDate");
        model.isEnabledStarRating = nodeObj.optBoolean("IsEnabledStarRating");
        model.maxPoints = nodeObj.optString("MaxPoints");
        model.earnedPoints = nodeObj.optString("EarnedPoints");
        model.enrollmentType = nodeObj.optInt("enrollmentType");
        if (nodeObj.has("purchase")) {
            if (nodeObj.optJSONObject("purchase") == null) {
                String purchaseObjstr = nodeObj.optString("purchase");
                try {
                    new JSONObject(purchaseObjstr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            model.hasPurchase = false;
        }
        // These keys pass an explicit empty-string default, so a missing key still yields "".
        model.lmsProductId = nodeObj.optString("LMSProductID", "");
        model.categoryId = nodeObj.optString(AppUtils2.categoryIdKey, "");
        model.applicationCode = nodeObj.optString("ApplicationCode", "");
        model.lmsUserId = nodeObj.optString("LMSUserID", "");
        model.productCode = nodeObj.optString("productCode", "");
        model.credits = nodeObj.optString("credits", "");
        model.productTypeId = nodeObj.optString("productTypeID");
        // The catalog screens read these values under the names CatalogDetails keeps for them.
        model.title = model.skills = model.name;
        model.imageUrl = model.logo;
        model.nodeId = model.productId = model.courseId = model.programId = model.id;
        model.courseCode = model.programCode = model.productCode;
        model.appCode = model.applicationCode;
        model.courseType = model.productTypeId;
        model.creditScore = model.credits;
        // Every enrollment-state alias takes the 1/0 value computed from isEnrolled above.
        model.enrollState = model.enrollStatus = model.enrollmentState = model.enrolledState = model.enrollmentStatus = model.enrolled;
        model.approvalStatus = nodeObj.optInt("approvalStatus");
        // enrollable defaults to "1" when the key is missing, so a node without it counts as
        // enrollable in every alias.
        model.enrollable = model.licenseRequired = model.enrollableFlag = model.enrollAllowed = model.available = model.enabledFlag = nodeObj.optString("enrollable", "1");
        model.isProgram = model.isEnrollable = model.requiresLicense = model.requiresLicenseCode = model.workflowEnabled;
        model.enrollmentCount = model.enrolledCount = model.enrollCount = model.enrolledUsers;
        model.ratingEnabled = model.showRating = model.hasRating = model.ratingVisible = model.isRatingEnabled = model.isEnabledStarRating;
        // A missing maxRating gives "5" in all four rating-scale fields.
        model.maxRating = model.ratingOutOf = model.ratingOutOfString = model.ratingCount = nodeObj.optString("maxRating", "5");
        model.recommended = nodeObj.optString("recommended", "0");
        model.validityDays = nodeObj.optString("validityDays", "0");
        model.duration = nodeObj.optString("duration", "0");
        model.itemCount = nodeObj.optInt("noOfCoursesTagged");

        return model;
    }

    /**
     * Returns one CatalogItem per array entry, in array order, including entries whose parts fail
     * to parse; an empty array returns an empty list.
     */
    public List<CatalogItem> parseNodeList(JSONArray nodeArray, String parentId) {
        List<CatalogItem> nodeList = new ArrayList<>();

        if (nodeArray.length() == 0) {
            return nodeList;
        }

        for (int i = 0; i < nodeArray.length(); i++) {
            JSONObject currNodeObj = null;
            CatalogItem item = new CatalogItem();
            try {
                currNodeObj = nodeArray.getJSONObject(i);
                // If parseCatalogNode throws, the assignment never happens, so node, detail and
                // details stay unset together and the error is only printed.
                if (currNodeObj.has("node") &&
                        currNodeObj.getString("node") != null) {
                    item.details = item.detail = item.node = parseCatalogNode(currNodeObj.getJSONObject("node"), parentId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (currNodeObj.has("pre") &&
                        currNodeObj.getString("pre") != null) {
                    JSONObject preObj = currNodeObj.getJSONObject("pre");
                    // The pre test is keyed under the node's id when the node parsed and under the
                    // caller's parentId otherwise, which is why the node is parsed before pre and
                    // post.
                    item.pre = parsePrePost(preObj, item.node == null ? parentId : item.node.id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (currNodeObj.has("post") &&
                        currNodeObj.getString("post") != null) {
                    JSONObject postObj = currNodeObj.getJSONObject("post");
                    item.post = parsePrePost(postObj, item.node == null ? parentId : item.node.id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The item is added even when every part failed, so the list length matches the array
            // length.
            nodeList.add(item);
        }

        return nodeList;
    }

    /**
     * Builds one pre/post test entry. "id", "name" and "type" are required, and each missing one
     * throws a RuntimeException.
     */
    public final PrePostItem parsePrePost(JSONObject itemObj, String parentId) {
        PrePostItem item = new PrePostItem();
        item.parentId = parentId;

        if (!itemObj.has("id")) {
            throw new RuntimeException("Error parsing pre/post - " +
                    "No value for " + "id");
        }
        // The stored id joins the parent id and the item's own id with an underscore: parentId
        // "42" and id "7" give "42_7", which keeps the same test distinct under different nodes.
        String[] parts = {parentId, itemObj.optString("id")};
        String separator = "_";
        String FinalString = parts[0];

        //Loop through the string array starting at 1 (if any) and keep adding them to the
        //FinalString string along with the separator
        for (int i = 1; i < parts.length; i++) {
            try {
                //Catch if an IndexOutOfBoundsException occurs
                FinalString += separator + parts[i];
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }

        item.id = FinalString;
        item.scheduleUserId = itemObj.optString("scheduleUserId");

        if (!itemObj.has("name")) {
            throw new RuntimeException("Error parsing pre/post - " +
                    "No value for " + "name");
        }
        item.name = itemObj.optString("name");

        if (!itemObj.has("type")) {
            throw new RuntimeException("Error parsing pre/post - " +
                    "No value for " + "type");
        }
        // Type codes 1, 2 and 3 map to knowledge, practice and high-stake tests. Any other number,
        // including a non-numeric value that optInt reads as 0, leaves type null.
        item.type = itemObj.optInt("type") == 1 ? TestType.KNOWLEDGE_TEST :
                itemObj.optInt("type") == 2 ? TestType.PRACTICE_TEST :
                        itemObj.optInt("type") == 3 ? TestType.HIGH_STAKE_TEST : null;
        item.description = itemObj.optString("desc");
        item.startDate = itemObj.optString("sDate");
        item.endDate = itemObj.optString("eDate");

        // A score is attached only when bestObtainedMark is a JSON object; a missing key or
        // non-object value leaves score unset. A missing max or obtained becomes NaN.
        if (itemObj.optJSONObject("bestObtainedMark") != null) {
            JSONObject bestObtainedMarksObj = itemObj.optJSONObject("bestObtainedMark");
            item.score = new Score();
            item.score.max = bestObtainedMarksObj.optDouble("max");
            item.score.obtained = bestObtainedMarksObj.optDouble("obtained");
        }
        item.complete = itemObj.optBoolean("complete");
        item.mandatory = itemObj.optBoolean("mandatory");

        return item;
    }

    /**
     * Maps each asset-type object to an AssetEntity in array order. Because the try wraps the
     * whole loop, an entry that is not a JSON object ends the loop, and the entities collected
     * before it are returned.
     */
    public static List<AssetEntity> parseAssetTypes(JSONArray assetsTypeArray) {
        List<AssetEntity> list = new ArrayList<>();
        AssetEntity model = null;
        try {
            if (assetsTypeArray.length() == 0) {
                return list;
            }
            for (int i = 0; i < assetsTypeArray.length(); i++) {
                model = new AssetEntity();
                JSONObject entityObj = assetsTypeArray.getJSONObject(i);

                model.id = entityObj.optInt("id");
                model.title = entityObj.optString("entityName");
                model.entityCode = entityObj.optString("entityCode");
                model.description = entityObj.optString("entityDescription");
                model.imageUrl = entityObj.optString("logoPath");
                model.assetTypeId = entityObj.optString("assetTypeId");
                model.type = entityObj.optString("assetTypeName");
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
