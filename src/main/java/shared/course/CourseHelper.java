package shared.course;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.course.player.listener.ContentItem;
import app.course.player.listener.CourseContext;

/**
 * Reads the offline metadata of a course into the player's resource items: each asset's launch
 * path and file, completion, and the ids its SCORM data is kept under (the item's url, label,
 * status, description and token, as the player hands them to its plugin: course asset, CS asset,
 * batch, package and course user).
 */
public final class CourseHelper {

    private CourseHelper() {
    }

    /**
     * Appends one item per node of nodeArray to resources, each child right after its parent,
     * and returns resources. A node without childNodes ends its level; items already added stay.
     */
    public static List<ContentItem> parseOfflineResources(Context context, CourseContext courseContext, List<ContentItem> resources,
                                                          JSONArray nodeArray, String courseNode, String parentNode) {
        try {
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject node = nodeArray.getJSONObject(i);
                ContentItem item = new ContentItem();
                item.id = node.optInt("id", 0);
                item.assetId = node.optString("id", "");
                item.title = node.optString("assetName", "");
                item.launchPath = node.optString("assetPath", "");
                item.subtitle = item.filePath = item.relativePath = item.launchPath;
                item.fileName = node.optString("fileName", "");
                item.completed = node.optString("isComplete", "");
                item.requiresTracking = node.optString("isSco", "0").equals("1");
                item.label = item.csAssetId = node.optString("CSAssetId", "");
                item.url = item.courseAssetId = node.optString("courseAssetId", "");
                item.token = item.courseUserId = node.optString("courseUserId", "");
                item.status = node.optString("batchId", "");
                item.description = node.optString("packageId", "");
                item.videoDetailsId = node.optString("videoDetailID", "");
                item.videoPath = node.optString("videoPath", "");
                item.mediaUrl = node.optString("videoUrl", "");
                item.resourceType = node.optString("contentCategory", "");
                item.courseId = courseNode;
                item.categoryId = parentNode;
                resources.add(item);
                JSONArray children = node.getJSONArray("childNodes");
                if (children.length() > 0) {
                    parseOfflineResources(context, courseContext, resources, children, courseNode, item.assetId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resources;
    }
}
