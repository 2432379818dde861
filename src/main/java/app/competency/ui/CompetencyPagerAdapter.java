/*
 * Builds the pages of a ViewPager, one for each entry in titles. Each page shows its title, upload
 * and download icons, and a RecyclerView listing the same shared competency items through a
 * CompetencyAdapter whose mode is the page index. instantiateItem inflates and wires the page,
 * adds it to the container and returns the view itself as the page key, which isViewFromObject
 * compares and destroyItem removes. The download icon is enabled from the first item carrying that
 * page's kind of file path; the path is stored in a field and read on click. Clicks pass a network
 * check, then build an Intent and hand it to the IntentListener given at construction.
 */
package app.competency.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.excel.saksham.R;

import app.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CompetencyPagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<String> titles;
    /**
     * This is reassigned on every instantiateItem, so it refers to the adapter of the most
     * recently created page.
     */
    public CompetencyAdapter innerAdapter;
    public List<Competency> items;
    public IntentListener listener;
    /**
     * There is one path for each of page indexes 0, 1 and 2. Each is null until instantiateItem
     * finds a non-blank path, and it is read by the same page's download click handler.
     */
    public String firstFilePath, secondFilePath, thirdFilePath;

    public CompetencyPagerAdapter(Context context, ArrayList<String> titles, List<Competency> items, IntentListener listener) {
        this.context = context;
        this.titles = titles;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Receives each upload or download Intent; this adapter only builds the Intent and leaves
     * acting on it to the implementer.
     */
    public interface IntentListener {
        void onIntent(Intent intent);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED makes ViewPager keep existing pages on notifyDataSetChanged, so a
        // page's contents are set only when it is instantiated.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.comptency_list, container, false);
        TextView comptNameTextView = (TextView) view.findViewById(R.id.comptNameTextView);
        ImageView uploadDocImageView = (ImageView) view.findViewById(R.id.uploadDocImageView);
        ImageView downloadDocImageView = (ImageView) view.findViewById(R.id.downloadDocImageView);
        RecyclerView competencyRecyclerView = (RecyclerView) view.findViewById(R.id.competencyRecyclerView);

        comptNameTextView.setText(titles.get(position));
        competencyRecyclerView.setHasFixedSize(true);
        competencyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The page index becomes the adapter mode: page 0 lists currentLevel, page 1 ratingManager
        // and page 2 reviewManager.
        innerAdapter = new CompetencyAdapter(context, items, position);
        competencyRecyclerView.setNestedScrollingEnabled(false);
        competencyRecyclerView.setAdapter(innerAdapter);

        // Only page 0 sets the upload icon, by comparing the first item's two strings with "00";
        // on other pages the icon keeps the layout's visibility. items.get(0) throws if the list
        // is empty.
        if (position == 0) {
            if (items.get(position).ratingManager.equals("00") && items.get(position).reviewManager.equals("00"))
                uploadDocImageView.setVisibility(View.VISIBLE);
            else
                uploadDocImageView.setVisibility(View.INVISIBLE);
        }

        // Each loop stops at the first item whose trimmed path is non-blank, then shows the icon
        // and stores that path; items before it set the icon INVISIBLE. With an empty list the
        // icon keeps its layout visibility, and pages past index 2 get no download handling.
        if (position == 0) {
            for(int i=0; i<items.size(); i++)
            if (items.get(i).empFilePath.trim().length() != 0) {
                downloadDocImageView.setVisibility(View.VISIBLE);
                firstFilePath = items.get(i).empFilePath.trim();
                break;
            } else
                downloadDocImageView.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            for(int i=0; i<items.size(); i++)
            if (items.get(i).filePath.trim().length() != 0) {
                downloadDocImageView.setVisibility(View.VISIBLE);
                secondFilePath = items.get(i).filePath.trim();
                break;
            } else
                downloadDocImageView.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            for(int i=0; i<items.size(); i++)
            if (items.get(i).reviewManagerFilePath.trim().length() != 0) {
                downloadDocImageView.setVisibility(View.VISIBLE);
                thirdFilePath = items.get(i).reviewManagerFilePath.trim();
                break;
            } else
                downloadDocImageView.setVisibility(View.INVISIBLE);
        }

        uploadDocImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (AppUtils.isNetworkConnected(context)) {
                    // Upload and download share one action, the package name plus "_upLoadDoc",
                    // and are told apart by the competencyActionType extra.
                    Intent intent = new Intent(context.getPackageName() + "_upLoadDoc");
                    intent.putExtra("competencyActionType", "upload");
                    listener.onIntent(intent);
                } else {
                    AppUtils.showNoNetworkDialog(context);
                }
            }
        });

        downloadDocImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (AppUtils.isNetworkConnected(context)) {
                    Intent intent = new Intent(context.getPackageName() + "_upLoadDoc");
                    intent.putExtra("competencyActionType", "download");
                    // position is the page index captured when the page was built, so the extra
                    // carries the path stored for this page. It is null if no item had such a
                    // path.
                    if (position == 0)
                        intent.putExtra("downLoadFilePath", firstFilePath);
                    if (position == 1)
                        intent.putExtra("downLoadFilePath", secondFilePath);
                    if (position == 2)
                        intent.putExtra("downLoadFilePath", thirdFilePath);
                    listener.onIntent(intent);
                } else {
                    AppUtils.showNoNetworkDialog(context);
                }
            }
        });

        container.addView(view);

        return view;
    }
}
