/*
 * One sub-type of a notification category. label and count are shown as a row in
 * NotificationTypeAdapter, value is the type id the fragment loads by, and selected decides the
 * row's shading. The Parcel constructor reads label, value, count and a selected byte in the order
 * writeToParcel writes them.
 */
package app.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationSubItem implements Parcelable {
    public NotificationSubItem() {
    }

    public NotificationSubItem(Parcel in) {
        label = in.readString();
        value = in.readString();
        count = in.readInt();
        // 1 is written for true, and any non-zero byte reads back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<NotificationSubItem> CREATOR = new Creator<NotificationSubItem>() {
        @Override
        public NotificationSubItem createFromParcel(Parcel in) {
            return new NotificationSubItem(in);
        }

        @Override
        public NotificationSubItem[] newArray(int size) {
            return new NotificationSubItem[size];
        }
    };

    public String label;
    public String value;
    public int count;
    public boolean selected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeInt(this.count);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

}
