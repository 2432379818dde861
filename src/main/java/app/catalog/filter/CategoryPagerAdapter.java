/*
 * Builds pager pages that each show the catalog for one category, handing each fragment that
 * category's id through its arguments bundle.
 */
package app.catalog.filter;

import android.os.Bundle;

import app.offline.category.Attachment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * pageCount is stored apart from categories. It must not exceed categories.size(), or getItem(int) throws
 * for the extra positions.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;
    public ArrayList<Attachment> categories;

    public CategoryPagerAdapter(FragmentManager fragmentManager, int pageCount, ArrayList<Attachment> categories) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        new CatalogFragment();
        // A state pager adapter can destroy and recreate its fragments, and arguments survive that
        // recreation, so the id travels in the bundle rather than in a field.
        Fragment categoryFragment = new CatalogFragment();
        // The numeric id is stored as a String, so the fragment must read it with
        // getString("categoryId"); for example, id 42 arrives as "42".
        String categoryId = String.valueOf(categories.get(position).id);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
