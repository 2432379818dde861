/*
 * Parcels the test report request field by field. Plain strings and ints are written directly, the
 * two id-to-name maps go through Java serialization, and the TestType enum travels as its constant
 * name. The Parcel constructor must read in exactly the order writeToParcel writes, or the fields
 * after any mismatch get the wrong values.
 */
package app.test.model;

import java.util.HashMap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What TestReportActivity needs to fetch a test report: the learner, the tests (ids as a list's
 * text form, names by id) and the course or product they belong to. Passed as the
 * "testreportrequest" extra.
 */
public class TestReportRequest implements Parcelable {
    public String userId;
    public String lmsUserId;
    public String learnerId;
    public String appCode;
    public String testIds;
    /**
     * Keys are Integer test ids; serialization keeps the key type, so lookups must use Integer
     * ids.
     */
    public HashMap<Integer, String> testNames;
    public HashMap<Integer, String> titles;
    public TestType testType;
    public String courseId;
    public String productId;
    public String batchId;
    public String languageId;
    public String referenceId;
    public String scheduleDetailId;
    public String testInstanceId;
    public String uniqueTestInstanceId;
    public String testKey;
    public String existingUser;
    public String attemptMode;
    public int attempt;
    public String includeAll;
    public String reportFlag;

    public TestReportRequest() {
    }

    @SuppressWarnings("unchecked")
    public TestReportRequest(Parcel in) {
        this.userId = in.readString();
        this.lmsUserId = in.readString();
        this.learnerId = in.readString();
        this.appCode = in.readString();
        this.testIds = in.readString();
        // readSerializable returns a Serializable, so the cast is unchecked; a null map was
        // written as null and reads back as null.
        this.testNames = (HashMap<Integer, String>) in.readSerializable();
        this.titles = (HashMap<Integer, String>) in.readSerializable();
        // The enum travels by name; a null name stands for a null testType. valueOf throws
        // IllegalArgumentException for a name that matches no TestType constant.
        String testTypeName = in.readString();
        this.testType = testTypeName == null ? null : TestType.valueOf(testTypeName);
        this.courseId = in.readString();
        this.productId = in.readString();
        this.batchId = in.readString();
        this.languageId = in.readString();
        this.referenceId = in.readString();
        this.scheduleDetailId = in.readString();
        this.testInstanceId = in.readString();
        this.uniqueTestInstanceId = in.readString();
        this.testKey = in.readString();
        this.existingUser = in.readString();
        this.attemptMode = in.readString();
        // attempt is the only int in the sequence, and its read sits between attemptMode and
        // includeAll to mirror the write.
        this.attempt = in.readInt();
        this.includeAll = in.readString();
        this.reportFlag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order below fixes the parcel layout; change it together with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.lmsUserId);
        dest.writeString(this.learnerId);
        dest.writeString(this.appCode);
        dest.writeString(this.testIds);
        dest.writeSerializable(this.testNames);
        dest.writeSerializable(this.titles);
        // A null testType is written as a null string, so the reader can tell it apart from a real
        // constant name.
        dest.writeString(this.testType == null ? null : this.testType.name());
        dest.writeString(this.courseId);
        dest.writeString(this.productId);
        dest.writeString(this.batchId);
        dest.writeString(this.languageId);
        dest.writeString(this.referenceId);
        dest.writeString(this.scheduleDetailId);
        dest.writeString(this.testInstanceId);
        dest.writeString(this.uniqueTestInstanceId);
        dest.writeString(this.testKey);
        dest.writeString(this.existingUser);
        dest.writeString(this.attemptMode);
        dest.writeInt(this.attempt);
        dest.writeString(this.includeAll);
        dest.writeString(this.reportFlag);
    }

    /**
     * Parcel finds this through reflection; it must stay public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<TestReportRequest> CREATOR = new Parcelable.Creator<TestReportRequest>() {
        @Override
        public TestReportRequest createFromParcel(Parcel in) {
            return new TestReportRequest(in);
        }

        @Override
        public TestReportRequest[] newArray(int size) {
            return new TestReportRequest[size];
        }
    };
}
