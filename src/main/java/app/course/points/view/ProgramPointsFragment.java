/*
 * Shows the program points list with pull-to-refresh, driven by a ProgramPointsViewModel shared at
 * activity scope. The view model is obtained in onCreate and registered as an observer of this
 * fragment's lifecycle. The list, adapter and loader are set up in onCreateView, and the state
 * observer is attached in onResume. Each PointsResult updates two flags, processing and hasData,
 * and refreshViews then pushes both into the layout binding.
 */
package app.course.points.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.mlearn.excelearn.course.view.asset_points_view.ProgramPointsViewModel;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.ui.binding.ListFragmentBinding;

public class ProgramPointsFragment extends Fragment {

    public ProgramPointsViewModel viewModel;
    public ListFragmentBinding binding;
    public ProgramPointsAdapter adapter;
    public Context context;
    /**
     * The only state the observer keeps; both start false until the first result arrives.
     */
    public boolean processing = false, hasData = false;

    public Observer<PointsResult> stateObserver = new Observer<PointsResult>() {
        @Override
        public void onChanged(PointsResult result) {
            SwipeRefreshLayout refreshLayout = binding.refreshLayout;
            // The pull-to-refresh spinner is stopped on every status, PROCESSING included.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            // With no network, the loader icon is hidden and the title shows the no-network text.
            if (result.status == AppUtils.RequestStatus.NO_NETWORK) {
                processing = false;
                hasData = false;
                binding.iconView.setVisibility(View.GONE);
                binding.titleText.setText(R.string.no_network);

            } else if (result.status == AppUtils.RequestStatus.DEFALUT) {
                hasData = true;

            } else if (result.status == AppUtils.RequestStatus.PROCESSING) {
                processing = true;

            } else if (result.status == AppUtils.RequestStatus.SUCCESS) {
                processing = false;
                // An empty or missing list on success counts as no data, and the adapter keeps its
                // previous items.
                if (result.items == null || result.items.size() == 0) {
                    hasData = false;
                } else {
                    hasData = true;
                    adapter.items = result.items;
                    adapter.notifyDataSetChanged();
                }
            } else {
                hasData = false;
                processing = false;
            }
            refreshViews();
        }
    };

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The fetched result arrives through stateObserver, not as a return value here.
            viewModel.fetchProgramPoints();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so other fragments of the same activity get this same view
        // model instance.
        viewModel = ViewModelProviders.of(getActivity(), null).get(ProgramPointsViewModel.class);
        // Registered on this fragment's lifecycle, so the view model receives the fragment's
        // lifecycle events.
        getLifecycle().addObserver(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container at this point.
        binding = (ListFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_program_points_details, null, false);
        adapter = new ProgramPointsAdapter(context);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(refreshListener);
        // The loader stays shown until a result comes in; in the observer only NO_NETWORK hides
        // it.
        LoaderUtils.showLoader(binding.iconView);
        binding.iconView.setVisibility(View.VISIBLE);

        // Pushes the initial false flags into the binding before any result arrives.
        refreshViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached here, after onCreateView has created the binding and adapter that stateObserver
        // uses.
        viewModel.state.observe(this, stateObserver);
    }

    public void refreshViews() {
        // Processing goes to the binding variable with generated id 4 and hasData to id 3.
        // executePendingBindings applies them at once instead of at the next frame.
        binding.setVariable(4, processing);
        binding.setVariable(3, hasData);
        binding.executePendingBindings();
    }

}
