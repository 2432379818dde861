/*
 * Builds and shows a dialog that lists languages from a JSON array of objects with LanguageName
 * and LanguageCode. show() turns the array into LabelValue items and marks the one whose code
 * matches AppUtils.getLanguageCode. It then attaches a LanguageAdapter whose listener is the
 * DialogItemClickCallback holding this helper, and scrolls to the selection. The adapter's row
 * click then reads and writes this helper's items, dialog, context, selectedCode and callback, so
 * those fields are state shared by the two classes. The context must be an Activity, because
 * show() casts it to get a layout inflater.
 */
package app.dashboard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.util.AppUtils;
import app.common.util.LabelValue;
import app.data.task.IntentCallback;

public class LanguageDialogHelper
        implements IntentCallback {

    /**
     * Reused on every call: buildLanguageList clears and refills it and returns this same object,
     * so after show() items and languageList are one list.
     */
    public ArrayList languageList = new ArrayList();
    public LanguageAdapter adapter;
    public Context context;
    public AlertDialog.Builder dialogBuilder;
    public JSONArray languagesJson = new JSONArray();
    public LanguageSelectedCallback callback;
    public String selectedCode;
    public AlertDialog dialog;
    public ArrayList<LabelValue> items;
    /**
     * Created along with the helper and pointing back at it; the adapter uses it to reach this
     * instance.
     */
    public LanguageAdapter.ItemClickCallback dialogCallback = new DialogItemClickCallback(this);

    public LanguageDialogHelper(Context context, JSONArray jsonArray, LanguageSelectedCallback callback) {
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(context);
        this.languagesJson = jsonArray;
        this.callback = callback;
    }

    public void show() {
        try {
            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.language_pop_up_list, null);

            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.language_recycler_view);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // If the current code matches no item, nothing is marked and the list opens at
            // position 0. If several items match, all of them are marked and the scroll goes to
            // the last match.
            items = buildLanguageList();
            int selectedPos = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).value.equals(AppUtils.getLanguageCode(context))) {
                    items.get(i).selected = true;
                    selectedPos = i;
                } else
                    items.get(i).selected = false;
            }

            // This check comes after the marking loop, which does nothing on an empty list. With
            // no languages, no dialog is shown.
            if (items == null || items.size() == 0)
                return;

            adapter = new LanguageAdapter(this.context, items);
            recyclerView.setAdapter(adapter);

            adapter.listener = dialogCallback;
            recyclerView.getLayoutManager().scrollToPosition(selectedPos);
            dialogBuilder.setView(dialogView);
            dialog = dialogBuilder.create();
            // The animation is set on the window attributes after create and before show, so it
            // applies when the dialog appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_grow;
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return list of LabelValue of language that can pass to Adapter
     */
    public final ArrayList<LabelValue> buildLanguageList() {
        // Each element's index becomes the item's first constructor argument. getString throws
        // when either key is missing, and the catch then ends the loop, so the list holds only the
        // elements before the bad one.
        try {
            JSONArray languages = this.languagesJson;
            languageList.clear();
            for (int i = 0; i < languages.length(); i++) {
                JSONObject jsonObject = languages.getJSONObject(i);
                languageList.add(new LabelValue(i, jsonObject.getString("LanguageName"), jsonObject.getString("LanguageCode")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languageList;
    }

    @Override
    public void deliver(Intent data) {

    }

    public interface LanguageSelectedCallback {
        void onLanguageSelected(String label);
    }

    /**
     * Item click callback that gives the adapter access to the dialog it belongs to.
     */
    public static class DialogItemClickCallback implements LanguageAdapter.ItemClickCallback {
        public final LanguageDialogHelper helper;

        DialogItemClickCallback(LanguageDialogHelper helper) {
            this.helper = helper;
        }
    }
}
