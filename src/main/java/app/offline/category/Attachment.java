/*
 * Lets one dashboard category, with its progress counts held as text, be written to a Parcel and
 * rebuilt from it. The Parcel constructor and writeToParcel are a pair that must handle the same
 * 13 fields in the same order.
 */
package app.offline.category;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A program category of the user's dashboard with its progress counts, a row of
 * CategoriesDataTable (see CategoryDaoImpl); order keeps the position the server sent it in.
 */
public class Attachment implements Parcelable {

    /**
     * The Android runtime uses this to rebuild an Attachment, or an array of them, from a parcel;
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String name;
    public int id;
    public String userId;
    public String logo;
    public String inProgress;
    public String notStarted;
    public String completed;
    public String overallProgression;
    public String enrolledUserCount;
    public String completedCourses;
    public String timeSpent;
    public String totalPrograms;
    public int order;

    public Attachment() {
    }

    /**
     * Reads name, then id, then ten strings, then order, matching writeToParcel exactly; adding,
     * dropping or reordering a field in only one of the two shifts every later value.
     */
    protected Attachment(Parcel in) {
        name = in.readString();
        id = in.readInt();
        userId = in.readString();
        logo = in.readString();
        inProgress = in.readString();
        notStarted = in.readString();
        completed = in.readString();
        overallProgression = in.readString();
        enrolledUserCount = in.readString();
        completedCourses = in.readString();
        timeSpent = in.readString();
        totalPrograms = in.readString();
        order = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because only plain strings and ints are written, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(logo);
        dest.writeString(inProgress);
        dest.writeString(notStarted);
        dest.writeString(completed);
        dest.writeString(overallProgression);
        dest.writeString(enrolledUserCount);
        dest.writeString(completedCourses);
        dest.writeString(timeSpent);
        dest.writeString(totalPrograms);
        dest.writeInt(order);
    }
}
