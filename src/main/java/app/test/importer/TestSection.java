/*
 * Holds one test section as public fields and makes it Parcelable in the same pattern as the other
 * types here. writeToParcel writes an int id, the strings, then the questions and attachments
 * lists behind presence bytes, and these are read back in the written order. copy builds a new
 * section that shares both lists with the original.
 */
package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TestSection implements Parcelable {
    public int id;
    public String title;
    public String code;
    public String weight;
    public String duration;
    public String parentId;
    public String name;
    public String ownerId;
    public String description;
    public String startDate;
    public String count;
    public String limit;
    public String endDate;
    public String status;
    public ArrayList<HintResponse> questions;
    public ArrayList<ChoiceResponse> attachments;

    public TestSection() {
    }

    /**
     * Reads mirror writeToParcel field for field. Every string uses readString, so order is the
     * only thing tying each value to its field, and a mismatch would misplace values without
     * raising any error.
     */
    public TestSection(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.code = in.readString();
        this.weight = in.readString();
        this.duration = in.readString();
        this.parentId = in.readString();
        this.name = in.readString();
        this.ownerId = in.readString();
        this.description = in.readString();
        this.startDate = in.readString();
        this.count = in.readString();
        this.limit = in.readString();
        this.endDate = in.readString();
        this.status = in.readString();
        // A 0x01 byte means the list follows, and any other value yields null. An empty list comes
        // back empty, not null.
        if (in.readByte() == 0x01) {
            questions = new ArrayList<HintResponse>();
            in.readList(questions, HintResponse.class.getClassLoader());
        } else {
            questions = null;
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
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.code);
        dest.writeString(this.weight);
        dest.writeString(this.duration);
        dest.writeString(this.parentId);
        dest.writeString(this.name);
        dest.writeString(this.ownerId);
        dest.writeString(this.description);
        dest.writeString(this.startDate);
        dest.writeString(this.count);
        dest.writeString(this.limit);
        dest.writeString(this.endDate);
        dest.writeString(this.status);
        // questions is written before attachments, matching the constructor's reads.
        if (questions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(questions);
        }
        if (attachments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(attachments);
        }
    }

    /**
     * Parcel looks up this field by name to rebuild a TestSection; newArray only allocates.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TestSection> CREATOR = new Parcelable.Creator<TestSection>() {
        @Override
        public TestSection createFromParcel(Parcel in) {
            return new TestSection(in);
        }

        @Override
        public TestSection[] newArray(int size) {
            return new TestSection[size];
        }
    };

    /**
     * Shallow copy: questions and attachments are the same list objects as in this section, so
     * adding to one section's list shows up in the copy too. parentId and name are not set here
     * and stay null in the copy.
     */
    public TestSection copy() {
        TestSection section = new TestSection();
        section.id = this.id;
        section.code = this.code;
        section.ownerId = this.ownerId;
        section.description = this.description;
        section.weight = this.weight;
        section.startDate = this.startDate;
        section.endDate = this.endDate;
        section.count = this.count;
        section.title = this.title;
        section.duration = this.duration;
        section.limit = this.limit;
        section.attachments = this.attachments;
        section.questions = this.questions;
        section.status = this.status;
        return section;
    }
}
