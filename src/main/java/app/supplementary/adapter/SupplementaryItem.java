package app.supplementary.adapter;

/**
 * One supplementary resource of a course as the server lists it: the asset, its type, the path
 * of its file and the article it belongs to.
 */
public class SupplementaryItem {
    public String assetId = "";
    public String assetCode = "";
    public String assetName = "";
    public String assetTypeId = "";
    public String assetPath = "";
    public String articleId = "";
}
