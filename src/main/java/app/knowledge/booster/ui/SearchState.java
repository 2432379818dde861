package app.knowledge.booster.ui;

/**
 * Search flag and text. mediaType starts empty rather than null.
 */
public class SearchState
{
    public boolean active = false;
    public String mediaType = "";
}
