package shared.course;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.course.player.listener.ContentItem;
import app.course.player.listener.CourseContext;
import app.features.UserSessionManager;

/**
 * Reads the offline metadata of a downloaded course into the player's resource items.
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
            String userId = UserSessionManager.getInstance(context).getUserId();
            for (int i = 0; i < nodeArray.length(); i++) {
                JSONObject node = nodeArray.getJSONObject(i);
                ContentItem item = new ContentItem();
                item.id = node.optInt("id", 0);
                item.assetId = node.optString("id", "");
                item.title = node.optString("assetName", "");
                item.launchPath = node.optString("assetPath", "");
                item.url = item.launchPath;
                item.completed = node.optString("isComplete", "");
                item.csAssetId = node.optString("CSAssetId", "");
                item.courseAssetId = node.optString("courseAssetId", "");
                item.courseUserId = node.optString("courseUserId", "");
                item.videoDetailsId = node.optString("videoDetailID", "");
                item.videoPath = node.optString("videoPath", "");
                item.resourceType = node.optString("contentCategory", "");
                item.courseId = courseContext != null ? courseContext.courseId : courseNode;
                item.categoryId = parentNode;
                item.label = userId;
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
