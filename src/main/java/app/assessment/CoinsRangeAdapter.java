/*
 * ListView adapter that draws one row per CoinRange, showing its percent range and coin count.
 * getView reuses the row it is handed or inflates layout_popup_coins_row, then fills the texts.
 * The divider line is hidden only on the last row, so no line trails the list. getCount tolerates
 * a null list, but getView reads the list directly.
 */
package app.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.util.List;

/*Class responsible for getting base adapter view on coins range list*/
public class CoinsRangeAdapter extends BaseAdapter {
    public Context context;
    /**
     * Scratch fields overwritten on each getView call, so they always refer to the last row drawn.
     */
    public TextView rangeText, coinCountText;
    public List<CoinRange> coinRanges;

    public View lineView;

    public CoinsRangeAdapter(Context context, List<CoinRange> coinRanges) {
        this.context = context;
        this.coinRanges = coinRanges;
    }
    @Override
    public int getCount() {
        return coinRanges != null ? coinRanges.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry leaves the row untouched and returns whatever convertView was passed in,
        // which may be null.
        if (coinRanges.get(position) != null) {
            CoinRange coinRange = coinRanges.get(position);

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.layout_popup_coins_row, null);
            }
            lineView = convertView.findViewById(R.id.lineView);

            // With 4 ranges, only position 3 hides its divider.
            if (coinRanges.size() - 1 == position) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            rangeText = (TextView) convertView.findViewById(R.id.coins_range);
            // For rangeStart 0 and rangeEnd 50 this passes a builder holding "0-", the value 50
            // and the suffix "%".
            ViewUtils.setFormattedText(new StringBuilder().append(coinRange.rangeStart)
                    .append("-"), coinRange.rangeEnd, "%", rangeText);
            coinCountText = (TextView) convertView.findViewById(R.id.coins_count);
            ViewUtils.setFormattedText(new StringBuilder(), coinRange.coinCount, "", coinCountText);
            TextView coinsText = (TextView) convertView.findViewById(R.id.coinsText);
        }
        return convertView;
    }
}
