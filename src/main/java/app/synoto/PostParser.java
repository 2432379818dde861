/*
 * Turns one JSON post node into a Post and parses each child in its "posts" array the same way, as
 * a reply with its own nested replies. parsePosts returns a list holding that single Post, or an
 * empty list when reading the node throws, so callers can addAll the result directly.
 */
package app.synoto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.config.AppConstants;

public class PostParser {

    public static ArrayList<Post> parsePosts(JSONObject res)
    {
        ArrayList<Post> posts = new ArrayList<>();

        try {
            Post post = new Post();

            String categoryType = AppUtils2.categoryIdKey;

            post.postedUserId = res.optString("postedUserId").toString();
            post.postId = res.optString("postId").toString();
            post.postText = res.optString("postTxt").toString();
            String createdDate = res.optString("postCreatedDate").toString();
            AppConstants.Config config = AppConstants.config;
            String[] names = AppConstants.names;
            post.createdDate = AppUtils.formatTimestamp(createdDate, "CORPORATE-PRODUCT");
            post.createdBy = res.optString("postCreatedBy").toString();

            JSONArray childList = new JSONArray();
            // getJSONArray throws when "posts" is absent or is not an array, so a node must carry
            // that key, even as an empty array, to be returned at all.
            childList = res.getJSONArray("posts");

            // replies is assigned only for a non-empty array; the answered and unanswered
            // fragments split posts on whether replies is null.
            if(childList != null && childList.length() > 0)
            {
                ArrayList<Post> replies = new ArrayList<>();
                for(int i=0; i<childList.length(); i++)
                {
                    JSONObject childItem = childList.getJSONObject(i);
                    replies.addAll(parsePosts(childItem));
                }
                post.replies = replies;
            }

            posts.add(post);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return posts;
    }
}
