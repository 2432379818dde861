package app.knowledge.booster.ui;

/**
 * Search flag and text. query starts empty rather than null.
 */
public class SearchState
{
    public boolean active = false;
    public String query = "";
}
