/*
 * Moves one media row between Android components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and Parcel rebuilds the object through
 * CREATOR. Strings go through writeString and readString, so null values come back as null.
 */
package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media item (image, audio, video) of a question or choice, as stored in the testMedia table.
 */
public class ChoiceResponse implements Parcelable {
    public int id;
    public String testScheduleId;
    public String scheduleUserId;
    public String questionId;
    public String choiceId;
    public String type;
    public String mediaName;
    public String mediaSrc;
    public String imageHeight;
    public String imageWidth;
    public String mediaUniqueId;
    public int mediaCounter;
    public String mediaType;
    public String mediaTypeName;

    public ChoiceResponse() {
    }

    /**
     * Reads the fields in write order, slot for slot. A field added to only one side, or moved,
     * shifts every later value into the wrong field or makes the read run past the data.
     */
    public ChoiceResponse(Parcel in) {
        this.id = in.readInt();
        this.testScheduleId = in.readString();
        this.scheduleUserId = in.readString();
        this.questionId = in.readString();
        this.choiceId = in.readString();
        this.type = in.readString();
        this.mediaName = in.readString();
        this.mediaSrc = in.readString();
        this.imageHeight = in.readString();
        this.imageWidth = in.readString();
        this.mediaUniqueId = in.readString();
        this.mediaCounter = in.readInt();
        this.mediaType = in.readString();
        this.mediaTypeName = in.readString();
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the parcel layout that the Parcel constructor reads back.
        dest.writeInt(this.id);
        dest.writeString(this.testScheduleId);
        dest.writeString(this.scheduleUserId);
        dest.writeString(this.questionId);
        dest.writeString(this.choiceId);
        dest.writeString(this.type);
        dest.writeString(this.mediaName);
        dest.writeString(this.mediaSrc);
        dest.writeString(this.imageHeight);
        dest.writeString(this.imageWidth);
        dest.writeString(this.mediaUniqueId);
        dest.writeInt(this.mediaCounter);
        dest.writeString(this.mediaType);
        dest.writeString(this.mediaTypeName);
    }

    /**
     * Parcel finds this through reflection, so it has to stay public static final and be named
     * CREATOR.
     */
    public static final Parcelable.Creator<ChoiceResponse> CREATOR = new Parcelable.Creator<ChoiceResponse>() {
        @Override
        public ChoiceResponse createFromParcel(Parcel in) {
            return new ChoiceResponse(in);
        }

        @Override
        public ChoiceResponse[] newArray(int size) {
            // Returns an array of the requested size with every entry null.
            return new ChoiceResponse[size];
        }
    };
}
