/*
 * One notification with its text fields, read and UI flags, course references and attached
 * objects, passed between components as a Parcelable. writeToParcel and the Parcel constructor
 * follow one fixed order that differs from the field declaration order, so a new field must go at
 * the same position in both. Strings and ints use typed calls, while the enum and the three object
 * fields go through writeValue and readValue.
 */
package app.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.assessment.Assessment;
import app.data.model.RecordData;
import app.test.model.TestRequest;

public class NotificationItem implements Parcelable {

    public NotificationItem() {

    }

    public NotificationItem(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.date = in.readString();
        this.category = in.readString();
        this.status = in.readString();
        // Each boolean is stored as one byte, 1 for true, and any non-zero byte reads back as
        // true.
        this.read = in.readByte() != 0;
        this.sender = in.readString();
        this.message = in.readString();
        this.link = in.readString();
        this.imageUrl = in.readString();
        this.attachment = in.readString();
        // readValue returns whatever writeValue recorded, including null, so the cast holds only
        // when the written field had this type. The enum travels through Parcel's Serializable
        // path.
        this.type = (NotificationType) in.readValue(NotificationType.class.getClassLoader());
        this.courseName = in.readString();
        this.courseId = in.readString();
        this.batchId = in.readString();
        // Parcel.writeValue accepts only types it supports, such as Parcelable or Serializable, so
        // Assessment, RecordData and TestRequest must be one of these. Each is rebuilt with its
        // own class loader.
        this.author = (Assessment) in.readValue(Assessment.class.getClassLoader());
        this.mediaInfo = (RecordData) in.readValue(RecordData.class.getClassLoader());
        this.fileInfo = (TestRequest) in.readValue(TestRequest.class.getClassLoader());
        this.expanded = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.thumbnail = in.readString();
        this.count = in.readInt();
        this.extra = in.readString();
        this.order = in.readInt();
    }

    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };

    public String title;
    public String subtitle;
    public String date;
    public String category;
    public String status;
    public boolean read;
    public String sender;
    public String message;
    public String link;
    public String courseName;
    public String courseId;
    public String batchId;
    public String imageUrl;
    public String attachment;
    public NotificationType type;
    public Assessment author;

    public RecordData mediaInfo;
    public TestRequest fileInfo;
    /**
     * Both flags travel through the parcel with the data fields, so a restored item keeps them.
     */
    public boolean expanded;
    public boolean selected;
    public String thumbnail;
    public int count;
    public String extra;
    public int order;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.date);
        dest.writeString(this.category);
        dest.writeString(this.status);
        dest.writeByte((byte) (this.read ? 1 : 0));
        dest.writeString(this.sender);
        dest.writeString(this.message);
        dest.writeString(this.link);
        dest.writeString(this.imageUrl);
        dest.writeString(this.attachment);
        // writeValue records a type tag with each value, and readValue uses it to know what to
        // rebuild. A null field is written as null and reads back as null.
        dest.writeValue(this.type);
        dest.writeString(this.courseName);
        dest.writeString(this.courseId);
        dest.writeString(this.batchId);
        dest.writeValue(this.author);
        dest.writeValue(this.mediaInfo);
        dest.writeValue(this.fileInfo);
        dest.writeByte((byte) (this.expanded ? 1 : 0));
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeString(this.thumbnail);
        dest.writeInt(this.count);
        dest.writeString(this.extra);
        dest.writeInt(this.order);
    }
}
