/*
 * Carries one test schedule as public fields and makes it Parcelable. writeToParcel writes id,
 * then the string fields, then sections, groups and participants, each behind a presence byte, and
 * the Parcel constructor reads them back in that order. CREATOR invokes that constructor. Groups
 * are written through TestGroup's own parceling, so a schedule's parcel also holds each group's
 * nested lists.
 */
package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TestSchedule implements Parcelable {
    /**
     * Declared as a List, but a parcel always rebuilds it as an ArrayList; the writer accepts any
     * List.
     */
    public List<ScheduleItem> sections;
    /**
     * The only int field, and the first value written. Every other scalar is text.
     */
    public int id;
    public ArrayList<TestGroup> groups;
    public ArrayList<TestDetailsResponse> participants;
    public String testName;
    public String testId;
    public String scheduleId;
    public String scheduleUserId;
    public String description;
    public String startDate;
    public String endDate;
    public String allowedAttempts;
    public String attempts;
    public String userId;
    public String submits;
    public String allowedSubmits;
    public String testStatus;
    public String attemptedDuration;
    public String maxDuration;
    public String typeId;
    public String totalMarks;
    public String totalQuestions;
    public String remainingDuration;

    /**
     * Starts with id 0 and every other field null; ScheduleFetcher fills the fields from table
     * columns.
     */
    public TestSchedule() {
    }

    /**
     * String reads follow the write order, not the declaration order: testId comes before
     * scheduleId and testName, and scheduleUserId comes after description. Changing one side
     * without the other shifts every later string into the wrong field.
     */
    public TestSchedule(Parcel in) {
        this.id = in.readInt();
        this.testId = in.readString();
        this.scheduleId = in.readString();
        this.testName = in.readString();
        this.description = in.readString();
        this.scheduleUserId = in.readString();
        this.remainingDuration = in.readString();
        this.allowedAttempts = in.readString();
        this.attempts = in.readString();
        this.typeId = in.readString();
        this.allowedSubmits = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.submits = in.readString();
        this.userId = in.readString();
        this.testStatus = in.readString();
        this.totalMarks = in.readString();
        this.totalQuestions = in.readString();
        this.attemptedDuration = in.readString();
        this.maxDuration = in.readString();
        // 0x01 marks a present list. An empty list round-trips as empty, and a null one as null.
        if (in.readByte() == 0x01) {
            sections = new ArrayList<>();
            in.readList(sections, ScheduleItem.class.getClassLoader());
        } else {
            sections = null;
        }
        if (in.readByte() == 0x01) {
            // Elements are decoded through TestGroup's loader, which leads to TestGroup's own
            // Parcel constructor for each group.
            groups = new ArrayList<>();
            in.readList(groups, TestGroup.class.getClassLoader());
        } else {
            groups = null;
        }
        if (in.readByte() == 0x01) {
            participants = new ArrayList<>();
            in.readList(participants, TestDetailsResponse.class.getClassLoader());
        } else {
            participants = null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.testId);
        dest.writeString(this.scheduleId);
        dest.writeString(this.testName);
        dest.writeString(this.description);
        dest.writeString(this.scheduleUserId);
        dest.writeString(this.remainingDuration);
        dest.writeString(this.allowedAttempts);
        dest.writeString(this.attempts);
        dest.writeString(this.typeId);
        dest.writeString(this.allowedSubmits);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.submits);
        dest.writeString(this.userId);
        dest.writeString(this.testStatus);
        dest.writeString(this.totalMarks);
        dest.writeString(this.totalQuestions);
        dest.writeString(this.attemptedDuration);
        dest.writeString(this.maxDuration);
        // Three flag-plus-list blocks follow, in the order sections, groups, participants, and the
        // reader expects exactly this sequence.
        if (sections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
        if (groups == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(groups);
        }
        if (participants == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(participants);
        }
    }

    /**
     * Parcel finds this field by name to rebuild a TestSchedule; newArray only allocates an array
     * of the given size.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TestSchedule> CREATOR = new Parcelable.Creator<TestSchedule>() {
        @Override
        public TestSchedule createFromParcel(Parcel in) {
            return new TestSchedule(in);
        }

        @Override
        public TestSchedule[] newArray(int size) {
            return new TestSchedule[size];
        }
    };
}
