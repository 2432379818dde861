/*
 * Carries one activity content row between Android components through a Parcel. The Parcel
 * constructor reads all 48 fields and writeToParcel writes them in one shared order, and CREATOR
 * hands the constructor to the framework when it rebuilds items or arrays. Every field is a
 * String, including counts, scores and flags, so code that reads them must parse numbers itself
 * and allow for null. A field added to one of the two lists but not the other shifts every later
 * value by one slot, so each change must touch both methods in the same position.
 */
package app.trainers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One content row of a classroom training activity: a course, a test, an assignment, a file or a
 * supplementary resource, with the learner's progress on it.
 * The parcel layout follows the field order below; writeToParcel and the Parcel constructor must
 * keep the same order.
 */
public class EventActivityItem implements Parcelable {

    /**
     * This first block of 34 fields is read and written first in the parcel. Its order here
     * matches the order in both the constructor and writeToParcel.
     */
    public String id;
    public String assetId;
    public String assetPath;
    public String name;
    public String enrollmentId;
    public String progression;
    public String entityTypeId;
    public String kindOfNodeId;
    public String status;
    public String privilegeType;
    public String assessmentId;
    public String scheduleDetailId;
    public String scheduleId;
    public String containerId;
    public String enrollmentRefId;
    public String isOnflySchedule;
    public String weblink;
    public String fileTypeId;
    public String trainingEventActivityId;
    public String scheduleUserDetailId;
    public String totalSubmissions;
    public String totalAttempts;
    public String noOfAttempts;
    public String duration;
    public String durationType;
    public String assessmentMaxScore;
    public String maxScore;
    public String minScore;
    public String thresholdScore;
    public String assessmentScore;
    public String groupName;
    public String noOfSubmissions;
    public String groupId;
    public String assignmentScore;

    /**
     * These 14 fields follow the first block in the parcel. They are read from index 35 on,
     * starting with title and ending with testId.
     */
    public String title;
    public String type;
    public String activityType;
    public String filePath;
    public String fileUrl;
    public String url;
    public String progress;
    public String feedback;
    public String threshold;
    public String myScore;
    public String assignmentMaxScore;
    public String assignmentThreshold;
    public String activityId;
    public String testId;

    public EventActivityItem() {
    }

    /**
     * Reads the fields one readString call at a time, in the order writeToParcel wrote them. A
     * null written by writeString comes back as null, so unset fields survive the round trip.
     * Reading in any other order would silently put values in the wrong fields rather than fail.
     */
    public EventActivityItem(Parcel in) {
        id = in.readString();
        assetId = in.readString();
        assetPath = in.readString();
        name = in.readString();
        enrollmentId = in.readString();
        progression = in.readString();
        entityTypeId = in.readString();
        kindOfNodeId = in.readString();
        status = in.readString();
        privilegeType = in.readString();
        assessmentId = in.readString();
        scheduleDetailId = in.readString();
        scheduleId = in.readString();
        containerId = in.readString();
        enrollmentRefId = in.readString();
        isOnflySchedule = in.readString();
        weblink = in.readString();
        fileTypeId = in.readString();
        trainingEventActivityId = in.readString();
        scheduleUserDetailId = in.readString();
        totalSubmissions = in.readString();
        totalAttempts = in.readString();
        noOfAttempts = in.readString();
        duration = in.readString();
        durationType = in.readString();
        assessmentMaxScore = in.readString();
        maxScore = in.readString();
        minScore = in.readString();
        thresholdScore = in.readString();
        assessmentScore = in.readString();
        groupName = in.readString();
        noOfSubmissions = in.readString();
        groupId = in.readString();
        assignmentScore = in.readString();
        title = in.readString();
        type = in.readString();
        activityType = in.readString();
        filePath = in.readString();
        fileUrl = in.readString();
        url = in.readString();
        progress = in.readString();
        feedback = in.readString();
        threshold = in.readString();
        myScore = in.readString();
        assignmentMaxScore = in.readString();
        assignmentThreshold = in.readString();
        activityId = in.readString();
        testId = in.readString();
    }

    /**
     * Lets Parcelable consumers such as Intent extras and Bundles rebuild items. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array whose slots are
     * all null.
     */
    public static final Parcelable.Creator<EventActivityItem> CREATOR = new Parcelable.Creator<EventActivityItem>() {
        public EventActivityItem createFromParcel(Parcel in) {
            return new EventActivityItem(in);
        }

        public EventActivityItem[] newArray(int size) {
            return new EventActivityItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 48 fields in the same order the Parcel constructor reads them. flags is not
        // used, because every value is a plain String and writeString accepts null.
        dest.writeString(id);
        dest.writeString(assetId);
        dest.writeString(assetPath);
        dest.writeString(name);
        dest.writeString(enrollmentId);
        dest.writeString(progression);
        dest.writeString(entityTypeId);
        dest.writeString(kindOfNodeId);
        dest.writeString(status);
        dest.writeString(privilegeType);
        dest.writeString(assessmentId);
        dest.writeString(scheduleDetailId);
        dest.writeString(scheduleId);
        dest.writeString(containerId);
        dest.writeString(enrollmentRefId);
        dest.writeString(isOnflySchedule);
        dest.writeString(weblink);
        dest.writeString(fileTypeId);
        dest.writeString(trainingEventActivityId);
        dest.writeString(scheduleUserDetailId);
        dest.writeString(totalSubmissions);
        dest.writeString(totalAttempts);
        dest.writeString(noOfAttempts);
        dest.writeString(duration);
        dest.writeString(durationType);
        dest.writeString(assessmentMaxScore);
        dest.writeString(maxScore);
        dest.writeString(minScore);
        dest.writeString(thresholdScore);
        dest.writeString(assessmentScore);
        dest.writeString(groupName);
        dest.writeString(noOfSubmissions);
        dest.writeString(groupId);
        dest.writeString(assignmentScore);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(activityType);
        dest.writeString(filePath);
        dest.writeString(fileUrl);
        dest.writeString(url);
        dest.writeString(progress);
        dest.writeString(feedback);
        dest.writeString(threshold);
        dest.writeString(myScore);
        dest.writeString(assignmentMaxScore);
        dest.writeString(assignmentThreshold);
        dest.writeString(activityId);
        dest.writeString(testId);
    }
}
