/*
 * Turns JSON text into stored posts through ForumHolder and reads rows back as trees of Post: a
 * query goes through rawQuery, readPosts and groupPosts, then AppUtils.sortTreeRecursively.
 * execute runs prefixed SQL straight on the static PostDatabase.db, so a PostDatabase must have
 * been constructed first. buildPost and groupPosts form keys as postId, underscore, user id, which
 * is how children find their parent.
 */
package app.discussion.ui;

import android.content.Context;
import android.database.SQLException;

import app.synoto.Post;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStore implements Observer {
    public ForumHolder store;

    public PostStore(Context context){
        store = new ForumHolder(new PostRepository(context));
    }

    public PostEntry buildPost(String postId, String parentId, String userId, String userComment, String userName, String commentDate, int hLevel, String postType)
    {
        PostEntry entry = new PostEntry();
        entry.postId = postId;
        entry.postedUserId = userId;
        entry.key = entry.postId + "_" + entry.postedUserId;
        entry.postedText = userComment;
        entry.parentId = parentId;
        entry.postLevel = hLevel;
        entry.postCreatedDate = commentDate;
        entry.postCreatedBy= userName;
        entry.postType = postType;
        return entry;
    }
    public void execute(String query){
        // Fails with NullPointerException before any SQL when the dao is missing; SQL errors below
        // are only printed.
        Objects.requireNonNull(store.forum.dao);
        String sql = PostUtil.QUERY_PREFIX + " " + query;
        try {
            PostDatabase.db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Post> queryOrdered(String query, String[] params){
        // Ordering by postLevel DESC reads deeper rows first, which groupPosts needs so a child
        // group exists before its parent is reached.
        List<Post> posts =  groupPosts(store.forum.dao.readPosts(store.forum.dao.dbHelper.rawQuery("posts", null, query, params, null, null, "postLevel DESC")));
        AppUtils.sortTreeRecursively(posts);
        return posts;
    }
    public List<Post> query(String query, String[] params){
        List<Post> posts =  groupPosts(store.forum.dao.readPosts(store.forum.dao.dbHelper.rawQuery("posts", null, query, params, null, null, null)));
        AppUtils.sortTreeRecursively(posts);
        return posts;
    }

    @Override
    public void update(Observable o, Object arg)
    {

    }

    /* Groups posts by postId; a group stored under a post's key becomes that post's children. */
    public List<Post> groupPosts(List<PostEntry> entries) {
        Map<String, List<Post>> map = new TreeMap<>();
        for(int i=0; i < entries.size(); i++) {
            Post leaf = new Post();

            leaf.postedUserId = entries.get(i).postedUserId;leaf.postId = entries.get(i).postId;
            leaf.key = entries.get(i).postId + "_" + entries.get(i).postedUserId;
            leaf.parentId = entries.get(i).parentId;leaf.postText = entries.get(i).postedText;leaf.postType = entries.get(i).postType;
            leaf.createdBy = entries.get(i).postCreatedBy;leaf.createdDate = entries.get(i).postCreatedDate;
            leaf.postLevel = entries.get(i).postLevel;

            List<Post> nodes = new ArrayList<>();
            nodes.add(leaf);

            // A group collected under this entry's key becomes its children; e.g. entry p1 by u1
            // has key p1_u1 and adopts the entries whose postId was p1_u1, if they came earlier.
            List<Post> listVal2 = map.get(leaf.key);
            if(listVal2 != null){
                leaf.children = listVal2;
                // Removing the adopted group keeps those children out of the top-level result.
                map.remove(leaf.key);
            }

            List<Post> listVal = map.get(leaf.postId);
            if(listVal == null){
                listVal = new ArrayList<Post>();
            }

            listVal.add(leaf);
            map.put(leaf.postId, listVal);

        }

        List<Post> arrayList = new ArrayList<>();
        // TreeMap iterates keys in ascending string order, so the flattened list is grouped by
        // postId before sorting.
        for (Map.Entry<String, List<Post> > entry : map.entrySet()) {
            for(Post s : entry.getValue()){
                arrayList.add(s);
            }

        }
        return arrayList;
    }

    public Boolean parseAndStore(String value, String postType)
    {
        Boolean result = null;
        // Resets the forum's type and post list before parsing, so earlier results do not carry
        // over.
        store.forum.postType = postType;
        store.forum.posts = new ArrayList<>();
        try {
            if(value != null) {
                JSONObject json = new JSONObject(value);
                result = store.forum.savePosts(store.forum.parsePosts("", json, 0));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when value is null or the JSON is invalid, otherwise whatever savePosts returns.
        return result;
    }

}
