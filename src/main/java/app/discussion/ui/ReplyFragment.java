/*
 * Shows the replies to one post and lets the user add a reply. Both actions send a
 * SessionAwareRequest tagged with this fragment's broadcast action, and broadcasts on that action
 * reach the receiver registered in onCreate, which passes them to handleIntent. handleIntent
 * dispatches on the response code: it parses fetched replies into Post objects for a new
 * ReplyAdapter, and after a successful reply it clears the input and reloads the list. Most views
 * are looked up on the host activity, so the context must be an AppCompatActivity whose layout
 * holds them.
 */
package app.discussion.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.synoto.Post;
import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyFragment extends Fragment implements IntentListener {
    /**
     * Used for receiver registration, requests and view lookups, and cast to AppCompatActivity or
     * Activity wherever views, the focused view or system services are needed.
     */
    public Context context;
    public BroadcastReceiver replyReceiver;
    public ReplyAdapter adapter;
    public List<Post> replies;
    /**
     * The post whose replies are shown; its postId and parentId identify it in both the fetch and
     * the add-reply request.
     */
    public Post post;
    public String actionName;
    public TextView noDataText;
    public TextView repliesCountText;
    public RecyclerView repliesRecyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public String hierarchyId;
    public ImageView preLoader;
    /**
     * Page value sent with every fetch; the constructor sets it to 0.
     */
    public String pagination;
    public View rootView;
    public String applicationCode;

    public ReplyFragment(Context context, Post post, String hierarchyId, String applicationCode) {
        this.context = context;
        this.post = post;
        this.hierarchyId = hierarchyId;
        this.applicationCode = applicationCode;
        this.pagination = "0";
    }

    /**
     * Pull-to-refresh reloads replies when online. Offline it stops the spinner at once, because
     * no request is sent and so no response will reach the finally block in handleIntent that
     * normally stops it.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(context)) {
                loadReplies();
            } else {
                swipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getActivity());
            }
        }
    };

    /**
     * Builds one Post per element of the posts array by delegating to parseReply and taking its
     * single element. A missing or empty array gives an empty list. An exception ends parsing and
     * returns the replies gathered so far.
     */
    public static ArrayList<Post> parseReplies(JSONObject object) {
        ArrayList<Post> replies = new ArrayList<Post>();
        try {
            String categoryName = LoaderUtils.categoryIdKey;
            JSONArray posts = object.optJSONArray("posts");
            if (posts != null && posts.length() > 0) {
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject reply = posts.getJSONObject(i);
                    replies.add(parseReply(reply).get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replies;
    }

    /**
     * Returns a one-element list holding the mapped Post; optString turns any absent key into an
     * empty string rather than throwing.
     */
    public static ArrayList<Post> parseReply(JSONObject object) {
        ArrayList<Post> replies = new ArrayList<Post>();
        Post post = null;
        try {
            post = new Post();
            String categoryName = LoaderUtils.categoryIdKey;
            post.postedUserId = object.optString("postedUserId").toString();
            post.postId = object.optString("postId").toString();
            post.parentId = object.optString("parentId");
            post.postText = object.optString("postTxt").toString();
            post.postCreatedDate = object.optString("postCreatedDate").toString();
            post.postCreatedBy = object.optString("postCreatedBy").toString();
            replies.add(post);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replies;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action name tied to this fragment class. It is both the receiver's filter and the action
        // handed to each request, so the receiver hears only broadcasts sent with it.
        actionName = ReplyFragment.class.getName() + "-example.learning.demo";
        replyReceiver = new WeakIntentReceiver(this);
        // From API level TIRAMISU a receiver registered at runtime must state whether it is
        // exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(replyReceiver, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(replyReceiver, new IntentFilter(actionName));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discussionforumreply, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Replies are reset here; the list is filled again only from a get_replies response in
        // handleIntent.
        replies = null;
        preLoader = (ImageView) view.findViewById(R.id.preLoaderImageView);
        // The loader keeps spinning until handleIntent or an offline loadReplies hides it.
        LoaderUtils.showLoader(preLoader);
        // This view and most lookups below belong to the host activity's layout, not to this
        // fragment's own view.
        noDataText = (TextView) ((AppCompatActivity) context).findViewById(R.id.forumReplyNodataTextView);
        repliesCountText = (TextView) view.findViewById(R.id.discussionForumRepliesCountTextView);
        final EditText replyEditText = ((AppCompatActivity) context).findViewById(R.id.replyEditText);
        replyEditText.setHint(context.getResources().getString(R.string.posts_dicussionforum_add_reply_edittext_hint));
        final RelativeLayout replyPostRelLay = ((AppCompatActivity) context).findViewById(R.id.replyPostRelLay);
        // Reply text is capped at 500 characters.
        replyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        replyPostRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when online and the trimmed text is not empty. The blocking dialog
                // opened here is dismissed by handleIntent, on success, error or exception.
                if (AppUtils.isNetworkConnected(context)) {
                    String replyText = ((EditText) (((AppCompatActivity) context).findViewById(R.id.replyEditText))).getText().toString();
                    if (replyText.trim().isEmpty()) {
                        AppUtils.showSnackbar(view, "Enter reply");
                    } else {
                        LoadingDialogManager.showDialog(context, "Adding a reply");
                        JSONObject sendObject = new JSONObject();
                        try {
                            sendObject.put("userID", UserSessionManager.getInstance(context).getUserId());
                            sendObject.put("nodeID", post.parentId);
                            sendObject.put("postID", post.postId);
                            sendObject.put("replyText", replyText);
                            sendObject.put("applicationCode", applicationCode);
                            JSONObject headers = new JSONObject();
                            // The tag service_discussionforum_reply_for_post comes back as the
                            // response code that handleIntent switches on.
                            SessionAwareRequest replyForumRequestReply = new SessionAwareRequest(context, actionName, "service_discussionforum_reply_for_post", headers);
                            replyForumRequestReply.send(RequestType.JSON_OBJECT, 1, AppConstants.REPLY_FOR_POST_ENDPOINT, sendObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    AppUtils.showNoNetworkDialog(getActivity());
                }
            }
        });

        RelativeLayout replayliLayout = (RelativeLayout) ((AppCompatActivity) context).findViewById(R.id.replayliLayout);
        CardView discussionForumReplyListItemInnerRelyout = (CardView) ((AppCompatActivity) context).findViewById(R.id.discussionForumItemInnerRelyout);

        TextView questionTextView = (TextView) ((AppCompatActivity) context).findViewById(R.id.discusionForumReplyQuestionTextView);
        questionTextView.setText(post.postText);
        TextView createdDate = (TextView) (((AppCompatActivity) context).findViewById(R.id.replyQuestCreatedDate));
        createdDate.setTag(R.id.textAndThemeStyles, context.getResources().getString(R.string.ask_an_expert_askedBy_text));
        createdDate.setText(AppUtils.formatIsoDate(post.createdDate));

        TextView createdBy = (TextView) (((AppCompatActivity) context).findViewById(R.id.replyQuestCreatedBy));
        createdBy.setTag(R.id.textAndThemeStyles, context.getResources().getString(R.string.ask_an_expert_askedBy_text));
        createdBy.setText(post.createdBy);

        // The list is held by the activity's layout, while the swipe-refresh layout below comes
        // from the fragment's own view.
        repliesRecyclerView = (RecyclerView) ((AppCompatActivity) context).findViewById(R.id.replyForumRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        repliesRecyclerView.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutDiscHome);
        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setColorSchemeColors(app.util.AppUtils.resolveThemeAttribute(context, R.attr.primary_color),
                app.util.AppUtils.resolveThemeAttribute(context, R.attr.secondary_color));

        // Fetches the first page as soon as the views are ready, so the loader shown above is
        // hidden by the response.
        loadReplies();
    }

    /**
     * Sends a fetch for the children of this post, with parentID set to its postId. JSONObject.put
     * with a null value removes the key, so no searchText field is sent at all.
     */
    public void loadReplies() {
        if (AppUtils.isNetworkConnected(context)) {
            JSONObject sendObject = new JSONObject();
            try {
                sendObject.put("userId", UserSessionManager.getInstance(context).getUserId());
                sendObject.put("nodeID", post.parentId);
                sendObject.put("pagination", pagination);
                sendObject.put("parentID", post.postId);
                sendObject.put("searchText", null);
                sendObject.put("applicationCode", applicationCode);
                JSONObject headers = new JSONObject();
                SessionAwareRequest replyForumRequestReply = new SessionAwareRequest(context, actionName, "service_discussionforum_get_replies", headers);
                replyForumRequestReply.send(RequestType.JSON_OBJECT, 1, AppConstants.GET_REPLIES_ENDPOINT, sendObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Offline: the loader is hidden here, because no response will arrive in handleIntent
            // to hide it.
            LoaderUtils.hideLoader(preLoader);
            AppUtils.showNoNetworkDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate, so it does not outlive the fragment.
        context.unregisterReceiver(replyReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs for each broadcast on actionName. The parcelType extra names the request, and the extra
     * stored under that same name holds the payload, which is either an error marker or the JSON
     * response text.
     */
    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent != null) {
                // If the intent carries no extras this throws, and the outer catch still dismisses
                // the dialog and hides the loader.
                String responseCode = intent.getExtras().getString("parcelType", "");
                String payload = "";
                try {
                    payload = intent.getExtras().getString(responseCode, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Either error marker dismisses both the blocking dialog and the loader, whichever
                // request failed, and then shows a message chosen by the response code.
                if (payload.equals("serviceError")) { //Condition for service error.
                    LoadingDialogManager.dismissDialog();

                    LoaderUtils.hideLoader(preLoader);
                    switch (responseCode) {
                        case "service_discussionforum_get_replies":
                            AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.failed_to_fetch_data), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                            AppUtils.showSnackbar(((Activity) context).getCurrentFocus(), getResources().getString(R.string.failed_to_fetch_data));
                            break;
                        case "service_discussionforum_reply_for_post":
                            AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.reply_not_added), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                            AppUtils.showSnackbar(((Activity) context).getCurrentFocus(), getResources().getString(R.string.failed_to_fetch_data));
                            break;
                        default:
                            AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.failed_to_fetch_data), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                            AppUtils.showSnackbar(((Activity) context).getCurrentFocus(), getResources().getString(R.string.failed_to_fetch_data));
                            break;
                    }
                } else if (payload.equals("networkError")) {  //Condition for network error.
                    LoadingDialogManager.dismissDialog();
                    LoaderUtils.hideLoader(preLoader);
                    AppUtils.showTwoButtonDialog(context, context.getString(R.string.no_network), context.getString(R.string.network_error), context.getString(R.string.ok), null, null, null);
                } else {
                    switch (responseCode) {
                        case "service_discussionforum_get_replies":
                            LoaderUtils.hideLoader(preLoader);
                            // This reads the same extra as payload above, now parsed as the JSON
                            // response.
                            String responseString = intent.getExtras().getString(responseCode, "");
                            JSONObject responseObject = new JSONObject(responseString);
                            // S001 marks success, and any other statusCode shows No Data.
                            // getString throws if statusCode is absent, and the outer catch
                            // handles that.
                            if (responseObject.getString("statusCode").equals("S001")) {
                                replies = parseReplies(responseObject);
                                // An empty result hides both the list and the count and shows the
                                // no-replies text instead.
                                if (replies.size() == 0) {
                                    noDataText.setVisibility(View.VISIBLE);
                                    repliesRecyclerView.setVisibility(View.INVISIBLE);
                                    noDataText.setText(getResources().getString(R.string.no_replies_found));
                                    repliesCountText.setVisibility(View.GONE);
                                } else {
                                    noDataText.setVisibility(View.INVISIBLE);
                                    repliesRecyclerView.setVisibility(View.VISIBLE);
                                    // A new adapter is built for each response instead of updating
                                    // the old one, so the list always shows exactly the latest
                                    // fetch.
                                    adapter = new ReplyAdapter(replies, this.context, hierarchyId);
                                    repliesRecyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    repliesCountText.setVisibility(View.VISIBLE);
                                    // For example, three parsed replies show Replies (3).
                                    repliesCountText.setText("Replies (" + replies.size() + ")");
                                }

                            } else {
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Data");
                                repliesRecyclerView.setVisibility(View.GONE);

                            }
                            break;
                        case "service_discussionforum_reply_for_post":
                            LoadingDialogManager.dismissDialog();
                            String responseString2 = intent.getExtras().getString(responseCode, "");
                            JSONObject responseObject2 = new JSONObject(responseString2);
                            if (responseObject2.getString("statusCode").equals("S001")) {
                                // getString throws if postId or postCreatedDate is missing, which
                                // moves control to the outer catch before the input is cleared.
                                String postId = responseObject2.getString("postId");
                                String postCreatedDate = responseObject2.getString("postCreatedDate");
                                EditText replyEditText = (EditText) (((AppCompatActivity) context).findViewById(R.id.replyEditText));
                                replyEditText.setText("");
                                replyEditText.clearFocus();
                                repliesRecyclerView.scrollToPosition(0);
                                // Refetching after the input is cleared is how the new reply
                                // appears in the list.
                                loadReplies();

                                // Hides the soft keyboard using the fragment view's window token;
                                // this is skipped if the view was never created.
                                InputMethodManager imm = (InputMethodManager) ((AppCompatActivity) context).getSystemService(Activity.INPUT_METHOD_SERVICE);
                                if (rootView != null && imm != null) {
                                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                                }
                            } else {
                                AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.reply_not_added), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Parse or lookup failures still dismiss the dialog and hide the loader, so the screen
            // is not left blocked.
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
            LoaderUtils.hideLoader(preLoader);
        } finally {
            // Stops the pull-to-refresh spinner after every broadcast, whether it succeeded,
            // failed or threw.
            swipeRefresh.setRefreshing(false);
        }

    }
}
