package app.common;

/**
 * One recently uploaded knowledge repository item (the rows JsonListParser.parseAppList reads).
 * link is the asset path relative to the asset base URL.
 */
public class AppItem {
    public int id;
    public String name;
    public String provider;
    public String nodeType;
    public String uploadedDate;
    public String link;
    public String contentType;
}
