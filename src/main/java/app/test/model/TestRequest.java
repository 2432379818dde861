/*
 * Parcels a test request as a long, fixed sequence: strings, one int id, the TestType enum written
 * by its constant name, two nullable Booleans written with writeValue, and two primitive booleans
 * written as bytes. The Parcel constructor reads back in exactly the same order. Any field added
 * or moved has to change in both places at the same position.
 */
package app.test.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the test player needs to load and submit one test, feedback form or survey: who takes it,
 * which node, product and training it belongs to and how it is launched. Passed to TestPlayer as
 * the "testrequest" extra.
 */
public class TestRequest implements Parcelable {
    public String userId;
    public String lmsUserId;
    public String appCode;
    /**
     * testId is an int, so it is written and read with writeInt and readInt, not as a string.
     */
    public int testId;
    public String testName;
    public TestType testType;
    public String nodeId;
    public String nodeName;
    public String parentNodeId;
    public String contentNodeId;
    public String contentId;
    public String eventNodeId;
    public String productId;
    public String productCategory;
    public String moduleCode;
    public String languageId;
    public String entityType;
    public String courseId;
    public String subjectId;
    public String topicId;
    public String containerId;
    public String enrollmentId;
    public String activityId;
    public String sequenceNumber;
    public String attemptId;
    public String attemptMode;
    public String assessmentId;
    public String referenceId;
    public String scheduleId;
    public String scheduleDetailId;
    public String testInstanceId;
    public String uniqueTestInstanceId;
    public String existingUser;
    /** Blank unless a classroom (training) launch sets it; the feedback request reads it. */
    public String trainingProgramId = "";
    public String trainingEventId;
    public String trainingProgramActivityId;
    public String trainingEventActivityId;
    /**
     * The boxed Boolean has three states: true, false, and null for unset. writeValue and
     * readValue keep null.
     */
    public Boolean launchFlag;
    public Boolean isReviewMode;
    /**
     * The primitive reviewMode is separate from the boxed isReviewMode; each is parcelled on its
     * own.
     */
    public boolean reviewMode;
    public boolean isWorkflow;

    public TestRequest() {
    }

    @SuppressWarnings("unchecked")
    public TestRequest(Parcel in) {
        this.userId = in.readString();
        this.lmsUserId = in.readString();
        this.appCode = in.readString();
        this.testId = in.readInt();
        this.testName = in.readString();
        // The enum is read by name; a null name gives a null testType, and a name that matches no
        // TestType constant makes valueOf throw.
        String testTypeName = in.readString();
        this.testType = testTypeName == null ? null : TestType.valueOf(testTypeName);
        this.nodeId = in.readString();
        this.nodeName = in.readString();
        this.parentNodeId = in.readString();
        this.contentNodeId = in.readString();
        this.contentId = in.readString();
        this.eventNodeId = in.readString();
        this.productId = in.readString();
        this.productCategory = in.readString();
        this.moduleCode = in.readString();
        this.languageId = in.readString();
        this.entityType = in.readString();
        this.courseId = in.readString();
        this.subjectId = in.readString();
        this.topicId = in.readString();
        this.containerId = in.readString();
        this.enrollmentId = in.readString();
        this.activityId = in.readString();
        this.sequenceNumber = in.readString();
        this.attemptId = in.readString();
        this.attemptMode = in.readString();
        this.assessmentId = in.readString();
        this.referenceId = in.readString();
        this.scheduleId = in.readString();
        this.scheduleDetailId = in.readString();
        this.testInstanceId = in.readString();
        this.uniqueTestInstanceId = in.readString();
        this.existingUser = in.readString();
        // readString can return null here if null was written, which replaces the blank default.
        this.trainingProgramId = in.readString();
        this.trainingEventId = in.readString();
        this.trainingProgramActivityId = in.readString();
        this.trainingEventActivityId = in.readString();
        // readValue uses the type tag that writeValue stored, so a null written earlier comes back
        // as null, not false.
        this.launchFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isReviewMode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Primitive booleans travel as one byte each, and any non-zero value reads back as true.
        this.reviewMode = in.readByte() != 0;
        this.isWorkflow = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here fixes the parcel layout; the Parcel constructor reads it back field for
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.lmsUserId);
        dest.writeString(this.appCode);
        dest.writeInt(this.testId);
        dest.writeString(this.testName);
        dest.writeString(this.testType == null ? null : this.testType.name());
        dest.writeString(this.nodeId);
        dest.writeString(this.nodeName);
        dest.writeString(this.parentNodeId);
        dest.writeString(this.contentNodeId);
        dest.writeString(this.contentId);
        dest.writeString(this.eventNodeId);
        dest.writeString(this.productId);
        dest.writeString(this.productCategory);
        dest.writeString(this.moduleCode);
        dest.writeString(this.languageId);
        dest.writeString(this.entityType);
        dest.writeString(this.courseId);
        dest.writeString(this.subjectId);
        dest.writeString(this.topicId);
        dest.writeString(this.containerId);
        dest.writeString(this.enrollmentId);
        dest.writeString(this.activityId);
        dest.writeString(this.sequenceNumber);
        dest.writeString(this.attemptId);
        dest.writeString(this.attemptMode);
        dest.writeString(this.assessmentId);
        dest.writeString(this.referenceId);
        dest.writeString(this.scheduleId);
        dest.writeString(this.scheduleDetailId);
        dest.writeString(this.testInstanceId);
        dest.writeString(this.uniqueTestInstanceId);
        dest.writeString(this.existingUser);
        dest.writeString(this.trainingProgramId);
        dest.writeString(this.trainingEventId);
        dest.writeString(this.trainingProgramActivityId);
        dest.writeString(this.trainingEventActivityId);
        // writeValue stores a type tag before the value, which is what lets the reader return
        // null.
        dest.writeValue(this.launchFlag);
        dest.writeValue(this.isReviewMode);
        dest.writeByte((byte) (this.reviewMode ? 1 : 0));
        dest.writeByte((byte) (this.isWorkflow ? 1 : 0));
    }

    /**
     * Parcel finds this through reflection; it must stay public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<TestRequest> CREATOR = new Parcelable.Creator<TestRequest>() {
        @Override
        public TestRequest createFromParcel(Parcel in) {
            return new TestRequest(in);
        }

        @Override
        public TestRequest[] newArray(int size) {
            return new TestRequest[size];
        }
    };
}
