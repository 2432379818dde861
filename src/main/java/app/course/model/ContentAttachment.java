package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a content item. ContentItem carries a list of them through parcels, so an
 * attachment is parcelable.
 */
public class ContentAttachment implements Parcelable {
    public static final Creator<ContentAttachment> CREATOR = new Creator<ContentAttachment>() {
        @Override
        public ContentAttachment createFromParcel(Parcel in) {
            return new ContentAttachment();
        }

        @Override
        public ContentAttachment[] newArray(int size) {
            return new ContentAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
