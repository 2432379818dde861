package app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One knowledge repository item of a list reply (the rows JsonListParser.parseProgramList reads).
 * link is the item's asset path relative to the asset base URL; isLiked is 1 when the user liked
 * it; rating is the user's rating as text.
 */
public class CourseItem {
    public int id;
    public String name;
    public String summary;
    public String contentType;
    public String link;
    public int likeCount;
    public int isLiked;
    public String rating;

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
            json.put("likeCount", likeCount);
            json.put("isLike", isLiked);
            json.put("rating", rating);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
