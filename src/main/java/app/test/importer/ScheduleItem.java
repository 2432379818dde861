package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One preference of a test schedule (pName / pValue / pId in the test JSON and the testPreference
 * table), kept in TestSchedule.sections and copied into QuestionSettings by name.
 */
public class ScheduleItem implements Parcelable {
    public int id;
    public String scheduleUserId;
    public String paramId;
    public String name;
    public String value;

    public ScheduleItem() {
    }

    public ScheduleItem(Parcel in) {
        this.id = in.readInt();
        this.scheduleUserId = in.readString();
        this.paramId = in.readString();
        this.name = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.scheduleUserId);
        dest.writeString(this.paramId);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public static final Parcelable.Creator<ScheduleItem> CREATOR = new Parcelable.Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel in) {
            return new ScheduleItem(in);
        }

        @Override
        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };
}
