/*
 * Carries one table row of a question or choice across components as a Parcelable. writeToParcel
 * and the Parcel constructor walk the same field sequence, with int, string and int fields mixed,
 * and Parcel rebuilds the object through CREATOR. Null strings come back as null.
 */
package app.test.importer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A table row of a question or choice, as stored in the table-details table (trContent with its
 * counter and widest cell). key, rank, label and description are what the question view reads as
 * a match option.
 */
public class HintResponse implements Parcelable {
    public int id;
    public String testScheduleId;
    public String scheduleUserId;
    public String questionId;
    public String choiceId;
    public String type;
    public int tableCounter;
    public String trContent;
    public String maxCharInTable;
    public String key;
    public int rank;
    public String label;
    public String description;

    public HintResponse() {
    }

    /**
     * Must read in write order; id, tableCounter and rank are ints, and swapping any of them with
     * a string read misaligns everything after it.
     */
    public HintResponse(Parcel in) {
        this.id = in.readInt();
        this.testScheduleId = in.readString();
        this.scheduleUserId = in.readString();
        this.questionId = in.readString();
        this.choiceId = in.readString();
        this.type = in.readString();
        this.tableCounter = in.readInt();
        this.trContent = in.readString();
        this.maxCharInTable = in.readString();
        this.key = in.readString();
        this.rank = in.readInt();
        this.label = in.readString();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write pairs with a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.testScheduleId);
        dest.writeString(this.scheduleUserId);
        dest.writeString(this.questionId);
        dest.writeString(this.choiceId);
        dest.writeString(this.type);
        dest.writeInt(this.tableCounter);
        dest.writeString(this.trContent);
        dest.writeString(this.maxCharInTable);
        dest.writeString(this.key);
        dest.writeInt(this.rank);
        dest.writeString(this.label);
        dest.writeString(this.description);
    }

    /**
     * Found by Parcel through reflection; the name and the modifiers must not change.
     */
    public static final Parcelable.Creator<HintResponse> CREATOR = new Parcelable.Creator<HintResponse>() {
        @Override
        public HintResponse createFromParcel(Parcel in) {
            return new HintResponse(in);
        }

        @Override
        public HintResponse[] newArray(int size) {
            return new HintResponse[size];
        }
    };
}
