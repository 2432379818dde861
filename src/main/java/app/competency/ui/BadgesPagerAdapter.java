/*
 * Supplies one ViewPager page per badge, each inflated from the badge list layout and filled with
 * the badge's name, completion date and credits. instantiateItem builds a page, adds it to the
 * container and returns the view itself as the page key. isViewFromObject matches that key by
 * identity, and destroyItem removes the same view. The completion date is reformatted from
 * month/day/year into day, short English month name and year, with a fallback when the text cannot
 * be parsed.
 */
package app.competency.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BadgesPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<Badge> badges;

    /**
     * The list is held by reference, so getCount and each new page read whatever the list contains
     * at the moment they run.
     */
    public BadgesPagerAdapter(Context context,ArrayList<Badge> badges){
        this.context = context;
        this.badges = badges;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching (false) because the page is added to the container by hand
        // further down.
        View view = inflater.inflate(R.layout.my_badges_list_items, container, false);

        TextView nameText = view.findViewById(R.id.myBadgesNameTextView);
        TextView dateText = view.findViewById(R.id.my_badges_date_textView);
        TextView creditsText = view.findViewById(R.id.my_badges_credits);

        nameText.setText(badges.get(position).name);
        String completedDate = badges.get(position).date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH); // Specify the input format
            Date date = sdf.parse(completedDate); // Parse the input date string
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH); // Specify the output format
            completedDate = sdf2.format(date); // Format the date into the desired format
        } catch (ParseException e) {
            e.printStackTrace();
            if (completedDate.equals("0"))
                completedDate = "00 00 0000";
        }
        dateText.setText(completedDate);
        // Credits are turned into a String first, so setText receives text rather than a number.
        creditsText.setText(badges.get(position).credits+"");

        // ViewPager does not attach pages on its own, so the view must be added here and removed
        // again in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells the ViewPager that existing pages never move or disappear, so notifyDataSetChanged
        // keeps pages already built instead of rebuilding them.
        return POSITION_UNCHANGED;
    }
}
