/*
 * Holds one group of a test as plain public fields and lets Android pass it between components
 * inside a Parcel. writeToParcel writes the int id, then sixteen strings, then three optional
 * lists, each preceded by a presence byte. The Parcel constructor reads these back in the
 * identical order, and CREATOR calls that constructor to rebuild instances.
 */
package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TestGroup implements Parcelable {
    public int id;

    public String code;

    public String name;

    public String limit;

    public String ownerId;
    public String parentId;
    public String description;

    public String weight;

    public String score;

    public String startDate;
    public String endDate;
    public String count;
    public String status;

    public String duration;

    public String timeLimit;

    /**
     * Declared before sections but written and read after it. Parcel order, not declaration order,
     * is what reader and writer must agree on.
     */
    public ArrayList<HintResponse> answers;

    public ArrayList<ChoiceResponse> attachments;

    public ArrayList<TestSection> sections;

    public String remarks;
    public String notes;


    /**
     * Leaves id at 0 and every string and list null.
     */
    public TestGroup() {
    }

    /**
     * Must mirror writeToParcel exactly. Every string goes through writeString, so swapping two
     * reads would not fail; it would silently put one field's value into another.
     */
    public TestGroup(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.limit = in.readString();
        this.ownerId = in.readString();
        this.parentId = in.readString();
        this.description = in.readString();
        this.weight = in.readString();
        this.score = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.count = in.readString();
        this.status = in.readString();
        this.duration = in.readString();
        this.timeLimit = in.readString();
        this.remarks = in.readString();
        this.notes = in.readString();
        // A 0x01 byte means a list follows; any other value leaves the field null. An empty list
        // is written with 0x01, so it comes back as an empty list rather than null.
        if (in.readByte() == 0x01) {
            sections = new ArrayList<TestSection>();
            // readList appends into the fresh list and uses the element class's loader to find
            // each Parcelable's CREATOR.
            in.readList(sections, TestSection.class.getClassLoader());
        } else {
            sections = null;
        }
        if (in.readByte() == 0x01) {
            answers = new ArrayList<HintResponse>();
            in.readList(answers, HintResponse.class.getClassLoader());
        } else {
            answers = null;
        }
        if (in.readByte() == 0x01) {
            attachments = new ArrayList<ChoiceResponse>();
            in.readList(attachments, ChoiceResponse.class.getClassLoader());
        } else {
            attachments = null;
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.limit);
        dest.writeString(this.ownerId);
        dest.writeString(this.parentId);
        dest.writeString(this.description);
        dest.writeString(this.weight);
        dest.writeString(this.score);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.count);
        dest.writeString(this.status);
        dest.writeString(this.duration);
        dest.writeString(this.timeLimit);
        dest.writeString(this.remarks);
        dest.writeString(this.notes);
        // The presence byte lets a null list survive the round trip as null. The lists go out in
        // the order sections, answers, attachments, which is the order the constructor expects.
        if (sections == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sections);
        }
        if (answers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(answers);
        }
        if (attachments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(attachments);
        }
    }

    /**
     * Parcel looks up this field by name to rebuild a TestGroup. newArray only allocates an empty
     * array of the requested length.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TestGroup> CREATOR = new Parcelable.Creator<TestGroup>() {
        @Override
        public TestGroup createFromParcel(Parcel in) {
            return new TestGroup(in);
        }

        @Override
        public TestGroup[] newArray(int size) {
            return new TestGroup[size];
        }
    };
}
