/*
 * Holds one category or course record as public mutable fields and carries it between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, ints with readInt, strings with readString and booleans as single
 * bytes, so the two methods must always be changed together. The course fields from courseId
 * through isOfflineEnabled are not written, apart from eventId, trainingEventId, contentType and
 * courseFormat, so after a round trip they hold their declared initial values.
 */
package app.course.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryData implements Parcelable {

    public int name;

    public int id;

    public String userId;

    public String logo;

    public String inProgress;

    public String notStarted;

    public String completed;

    public String overallProgression;

    public int enrolledUserCount;

    public String completedCourses;

    public String timeSpent;

    public String totalPrograms;

    public String order;

    public int sequence;

    public String description;
    public String summary;
    public String startDate;
    public String endDate;
    public String status;
    public String instructor;
    public String language;
    public String level;
    public String duration;
    /**
     * Instances from the no-arg constructor start with "0" here, but the Parcel constructor
     * overwrites both with whatever was written, including null.
     */
    public String lastAccessed = "0";
    public String lastSynced = "0";

    public String extraInfo = "";

    public String extraData = "";
    public String extraNote = "";
    public int version = 1;
    public boolean isDownloaded = false;
    public boolean isFavorite = false;
    public boolean isHidden = false;
    public boolean isPinned = false;
    public boolean isArchived = false;
    /**
     * Declared here but parceled after isSynced; only the parcel order, not the declaration order,
     * has to match between reading and writing.
     */
    public int pageCount;
    public String resourceType;
    public String rating = "0";
    public int reviewCount;
    public boolean isLocked = false; //isLocked
    public int priority = 0; //priority
    public int sortIndex = 0;
    public int groupIndex = 0;
    public int viewCount;
    public String thumbnailUrl;
    public boolean isSelected=false;
    public int sizeBytes;
    public boolean isSynced=false;
    public int width = 0;
    public int height = 0;
    public String mimeType = "";
    public String checksum;
    public String localPath;
    /** The node's link, application code and content category ("link", "ApplicationCode", "ContentCategory"). */
    public String link;
    public String applicationCode;
    public String contentCategory;
    // a course of a program as the course player shows it
    public int courseId;
    public int categoryId;
    public String title;
    public int eventId;
    public int trainingEventId;
    public String uniqueRefId;
    public String appCode;
    public String courseUserId;
    public String settingsJson;
    public String preferences;
    public String features;
    public String contentType = "";
    public String courseFormat = "";
    /**
     * Not parceled, so a copy built from a Parcel always holds "0" here: a sender's "45" arrives
     * as "0".
     */
    public String progress = "0";
    public String packagePath;
    public String packageInfo;
    public String fileSize;
    public int downloadStatus;
    public boolean selected;
    public boolean locked;
    public boolean isVideo;
    public boolean isOfflineEnabled;

    /**
     * Android uses this static field to rebuild instances; createFromParcel defers to the Parcel
     * constructor and newArray returns an array of the requested size filled with nulls.
     */
    public static final Creator<CategoryData> CREATOR = new Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel in) {
            return new CategoryData(in);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };

    /**
     * Leaves every field at its declared initial value; callers fill the public fields directly.
     */
    public CategoryData() {

    }

    /**
     * Must read the same sequence writeToParcel writes: a skipped or swapped read shifts every
     * later value, for example reading a string where an int was written.
     */
    public CategoryData(Parcel in) {
        name = in.readInt();
        id = in.readInt();
        userId = in.readString();
        logo = in.readString();
        inProgress = in.readString();
        notStarted = in.readString();
        completed = in.readString();
        overallProgression = in.readString();
        enrolledUserCount = in.readInt();
        completedCourses = in.readString();
        timeSpent = in.readString();
        totalPrograms = in.readString();
        order = in.readString();
        sequence = in.readInt();
        description = in.readString();
        summary = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        status = in.readString();
        instructor = in.readString();
        language = in.readString();
        level = in.readString();
        duration = in.readString();
        lastAccessed = in.readString();
        lastSynced = in.readString();
        extraInfo = in.readString();
        extraData = in.readString();
        extraNote = in.readString();
        version = in.readInt();
        // Booleans travel as one byte each; any non-zero byte reads as true.
        isDownloaded = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        isPinned = in.readByte() != 0;
        isArchived = in.readByte() != 0;
        resourceType = in.readString();
        rating = in.readString();
        reviewCount = in.readInt();
        isLocked = in.readByte() != 0;
        priority = in.readInt();
        sortIndex = in.readInt();
        groupIndex = in.readInt();
        viewCount = in.readInt();
        thumbnailUrl = in.readString();
        isSelected = in.readByte() != 0;
        sizeBytes = in.readInt();
        isSynced = in.readByte() != 0;
        pageCount = in.readInt();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        checksum = in.readString();
        localPath = in.readString();
        link = in.readString();
        applicationCode = in.readString();
        contentCategory = in.readString();
        contentType = in.readString();
        courseFormat = in.readString();
        eventId = in.readInt();
        trainingEventId = in.readInt();
    }


    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written at the same position here as it is read in the Parcel
        // constructor, or every value after it lands in the wrong field.
        dest.writeInt(name);
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(logo);
        dest.writeString(inProgress);
        dest.writeString(notStarted);
        dest.writeString(completed);
        dest.writeString(overallProgression);
        dest.writeInt(enrolledUserCount);
        dest.writeString(completedCourses);
        dest.writeString(timeSpent);
        dest.writeString(totalPrograms);
        dest.writeString(order);
        dest.writeInt(sequence);
        dest.writeString(description);
        dest.writeString(summary);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(status);
        dest.writeString(instructor);
        dest.writeString(language);
        dest.writeString(level);
        dest.writeString(duration);
        dest.writeString(lastAccessed);
        dest.writeString(lastSynced);
        dest.writeString(extraInfo);
        dest.writeString(extraData);
        dest.writeString(extraNote);
        dest.writeInt(version);
        // true is written as 1 and false as 0, matching the != 0 test on the reading side.
        dest.writeByte((byte) (isDownloaded ? 1 : 0));
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeByte((byte) (isPinned ? 1 : 0));
        dest.writeByte((byte) (isArchived ? 1 : 0));
        dest.writeString(resourceType);
        dest.writeString(rating);
        dest.writeInt(reviewCount);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeInt(priority);
        dest.writeInt(sortIndex);
        dest.writeInt(groupIndex);
        dest.writeInt(viewCount);
        dest.writeString(thumbnailUrl);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(sizeBytes);
        dest.writeByte((byte) (isSynced ? 1 : 0));
        dest.writeInt(pageCount);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeString(checksum);
        dest.writeString(localPath);
        dest.writeString(link);
        dest.writeString(applicationCode);
        dest.writeString(contentCategory);
        dest.writeString(contentType);
        dest.writeString(courseFormat);
        dest.writeInt(eventId);
        dest.writeInt(trainingEventId);

    }


}
