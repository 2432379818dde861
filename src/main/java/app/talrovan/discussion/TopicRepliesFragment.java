/*
 * Shows one discussion topic's header (name, description, author and date) above a paged list of
 * its replies, and lets the user post a new reply. Fetching in loadReplies and posting in
 * replyClickListener both send a SessionAwareRequest tagged with actionFilter, and results arrive
 * through replyReceiver at handleIntent. handleIntent dispatches on the parcelType extra. A page
 * result either replaces the replies list (page 1) or extends it, and a successful post resets to
 * page 1 and reloads. Further pages are requested through onProgress. Most views are looked up on
 * the activity rather than rootView, so context must be an AppCompatActivity whose layout holds
 * those ids.
 */
package app.talrovan.discussion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.common.util.ProgressListener;
import app.config.AppConstants;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.talrovan.kr_discussion.CustomPaginationDiscussionForum;
import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicRepliesFragment extends Fragment implements IntentListener, ProgressListener
{
    public Context context;
    public DiscussionTopic topic;
    public View rootView;
    public TextView noDataTextView, repliesCountTextView;
    public RecyclerView repliesRecyclerView;
    public DiscussionReplyAdapter replyAdapter;
    /**
     * pageNumber is 1-based. Refresh and a successful post reset it to 1, and onProgress
     * increments it. pageSize is sent with every fetch request.
     */
    public int pageNumber, pageSize;
    public EditText replyEditText;
    public BroadcastReceiver replyReceiver;
    public boolean replyReceiverRegistered;
    /**
     * Built in onCreate. Fetch and post responses share this action and are told apart by their
     * parcelType extra.
     */
    public String actionFilter;
    public String assetId = "";
    /**
     * Length of the last page's JSON array, counted before the parent topic's own entry is
     * filtered out; onProgress uses it to decide whether another page may exist.
     */
    public int fetchedCount = 0;
    public ArrayList<DiscussionTopic> fetchedReplies = new ArrayList<>();

    /**
     * Replies accumulated across pages. After page 1 it is the same list object as that page's
     * result, and it is handed by reference to both replyAdapter and pagination, so appends to it
     * are seen by both.
     */
    public ArrayList<DiscussionTopic> replies = new ArrayList<>();
    public ImageView preLoaderImageView;
    /**
     * True from sending a fetch until any response reaches handleIntent.
     */
    public boolean isLoading;
    public SwipeRefreshLayout swipeRefreshLayout;

    public CustomPaginationDiscussionForum pagination;

    public TopicRepliesFragment(Context ctx, DiscussionTopic topic, String assetId)
    {
        context = ctx;
        this.topic = topic;
        this.assetId = assetId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        actionFilter = TopicRepliesFragment.class.getName() + "-example.app.demo";
        // Created once per fragment instance; replyReceiverRegistered keeps it from being
        // registered twice.
        replyReceiver = new WeakIntentReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.kr_discussionforumreply, container, false);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        preLoaderImageView = rootView.findViewById(R.id.preLoaderImageView);
        // Looked up through the activity window rather than rootView, as are the other views below
        // that use the activity.
        noDataTextView = ((AppCompatActivity) context).findViewById(R.id.forumReplyNodataTextView);
        repliesCountTextView = rootView.findViewById(R.id.discussionForumRepliesCountTextView);
        replyEditText = (EditText) ((AppCompatActivity) context).findViewById(R.id.replyEditText);
        replyEditText.setHint(context.getResources().getString(R.string.posts_dicussionforum_add_reply_edittext_hint));
        // Caps a reply at 500 characters as the user types.
        replyEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        CardView cardView = (CardView) ((AppCompatActivity) context).findViewById(R.id.discussionForumItemInnerRelyout);
        TextView titleTextView = (TextView) ((AppCompatActivity) context).findViewById(R.id.discusionForumReplyQuestionTextView);
        titleTextView.setText(topic.topicDesc);
        TextView createdDateTextView = (TextView) ((AppCompatActivity) context).findViewById(R.id.replyQuestCreatedDate);
        TextView topicNameTextview = (TextView) ((AppCompatActivity) context).findViewById(R.id.topicNameTextview);
        topicNameTextview.setText(Html.fromHtml(topic.topicName).toString());
        createdDateTextView.setTag(R.id.textAndThemeStyles, context.getResources().getString(R.string.ask_an_expert_askedBy_text));
        TextView createdByTextView = (TextView) ((AppCompatActivity) context).findViewById(R.id.replyQuestCreatedBy);
        createdByTextView.setTag(R.id.textAndThemeStyles, context.getResources().getString(R.string.ask_an_expert_askedBy_text));

        createdByTextView.setText(topic.createdBy);
        createdDateTextView.setText(AppUtils.formatDate(topic.createdDate));

        repliesRecyclerView = (RecyclerView) ((AppCompatActivity) context).findViewById(R.id.replyForumRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        repliesRecyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutDiscHome);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The fully qualified app.util.AppUtils is a different class from the imported
        // app.common.util.AppUtils; it resolves the theme's primary and secondary colors for the
        // refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(app.util.AppUtils.resolveThemeAttribute(context, R.attr.primary_color), app.util.AppUtils.resolveThemeAttribute(context, R.attr.secondary_color));

        RelativeLayout postButton = (RelativeLayout) ((AppCompatActivity) context).findViewById(R.id.replyPostRelLay);

        postButton.setOnClickListener(replyClickListener);
        // pageSize must stay 10 while onProgress compares fetchedCount against the literal 10.
        pageNumber = 1;
        pageSize = 10;

        // The first fetch is sent before replyAdapter and pagination exist. Its response comes by
        // broadcast, delivered on the main thread after this method returns, so both exist by the
        // time handleIntent uses them.
        loadReplies();
        pagination = new CustomPaginationDiscussionForum(getActivity(), this);
        // Replaces the LinearLayoutManager set above. The pagination object gets this fragment,
        // whose onProgress requests the next page.
        repliesRecyclerView.setLayoutManager(pagination);

        // Starts with no data; handleIntent assigns its topics list once the first page arrives.
        replyAdapter = new DiscussionReplyAdapter(getActivity());
        repliesRecyclerView.setAdapter(replyAdapter);

    }

    /**
     * Sends a request for page pageNumber of this topic's replies. The result arrives in
     * handleIntent.
     */
    public final void loadReplies()
    {
        try
        {
            if (AppUtils.isNetworkConnected(context))
            {
                // The receiver must be registered before the request is sent, or its broadcast
                // reply could be missed. The first load or post registers it, once.
                if (!replyReceiverRegistered) {
                    context.registerReceiver(replyReceiver, new IntentFilter(actionFilter));
                    replyReceiverRegistered = true;
                }
                AppUtils2.showLoader(preLoaderImageView);

                preLoaderImageView.setVisibility(View.VISIBLE);
                // Set for every fetch and cleared by any response, including a reply-post
                // response. It blocks onProgress from sending overlapping page requests.
                isLoading = true;
                JSONObject object = new JSONObject();
                // searchText is always empty, so the page is unfiltered. topicAssetID names the
                // topic and assetID carries the value passed into the constructor.
                object.put("userId", UserSessionManager.getInstance(getActivity()).getUserId());
                object.put("searchText", "");
                object.put("pageNumber", pageNumber);
                object.put("pageSize", pageSize);
                object.put("topicAssetID", topic.assetId);
                object.put("assetID", assetId);

                // The request name must match the case label in handleIntent exactly, spelling
                // included, or the response is ignored by the default branch.
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(),
                        actionFilter, "GetGeneralDiscussionToipcDetails", null);
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1,
                        AppConstants.GET_DISCUSSION_TOPIC_DETAILS, object);

            } else
            {
                // With no network nothing is sent and isLoading keeps its previous value.
                AppUtils.showNoNetworkDialog(getActivity());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (replyReceiverRegistered) {
            context.unregisterReceiver(replyReceiver);
        }
    }

    /**
     * Posts the text in replyEditText as a reply to topic. The server's answer arrives in
     * handleIntent under SubmitGeneralDiscussionPost.
     */
    public View.OnClickListener replyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                if (AppUtils.isNetworkConnected(context))
                {
                    // A post can be the first request of this fragment, so the receiver is
                    // registered here too before sending.
                    if (!replyReceiverRegistered) {
                        context.registerReceiver(replyReceiver, new IntentFilter(actionFilter));
                        replyReceiverRegistered = true;
                    }
                    String title = topic.topicName;
                    String description = replyEditText.getText().toString();

                    // Whitespace-only input is rejected with a snackbar, and no dialog or request
                    // follows.
                    if (description.trim().isEmpty())
                    {
                        AppUtils.showSnackbar(v, "Enter reply");
                    } else
                    {

                        // This blocking dialog is dismissed in handleIntent by the post response,
                        // or by any error response.
                        LoadingDialogManager.showDialog(context, "Adding a reply");
                        if (!description.equals(""))
                        {
                            JSONObject object = new JSONObject();
                            // parentID ties the reply to the shown topic, and the reply's title
                            // reuses the topic's name.
                            object.put("parentID", topic.assetId);
                            object.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
                            object.put("title", title);
                            object.put("description", description);
                            object.put("keywordIDs", "");
                            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(), actionFilter, "SubmitGeneralDiscussionPost", null);
                            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.SUBMIT_DISCUSSION_POST, object);
                        }
                    }

                } else
                {
                    AppUtils.showNoNetworkDialog(getActivity());
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void handleIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        try
        {
            // parcelType names both the action and the extra key that holds the response body. A
            // missing value gives "", which matches no case.
            String action = intent.getExtras().getString("parcelType", "");

            // Cleared before the error checks, so after a failed page fetch onProgress may ask
            // again.
            isLoading = false;
            String response = "";
            try
            {
                response = intent.getExtras().getString(action, "");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // serviceError and networkError are marker strings in place of a response body; both
            // stop every spinner and dialog before reporting.
            if (response.equals("serviceError"))
            {
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                AppUtils2.hideLoader(preLoaderImageView);
                AppUtils.showSnackbar(((Activity) context).getCurrentFocus(), getContext().getString(R.string.failed_to_fetch_data));
                AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.failed_to_fetch_data), getContext().getString(R.string.server_error_header), getContext().getString(R.string.ok), null, null, null);
            } else if (response.equals("networkError"))
            {
                LoadingDialogManager.dismissDialog();
                swipeRefreshLayout.setRefreshing(false);
                AppUtils2.hideLoader(preLoaderImageView);

                AppUtils.showNoNetworkDialog(context);
            } else
            { /*
                        Actions performed based on action name.
                     */
                switch (action)
                {
                    case "GetGeneralDiscussionToipcDetails":
                        Log.v("KR_discussion", response);
                        LoadingDialogManager.dismissDialog();
                        AppUtils2.hideLoader(preLoaderImageView);
                        swipeRefreshLayout.setRefreshing(false);
                        // parseReplies returns an empty list on malformed JSON. On page 1 that
                        // leads to the no-replies message.
                        fetchedReplies = new ArrayList<>();
                        fetchedReplies = parseReplies(response);
                        // Example: page 1 returns 10 replies, so replies becomes that list; page 2
                        // then returns 4, which are appended for 14 in all.
                        if (pageNumber == 1)
                        {
                            replies = new ArrayList<>();
                            replies = fetchedReplies;
                        } else
                        {
                            for (DiscussionTopic item : fetchedReplies)
                            {
                                replies.add(item);
                            }
                        }

                        // An empty later page leaves the earlier replies in place, because the
                        // list is only replaced on page 1.
                        if (replies.size() > 0)
                        {
                            ArrayList<DiscussionTopic> topics = replies;
                            if (replyAdapter != null)
                            {
                                repliesRecyclerView.setVisibility(View.VISIBLE);
                                replyAdapter.topics = topics;
                                pagination.items = topics;

                                // notify the changes
                                replyAdapter.notifyDataSetChanged();
                            }
                            noDataTextView.setVisibility(View.GONE);
                            repliesCountTextView.setVisibility(View.VISIBLE);
                            // The number shown counts only the replies parsed from this response.
                            // After a page 2 holding 4 replies it reads "Replies (4)".
                            repliesCountTextView.setText("Replies ("+""+fetchedReplies.size()+")");
                        } else
                        {
                            noDataTextView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            repliesRecyclerView.setVisibility(View.GONE);
                            noDataTextView.setText(getContext().getString(R.string.no_replies_found));
                            repliesCountTextView.setVisibility(View.GONE);
                        }
                        break;
                    case "SubmitGeneralDiscussionPost":

                        LoadingDialogManager.dismissDialog();
                        // Only statusCode S001 counts as success. Any other value, or a missing
                        // one, shows the generic error dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject
                                .optString("statusCode")
                                .equals("S001"))
                        {
                            replyEditText.setText("");
                            replyEditText.clearFocus();
                            repliesRecyclerView.scrollToPosition(0);
                            // Resetting to page 1 makes the reload replace the list, so the new
                            // reply shows with a fresh first page.
                            pageNumber = 1;
                            loadReplies();
                            InputMethodManager imm = (InputMethodManager) ((AppCompatActivity) context)
                                    .getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);

                            if (rootView != null && imm != null)
                            {
                                // Hides the keyboard that was open for the reply field, using the
                                // fragment root's window token.
                                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                            }
                        } else
                        {
                            AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.something_went_wrong), getContext().getString(R.string.error), getContext().getString(R.string.ok), null, null, null);

                        }

                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh reloads from page 1. The spinner is stopped in handleIntent when the
     * response or an error arrives.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            if (AppUtils.isNetworkConnected(context))
            {
                pageNumber = 1;
                loadReplies();
            } else
            {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getActivity());
            }
        }
    };

    public final ArrayList<DiscussionTopic> parseReplies(String response)
    {
        ArrayList<DiscussionTopic> items = new ArrayList<>();

        try
        {
            JSONObject object = new JSONObject(response);
            String localSTime = object.optString("localServerTime", "");
            String utcstime = object.optString("UTCTime", "");
            // getJSONArray throws if the key is missing. The exception is caught below, an empty
            // list is returned and fetchedCount keeps its old value.
            JSONArray jsonArray = object.getJSONArray("GeneralDiscussionChildTopics");
            // Set before filtering. A page of 10 entries that includes the parent still counts as
            // 10, so paging continues.
            fetchedCount = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject obj = jsonArray.getJSONObject(i);
                DiscussionTopic topic = new DiscussionTopic();
                // skip the parent topic itself
                if(!this.topic.assetId.equals(obj.optString("AssetID", "")))
                {
                    topic.topicId = obj.optString("TopicID", "");

                    topic.topicName = obj.optString("TopicName", "");

                    topic.topicDesc = obj.optString("TopicDesc", "");

                    topic.assetId = obj.optString("AssetID", "");

                    topic.userId = obj.optString("UserID", "");

                    topic.createdBy = obj.optString("CreatedBy", "");

                    topic.createdDate = obj.optString("CreatedDate", "");

                    topic.tags = obj.optString("Tags", "");

                    topic.modifiedBy = obj.optString("ModifiedBy", "");

                    topic.modifiedDate = obj.optString("ModifiedDate", "");

                    topic.isBlocked = obj.optString("IsBlocked", "");

                    topic.isReportAbused = obj.optString("IsReportAbused", "");

                    items.add(topic);
                }
            }
            int count = items.size();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void onProgress(int position)
    {
        // Offline scroll events are ignored without a dialog.
        if (AppUtils.isNetworkConnected(context))
        {

            // Example: on page 2 with 10 entries fetched and no request pending, pageNumber
            // becomes 3 and a fetch is sent. A page of 7 stops further requests. If the total is
            // an exact multiple of 10, one more request returns 0, which sets fetchedCount to 0
            // and ends paging.
            if (fetchedCount == 10 && !isLoading)
            {
                pageNumber++;
                loadReplies();
            }
        }
    }
}
