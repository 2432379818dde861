/*
 * Parcelable course record with an id, a title and an image URL, shown by both course adapters.
 * The Parcel constructor must read the fields in the same order that writeToParcel writes them
 * (courseId, title, imageUrl), or values land in the wrong fields.
 */
package app.vellevel.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class PeerCourse implements Parcelable {

    public int courseId;
    public String title;
    public String imageUrl;

    public PeerCourse() {
    }

    public PeerCourse(Parcel parcelObject) {
        courseId = parcelObject.readInt();
        title = parcelObject.readString();
        imageUrl = parcelObject.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PeerCourse> CREATOR = new Parcelable.Creator<PeerCourse>() {
        public PeerCourse createFromParcel(Parcel parcelObject) {
            return new PeerCourse(parcelObject);
        }

        public PeerCourse[] newArray(int size) {
            return new PeerCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courseId);
        dest.writeString(title);
        dest.writeString(imageUrl);
    }

    /**
     * These product-named setters write into the course fields, so product data fills the same
     * record.
     */
    public void setProductId(int productId) {
        courseId = productId;
    }

    public void setProductName(String productName) {
        title = productName;
    }

    public void setImage(String image) {
        imageUrl = image;
    }
}
