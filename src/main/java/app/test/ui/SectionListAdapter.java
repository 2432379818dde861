/*
 * Shows each SectionItem as a row with its name, its count in brackets and a checkbox, and writes
 * checkbox changes back into the items. After every change it recounts checked items over the
 * whole list and sends the list to the handler: message 8 when all or none are checked, message 7
 * for a partial selection. Rows are reused through a ViewHolder tag, and the checkbox tag carries
 * the row position that the listener reads.
 */
package app.test.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.test.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SectionListAdapter.
 *
 */
public class SectionListAdapter extends ArrayAdapter<SectionItem> {

    public ArrayList<SectionItem> items;
    public Context context;
    public Handler handler = null;
    public int selectedCount = 0;

    /**
     * This is instantiates a new section list adapter.
     *
     * @param context the context
     * @param textViewResourceId the text view resource id
     * @param listActivity the list activity
     * @param handler the handler
     */
    public SectionListAdapter(Context context, int textViewResourceId, List<SectionItem> listActivity,Handler handler) {
        super(context, textViewResourceId, listActivity);
        this.context = context;
        // The list is cast to ArrayList, so any other List type throws ClassCastException here;
        // this field and the ArrayAdapter hold the same list.
        this.items = (ArrayList<SectionItem>) listActivity;
        this.handler = handler;
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        // Only newly inflated rows get the layout direction, background and checkbox listener;
        // recycled rows only have their data bound again below.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.section_list_view, null);

            /*************************************
             *****************************
             * Layout Direction checking START
             **************************
             **************************/
            SharedPreferences preference_lang = context.getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE);
            // The language saved under DefalutLanguage in the LANG_NAME preferences; "ar" switches
            // the row to right-to-left, and any other value leaves the default direction.
            String language = preference_lang.getString("DefalutLanguage", "");
            if (language != null && language.equals("ar")) {
                view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            /**************************
             *****************************
             * Layout Direction checking END
             **************************
             **************************/
            view.setBackground(AppUtils.createPressableBackground(context.getResources().getColor(R.color.whiteColor),
                    context.getResources().getColor(R.color.light_grey_color)));
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(holder);

            // Attached once per inflated row, so it cannot capture a position; it looks the item
            // up through the checkbox tag set in getView.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked during binding fires this too whenever it changes the box's
                    // state, so rebinding a recycled row can also update an item and send a
                    // message.
                    int getPosition = (Integer) buttonView.getTag();
                    SectionItem item = items.get(getPosition);
                    item.checked = buttonView.isChecked();
                    // Both counts are rebuilt from every item on each change. Example: 3 items
                    // with 1 checked give 1 selected and 2 unselected, so message 7; with 0 or 3
                    // checked, message 8.
                    selectedCount = 0;
                    int unselectCount = 0;
                    for (SectionItem sectionItem : items) {
                        if(sectionItem.checked){
                            selectedCount++;
                        }else {
                            unselectCount++;
                        }
                    }
                    // 8: all or none selected, 7: partial selection
                    Handler tipHandler;
                    if(selectedCount==items.size() || unselectCount==items.size()){
                        tipHandler = SectionListAdapter.this.handler;
                        Message.obtain(tipHandler, 8,items).sendToTarget();
                    }else {
                        tipHandler = SectionListAdapter.this.handler;
                        Message.obtain(tipHandler, 7,SectionListAdapter.this.items).sendToTarget();
                    }
                }
            });

        } else {
            holder = (ViewHolder) view.getTag();
        }
        SectionItem holderClass = items.get(position);
        holder.nameView.setText(holderClass.name+" ("+holderClass.count+")");
        // The tag is set before setChecked, so a listener fired by setChecked finds this row's
        // item and not the one a recycled view showed before.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(holderClass.checked);

        return view;
    }

    /**
     * The Class ViewHolder.
     */
    public class ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
    }
}
