/*
 * Holds one program's display data and lets it pass between Android components as a Parcelable. A
 * Parcel is read by position, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order and with the same types. A new field must be added to both at the same
 * position.
 */
package app.dashboard.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramModel implements Parcelable {

    /**
     * The order of these declarations does not matter for parcelling; only the write and read
     * sequences below must agree.
     */
    public int duration;
    public double rating;
    public int id;
    public String title;
    public int level;
    public int position;
    public String imageUrl;
    public boolean free;
    public int progress;
    public String description;
    public int totalItems;
    public int sequence;
    public String startDate;
    public String endDate;
    public int status;
    public String category;
    public String provider;
    public int count;
    public int order;

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a parcel.
     */
    public static final Creator<ProgramModel> CREATOR = new Creator<ProgramModel>() {
        @Override
        public ProgramModel createFromParcel(Parcel in) {
            return new ProgramModel(in);
        }

        @Override
        public ProgramModel[] newArray(int size) {
            return new ProgramModel[size];
        }
    };


    public ProgramModel() {
    }


    /**
     * The order here mirrors writeToParcel. A single mismatch would shift every later value into
     * the wrong field.
     */
    public ProgramModel(Parcel in) {
        rating = in.readDouble();
        id = in.readInt();
        duration = in.readInt();
        title = in.readString();
        level = in.readInt();
        position = in.readInt();
        imageUrl = in.readString();
        progress = in.readInt();
        description = in.readString();
        sequence = in.readInt();
        totalItems = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        status = in.readInt();
        category = in.readString();
        provider = in.readString();
        count = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        free = in.readByte() != 0;
        order = in.readInt();

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(rating);
        dest.writeInt(id);
        dest.writeInt(duration);
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeInt(position);
        dest.writeString(imageUrl);
        dest.writeInt(progress);
        dest.writeString(description);
        dest.writeInt(sequence);
        dest.writeInt(totalItems);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(status);
        dest.writeString(category);
        dest.writeString(provider);
        dest.writeInt(count);
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeInt(order);
    }


}
