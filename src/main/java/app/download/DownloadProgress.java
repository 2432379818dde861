/*
 * Snapshot of download progress, sent to the Handler and parcelable across components. The Parcel
 * constructor reads in the exact order that writeToParcel writes: packageId, bytesDone,
 * bytesTotal, batchId, categoryId, status. A new field must be added at the same position in both.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadProgress implements Parcelable {
    /**
     * DownloadManager sets this only on byte-progress messages; in every other snapshot it stays
     * 0.
     */
    public long bytesDone;
    public long bytesTotal;
    public int packageId = 0;
    public int batchId;
    public int categoryId;
    public int status;

    public DownloadProgress() {

    }

    public DownloadProgress(Parcel in) {
        this.packageId = in.readInt();
        this.bytesDone = in.readLong();
        this.bytesTotal = in.readLong();
        this.batchId = in.readInt();
        this.categoryId = in.readInt();
        this.status = in.readInt();
    }

    public static final Creator<DownloadProgress> CREATOR = new Creator<DownloadProgress>() {
        @Override
        public DownloadProgress createFromParcel(Parcel in) {
            return new DownloadProgress(in);
        }

        @Override
        public DownloadProgress[] newArray(int size) {
            return new DownloadProgress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packageId);
        dest.writeLong(this.bytesDone);
        dest.writeLong(this.bytesTotal);
        dest.writeInt(this.batchId);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.status);

    }
}
