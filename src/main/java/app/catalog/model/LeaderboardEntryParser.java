package app.catalog.model;

import org.json.JSONObject;

/**
 * Reads a leaderboard entry from the "my" object or from one element of "others" of the
 * getLeaderBoard response.
 */
public class LeaderboardEntryParser {

    /**
     * Returns null for a null object; missing keys give empty strings (org.json defaults) and
     * position 0.
     */
    public static LeaderboardEntry parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        LeaderboardEntry entry = new LeaderboardEntry();
        entry.name = object.optString("name");
        entry.imageUrl = object.optString("imageUrl");
        entry.points = object.optString("points");
        entry.rank = object.optString("rank");
        entry.position = object.optInt("position");
        return entry;
    }
}
