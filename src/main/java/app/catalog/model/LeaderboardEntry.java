package app.catalog.model;

/**
 * One row of the leaderboard: a user's name, picture, points and rank, as the server sends them
 * (strings; the text "null" stands for a missing value). position is the row's place in the list.
 */
public class LeaderboardEntry {

    public String name;
    public String imageUrl;
    public String points;
    public String rank;
    public int position;
}
