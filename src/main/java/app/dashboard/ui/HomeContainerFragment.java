/*
 * Hosts the dashboard by inflating the home layout and then, in onViewCreated, placing a new
 * DashboardFragment into containerFrameLayout through the child fragment manager. Because this
 * runs on every view creation, each recreated view gets a fresh DashboardFragment that replaces
 * whatever the container held.
 */
package app.dashboard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.excel.saksham.R;

public class HomeContainerFragment extends androidx.fragment.app.Fragment {

    public FrameLayout containerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getChildFragmentManager();
        containerLayout = (FrameLayout) view.findViewById(R.id.containerFrameLayout);
        DashboardFragment homeFragment = new DashboardFragment();
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so only one dashboard sits there.
        // commit schedules the transaction rather than running it at once.
        transaction.replace(containerLayout.getId(), homeFragment);
        transaction.commit();
    }
}
