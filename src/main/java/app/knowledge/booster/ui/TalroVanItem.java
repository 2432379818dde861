package app.knowledge.booster.ui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One knowledge repository item of today's knowledge boosters. isLike is 1 when the user liked it;
 * rating is the user's rating as text ("" when not rated); mediaType is VIDEO, AUDIO, IMAGE or
 * WORD_EXCEL, derived from the content type.
 */
public class TalroVanItem {
    public int id;
    public String name;
    public String summary;
    public String contentType;
    public String link;
    public int isLike;
    public int likeCount;
    public String rating;
    public String mediaType;

    /** The item as JSON, with the keys of the server's item rows. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("Summary", summary);
            json.put("cType", contentType);
            json.put("link", link);
            json.put("isLike", isLike);
            json.put("likeCount", likeCount);
            json.put("rating", rating);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
