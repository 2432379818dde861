/*
 * Turns forum and ask-an-expert service responses into local post storage and broadcasts.
 * handleResponse chooses a branch by the handler's tag. Type 3 responses broadcast an error marker
 * at once. Type 4 responses are parsed and passed as positional string slots to SyncDataTask, or
 * to LoadDataTask for sendAskAnExpertQuestion, which write posts through PostStore or
 * PostRepository off the main thread. Each task's onPostExecute then broadcasts an Intent with
 * action eventName, keyed by the tag. The ask-an-expert list refresh takes two hops: SyncDataTask
 * saves the list, then startLoad runs LoadDataTask to forward or re-query the result.
 */
package app.discussion.ui;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Parcelable;

import app.api.response.ServiceResponse;
import app.synoto.Post;
import app.features.UserSessionManager;
import app.session.net.ApiClient;
import app.common.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag, eventName and context fields used throughout come from ApiClient; the tag passed to the
 * constructor decides which branch runs in every method below.
 */
public class ForumRequestHandler  extends ApiClient {
    @Override
    public void handleResponse(ServiceResponse resp) {
        Intent intent;

        if (resp.type == 3) {
            // The three ask-an-expert tags report networkError and every other tag reports
            // serviceError. Receivers find the marker under the extra named by the tag, and
            // parcelType holds the tag itself.
            if (tag.equals("getAskAnExpertPostsData")
                    || tag.equals("sendAskAnExpertQuestion")
                    || tag.equals("getAskAnExpertFilteredPostsData")) {
                intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putExtra(tag, "networkError");
            } else {
                intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putExtra(tag, "serviceError");
            }
            context.sendBroadcast(intent);
        } else if (resp.type == 4) {
            // Both list tags run the same sync key, so the filtered tag is told apart only by the
            // tag check in SyncDataTask.onPostExecute. No statusCode check is made here, and a
            // parse failure is only logged, so no broadcast is sent in that case.
            if (tag.equals("getAskAnExpertPostsData") || tag.equals("getAskAnExpertFilteredPostsData")) {

                try {
                    // Parsing and then re-serialising checks that the body is a JSON object before
                    // the task gets it; the task parses the string again.
                    JSONObject jsonObject = new JSONObject(resp.body);
                    String json = jsonObject.toString();

                    idle = false;
                    // Slot 0 is the operation key, slot 1 is unused and null, and slot 2 is the
                    // JSON; SyncDataTask reads every slot by position.
                    new SyncDataTask().execute("getAskAnExpertPostsData", null, json);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (tag.equals("posts")) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.body);
                    // getString throws JSONException when statusCode is absent, which lands in the
                    // catch and broadcasts serviceError just like a non-S001 code.
                    if (jsonObject.getString("statusCode").equals("S001")) {

                        String json = jsonObject.toString();

                        // parentId and postType come from the request parameters, not the reply,
                        // and become slots 3 and 4 for the task's query.
                        String parentId = resp.params.get("parentId");
                        String postType = resp.params.get("postType");
                        idle = false;
                        new SyncDataTask().execute("posts", null, json, parentId, postType);

                    } else {
                        intent = new Intent(eventName);
                        intent.putExtra("parcelType", tag);
                        intent.putExtra(tag, "serviceError");
                        context.sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = new Intent(eventName);
                    intent.putExtra("parcelType", tag);
                    intent.putExtra(tag, "serviceError");
                    context.sendBroadcast(intent);
                }

            } else if (tag.equals("service_discussionforum_get_replies")) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.body);
                    if (jsonObject.getString("statusCode").equals("S001")) {

                        String json = jsonObject.toString();

                        String parentId = resp.params.get("parentId");
                        String postType = resp.params.get("postType");
                        // hierarchyId goes to slot 5; the task derives the nesting level from it
                        // and matches stored replies whose parentId contains it.
                        String hierarchyId = resp.params.get("hierarchyId");

                        idle = false;
                        new SyncDataTask().execute("service_discussionforum_get_replies", null, json, parentId, postType, hierarchyId);

                    } else {
                        intent = new Intent(eventName);
                        intent.putExtra("parcelType", tag);
                        intent.putExtra(tag, "serviceError");
                        context.sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = new Intent(eventName);
                    intent.putExtra("parcelType", tag);
                    intent.putExtra(tag, "serviceError");
                    context.sendBroadcast(intent);
                }

            } else if (tag.equals("service_discussionforum_create_post")) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.body);
                    if (jsonObject.getString("statusCode").equals("S001")) {

                        String question = resp.params.get("Question");
                        UserSessionManager session = UserSessionManager.getInstance(context);
                        // Only the first name is used here, while the reply and ask-an-expert
                        // branches join first and last names.
                        String postUserFullName = session.getFirstName();
                        String postUserId = resp.params.get("postUserId");
                        String nodeId = resp.params.get("nodeId");
                        // postId and postCreatedDate come from the reply body, while the text,
                        // user and node come from the request parameters; a missing key throws and
                        // is reported as serviceError.
                        String postId = jsonObject.getString("postId");
                        String postCreatedDate = jsonObject.getString("postCreatedDate");

                        postCreatedDate = PostUtil.convertDate(postCreatedDate,
                                "CORPORATE-PRODUCT");

                        idle = false;
                        // Slots: 2 nodeId, 3 postUserId, 4 postId, 5 question, 6 author name, 7
                        // type "2", 8 level "1", 9 date. SyncDataTask makes nodeId the parent, so
                        // nodeId 7 and postId 42 give hierarchy id 7_42.
                        new SyncDataTask().execute("service_discussionforum_create_post", null,
                                nodeId,
                                postUserId, postId, question, postUserFullName,
                                "2", "1",
                                postCreatedDate);

                    } else {
                        intent = new Intent(eventName);
                        intent.putExtra("parcelType", tag);
                        intent.putExtra(tag, "serviceError");
                        context.sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = new Intent(eventName);
                    intent.putExtra("parcelType", tag);
                    intent.putExtra(tag, "serviceError");
                    context.sendBroadcast(intent);
                }

            } else if (tag.equals("service_discussionforum_reply_for_post")) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.body);
                    if (jsonObject.getString("statusCode").equals("S001")) {

                        String question = resp.params.get("Question");
                        UserSessionManager session = UserSessionManager.getInstance(context);
                        String postUserFullName = session.getFirstName()
                                + " " + session.getLastName();
                        String postUserId = resp.params.get("postUserId");
                        String nodeId = resp.params.get("nodeId");
                        String postId = jsonObject.getString("postId");
                        String postCreatedDate = jsonObject.getString("postCreatedDate");

                        postCreatedDate = PostUtil.convertDate(postCreatedDate,
                                "CORPORATE-PRODUCT");

                        // This is the hierarchy id of the post being replied to, sent on as slot
                        // 10.
                        String hierarchyId = resp.params.get("hierarchyId");

                        idle = false;
                        // Same layout as create_post but with level "2" and slot 10 as the
                        // parent's hierarchy id. The reply's hierarchy id extends it, so parent
                        // 7_42 and postId 55 give 7_42_55.
                        new SyncDataTask().execute("service_discussionforum_reply_for_post", null,
                                nodeId,
                                postUserId,
                                postId,
                                question,
                                postUserFullName,
                                "2",
                                "2", postCreatedDate, hierarchyId);

                    } else {
                        intent = new Intent(eventName);
                        intent.putExtra("parcelType", tag);
                        intent.putExtra(tag, "serviceError");
                        context.sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = new Intent(eventName);
                    intent.putExtra("parcelType", tag);
                    intent.putExtra(tag, "serviceError");
                    context.sendBroadcast(intent);
                }

            } else if (tag.equals("sendAskAnExpertQuestion")) {

                try {
                    JSONObject jsonObject = new JSONObject(resp.body);
                    if (jsonObject.getString("statusCode").equals("S001")) {

                        String question = resp.params.get("Question");
                        UserSessionManager session = UserSessionManager.getInstance(context);
                        String postUserFullName = session.getFirstName() + " " + session.getLastName();
                        // Unlike the forum branches, the user id and node id come from the
                        // response body, and the node key is spelled nodeID.
                        String postUserId = jsonObject.getString("postUserId");
                        String nodeId = jsonObject.getString("nodeID");
                        String postId = jsonObject.getString("postId");
                        String postCreatedDate = jsonObject.getString("postCreatedDate");

                        postCreatedDate = PostUtil.convertDate(postCreatedDate,
                                "CORPORATE-PRODUCT");

                        idle = false;
                        // This tag is saved through LoadDataTask, which reads slots 2 to 9 in the
                        // create_post layout but with type "1" and level "1", and broadcasts the
                        // save result as a Boolean.
                        new LoadDataTask().execute("sendAskAnExpertQuestion", null,
                                nodeId,
                                postUserId, postId, question, postUserFullName,
                                "1", "1",
                                postCreatedDate);

                    } else {
                        intent = new Intent(eventName);
                        intent.putExtra("parcelType", tag);
                        intent.putExtra(tag, "serviceError");
                        context.sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    intent = new Intent(eventName);
                    intent.putExtra("parcelType", tag);
                    intent.putExtra(tag, "serviceError");
                    context.sendBroadcast(intent);
                }

            }
            }
    }

    /**
     * Replaced with a new PostStore on each LoadDataTask run for a database tag, so it holds the
     * store created last.
     */
    public PostStore database;
    /**
     * Starts true and is set false just before handleResponse starts a background task.
     */
    public boolean idle = true;

    public ForumRequestHandler(Context context, String tag, String eventName) {
        super(context, tag, eventName);
    }

    /**
     * Which slots matter depends on the tag; for example, getPostList reads a selection at slot 0
     * and its single argument at slot 1.
     */
    public void startLoad(String... data) {
        new LoadDataTask().execute(data);
    }

    /**
     * Reads or saves through PostStore by tag, then broadcasts the result. A tag matched by
     * neither method gives a null result and no broadcast.
     */
    public class LoadDataTask extends AsyncTask<String, Void, Object> {

        @Override
        public Object doInBackground(String... strings) {
            Object result = null;

            if (tag.equals("getPostList")) {
                database = new PostStore(context);

                // strings[0] is a selection clause with one placeholder, bound to strings[1].
                result = database.queryOrdered(strings[0], new String[]{strings[1]});
            } else if (tag.equals("sendAskAnExpertQuestion")) {
                database = new PostStore(context);
                // Slots 2 to 9 follow the layout built in handleResponse; slot 8 must be an
                // integer string or parseInt throws NumberFormatException inside the task.
                PostEntry p = database.buildPost(strings[2], strings[3], strings[4]
                        , strings[5], strings[6]
                        , strings[7], Integer.parseInt(strings[8])
                        , strings[9]);
                ArrayList<PostEntry> posts = new ArrayList<>();
                posts.add(p);
                // savePosts returns a boolean, which onPostExecute casts back and broadcasts.
                result = database.store.forum.savePosts(posts);
            } else if (tag.equals("getAddedPostQuestionsList")) {
                database = new PostStore(context);
                // Here the selection in slot 0 takes two placeholders, bound to slots 1 and 2.
                result = database.query(strings[0], new String[]{strings[1], strings[2]});
            } else if (tag.equals("getPostListForDiscForumReply")) {
                database = new PostStore(context);
                List<Post> posts = database.queryOrdered(strings[0], new String[]{strings[1]});
                ArrayList<Post> flattenTree = new ArrayList<>();
                // The ordered tree of posts is flattened into one list so it can be sent as a
                // single parcelable array extra.
                ViewUtils.flattenTree(posts, flattenTree);
                result = flattenTree;
            } else if (tag.equals("getAskAnExpertPostsData")) {
                // Slot 0 is the save outcome string passed on by SyncDataTask.onPostExecute, so it
                // is forwarded unchanged.
                result = strings[0];
            } else if (tag.equals("getAskAnExpertFilteredPostsData")) {
                database = new PostStore(context);
                // Re-reads posts of type 1, the type the ask-an-expert sync stores them under.
                result = database.queryOrdered("postType=?", new String[]{"1"});
            }

            return result;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            // These two broadcasts carry no parcelType extra, unlike the other list results.
            if (tag.equals("getPostList") || tag.equals("getAskAnExpertFilteredPostsData")) {
                Intent intent = new Intent(eventName);
                intent.putParcelableArrayListExtra(tag, (ArrayList<? extends Parcelable>) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("sendAskAnExpertQuestion")) {
                Intent intent = new Intent(eventName);
                intent.putExtra(tag, (Boolean) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("getAddedPostQuestionsList")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putParcelableArrayListExtra(tag, (ArrayList<? extends Parcelable>) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("getPostListForDiscForumReply")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putParcelableArrayListExtra(tag, (ArrayList<? extends Parcelable>) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("getAskAnExpertPostsData")) {
                Intent intent = new Intent(eventName);
                // Boolean.valueOf gives true only for the string true, ignoring case, so an
                // outcome of false is broadcast as false.
                intent.putExtra(tag, Boolean.valueOf(result.toString()));
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * doInBackground branches on the operation key in strings[0], but onPostExecute picks the
     * broadcast by the handler tag. The two match except for getAskAnExpertFilteredPostsData,
     * which runs with the getAskAnExpertPostsData key.
     */
    public class SyncDataTask extends AsyncTask<String, Void, Object> {

        @Override
        public Object doInBackground(String... strings) {
            Object result = null;
            if (strings[0].equals("getAskAnExpertPostsData") || strings[0].equals("getAskAnExpertFilteredPostsData")) {
                PostRepository post = new PostRepository(context);
                // Clear the stored posts before saving the fresh list
                String sql = PostUtil.deleteSql + " " + "";
                try {
                    // A failed delete is only logged, so the fresh list is still parsed and saved.
                    PostDatabase.db.execSQL(sql);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String json = strings[2];
                // The repository gets its post type and an empty list before parsing, as in the
                // replies branch.
                post.postType = "1";
                post.posts = new ArrayList<>();
                if (json != null) {
                    try {
                        // Top-level posts are parsed with an empty root hierarchy id and level 0.
                        // The result is savePosts' outcome, and it stays null if the JSON is null
                        // or fails to parse.
                        result = post.savePosts(post.parsePosts("", new JSONObject(json), 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (strings[0].equals("posts")) {
                PostStore store = new PostStore(context);
                // store.execute("") runs before parseAndStore, so its effect on stored posts
                // happens before the fresh type "2" posts are written.
                store.execute("");
                store.parseAndStore(strings[2], "2");

                // Only posts under the requested parent with the requested type are returned for
                // the broadcast.
                result = store.query("parentId=? AND postType=?", new String[]{strings[3], strings[4]});


            } else if (strings[0].equals("service_discussionforum_get_replies")) {
                PostStore store = new PostStore(context);
                // execute is given a clause selecting posts whose level is not 1; create_post
                // stores its posts at level 1.
                store.execute("where postLevel != 1");

                String json = strings[2];

                String postType = strings[4];
                String currentHierarchyId = strings[5];
                String[] ids = currentHierarchyId.split("_");
                // Nesting level derived from the parts of the hierarchy id
                int level = 1;
                if (ids.length > 0) {
                    // Level is the number of _ separators: 7_42 gives 1, 7_42_55 gives 2, and an
                    // id with no separator gives 0. split drops trailing empty parts, so an id
                    // made only of underscores gives an empty array and level stays 1.
                    level = ids.length - 1;
                }

                // Uses the store's own repository, so the replies are saved through the same store
                // that is queried below.
                PostRepository dao = store.store.forum;
                dao.postType = postType;
                dao.posts = new ArrayList<>();
                if (json != null) {
                    try {
                        dao.savePosts(dao.parsePosts(currentHierarchyId, new JSONObject(json), level));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // With % on both sides, any parentId containing the hierarchy id matches, so
                // replies of every depth are returned; 7_42 also matches 7_42_55.
                List<Post> posts = store.queryOrdered("parentId LIKE ?  AND postType=?",
                        new String[]{"%" + strings[5] + "%", strings[4]});

                ArrayList<Post> flattenTree = new ArrayList<>();

                // result points to the same list that flattenTree fills next, so assigning it
                // first gives the same outcome.
                result = flattenTree;

                ViewUtils.flattenTree(posts, flattenTree);
            } else if (strings[0].equals("service_discussionforum_create_post")) {
                PostRepository post = new PostRepository(context);
                PostEntry p = new PostEntry();
                p.parentId = strings[2];
                p.postId = strings[4];
                // The node id becomes the parent, so the hierarchy id is the node id plus _postId.
                p.hierarchyId = p.parentId + "_" + p.postId;
                p.postedText = strings[5];
                p.postedUserId = strings[3];
                // Slot 8 is "1" from handleResponse, so new posts are stored at level 1.
                p.postLevel = Integer.parseInt(strings[8]);
                p.postType = strings[7];
                p.postCreatedBy = strings[6];
                p.postCreatedDate = strings[9];
                ArrayList<PostEntry> posts = new ArrayList<>();
                posts.add(p);
                boolean status = post.savePosts(posts);
                if (status) {
                    // Success broadcasts the new postId; failure broadcasts an empty string.
                    result = strings[4];
                } else {
                    result = "";
                }
            } else if (strings[0].equals("service_discussionforum_reply_for_post")) {
                PostRepository post = new PostRepository(context);
                PostEntry p = new PostEntry();
                // Slot 10 is the hierarchy id of the post being replied to, so the new hierarchy
                // id extends it by one _postId segment.
                p.parentId = strings[10];
                p.postId = strings[4];
                p.hierarchyId = p.parentId + "_" + p.postId;
                p.postText = strings[5];
                p.postUserId = strings[3];
                p.postLevel = Integer.parseInt(strings[8]);
                p.postType = strings[7];
                p.postUserName = strings[6];
                p.postCreatedDate = strings[9];
                ArrayList<PostEntry> posts = new ArrayList<>();
                posts.add(p);
                boolean status = post.savePosts(posts);
                if (status) {
                    // Only a successful save builds the Post; otherwise result stays null and the
                    // broadcast carries a null Post.
                    Post out = new Post();
                    result = out;
                    out.parentId = p.parentId;
                    out.postId = p.postId;
                    out.postUserName = p.postUserName;
                    out.postUserId = p.postUserId;
                    out.hierarchyId = p.hierarchyId;
                    // Each pair of single quotes is collapsed to one in the copy that is
                    // broadcast; the stored entry keeps the text as given.
                    out.postText = p.postText.replace("''", "'");
                    out.postCreatedDate = p.postCreatedDate;
                    out.postLevel = p.postLevel;
                    out.postType = p.postType;
                }
            }

            return result;
        }

        @Override
        public void onPostExecute(Object result) {

            if (tag.equals("getAskAnExpertPostsData")) {
                // The save outcome is turned into a string for LoadDataTask, so result must be
                // non-null here. The unfiltered tag forwards it as a Boolean, and the filtered tag
                // re-queries type 1 posts.
                startLoad(result.toString());
            } else if (tag.equals("getAskAnExpertFilteredPostsData")) {
                startLoad(result.toString());
            } else if (tag.equals("posts")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putParcelableArrayListExtra(tag, (ArrayList<? extends Parcelable>) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("service_discussionforum_get_replies")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                intent.putParcelableArrayListExtra(tag, (ArrayList<? extends Parcelable>) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("service_discussionforum_create_post")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                // The cast matches the postId or empty string set in doInBackground.
                intent.putExtra(tag, (String) result);
                context.sendBroadcast(intent);
            } else if (tag.equals("service_discussionforum_reply_for_post")) {
                Intent intent = new Intent(eventName);
                intent.putExtra("parcelType", tag);
                // Carries the copy built after a successful save, or null when the save failed.
                intent.putExtra(tag, (Post) result);
                context.sendBroadcast(intent);
            }
        }
    }
}
