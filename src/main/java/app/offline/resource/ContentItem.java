/*
 * Lets one offline asset row be written to a Parcel and rebuilt from it, for example to pass it
 * between screens. The Parcel constructor and writeToParcel are a matched pair over the same 29
 * fields: 23 strings, the 4 ints id, categoryId, orderId and isBookmarked, and the 2 booleans
 * isEncrypted and isSco. Each field must be read with the same kind of call and at the same
 * position as it was written. Otherwise every value after the mismatch lands in the wrong field or
 * fails to read.
 */
package app.offline.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of ResourceDataTable: an asset of a course stored for offline use (its package path,
 * completion, bookmark and encryption state), as ResourceDao2 reads and writes it.
 */
public class ContentItem implements Parcelable {

    /**
     * The runtime uses this to rebuild single items or arrays from a parcel; createFromParcel
     * hands the work to the Parcel constructor.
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

    public int id;
    public String userID;
    public String assetId;
    public String assetName;
    public String assetPath;
    public String enrollmentId;
    public String version;
    public String startDate;
    public String endDate;
    public String isComplete;
    public String packageId;
    public String rowType;
    public String batchId;
    public String CSAssetId;
    public String courseAssetId;
    public String rowLevel;
    public String sessionCourseId;
    public String courseUserId;
    public int categoryId;
    public String programId;
    public String courseID;
    public String parentId;
    public int orderId;
    public int isBookmarked;
    public boolean isEncrypted;
    public boolean isSco;
    public String videoDetailID;
    public String contentCategory;
    public String videoPath;

    public ContentItem() {
    }

    /**
     * Reads in the exact order writeToParcel writes. The ints are read at positions 1, 19, 23 and
     * 24 and the two boolean bytes at 25 and 26, so a change here needs the same change there.
     */
    protected ContentItem(Parcel in) {
        id = in.readInt();
        userID = in.readString();
        assetId = in.readString();
        assetName = in.readString();
        assetPath = in.readString();
        enrollmentId = in.readString();
        version = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        isComplete = in.readString();
        packageId = in.readString();
        rowType = in.readString();
        batchId = in.readString();
        CSAssetId = in.readString();
        courseAssetId = in.readString();
        rowLevel = in.readString();
        sessionCourseId = in.readString();
        courseUserId = in.readString();
        categoryId = in.readInt();
        programId = in.readString();
        courseID = in.readString();
        parentId = in.readString();
        orderId = in.readInt();
        isBookmarked = in.readInt();
        // The two flags travel as one byte each; any nonzero byte reads back as true, and 0 reads
        // back as false.
        isEncrypted = in.readByte() != 0;
        isSco = in.readByte() != 0;
        videoDetailID = in.readString();
        contentCategory = in.readString();
        videoPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract that the Parcel constructor reads back. Any field added to
     * the class has to be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userID);
        dest.writeString(assetId);
        dest.writeString(assetName);
        dest.writeString(assetPath);
        dest.writeString(enrollmentId);
        dest.writeString(version);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(isComplete);
        dest.writeString(packageId);
        dest.writeString(rowType);
        dest.writeString(batchId);
        dest.writeString(CSAssetId);
        dest.writeString(courseAssetId);
        dest.writeString(rowLevel);
        dest.writeString(sessionCourseId);
        dest.writeString(courseUserId);
        dest.writeInt(categoryId);
        dest.writeString(programId);
        dest.writeString(courseID);
        dest.writeString(parentId);
        dest.writeInt(orderId);
        dest.writeInt(isBookmarked);
        // Writes 1 for true and 0 for false, the bytes the constructor turns back into booleans.
        dest.writeByte((byte) (isEncrypted ? 1 : 0));
        dest.writeByte((byte) (isSco ? 1 : 0));
        dest.writeString(videoDetailID);
        dest.writeString(contentCategory);
        dest.writeString(videoPath);
    }
}
