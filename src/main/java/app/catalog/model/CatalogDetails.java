package app.catalog.model;

import app.course.model.ContentType;

/**
 * The product details of a catalog entry as the catalog screens show them: title, description,
 * image, rating, dates, the enrolment and approval states the enrol dialogs switch on, and the ids
 * the enrol and launch requests send. The screens read some of them under several
 * names; each name is kept here as a field.
 */
public class CatalogDetails {

    public String title;
    public String name;
    public String description;
    public String skills;
    public String imageUrl;
    public String recommended;
    public String categoryName;
    public String maxPoint;

    public String catalogId;
    public String nodeId;
    public String productId;
    public String productCode;
    public String productTypeId;
    public String appCode;
    public String courseId;
    public String courseCode;
    public String courseType;
    public String userId;
    public String duration;
    public String creditScore;
    public String validityDays;
    public String startDate;
    public String endDate;
    public boolean isProgram;
    public int itemType;
    public int itemCount;

    // Rating: the average, the scale it is out of, and whether it is shown.
    public double averageRating;
    public double rating;
    public String ratingOutOf;
    public String ratingOutOfString;
    public String maxRating;
    public String ratingCount;
    public boolean showRating;
    public boolean hasRating;
    public boolean isRatingEnabled;
    public boolean ratingEnabled;
    public boolean ratingVisible;

    // Enrolment: 1 enrolled, 0 not; approval 1 approved/pending, 3 rejected.
    public int enrollmentStatus;
    public int enrollStatus;
    public int enrollState;
    public int enrolledState;
    public int enrollmentState;
    public int approvalStatus;
    public int enrollmentType;
    public int enrollType;
    public int enrollmentCount;
    public int enrolledCount;
    public int enrollCount;

    // Flags sent as "0"/"1" strings, and their boolean forms.
    public String available;
    public String enabledFlag;
    public String enrollable;
    public String enrollableFlag;
    public String enrollAllowed;
    public String licenseRequired;
    public boolean isEnrollable;
    public boolean requiresLicense;
    public boolean requiresLicenseCode;

    // The content package of a course launched from the catalog.
    public String scoUrl;
    public String scoType;
    public String scoTag;

    // The node as CourseNodeParser.parseCatalogNode reads it.
    public String id;
    public String logo;
    public String shortDescription;
    /** 1 when the user is enrolled, else 0. */
    public int enrolled;
    public ContentType contentType;
    /** The id of the parent node. */
    public String scope;
    public String provider;
    public int enrolledUsers;
    public boolean workflowEnabled;
    public int totalUserGivenRating;
    public int registrationStatus;
    public String unenrollmentEnabled;
    public boolean isEnabledStarRating;
    public String maxPoints;
    public String earnedPoints;
    public boolean hasPurchase;
    public String lmsProductId;
    public String categoryId;
    public String applicationCode;
    public String lmsUserId;
    public String credits;
    /** The ids the enrol dialog sends for this entry. */
    public String programId;
    public String programCode;
}
