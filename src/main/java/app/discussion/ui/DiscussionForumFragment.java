/*
 * Shows the posts of one forum node and keeps the list current. On each resume, and on
 * swipe-to-refresh, it sends a session-aware JSON request. The replies are expected as broadcasts
 * on an action name unique to this instance, and handleIntent turns them into Post objects for a
 * ForumAdapter. The receiver is registered in onCreate and removed in onDestroy, and the views
 * used by handleIntent are only set after onViewCreated. The add button opens the post-writing
 * screen, whose result carries new post ids that are loaded through a ForumRequestHandler and
 * delivered to handleIntent under a different parcel type.
 */
package app.discussion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.synoto.Post;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import com.excel.mlearn.excelearn.native_course_player.discussion_forum.DiscussionForumAddForum;
import com.excel.saksham.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The {@code DiscussionForumFragment} is the Fragment class for the fetching the
 * List of Post of discussion forum.
 */
public class DiscussionForumFragment extends Fragment implements IntentListener {
    /**
     * Wraps this fragment as its IntentListener; it is registered for actionName in onCreate and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver receiver;
    /**
     * Read from the fragment arguments. parentId is sent as nodeID and used in the local query,
     * while lmsUserId and appCode are handed to every ForumAdapter and to the add screen.
     */
    public String parentId, lmsUserId, appCode;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView preLoader;
    public TextView noDataView;
    public RecyclerView recyclerView;
    /**
     * Replaced as a whole by each "posts" reply; the "addPost" branch appends to it, so it must
     * have been loaded first.
     */
    public List<Post> posts;
    /**
     * pagination is set to "0" in onCreate and is sent as it stands; nothing here advances it.
     */
    public String actionName, pagination;
    /**
     * Holds the adapter built from the last non-empty "posts" reply; the other branches read
     * recyclerView.getAdapter() instead.
     */
    public ForumAdapter adapter;
    /**
     * Fab for adding the post forum
     */
    public FloatingActionButton addButton;
    /**
     * Set in onAttach and again in onCreate, so it is available before the receiver is registered
     * and the first request is sent.
     */
    public Context context;
    /**
     * Checks connectivity itself so the spinner can be stopped when offline; when online the
     * spinner is cleared later by handleIntent.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = (new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(context)) {
                fetchPosts();
            } else {
                // No request goes out, so no reply will arrive to stop the spinner.
                swipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getActivity());
            }
        }
    });

    /**
     * Sends one posts request; its reply reaches handleIntent with parcelType "posts".
     */
    public void fetchPosts() {
        if (AppUtils.isNetworkConnected(context)) {
            JSONObject requestParams = new JSONObject();
            try {
                requestParams.put("userId", UserSessionManager.getInstance(context).getUserId());
                requestParams.put("nodeID", parentId);
                requestParams.put("pagination", pagination);
                requestParams.put("parentID",0);
                // With org.json, putting a null value removes the key, so the body carries no
                // searchText entry; a null parentId or appCode is likewise left out.
                requestParams.put("searchText",null);
                requestParams.put("applicationCode",appCode);
                JSONObject jsonObject = new JSONObject();
                // actionName routes the reply to this fragment's receiver and "posts" selects its
                // branch in handleIntent; requestParams is the body sent.
                new SessionAwareRequest(context, actionName, "posts", jsonObject).send(RequestType.JSON_OBJECT, 1, AppConstants.postsPath, requestParams);


            } catch (JSONException e) {
                // If building the body fails, nothing is sent and no reply will come back.
                e.printStackTrace();
            }
        } else {
            AppUtils.showNoNetworkDialog(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as context so that it is set before onCreate runs.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the three ids stay null and are passed on as null.
        if (bundle != null) {
            parentId = bundle.getString("parentId");
            lmsUserId=bundle.getString("LMSUserId");
            appCode=bundle.getString("appCode");
        }
        context = getContext();
        // The action name is unique to this instance, so only it receives its own replies.
        actionName = getClass().getName() + "-" + UUID.randomUUID().toString() + "-excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // takes broadcasts only from this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(actionName));
        }
        // Requests start from page "0".
        pagination = "0";
    }


    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the failure is caught
        // and destruction carries on.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is reloaded whenever the fragment comes back to
        // the foreground.
        fetchPosts();
    }

