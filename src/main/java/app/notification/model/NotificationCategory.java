/*
 * Parcelable category of notifications, with a name, code, count and an optional list of
 * sub-types. The Parcel constructor reads name, code, count, a presence byte and then the
 * NotificationSubItem list, in the same order writeToParcel writes them. The presence byte keeps a
 * null list null after the round trip.
 */
package app.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NotificationCategory implements Parcelable {

    public NotificationCategory() {
    }

    public NotificationCategory(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.count = in.readInt();

        byte itemsPartial = in.readByte();
        if (itemsPartial == 1) {
            this.items = new ArrayList();
            // The NotificationSubItem class loader lets readList rebuild each entry as a
            // NotificationSubItem.
            in.readList(this.items, NotificationSubItem.class.getClassLoader());
        } else {
            this.items = null;
        }
    }

    public static final Creator<NotificationCategory> CREATOR = new Creator<NotificationCategory>() {
        @Override
        public NotificationCategory createFromParcel(Parcel in) {
            return new NotificationCategory(in);
        }

        @Override
        public NotificationCategory[] newArray(int size) {
            return new NotificationCategory[size];
        }
    };

    public String name;
    public String code;
    public int count;
    /**
     * NotificationTypeAdapter's click handling reads these, through the fragment's
     * selectedCategory, for the tapped row's count, label and value.
     */
    public ArrayList<NotificationSubItem> items;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.count);

        if (this.items == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.items);
        }

    }
}
