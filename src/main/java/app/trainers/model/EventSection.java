/*
 * Holds the details shown for one classroom training event: address and contact, dates, programme
 * entity text and image, enrolment and registration, progress, score, result and certificate ids.
 * It is a plain holder with no behaviour, so whatever fills it decides the format of each String.
 */
package app.trainers.model;

/**
 * The details of a classroom training event: its programme entity, dates, venue, enrolment,
 * progress and result, and the certificate it gives.
 */
public class EventSection {

    public String address;
    public String contactPerson;
    public String startDate;
    public String endDate;
    /**
     * Unlike the String fields, which stay null when missing, the int fields here read 0 when
     * never set, so 0 cannot be told apart from an absent value.
     */
    public int enrollmentRefId;
    public int entityAssetId;
    public String entityCode;
    public String entityDescription;
    public int entityId;
    public String entityImagePath;
    public String entityName;
    public String entityObjective;
    public String entityOutcome;
    public String entityStatus;
    public int entityType;
    public int eventStatusId;
    public int expiryDate;
    public boolean isExpiryDateSet;
    public String maxScore;
    public String phoneNumber;
    public String pinCode;
    public String progression;
    public String registrationId;
    public String registrationStatus;
    public String result;
    public String scored;
    public String sequence;
    public String trainingCenter;
    public String trainingEventId;
    public String trainingEventName;
    public String templateId;
    public String certificateId;
}
