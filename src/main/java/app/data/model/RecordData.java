/*
 * Carries one stored program or course row as a Parcelable so it can travel between Android
 * components, with a public field for each column. The protected Parcel constructor reads all 52
 * fields back in exactly the sequence writeToParcel writes them, and CREATOR is how the platform
 * reaches that constructor. Parcel values carry no names, only position, so the read list and the
 * write list have to stay aligned field for field. Look a column up by the comment above its
 * field.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of ProgramsDataTable: a program or course node of the user's program list as the
 * server sends it (ProductListParser) and ProgramsDataDaoImpl stores it. The comment on each
 * field names its column.
 */
public class RecordData implements Parcelable {

    /**
     * The platform uses this when it unparcels a RecordData, including inside lists or bundles;
     * Parcelable lookup needs it to be public, static and named CREATOR.
     */
    public static final Creator<RecordData> CREATOR = new Creator<RecordData>() {
        @Override
        public RecordData createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes values from the parcel's
            // current position onward.
            return new RecordData(in);
        }

        @Override
        public RecordData[] newArray(int size) {
            // Returns an array of nulls; the platform fills the slots.
            return new RecordData[size];
        }
    };

    /** primaryId (0 lets SQLite assign one) */
    public int primaryId;
    /** id */
    public int typeId;
    /** userID */
    public String title;
    /** logo */
    public String subtitle;
    /** name */
    public String description;
    /** description */
    public String summary;
    /** shortDescription */
    public String notes;
    /** provider */
    public String label;
    /** enrolledUserCount */
    public int groupId;
    /** hasChild */
    public String keyName;
    /** nodeType */
    public String valueText;
    /** startDate */
    public String extra;
    /** endDate */
    public String category;
    /** parentId */
    public int priority;
    /** nodeCompletionPercent */
    public String path;
    /** applicationCode */
    public String url;
    /** lmsUserId */
    public String mimeType;
    /** referenceId */
    public String token;
    /** lmsProductId */
    public String tag;
    /** Points */
    public String source;
    /** ProductCategoryID */
    public int statusCode;
    /** productCode */
    public String payload;
    /** isDownloaded (1 = downloaded) */
    public int width;
    /** isSelected */
    public boolean hidden;
    /** isChildrenDownloaded */
    public boolean childrenDownloaded;
    /** preferences (JSON text) */
    public String alias;
    /** ProductID */
    public int count;
    /** ProductName */
    public String caption;
    /** ProductShortDescription */
    public String footer;
    /** ProgressPercent */
    public double ratio;
    /** RowId */
    public int ordinal;
    /** downloadType */
    public String code;
    /** order (current asset position) */
    public int order;
    /** isSequenceEnabled */
    public boolean sequenceEnabled;
    /** NoofAssetsTagged */
    public int sequence;
    /** NoofCoursesTagged */
    public int limit;
    /** CategoryID */
    public String hint;
    /** CertificateID */
    public int offset;
    /** LogoPath */
    public String logoPath;
    /** ProductDescription */
    public String productDescription;
    /** CompletionStatus */
    public int completionStatus;
    /** EnrollmentID */
    public int height;
    /** NoofAssetsCompleted */
    public int assetsCompleted;
    /** EnrollmentType */
    public int slotIndex;
    /** UserRating */
    public double score;
    /** TotalUserGivenRating */
    public int totalUserGivenRating;
    /** IsCertificateEnabled */
    public boolean locked;
    /** IsEnforceSequencing */
    public boolean active;
    /** IsFeedbackEnabled */
    public boolean required;
    /** AverageStarRating */
    public double rating;
    /** assetID */
    public int total;
    /** IsEnabledStarRating */
    public boolean checked;

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null.
     */
    public RecordData() {
    }

    /**
     * Reads in the same order as writeToParcel. Moving, adding or removing one read without the
     * matching write shifts every later value into the wrong field, for example an int read where
     * a String was written.
     */
    protected RecordData(Parcel in) {
        // primaryId comes first on both sides, so a row keeps its stored key across a parcel round
        // trip.
        primaryId = in.readInt();
        typeId = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        summary = in.readString();
        notes = in.readString();
        label = in.readString();
        groupId = in.readInt();
        keyName = in.readString();
        valueText = in.readString();
        extra = in.readString();
        category = in.readString();
        priority = in.readInt();
        path = in.readString();
        url = in.readString();
        mimeType = in.readString();
        token = in.readString();
        tag = in.readString();
        source = in.readString();
        statusCode = in.readInt();
        payload = in.readString();
        width = in.readInt();
        // Booleans travel as one byte each: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true, so hidden=true goes out as 1 and comes back true.
        hidden = in.readByte() != 0;
        childrenDownloaded = in.readByte() != 0;
        alias = in.readString();
        count = in.readInt();
        caption = in.readString();
        footer = in.readString();
        // ratio, score and rating are doubles and must be read with readDouble to stay in step
        // with the writeDouble calls.
        ratio = in.readDouble();
        ordinal = in.readInt();
        code = in.readString();
        order = in.readInt();
        sequenceEnabled = in.readByte() != 0;
        sequence = in.readInt();
        limit = in.readInt();
        hint = in.readString();
        offset = in.readInt();
        logoPath = in.readString();
        productDescription = in.readString();
        completionStatus = in.readInt();
        height = in.readInt();
        assetsCompleted = in.readInt();
        slotIndex = in.readInt();
        score = in.readDouble();
        totalUserGivenRating = in.readInt();
        locked = in.readByte() != 0;
        active = in.readByte() != 0;
        required = in.readByte() != 0;
        rating = in.readDouble();
        total = in.readInt();
        checked = in.readByte() != 0;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. Null Strings are allowed, since Parcel.writeString
     * records null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primaryId);
        dest.writeInt(typeId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(summary);
        dest.writeString(notes);
        dest.writeString(label);
        dest.writeInt(groupId);
        dest.writeString(keyName);
        dest.writeString(valueText);
        dest.writeString(extra);
        dest.writeString(category);
        dest.writeInt(priority);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeString(token);
        dest.writeString(tag);
        dest.writeString(source);
        dest.writeInt(statusCode);
        dest.writeString(payload);
        dest.writeInt(width);
        // The byte cast keeps each flag at one byte, so it pairs with readByte on the read side.
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeByte((byte) (childrenDownloaded ? 1 : 0));
        dest.writeString(alias);
        dest.writeInt(count);
        dest.writeString(caption);
        dest.writeString(footer);
        dest.writeDouble(ratio);
        dest.writeInt(ordinal);
        dest.writeString(code);
        dest.writeInt(order);
        dest.writeByte((byte) (sequenceEnabled ? 1 : 0));
        dest.writeInt(sequence);
        dest.writeInt(limit);
        dest.writeString(hint);
        dest.writeInt(offset);
        dest.writeString(logoPath);
        dest.writeString(productDescription);
        dest.writeInt(completionStatus);
        dest.writeInt(height);
        dest.writeInt(assetsCompleted);
        dest.writeInt(slotIndex);
        dest.writeDouble(score);
        dest.writeInt(totalUserGivenRating);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeDouble(rating);
        dest.writeInt(total);
        // checked is the last value written; anything appended after it must also be read after
        // the last read in the constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
