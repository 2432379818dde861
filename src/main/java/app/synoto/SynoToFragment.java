/*
 * Shows a pull-to-refresh list of Question items through SynoToListAdapter, reusing the
 * answered-posts layout and its view ids. Unlike the post fragments, it applies no filter:
 * onViewCreated builds a new adapter over posts when the list is non-empty and otherwise shows the
 * no-data message. A pull-down reloads through the activity callback when online, and onAttach
 * supplies context and callback when the no-argument constructor was used.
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
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

public class SynoToFragment extends Fragment {
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public ConstraintLayout noDataView;
    public TextView noDataText;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Cast to AskAnExpertActivity.PostsCallback on refresh, so it must implement that interface or
     * the refresh throws ClassCastException.
     */
    public ActivityCallback callback;
    public ArrayList<Question> posts;

    public SynoToListAdapter adapter;

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Without a network, no reload is started, so the spinner is stopped here and the
            // no-network dialog is shown.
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

        // Initial state: the list is hidden and the no-data panel is shown with its message
        // hidden, until the check below decides.
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefresh.setOnRefreshListener(refreshListener);
        swipeRefresh.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        ImageView preLoaderImageView = (ImageView)rootView.findViewById(R.id.preLoaderImageView);

        // posts stays null after recreation through the no-argument constructor, which falls
        // through to the no-data branch.
        if (posts != null && posts.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

            // A fresh adapter is made on each view creation, because the RecyclerView belongs to
            // the newly inflated view.
            adapter = new SynoToListAdapter(posts, context);
            recyclerView.setAdapter(adapter);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            ViewUtils.setStringResource(context, R.string.noData, noDataText);
        }
    }

    /**
     * The framework uses this constructor to recreate the fragment; posts then stays null.
     */
    public SynoToFragment()
    {
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        if (context == null) context = c;
        // Fills only what the data constructor left unset, and uses the activity's retryListener
        // as the callback.
        if (callback == null && c instanceof AskAnExpertActivity) callback = ((AskAnExpertActivity) c).retryListener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public SynoToFragment(Context c, ArrayList<Question> posts, String category, ActivityCallback callback)
    {
        this.context = c;
        new ArrayList<>();
        this.posts = posts;
        this.callback = callback;
    }
}
