/*
 * Supplies one ViewPager page per hint string. Each page is inflated from hint_pager_content, its
 * hintText view gets the hint at that position, and the page is added to the container and
 * returned as the page key. destroyItem removes that same view, and isViewFromObject matches a
 * page to its key by identity.
 */
package app.media.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.excel.saksham.R;

public class HintPagerAdapter extends PagerAdapter {

    public Context context;
    public String[] hints;

    public HintPagerAdapter(Context context, String[] hints) {
        this.context = context;
        this.hints = hints;
    }

    @Override
    public int getCount() {
        return hints.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.hint_pager_content, container, false);
        TextView textView = relativeLayout.findViewById(R.id.hintText);
        textView.setText(hints[position]);
        // Extra line spacing of 4 dp converted to pixels and truncated: at density 2.75 this is 11
        // px.
        textView.setLineSpacing((int) (4 * context.getResources().getDisplayMetrics().density), 1);
        container.addView(relativeLayout);
        relativeLayout.bringToFront();
        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
