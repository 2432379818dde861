package app.tracking.model;

/**
 * One SCORM data element the player recorded for a course asset (a row of scoUserProgressData,
 * see ProgressDataDaoImpl): which user/product/course/asset it belongs to, the element's name
 * and value, and when it was stored.
 */
public class ProgressData {
    public int id;
    public String userId;
    public String productId;
    public String courseId;
    public String courseAssetId;
    public String csAssetId;
    public String batchId;
    public String packageId;
    public String sessionCourseId;
    public String elementName;
    public String elementValue;
    public String insertedDate;
    public String appCode;
    public String courseUserId;
    public String scoSessionId;
    // the launch path of the SCO a record belongs to, as the player's plugin hands it over
    public String lessonUrl;

    /** A new element with the same values (the id too). */
    public ProgressData copy() {
        ProgressData c = new ProgressData();
        c.id = id;
        c.userId = userId;
        c.productId = productId;
        c.courseId = courseId;
        c.courseAssetId = courseAssetId;
        c.csAssetId = csAssetId;
        c.batchId = batchId;
        c.packageId = packageId;
        c.sessionCourseId = sessionCourseId;
        c.elementName = elementName;
        c.elementValue = elementValue;
        c.insertedDate = insertedDate;
        c.appCode = appCode;
        c.courseUserId = courseUserId;
        c.scoSessionId = scoSessionId;
        c.lessonUrl = lessonUrl;
        return c;
    }
}
