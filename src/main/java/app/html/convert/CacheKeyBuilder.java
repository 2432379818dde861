package app.html.convert;

import android.content.Context;

import com.excel.mlearn.excelearn.test_player.db_operations.PerformDbOperation;

import java.util.ArrayList;

import org.json.JSONObject;

public class CacheKeyBuilder {

    public String category;
    public String key;
    public String prefix;
    public String suffix;
    public String separator = "";

    public ArrayList<String> items;
    public JSONObject jsonBody, jsonHeader, jsonFooter;
    public PerformDbOperation dbOperation;
    public float density = 1f;


    public CacheKeyBuilder(Context context, String category, String key, String prefix, String suffix) {
        dbOperation = PerformDbOperation.getInstance(context);
        this.category = category;
        this.prefix = prefix;
        this.key = key;
        this.suffix = suffix;
        items = new ArrayList<String>();
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Joins with "_" and leaves out the suffix when it is empty. Prefix "q" and key "12" give
     * "q_12", or "q_12_a" with suffix "a".
     */
    public final String buildKey() {
        return suffix.equals("") ? (prefix + "_" + key) : (prefix + "_" + key + "_" + suffix);
    }
}
