/*
 * Value holder for one playable content entry, carried between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in the same field order, because the Parcel
 * has no field names and each read takes the next value written. Defaults are empty strings, but a
 * parcelled null string comes back as null, so a received item can hold nulls where a fresh one
 * holds "". Adding a field means adding it at the same spot in both methods.
 */
package app.course.player.listener;

import android.os.Parcel;
import android.os.Parcelable;

import app.course.model.ContentAttachment;

import java.util.ArrayList;

public class ContentItem implements Parcelable {
    /**
     * Required by the Parcelable contract; Android calls it reflectively to rebuild items and
     * arrays from a Parcel.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };


    /**
     * These defaults apply only to items built with the no-argument constructor; the Parcel
     * constructor overwrites every field.
     */
    public int position = 0;
    public String url = "";
    public String localPath = "";
    public String thumbnailUrl = "";
    public String description = "";
    public String subtitle = "";
    public String header = "";
    public String label = "";
    public String status = "";
    /**
     * A boxed Boolean, so it has three states: true, false and null, which the Parcel encoding
     * keeps.
     */
    public Boolean visible = true;
    public String mimeType = "";
    public int count = 1;
    public int flags = 0;
    /**
     * Null here is kept distinct from an empty list through the Parcel round trip.
     */
    public ArrayList<ContentAttachment> attachments;
    public String extra = "";
    /**
     * Written with writeValue, which handles the enum as a Serializable, so the reader must use
     * readValue with a cast.
     */
    public ContentType contentType = ContentType.WEB_CONTENT;
    public String title = "";
    public String token = "";
    public int id;
    public String resourceId = "";
    public String contentId = "";
    public String assetId = "";
    public String csAssetId = "";
    public String courseId = "";
    public String courseAssetId = "";
    public String courseUserId = "";
    public String categoryId = "";
    public String contentStructureAssetId = "";
    public String packageAssetId = "";
    public String enrollmentRefId = "";
    public String videoDetailsId = "";
    public String fileName = "";
    public String filePath = "";
    public String relativePath = "";
    public String videoPath = "";
    public String resourceType = "";
    public String mediaUrl = "";
    public String launchPath = "";
    public String lessonUrl = "";
    public String accessKey = "";
    public String deviceId = "";
    public String completed = "";
    public String completionStatus = "";
    public String isVisible = "";
    public String locked = "";
    public String seekEnabled = "";
    public int displayIndex;
    public boolean isExternal;
    public boolean requiresTracking;
    public int quizFlag;

    /**
     * Used when building an item in code; every field keeps its declared default.
     */
    public ContentItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one mismatch shifts every later
     * read onto the wrong value.
     */
    public ContentItem(Parcel in) {
        title = in.readString();
        position = in.readInt();
        url = in.readString();
        localPath = in.readString();
        thumbnailUrl = in.readString();
        description = in.readString();
        subtitle = in.readString();
        header = in.readString();
        label = in.readString();
        status = in.readString();
        // The byte is 2 for null, 1 for true and 0 for false, matching the encoding in
        // writeToParcel.
        byte tmpVisible = in.readByte();
        visible = tmpVisible == 2 ? null : tmpVisible != 0;
        mimeType = in.readString();
        count = in.readInt();
        flags = in.readInt();
        // A presence byte comes first: 1 means a list follows, 0 means attachments was null and
        // nothing else was written for it.
        if (in.readByte() == 1) {
            attachments = new ArrayList<>();
            in.readList(this.attachments, ContentAttachment.class.getClassLoader());
        } else {
            attachments = null;
        }
        extra = in.readString();
        // The enum's class loader lets readValue resolve the serialized enum class.
        contentType = (ContentType) in.readValue(ContentType.class.getClassLoader());
        token = in.readString();
        id = in.readInt();
        resourceId = in.readString();
        contentId = in.readString();
        assetId = in.readString();
        csAssetId = in.readString();
        courseId = in.readString();
        courseAssetId = in.readString();
        courseUserId = in.readString();
        categoryId = in.readString();
        contentStructureAssetId = in.readString();
        packageAssetId = in.readString();
        enrollmentRefId = in.readString();
        videoDetailsId = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        relativePath = in.readString();
        videoPath = in.readString();
        resourceType = in.readString();
        mediaUrl = in.readString();
        launchPath = in.readString();
        lessonUrl = in.readString();
        accessKey = in.readString();
        deviceId = in.readString();
        completed = in.readString();
        completionStatus = in.readString();
        isVisible = in.readString();
        locked = in.readString();
        seekEnabled = in.readString();
        displayIndex = in.readInt();
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        isExternal = in.readByte() != 0;
        requiresTracking = in.readByte() != 0;
        quizFlag = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the content mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(position);
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeString(thumbnailUrl);
        dest.writeString(description);
        dest.writeString(subtitle);
        dest.writeString(header);
        dest.writeString(label);
        dest.writeString(status);
        // Example: visible null writes 2, Boolean.TRUE writes 1, Boolean.FALSE writes 0.
        dest.writeByte((byte) (visible == null ? 2 : visible ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeInt(count);
        // Without this. the Parcelable write flags argument would be written in place of the
        // item's own flags.
        dest.writeInt(this.flags);
        // The marker byte must be written even for null, or the reader would take the next string
        // as the marker.
        if (attachments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(attachments);
        }
        dest.writeString(extra);
        dest.writeValue(contentType);
        dest.writeString(token);
        dest.writeInt(id);
        dest.writeString(resourceId);
        dest.writeString(contentId);
        dest.writeString(assetId);
        dest.writeString(csAssetId);
        dest.writeString(courseId);
        dest.writeString(courseAssetId);
        dest.writeString(courseUserId);
        dest.writeString(categoryId);
        dest.writeString(contentStructureAssetId);
        dest.writeString(packageAssetId);
        dest.writeString(enrollmentRefId);
        dest.writeString(videoDetailsId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(relativePath);
        dest.writeString(videoPath);
        dest.writeString(resourceType);
        dest.writeString(mediaUrl);
        dest.writeString(launchPath);
        dest.writeString(lessonUrl);
        dest.writeString(accessKey);
        dest.writeString(deviceId);
        dest.writeString(completed);
        dest.writeString(completionStatus);
        dest.writeString(isVisible);
        dest.writeString(locked);
        dest.writeString(seekEnabled);
        dest.writeInt(displayIndex);
        // Each boolean is written as 1 or 0 so the reader's != 0 test restores it.
        dest.writeByte((byte) (isExternal ? 1 : 0));
        dest.writeByte((byte) (requiresTracking ? 1 : 0));
        dest.writeInt(quizFlag);
    }

    /**
     * Marks whether the entry is web content or a file; it defaults to WEB_CONTENT.
     */
    public enum ContentType{
        WEB_CONTENT,FILE
    }
}
