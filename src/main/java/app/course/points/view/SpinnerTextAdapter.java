/*
 * Feeds a list of strings to an adapter view, showing each string in the spinnerText view of the
 * spinner_text layout. Only getCount and getView use the list; getItem returns null and getItemId
 * returns 0 for every position.
 */
package app.course.points.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.excel.saksham.R;

import java.util.ArrayList;

public class SpinnerTextAdapter extends BaseAdapter {

    public ArrayList<String> items;
    public Context context;

    public SpinnerTextAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // There is one row per string in the list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String item = null;
        // A failed lookup leaves item as null, so the row shows empty text instead of the call
        // throwing.
        try {
            item = items.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A recycled row is reused when one is passed in; otherwise a new row is inflated without
        // a parent.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.spinner_text, null);
        }
        TextView textView = view.findViewById(R.id.spinnerText);
        textView.setText(item);
        return view;
    }
}
