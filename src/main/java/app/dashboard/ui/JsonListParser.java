/*
 * Turns JSON arrays into lists of AppItem and CourseItem by copying named fields from each element
 * with opt accessors. Missing fields fall back to defaults: 0 for ints, an empty string for
 * strings and "0" for rating. An element that is not a JSON object throws JSONException, which
 * ends the loop, and the method returns the items parsed so far.
 */
package app.dashboard.ui;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppItem;
import app.common.CourseItem;

public class JsonListParser {

    /**
     * Creates a list of app items from a JSONArray.
     *
     * @param jsonArray to be converted.
     * @return list of app items.
     */
    public static List<AppItem> parseAppList(JSONArray jsonArray) {
        List<AppItem> appList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bean = jsonArray.getJSONObject(i);
                AppItem appItem = new AppItem();
                appItem.id = bean.optInt("id");
                appItem.name = bean.optString("name");
                appItem.provider = bean.optString("provider");
                appItem.nodeType = bean.optString("nodeType");
                // This key is capitalised, unlike most others. optString is case-sensitive, so a
                // payload key spelled differently yields an empty string.
                appItem.uploadedDate = bean.optString("UploadedDate");
                appItem.link = bean.optString("link");
                appItem.contentType = bean.optString("cType");
                appList.add(appItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appList;
    }

    /**
     * Creates a list of course items from a JSONArray.
     *
     * @param jsonArray to be converted.
     * @return list of course items.
     */
    public static List<CourseItem> parseProgramList(JSONArray jsonArray) {
        List<CourseItem> courseList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bean = jsonArray.getJSONObject(i);
                CourseItem item = new CourseItem();
                item.id = bean.optInt("id");
                item.name = bean.optString("name");
                item.summary = bean.optString("Summary");
                item.contentType = bean.optString("cType");
                item.link = bean.optString("link");
                item.likeCount = bean.optInt("likeCount");
                // isLike is read as an int flag rather than a boolean.
                item.isLiked = bean.optInt("isLike");
                // A missing rating becomes "0" rather than the empty string the other string
                // fields get.
                item.rating = bean.optString("rating", "0");
                courseList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return courseList;
    }

}
