package app.dashboard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.excel.saksham.R;

/**
 * Hosts a DashboardFragment inside the containerFrameLayout of fragment_home.
 */
public class HomeContainerFragment extends b.m.b.m {

    public FrameLayout containerLayout;

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void g0(View view, Bundle savedInstanceState) {
        g();
        containerLayout = (FrameLayout) view.findViewById(R.id.containerFrameLayout);
        // A new DashboardFragment is built every time the view is created. It is placed by
        // container view id, so fragment_home must define containerFrameLayout.
        DashboardFragment homeFragment = new DashboardFragment();
        b.m.b.a0 fragmentManager = g();
        b.m.b.k0 transaction = new b.m.b.a_2(fragmentManager);
        transaction.h(containerLayout.getId(), homeFragment);
        transaction.d();
    }
}
