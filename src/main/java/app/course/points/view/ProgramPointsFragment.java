package app.course.points.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.mlearn.excelearn.course.view.asset_points_view.ProgramPointsViewModel;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.ui.binding.ListFragmentBinding;

/**
 * Shows program points from ProgramPointsViewModel with pull-to-refresh. Each state update sets
 * the processing and hasData flags that are passed to the layout binding.
 */
public class ProgramPointsFragment extends b.m.b.m {

    public ProgramPointsViewModel viewModel;
    public ListFragmentBinding binding;
    public ProgramPointsAdapter adapter;
    public Context context;
    public boolean processing = false, hasData = false;

    public b.p.p<PointsResult> stateObserver = new b.p.p<PointsResult>() {
        @Override
        public void a(PointsResult result) {
            SwipeRefreshLayout refreshLayout = binding.refreshLayout;
            // Any result ends a running pull-to-refresh, whatever its status.
            if (refreshLayout.d) {
                refreshLayout.setRefreshing(false);
            }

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
                // A null or empty list on SUCCESS sets hasData to false but keeps the adapter's
                // previous items.
                if (result.items == null || result.items.size() == 0) {
                    hasData = false;
                } else {
                    hasData = true;
                    adapter.items = result.items;
                    adapter.b_4.b();
                }
            } else {
                hasData = false;
                processing = false;
            }
            // Every branch ends here, so the binding always reflects the current flags.
            refreshViews();
        }
    };

    public SwipeRefreshLayout.h_2 refreshListener = new SwipeRefreshLayout.h_2() {
        @Override
        public void a() {
            // Pulling to refresh fetches again; the outcome comes back through stateObserver.
            viewModel.fetchProgramPoints();
        }
    };

    @Override
    public void M(Bundle savedInstanceState) {
        super.M(savedInstanceState);
        viewModel = b.h.b.c_2.H(d(), null).a(ProgramPointsViewModel.class);
        Q.a(viewModel);
    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = h();
        binding = (ListFragmentBinding) b.k.d_2.b(inflater, R.layout.fragment_program_points_details, null, false);
        adapter = new ProgramPointsAdapter(context);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(refreshListener);
        // The loader is shown before any state arrives. refreshViews then passes both flags as
        // false.
        LoaderUtils.showLoader(binding.iconView);
        binding.iconView.setVisibility(View.VISIBLE);

        refreshViews();
        return binding.c_4;
    }

    @Override
    public void Q() {
        F = true;
    }

    @Override
    public void R() {
        F = true;
    }

    @Override
    public void c0() {
        F = true;
        // The state observer is registered only here, with this fragment as its owner.
        viewModel.state.e(this, stateObserver);
    }

    /**
     * Copies processing and hasData into the binding.
     */
    public void refreshViews() {
        binding.i(4, processing);
        binding.i(3, hasData);
        binding.c();
    }

}
