package app.talrovan;

import android.os.Bundle;

import app.common.CustomContentCategory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Builds one TalroVanFragment per category. The page count comes from the caller, not from
 * categories.
 */
public class CategoriesPagerAdapter extends FragmentStatePagerAdapter {

    public int count;
    public ArrayList<CustomContentCategory> categories;

    /**
     * numOfTabs must not exceed categories.size(), or categories.get(position) throws for the extra
     * pages.
     */
    public CategoriesPagerAdapter(FragmentManager fm, int numOfTabs, ArrayList<CustomContentCategory> categories) {
        super(fm);
        this.count = numOfTabs;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        new TalroVanFragment();
        CustomContentCategory currentCat = categories.get(position);
        Fragment customTabFragment = new TalroVanFragment();
        Bundle arguments = new Bundle();
        // The key is used exactly as spelled here, so the fragment must read it back under the
        // same string.
        arguments.putParcelable("catagoriesList", currentCat);
        customTabFragment.setArguments(arguments);
        return customTabFragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