    /**
     * Maps one post object to a Post and returns it in a list of one element. optString gives ""
     * for a missing key. If the mapping throws, the list is empty, and the get(0) call in
     * parsePosts then throws as well.
     */
    public static ArrayList<Post> parsePost(JSONObject returnObj) {
        ArrayList<Post> postData = new ArrayList<>();
        try {
            Post postItem = new Post();
            String parseObjectKey = AppUtils2.categoryIdKey;

            postItem.postedUserId = returnObj.optString("postedUserId").toString();
            postItem.postId = returnObj.optString("postId").toString();
            postItem.parentId = returnObj.optString("parentId");
            postItem.postText = returnObj.optString("postTxt").toString();
            postItem.createdDate = returnObj.optString("postCreatedDate").toString();
            postItem.createdBy = returnObj.optString("postCreatedBy").toString();

            postData.add(postItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * Reads the "posts" array. A missing or empty array yields an empty list, which handleIntent
     * shows as no data. An element that is not an object, or one that fails in parsePost, ends the
     * loop and returns the posts parsed so far.
     */
    public static ArrayList<Post> parsePosts(JSONObject object) {
        ArrayList<Post> postsData = new ArrayList<>();
        try {
            String parseObjectKey = AppUtils2.categoryIdKey;
            JSONArray postsArray = object.optJSONArray("posts");
            if (postsArray != null && postsArray.length() > 0) {
                for (int i = 0; i < postsArray.length(); i++) {
                    JSONObject postObject = postsArray.getJSONObject(i);
                    postsData.add(parsePost(postObject).get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postsData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9562 is the request code the add button starts the add screen with.
        if (requestCode == 9562) {
            Bundle extras = intent.getExtras();
            ArrayList<String> ids = (ArrayList<String>) extras.getStringArrayList("postedIds");
            // An empty id list loads nothing.
            if (ids.size() > 0) {
                String postIdValue = "";
                for (int i = 0; i < ids.size(); i++) {
                    // Builds a quoted, comma-separated list: for ids a and b, step 0 gives 'a' and
                    // step 1 gives 'a','b'.
                    postIdValue = (i == 0 ? "'" : postIdValue + ",'") + ids.get(i) + "'";
                }
                // The results come back on actionName under "getAddedPostQuestionsList", which
                // matches the branch in handleIntent that reads them.
                ForumRequestHandler forumRequestHandler = new ForumRequestHandler(getActivity().getApplication(), actionName, "getAddedPostQuestionsList");
                String[] query = new String[3];
                // The ? placeholders are filled in order from query[1] and query[2]; the ids are
                // written directly into the IN list.
                query[0] = "parentId=? AND postType=? AND postId IN (" + postIdValue + ")";
                query[1] = parentId;
                query[2] = "2";
                forumRequestHandler.startLoad(query);

            }
        }
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.discussionforumhome, container, false);
    }


    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                String type = intent.getExtras().getString("parcelType", "");
                String resultData;
                // A failed read counts as an empty result and falls through to the type switch.
                try {
                    resultData = intent.getExtras().getString(type, "");
                } catch (Exception e) {
                    resultData = "";
                    e.printStackTrace();
                }
                if (resultData.equals("serviceError")) {
                    LoadingDialogManager.dismissDialog();
                    AppUtils2.hideLoader(preLoader);
                    AppUtils.showSnackbar(((Activity) context).getCurrentFocus(), getResources().getString(R.string.failed_to_fetch_data));
                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.failed_to_fetch_data), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                } else if (resultData.equals("networkError")) {
                    LoadingDialogManager.dismissDialog();
                    AppUtils2.hideLoader(preLoader);
                    AppUtils.showNoNetworkDialog(context);
                } else {
                    switch (type) {
                        case "posts":
                            // This is the same string already read into resultData.
                            String response = intent.getExtras().getString(type,"");

                        posts = DiscussionForumFragment.parsePosts(new JSONObject(response));
                        if(posts.size()==0) {
                            recyclerView.setVisibility(View.INVISIBLE);
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            // A new adapter is built for each reply, so a refresh replaces the
                            // shown list rather than merging into it.
                            adapter = new ForumAdapter(posts, context, lmsUserId, appCode);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);

                        }
                            // Shown once the first reply is handled, whether or not it held posts.
                            addButton.setVisibility(View.VISIBLE);
                            AppUtils2.hideLoader(preLoader);
                            break;
                        case "addPost":
                            // A single Post sent as a parcelable under "addPost" is appended to
                            // posts, which is sorted and then handed to the current adapter.
                            Post post= intent.getExtras().getParcelable("addPost");
                            if (post != null) {
                                posts.add(post);

                                app.util.AppUtils.sortTreeRecursively(posts); // sort newly added data before passing to adapter
                                ((ForumAdapter) recyclerView.getAdapter()).addPosts(posts);
                                recyclerView.scrollToPosition(0);
                            }
                            break;
                        case "getAddedPostQuestionsList":
                            // Added posts loaded locally after the add screen returns; a null or
                            // empty list changes nothing.
                            List<Post> addedPosts = intent.getExtras().getParcelableArrayList("getAddedPostQuestionsList");
                            if (addedPosts == null || addedPosts.size() == 0) {
                                break;
                            }
                            ForumAdapter adapter = (ForumAdapter) recyclerView.getAdapter();
                            // There is no adapter yet if no "posts" reply has built one, for
                            // example when it was empty; the added posts then become the whole
                            // list.
                            if (adapter == null) {
                                adapter = new ForumAdapter(addedPosts, context, lmsUserId, appCode);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                addButton.setVisibility(View.VISIBLE);
                            } else {
                                adapter.addPosts(addedPosts);
                            }
                            break;
                            default:
                                break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.dismissDialog();
                AppUtils2.hideLoader(preLoader);
            } finally {
                // The spinner is stopped whatever the branch or outcome.
                swipeRefresh.setRefreshing(false);
            }
        }
        // Also covers a null intent, which skips the block above.
        swipeRefresh.setRefreshing(false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        preLoader = view.findViewById(R.id.preLoaderImageView);
        AppUtils2.showLoader(preLoader);
        noDataView = view.findViewById(R.id.textVIewNoData);
        noDataView.setText(context.getResources().getString(R.string.posts_dicussionforum_no_data_text));

        recyclerView = view.findViewById(R.id.forumRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        addButton = view.findViewById(R.id.askbutton);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_create_white);
        // The drawable is tinted before it is set on the button.
        AppUtils.tintDrawable(context, drawable, R.color.blackColor);
        addButton.setImageDrawable(drawable);
        addButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_bg)));
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutDiscHome);
        swipeRefresh.setOnRefreshListener(refreshListener);
        // The refresh spinner cycles through the theme's primary and secondary colours.
        swipeRefresh.setColorSchemeColors(app.util.AppUtils.resolveThemeAttribute(context,R.attr.primary_color), app.util.AppUtils.resolveThemeAttribute(context,R.attr.secondary_color));

        noDataView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The add screen gets parentId, lmsUserId as postUserId, and appCode. Its result
                // is handled in onActivityResult under request code 9562.
                if (AppUtils.isNetworkConnected(context)) {

                    Intent addForum = new Intent(context, DiscussionForumAddForum.class);
                    addForum.putExtra("parentId", parentId);
                    addForum.putExtra("postUserId", lmsUserId);
                    addForum.putExtra("appCode", appCode);
                    startActivityForResult(addForum, 9562, null);

                } else {
                    AppUtils.showNoNetworkDialog(context);
                }


            }
        });
    }
}
