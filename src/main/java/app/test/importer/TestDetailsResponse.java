/*
 * Carries one test section across components as a Parcelable. Both the parcelled section data and
 * the filter's display state (name, checked, count) travel with it, in the fixed order that
 * writeToParcel sets and the Parcel constructor reads.
 */
package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One section of a test (sectionID / sectionName / sectionOrder and its question count), parsed
 * from the test JSON and stored in the testSections table. name, checked and count are what the
 * section filter shows.
 */
public class TestDetailsResponse implements Parcelable {
    public int id;
    public String scheduleUserId;
    public String sectionId;
    public String sectionName;
    public int sectionOrder;
    public int questionCount;
    public int count;
    public String name;
    public boolean checked;

    public TestDetailsResponse() {
    }

    public TestDetailsResponse(Parcel in) {
        this.id = in.readInt();
        this.scheduleUserId = in.readString();
        this.sectionId = in.readString();
        this.sectionName = in.readString();
        this.sectionOrder = in.readInt();
        this.questionCount = in.readInt();
        this.count = in.readInt();
        this.name = in.readString();
        // A boolean travels as one byte: 1 for true, 0 for false, and any non-zero value reads
        // back as true.
        this.checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here fixes the layout; the Parcel constructor reads the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.scheduleUserId);
        dest.writeString(this.sectionId);
        dest.writeString(this.sectionName);
        dest.writeInt(this.sectionOrder);
        dest.writeInt(this.questionCount);
        dest.writeInt(this.count);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    /**
     * Parcel finds this through reflection by its name.
     */
    public static final Parcelable.Creator<TestDetailsResponse> CREATOR = new Parcelable.Creator<TestDetailsResponse>() {
        @Override
        public TestDetailsResponse createFromParcel(Parcel in) {
            return new TestDetailsResponse(in);
        }

        @Override
        public TestDetailsResponse[] newArray(int size) {
            return new TestDetailsResponse[size];
        }
    };
}
