/*
 * Hosts a one-page pager of StandardPointsFragment, under a back button that closes the screen.
 * onCreate sets the layout, attaches the inner pager adapter to the view pager and tints the back
 * icon before wiring its click listener. handleIntent has an empty body, and onResume only calls
 * the base class.
 */
package app.course.points.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import app.api.IntentListener;

public class StandardPointsDetailsActivity extends SAIBActivity implements IntentListener {

    public ViewPager viewPager;
    public ImageView backImage;

    public StandardPointsDetailsActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standard_points_details_activity);

        viewPager = (ViewPager) this.findViewById(R.id.standard_points_view_pager);
        StandardPointsPagerAdapter adapter = new StandardPointsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        backImage = (ImageView) this.findViewById(R.id.back_image);
        // SRC_IN keeps the icon's shape from its alpha and fills it with colorPrimary.
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_back);
        backIcon.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        backImage.setImageDrawable(backIcon);
        // backClickListener is a field initialised at construction, so it already exists here even
        // though it is declared below onCreate.
        backImage.setOnClickListener(backClickListener);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StandardPointsDetailsActivity.this.finish();
        }
    };

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the fragment manager. getItem is
     * therefore called only when the page's fragment is not already there.
     */
    public class StandardPointsPagerAdapter extends FragmentPagerAdapter {

        public StandardPointsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new StandardPointsFragment();
            // An empty argument bundle makes getArguments in the fragment return a bundle rather
            // than null.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public int getCount() {
            // A fixed count, so the pager always shows exactly one page.
            return 1;
        }
    }
}
