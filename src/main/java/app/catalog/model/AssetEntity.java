package app.catalog.model;

/**
 * One asset of a catalog product (a course or a test) as CourseNodeParser.parseAssetTypes reads
 * it: its name, description and logo are what the product's details screen lists.
 */
public class AssetEntity {

    public int id;
    /** The asset's name ("entityName"). */
    public String title;
    public String entityCode;
    /** The asset's description ("entityDescription"), HTML. */
    public String description;
    /** The asset's logo ("logoPath"), relative to the server or a full URL. */
    public String imageUrl;
    public String assetTypeId;
    /** The asset type's name ("assetTypeName"): "Course" or "Test". */
    public String type;
}
