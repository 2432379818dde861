/*
 * Carries one download batch (its content items, three counters and the paused and complete flags)
 * across Android Parcel boundaries. writeToParcel and the Parcel constructor must keep the same
 * field order: a presence byte for the list, the list when present, three ints, then two flag
 * bytes.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import app.offline.resource.ContentItem;

import java.util.ArrayList;

public class DownloadBatch implements Parcelable {

    public static final Creator<DownloadBatch> CREATOR = new Creator<DownloadBatch>() {
        @Override
        public DownloadBatch createFromParcel(Parcel in) {
            return new DownloadBatch(in);
        }

        @Override
        public DownloadBatch[] newArray(int size) {
            return new DownloadBatch[size];
        }
    };

    public ArrayList<ContentItem> items;
    public int totalCount;
    public int downloadedCount;
    public int failedCount;
    public boolean paused;
    public boolean complete;

    public DownloadBatch() {
    }

    public DownloadBatch(Parcel in) {
        // A byte of 1 means a list follows, and any other value leaves items null, so a null list
        // stays null after the round trip instead of becoming an empty one.
        byte hasItems = in.readByte();
        if (hasItems == 1) {
            this.items = new ArrayList();
            in.readList(this.items, ContentItem.class.getClassLoader());
        } else {
            this.items = null;
        }
        this.totalCount = in.readInt();
        this.downloadedCount = in.readInt();
        this.failedCount = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes for
        // each flag.
        this.paused = in.readByte() != 0;
        this.complete = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.items == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.items);
        }
        dest.writeInt(this.totalCount);
        dest.writeInt(this.downloadedCount);
        dest.writeInt(this.failedCount);
        dest.writeByte((byte) (this.paused ? 1 : 0));
        dest.writeByte((byte) (this.complete ? 1 : 0));
    }
}
