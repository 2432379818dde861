package app.talrovan;

import android.os.Bundle;

import app.common.CustomContentCategory;
import b.m.b.a0;
import b.m.b.i0;
import b.m.b.m;

import java.util.ArrayList;

/**
 * Builds one TalroVanFragment per category. The page count comes from the caller, not from
 * categories.
 */
public class CategoriesPagerAdapter extends i0 {

    public int count;
    public ArrayList<CustomContentCategory> categories;

    /**
     * NumOfTabs must not exceed categories.size(), or categories.get(i) throws for the extra
     * pages.
     */
    public CategoriesPagerAdapter(a0 fm, int NumOfTabs, ArrayList<CustomContentCategory> categories) {
        super(fm);
        this.count = NumOfTabs;
        this.categories = categories;
    }

    @Override
    public m m(int i) {
        new TalroVanFragment();
        CustomContentCategory currentCat = categories.get(i);
        m customTabFragment = new TalroVanFragment();
        Bundle arguments = new Bundle();
        // The key is used exactly as spelled here, so the fragment must read it back under the
        // same string.
        arguments.putParcelable("catagoriesList", currentCat);
        customTabFragment.u0(arguments);
        return customTabFragment;
    }

    @Override
    public int c() {
        return count;
    }
}
