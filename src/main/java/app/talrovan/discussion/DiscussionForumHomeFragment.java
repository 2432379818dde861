/*
 * Shows a paged, pull-to-refresh list of general discussion topics. onCreate builds a receiver
 * action unique to the class and a WeakIntentReceiver around the fragment. onResume, a swipe
 * refresh or onProgress sets the page and calls loadTopics, which registers that receiver and
 * posts a JSON request. The reply comes back through handleIntent, the IntentListener callback,
 * which handles the error strings, parses the body with parseTopics, replaces or extends the topic
 * list, passes it to showTopics and then unregisters the receiver. The views and adapter exist
 * only after onCreateView and onViewCreated, so showTopics changes nothing before then.
 */
package app.talrovan.discussion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.excel.mlearn.excelearn.talrovan.kr_discussion.KRDiscussionForumAddForum;
import com.excel.saksham.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import app.common.view.ViewUtils;

/**
 * Paging depends on three shared fields: pageNumber picks the page, fetchedCount records how big
 * the last reply was, and loading blocks a second request while one is in flight.
 */
public class DiscussionForumHomeFragment extends Fragment implements IntentListener,
        ProgressListener {
    public BroadcastReceiver topicReceiver;
    public String receiverAction;
    public View rootView;
    public RecyclerView forumRecyclerView;
    /**
     * Pages start at 1, and page 1 replaces the shown list instead of adding to it.
     */
    public int pageNumber;
    /**
     * Stays 0 until a load path sets it to 10, the page size that onProgress compares fetchedCount
     * against.
     */
    public int pageSize = 0;
    public ArrayList<DiscussionTopic> fetchedTopics = new ArrayList<>();
    /**
     * The list on screen. After a page-1 reply it is the same object as fetchedTopics, and later
     * pages are appended to it.
     */
    public ArrayList<DiscussionTopic> topics = new ArrayList<DiscussionTopic>();
    public ValueHolder metadata;
    public CustomPaginationDiscussionForum pagination;
    public TopicListAdapter topicAdapter;
    public FloatingActionButton askFloatingButton;
    public TextView noDataTextView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView preLoaderImageView;
    public Context context;
    /**
     * Size of the last page parsed. Only a value of 10, a full page, lets onProgress ask for the
     * next one.
     */
    public int fetchedCount;
    /**
     * Set to true when a request goes out and to false when any non-null reply arrives, errors
     * included.
     */
    public boolean loading;

    public View.OnClickListener onAddClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // No result is read back; the new topic shows up because onResume reloads page 1 when
            // the user returns.
            Intent intent=new Intent(getActivity(), KRDiscussionForumAddForum.class);

            startActivity(intent);
        }
    };

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkAvailable(context)) {
                // A refresh restarts at page 1, so handleIntent replaces the list instead of
                // appending to it.
                pageNumber = 1;
                pageSize = 10;
                loadTopics();
            } else {
                // No load will run to clear the spinner, so it is stopped here.
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getActivity());
            }
        }
    };

    @Override

    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, including a return from the add-topic screen.
        if (AppUtils.isNetworkAvailable(context)) {
            pageNumber = 1;
            pageSize = 10;
            loadTopics();
        } else {
            AppUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * Sends one request for the page and size currently in the fields; the result arrives later in
     * handleIntent.
     */
    public final void loadTopics() {
        try {
            // The receiver is registered before the request is sent, and the finally block in
            // handleIntent unregisters it after each reply.
            context.registerReceiver(topicReceiver, new IntentFilter(receiverAction));
            AppUtils2.startLoaderAnimation(preLoaderImageView);
            preLoaderImageView.setVisibility(View.VISIBLE);
            loading = true;
            JSONObject requestObject = new JSONObject();
            // Only pageNumber and pageSize vary between calls; the search text and date fields are
            // always sent empty.
            requestObject.put("userId", UserSessionManager.getInstance(getActivity()).getUserId());
            requestObject.put("searchText", "");
            requestObject.put("pageNumber", pageNumber);
            requestObject.put("pageSize", pageSize);
            requestObject.put("fromDate", "");
            requestObject.put("toDate", "");
            // The "GetGeneralDiscussionTopics" tag comes back as the reply's parcelType and picks
            // the case in handleIntent's switch.
            SessionAwareRequest request = new SessionAwareRequest(getActivity(), this.receiverAction, "GetGeneralDiscussionTopics", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.discussionTopicsUrl, requestObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "parcelType" extra names the request, and the extra stored under that name holds the
     * body or an error string. A null intent only unregisters the receiver, through the finally
     * block.
     */
    @Override
    public void handleIntent(Intent intent) {

        try {

            String parcelType = "";
            String parcelString = "";

            if (intent != null) {
                parcelType = intent.getExtras().getString("parcelType", "");
                // This is cleared before the error checks, so after a failure a later onProgress
                // call can request the page again.
                loading = false;
                try {
                    parcelString = intent.getExtras().getString(parcelType, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
            // "serviceError" and "networkError" are error strings, not JSON. Each one stops the
            // loaders and shows a dialog without touching the list.
            if (parcelString.equals("serviceError")) {
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismiss();
                AppUtils2.stopLoaderAnimation(preLoaderImageView);
                AppUtils.showSnackbar(((Activity) context).getCurrentFocus(), getContext().getString(R.string.failed_to_fetch_data));
                AppUtils.showAlertDialog(context, getContext().getString(R.string.failed_to_fetch_data),
                        getContext().getString(R.string.server_error_header),
                        getContext().getString(R.string.ok), null, null, null);
                return;
            }
            if (parcelString.equals("networkError")) {
                LoadingDialogManager.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                AppUtils2.stopLoaderAnimation(preLoaderImageView);
                AppUtils.showNoNetworkDialog(context);
                return;
            }
            switch (parcelType) {
                case "GetGeneralDiscussionTopics":
                    LoadingDialogManager.dismiss();
                    AppUtils2.stopLoaderAnimation(preLoaderImageView);
                    swipeRefreshLayout.setRefreshing(false);
                    fetchedTopics = new ArrayList<>();
                    fetchedTopics = parseTopics(parcelString);
                    fetchedCount = fetchedTopics.size();
                    // For example, page 1 returns 10 topics and page 2 returns 4: the list holds
                    // 14, fetchedCount is 4, and onProgress loads no further pages.
                    if (pageNumber == 1) {
                        topics = fetchedTopics;
                    } else {
                        if (fetchedTopics != null) {
                            for (DiscussionTopic t : fetchedTopics) {
                                topics.add(t);
                            }
                        }
                    }
                    // An empty result on page 1 hides the list and shows the no-data text.
                    if (topics != null && !topics.isEmpty()) {
                        noDataTextView.setVisibility(View.GONE);
                        forumRecyclerView.setVisibility(View.VISIBLE);
                        showTopics(topics);
                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        forumRecyclerView.setVisibility(View.GONE);
                        noDataTextView.setText(getContext().getString(R.string.noKnowledgeBoosters));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so each registration made in
            // loadTopics is matched once.
            context.unregisterReceiver(topicReceiver);
        }
    }

    /**
     * Builds a fresh metadata holder and one DiscussionTopic per entry of
     * "GeneralDiscussionTopics", using "" for any missing field. If the body is not JSON or the
     * array is missing, the error is logged and the topics built so far are returned, possibly
     * none.
     */
    public final ArrayList<DiscussionTopic> parseTopics(String response) {
        metadata = new ValueHolder();
        ArrayList<DiscussionTopic> topics = new ArrayList<DiscussionTopic>();
        try {
            JSONObject responseObj = new JSONObject(response);
            // The server time fields are read but not kept.
            responseObj.optString("localServerTime", "");
            responseObj.optString("UTCTime", "");
            metadata.assetId = responseObj.optString("assetID", "");
            JSONArray receivedTopics = responseObj.getJSONArray("GeneralDiscussionTopics");
            for (int i = 0; i < receivedTopics.length(); i++) {
                JSONObject topicObj = receivedTopics.getJSONObject(i);
                DiscussionTopic topic = new DiscussionTopic();
                topic.topicId = topicObj.optString("TopicID", "");
                topic.topicName = topicObj.optString("TopicName", "");
                topic.topicDesc = topicObj.optString("TopicDesc", "");
                topic.assetId = topicObj.optString("AssetID", "");
                topic.userId = topicObj.optString("UserID", "");
                topic.createdBy = topicObj.optString("CreatedBy", "");
                topic.createdDate = topicObj.optString("CreatedDate", "");
                topic.tags = topicObj.optString("Tags", "");
                topic.modifiedBy = topicObj.optString("ModifiedBy", "");
                topic.modifiedDate = topicObj.optString("ModifiedDate", "");
                topic.isBlocked = topicObj.optString("IsBlocked", "");
                topic.isReportAbused = topicObj.optString("IsReportAbused", "");
                topics.add(topic);
            }
        } catch (Exception jse) {
            jse.printStackTrace();
        }
        return topics;
    }

    /**
     * Does nothing until onViewCreated has created the adapter.
     */
    public final void showTopics(ArrayList<DiscussionTopic> topics) {
        if (topicAdapter != null) {
            topicAdapter.items = topics;
            topicAdapter.assetId = metadata.assetId;
            // Gives the pagination manager the same list object as the adapter, so it sees the
            // same item count.
            pagination.items = topics;
            // Notifies the adapter's observers that the data set changed.
            topicAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All views come from rootView, which is inflated in onCreateView.
        preLoaderImageView=(ImageView) rootView.findViewById(R.id.preLoaderImageView);

        AppUtils2.startLoaderAnimation(preLoaderImageView);
        noDataTextView = (TextView) rootView.findViewById(R.id.textVIewNoData);
        ViewUtils.setTextFromResource(context,R.string.posts_dicussionforum_no_data_text,noDataTextView);

        forumRecyclerView = (RecyclerView) rootView.findViewById(R.id.forumRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        forumRecyclerView.setLayoutManager(layoutManager);
        // Receives this fragment, whose onProgress callback loads the next page.
        pagination = new CustomPaginationDiscussionForum(getActivity(),this);
        // This manager replaces the LinearLayoutManager set just above and is the one the list
        // keeps.
        forumRecyclerView.setLayoutManager(pagination);

        askFloatingButton=(FloatingActionButton) rootView.findViewById(R.id.askbutton);
        Drawable askIcon=getContext().getDrawable(R.drawable.ic_create_white);
        AppUtils.tintDrawable(context,askIcon,R.color.blackColor);
        askFloatingButton.setImageDrawable(askIcon);
        askFloatingButton.setBackgroundTintList(ColorStateList.valueOf(getContext().getColor(R.color.cardview_bg)));

        swipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutDiscHome);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        swipeRefreshLayout.setColorSchemeColors(app.util.AppUtils.resolveThemeAttribute(context, R.attr.primary_color)
                ,app.util.AppUtils.resolveThemeAttribute(context, R.attr.secondary_color));

        // Stays hidden until a reply comes back with no topics.
        noDataTextView.setVisibility(View.GONE);

        topicAdapter=new TopicListAdapter(getActivity());
        forumRecyclerView.setAdapter(topicAdapter);

        askFloatingButton.setOnClickListener(onAddClickListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discussionforumhome,container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unique to this class, so the filter in loadTopics only matches replies tagged with this
        // action, for example
        // "app.talrovan.discussion.DiscussionForumHomeFragment-excel.mlearn.demo". Both
        // fields are set here because loadTopics uses them.
        this.context = getActivity();
        this.receiverAction = getClass().getName() + "-excel.mlearn.demo";
        this.topicReceiver = new WeakIntentReceiver(this);
    }


    /**
     * Asks for page n+1 only when the network is up, no request is pending and the last page was
     * full. For example, on page 2 with fetchedCount 10 and loading false, it requests page 3.
     */
    @Override
    public void onProgress(int position) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        if(fetchedCount==10 && !loading){
            pageNumber = pageNumber + 1;
            loadTopics();
        }
    }
}
