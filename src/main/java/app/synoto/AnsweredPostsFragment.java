/*
 * Shows answered posts, those whose replies are non-null, in a pull-to-refresh list that can be
 * narrowed to the signed-in user's posts or to other users' posts. The data constructor keeps only
 * answered posts and stores the category code. onViewCreated runs filterPosts; a non-empty result
 * goes to showPosts, which builds AnsweredPostsAdapter once and afterwards only swaps its list,
 * and an empty one brings up the no-data panel. A pull-down asks the activity callback to reload
 * when online, and onAttach fills in context and callback when these were not supplied.
 */
package app.synoto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.util.AppUtils;
import app.features.UserSessionManager;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

public class AnsweredPostsFragment extends Fragment {

    public ArrayList<Post> posts;
    public ArrayList<Post> filteredPosts;
    public AnsweredPostsAdapter adapter;
    public ConstraintLayout noDataView;
    public TextView noDataText;
    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public String category="";
    /**
     * Must implement AskAnExpertActivity.PostsCallback, because the refresh listener casts it to
     * that type; any other implementation throws ClassCastException on refresh.
     */
    public ActivityCallback callback;

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Offline, no reload is started, so the spinner has to be stopped here.
            if (!AppUtils.isNetworkConnected(getActivity())) {
                swipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getActivity());
            } else {
                ((AskAnExpertActivity.PostsCallback)callback).reloadPosts();
            }
        }
    };
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_ask_an_axpert_answered, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        noDataView = (ConstraintLayout) rootView.findViewById(R.id.ansNoDataView);
        noDataText = (TextView) rootView.findViewById(R.id.nodataTextView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.AaeForumRecyclerView);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutProg);

        // The list stays hidden and the no-data panel stays empty until the data check below picks
        // which one to show.
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        ImageView preLoaderImageView = (ImageView)rootView.findViewById(R.id.preLoaderImageView);
        swipeRefresh.setRefreshing(false);

        // posts is null after the framework recreates this fragment through the no-argument
        // constructor, which leads to the no-data branch.
        if (posts != null && posts.size() > 0) {

            filterPosts(category);

            // An empty filter result, e.g. code "0" when the user has no answered posts, shows the
            // no-data message.
            if (category != null && filteredPosts.size() > 0) showPosts(filteredPosts);
            else {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.VISIBLE);
                ViewUtils.setStringResource(context, R.string.noData, noDataText);
            }
        }
        else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            ViewUtils.setStringResource(context, R.string.noData, noDataText);
        }
    }

    /**
     * Keeps only posts whose replies are non-null; with PostParser's output, these are the posts
     * with at least one reply. A null posts argument throws when iterated.
     */
    public AnsweredPostsFragment(Context c, ArrayList<Post> posts, String category, ActivityCallback callback)
    {
        this.context = c;
        this.posts = new ArrayList<>();
        this.posts = new ArrayList<>();

        for(Post post : posts ) {
            if(post.replies != null) this.posts.add(post);
        }
        this.category = category;
        this.callback = callback;
    }

    /**
     * The framework uses this constructor to recreate the fragment; posts then stays null, and
     * onAttach supplies context and callback.
     */
    public AnsweredPostsFragment() {}

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        if (context == null) context = c;
        // Fills only values the data constructor did not supply, and takes the activity's
        // retryListener as the reload callback.
        if (callback == null && c instanceof AskAnExpertActivity) callback = ((AskAnExpertActivity) c).retryListener;
    }

    /**
     * Needs the recyclerView set in onViewCreated. The adapter is made once; later calls point it
     * at the new list and redraw the rows.
     */
    public final void showPosts(List<Post> posts) {
        if(adapter == null) {
            adapter = new AnsweredPostsAdapter(posts, context);
            recyclerView.setAdapter(adapter);
        }
        adapter.posts = posts;
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
    }

    public final void filterPosts(String type) {
        filteredPosts = new ArrayList<>();

        if(type.isEmpty()) {
            // An empty code shares the posts list itself rather than a copy.
            filteredPosts = this.posts;
        }

        else if(this.posts.size() > 0) {
            String currentUserId = UserSessionManager.getInstance(context).getUserId();

            // "0" keeps the current user's posts, any other type keeps everyone else's
            if (type.equals("0")) {
                for(Post each : this.posts) {
                    if(each.postedUserId.equals(currentUserId)) filteredPosts.add(each);
                }
            }

            else {
                for(Post each : this.posts) {
                    if(!each.postedUserId.equals(currentUserId)) filteredPosts.add(each);
                }
            }
        }
    }
}
