/*
 * Fragment that inflates coming_soon_layout and, once that view exists, fills its
 * coming_soon_frame_layout container with a new MyJourneyFragment through the child fragment
 * manager. onCreateView runs before onViewCreated, which is why the container lookup happens in
 * onViewCreated.
 */
package app.dashboard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.competency.ui.MyJourneyFragment;

import com.excel.saksham.R;

public class ComingSoonFragment extends Fragment {

    public FrameLayout layout;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getChildFragmentManager();
        layout = view.findViewById(R.id.coming_soon_frame_layout);
        MyJourneyFragment fragment=new MyJourneyFragment();
        FragmentManager fm=getChildFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // replace removes any fragment already in that container before adding the new one.
        ft.replace(layout.getId(),fragment);
        ft.commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.coming_soon_layout,container,false);
    }
}
