/*
 * Renders a JSON table description as a GridLayout of TextViews inside a horizontal scroll view,
 * which is then appended to a given LinearLayout. buildTable reads the optional "maxCharInTable"
 * and the nested "tableContent" arrays, sizes the grid, and passes each top-level entry to
 * fillGrid. fillGrid walks that entry's rows and asks createCell for one TextView per cell object.
 * Cell width comes from measuring a sample string and multiplying by maxCharsPerCell, so
 * buildTable must set that field before any cell is made.
 */
package app.media.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.view.ViewUtils;

import com.excel.saksham.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableViewBuilder {

    public LinearLayout buildTable(LinearLayout layout, Context context, JSONObject jsonObject) {

        Context mContext = context;
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridLayout grid = new GridLayout(mContext);
        grid.setOrientation(GridLayout.HORIZONTAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        grid.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.custom_question_table));
        grid.setLayoutParams(lp);
        grid.setPadding(1, 2, 1, 0);
        JSONArray tableContent = null;
        int colNum = 0;
        try {
            // Without "maxCharInTable" the current field value is kept; that is 0 unless set
            // earlier, and createCell raises it to at least 5.
            maxCharsPerCell = jsonObject.optInt("maxCharInTable", maxCharsPerCell);
            tableContent = jsonObject.getJSONArray("tableContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows equal the number of top-level entries in tableContent.
        grid.setRowCount(tableContent.length());
        for (int i = 0; i < tableContent.length(); i++) {
            try {
                JSONArray table = tableContent.getJSONArray(i);
                // The column count grows to the longest entry seen; entries of lengths 2 and 4
                // give 4 columns. An entry that is not an array is logged and skipped.
                if (table.length() > colNum) {
                    colNum = table.length();
                    grid.setColumnCount(colNum);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cells are added only in this second pass, after the row and column counts are set.
        for (int i = 0; i < tableContent.length(); i++) {
            try {
                JSONArray table = tableContent.getJSONArray(i);
                fillGrid(table, grid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        scrollView.addView(grid);
        layout.addView(scrollView);
        return layout;
    }

    @SuppressLint("NewApi")
    public GridLayout fillGrid(JSONArray tableContent, GridLayout grid) {
        GridLayout layout = grid;
        try {
            for (int row = 0; row < tableContent.length(); row++) {
                JSONArray tb = tableContent.getJSONArray(row);
                for (int j = 0; j < tb.length(); j++) {
                    JSONObject jo = tb.getJSONObject(j);
                    // A span of "0" means automatic placement in createCell. A non-numeric span
                    // string throws NumberFormatException, which this JSONException handler does
                    // not catch.
                    String colSpan = "0";
                    String rowSpan = "0";
                    if (jo.has("colSpan")) {
                        colSpan = jo.getString("colSpan");
                    }
                    if (jo.has("rowSpan")) {
                        rowSpan = jo.getString("rowSpan");
                    }
                    TextView text = createCell(jo.getString("columnText"), Integer.valueOf(colSpan), Integer.valueOf(rowSpan));
                    layout.addView(text);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return layout;
    }

    // builds a table cell whose width fits maxCharsPerCell characters
    public TextView createCell(String cellValue, int col, int row) {

        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        // Values of 5 or less become 5, so 3 gives 5 while 12 stays 12.
        int columnWidth = maxCharsPerCell <= 5 ? 5 : maxCharsPerCell;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dividing the pixel dimension by density gives a size back in density units for
        // setTextSize; a 30 px dimension at density 2 gives 15.
        int pixels = (int) (context.getResources().getDimension(R.dimen.SP_15) / context.getResources().getDisplayMetrics().density);
        // measure a sample character to size the column
        TextView text = new TextView(context);
        text.setLayoutParams(params);
        ViewUtils.applyTextResource(context, R.string.w_text, text);
        text.setTextSize(pixels);
        text.measure(0, 0);
        // A 20 px sample with 12 characters gives 20 * 12 - 10 = 230 px.
        int width = (text.getMeasuredWidth() * columnWidth) - 10;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = width;

        // A non-zero value goes to GridLayout.spec(int, int) as the column or row span, with the
        // start left undefined; 0 leaves placement automatic.
        if (col != 0) {
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, col);
        }
        if (row != 0) {
            lp.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, row);
        }

        pixels = (int) (context.getResources().getDimension(R.dimen.SP_15) / context.getResources().getDisplayMetrics().density);
        // This second TextView is the real cell; the sample above served only for measuring.
        text = new TextView(context);
        text.setLayoutParams(lp);
        text.setGravity(Gravity.START);
        text.setTextSize(pixels);
        text.setTextColor(Color.BLACK);
        text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_question_table_text));
        text.setPadding(10, 10, 10, 10);
        text.measure(0, 0);
        ViewUtils.applyTextColor(context, R.color.heading_text_color, text);
        // This raw-pixel SP_8 size replaces the scaled size set earlier.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.SP_8));
        text.setText(cellValue);
        return text;
    }

    /**
     * Set only by the constructor; createCell needs it to build and measure views.
     */
    public Context context;
    /**
     * Written by buildTable and read by createCell for the column width.
     */
    public int maxCharsPerCell;

    public TableViewBuilder(Context context) {
        this.context = context;
    }
}
