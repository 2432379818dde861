package app.catalog.filter;

import android.os.Bundle;

import app.offline.category.Attachment;
import b.m.b.a0;
import b.m.b.i0;
import b.m.b.m;

import java.util.ArrayList;

/**
 * pageCount is stored apart from categories. It must not exceed categories.size(), or m() throws
 * for the extra positions.
 */
public class CategoryPagerAdapter extends i0 {

    public int pageCount;
    public ArrayList<Attachment> categories;

    public CategoryPagerAdapter(a0 fragmentManager, int pageCount, ArrayList<Attachment> categories) {
        super(fragmentManager);
        this.pageCount = pageCount;
        this.categories = categories;
    }

    @Override
    public m m(int position) {
        new CatalogDetailFragment();
        m categoryFragment = new CatalogDetailFragment();
        // The id is passed as a string under the "categoryId" key.
        String categoryId = String.valueOf(categories.get(position).id);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        categoryFragment.u0(bundle);
        return categoryFragment;
    }

    @Override
    public int c() {
        return pageCount;
    }
}
