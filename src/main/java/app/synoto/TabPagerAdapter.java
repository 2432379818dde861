/*
 * Supplies the ask-an-expert pager with fragments from a caller-owned list and builds the custom
 * view for each tab. getItem and getCount read that list directly. getPageTitle returns null for
 * every fragment, so tab labels come only from the views createTabView returns. Those views are
 * chosen by position rather than fragment type, so the list order must match: answered at 0,
 * unanswered at 1, and anything later labelled FAQ.
 */
package app.synoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This is adapter for ask an expert Screen Responsible for showing tabs properly so that user
 * Can distinguish Answered and Unanswered Questions
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();
    public Context context = null;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Fragment fragment = fragments.get(position);
        // Every branch returns null, including the fall-through for fragments of other types.
        if(fragment instanceof UnansweredPostsFragment ) {
            return null;
        }
        else if(fragment instanceof  AnsweredPostsFragment) {
            return null;
        }
        else if(fragment instanceof SynoToFragment) {
            return null;
        }
        return null;
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    public View createTabView(int position) {

        // Inflated with no parent, so the root's layout parameters from the XML are not applied at
        // this point.
        View tabView = LayoutInflater
                .from(context)
                .inflate(R.layout.tabstrip_layout, null);

        TextView tabTextView = tabView.findViewById(R.id.header_tab_text);
        ImageView tabImageview = tabView.findViewById(R.id.imageViewTabLog);
        if (position == 0) {
            tabTextView.setText(context.getResources().getString(R.string.askAnExpert_tab_Answered_text));
            tabImageview.setImageResource(R.drawable.ic_answered);

        } else if (position == 1) {
            tabTextView.setText(context.getResources().getString(R.string.askAnExpert_tab_UnAnswered_text));
            tabImageview.setImageResource(R.drawable.ic_unanswered);
        } else {
            // Positions 2 and above get a fixed "FAQ" label and reuse the unanswered icon.
            tabTextView.setText("FAQ");
            tabImageview.setImageResource(R.drawable.ic_unanswered);
        }
        return tabView;
    }

}
