/*
 * Parses a nested JSON tree of posts into flat PostEntry records and saves them through the shared
 * PostDao. parsePosts walks each posts array depth first. It gives every entry a hierarchyId that
 * chains its ancestors' ids with underscores and a level derived from that chain, and it adds each
 * entry to the posts field. savePosts then writes a list row by row. postType must be set on the
 * repository before parsing, because every parsed entry copies it.
 */
package app.discussion.ui;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRepository {

    public PostDao dao;
    public List<PostEntry> posts = null;
    public String postType;


    /**
     * Creates the shared PostDao and its PostDatabase helper only on the first construction. Later
     * repositories reuse them, so the helper keeps the Context that was passed first.
     */
    public PostRepository(Context context) {
        if (PostDao.instance == null) {
            PostDao.instance = new PostDao();
            PostDao.dbHelper = new PostDatabase(context);
        }
        dao = PostDao.instance;
    }

   /**
    * Null entries are skipped. insertPost catches its own errors, so true means the loop finished,
    * not that every row was written. False comes only from an exception raised in the loop itself.
    */
   public Boolean savePosts(List<PostEntry> posts) {
        try {
            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i) != null) {
                    PostEntry node = posts.get(i);
                    dao.insertPost(node);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Appends to the posts field and returns it rather than a new list, so results build up across
     * calls and recursion. Fields come from the JSON keys postId, postedUserId, postTxt,
     * postCreatedDate and postCreatedBy, and optString turns a missing key into an empty string.
     */
    public List<PostEntry> parsePosts(String hierarchyId, JSONObject object, int level) {
        String insertSql = PostUtil.insertSql;
        JSONArray postsArray = object.optJSONArray("posts");
        if (postsArray != null) {
            try {
                JSONObject postsData;
                for (int i = 0, len = postsArray.length(); i < len; i++) {
                    postsData = postsArray.getJSONObject(i);
                    PostEntry post = new PostEntry();
                    String sqlCode = PostUtil.insertSql;
                    post.postId = postsData.optString("postId").toString();
                    System.out.println("postsData.postId>>:"+post.postId);
                    post.postedUserId = postsData.optString("postedUserId").toString();
                    post.postedText = postsData.optString("postTxt").toString();
                    String getDate = postsData.optString("postCreatedDate").toString();
                    String formattedDate = PostUtil.convertDate(getDate, "CORPORATE-PRODUCT");
                    post.postCreatedDate = formattedDate;
                    post.postCreatedBy = postsData.optString("postCreatedBy").toString();
                    post.postType = postType;
                    post.posts = postsData.optString("posts").toString();
                    if (hierarchyId != "") {
                        // With a parent chain, hierarchyId is that chain plus the post's own id,
                        // and the level is the number of underscores. For example, chain 5_12 and
                        // postId 40 give 5_12_40, which splits into three parts, so the level is
                        // 2.
                        post.parentId = hierarchyId;
                        post.hierarchyId = post.parentId + '_' + post.postId;
                        String[] hirachyList = post.hierarchyId.split("_");
                        if (hirachyList.length > 0) {
                            level = hirachyList.length - 1;

                        }
                    } else {
                        // For a top-level post the parent comes from the JSON itself and the level
                        // is fixed at 1, the same level a one-underscore chain would get from the
                        // branch above.
                        post.parentId = postsData.optString("parentId").toString();
                        post.hierarchyId = post.parentId + '_' + post.postId;
                        level = 1;
                    }
                    post.postLevel = level;
                    System.out.println("postlevel1<><>" + post.postLevel);
                    System.out.println("postsData.parentId<><>" + post.parentId + "<><>postsData.hierarchyId<><>" + post.hierarchyId);
                    posts.add(post);
                    if (post.posts != "") {
                        System.out.println("postlevel2<><>" + post.postLevel);
                        // Recurses into this post's nested posts array with its hierarchyId as the
                        // parent chain, so children are appended right after their parent in
                        // depth-first order.
                        parsePosts(post.hierarchyId, postsData, level);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return posts;
    }

}
