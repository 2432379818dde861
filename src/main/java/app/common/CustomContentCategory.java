/*
 * Moves a knowledge repository category across a Bundle as a Parcelable. writeToParcel writes its
 * eight string fields, and the protected Parcel constructor, called from CREATOR, reads them back
 * in the same order.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knowledge repository category (one tab of the knowledge repository screen), passed to its tab
 * fragment as a Parcelable argument.
 */
public class CustomContentCategory implements Parcelable {
    public String assetCode;
    public String assetName;
    public String assetDescription;
    public String assetPath;
    public String krId;
    public String parentId;
    public String kindOfNodeId;
    public String categoryLogoPath;

    public CustomContentCategory() {
    }

    /**
     * The eight strings come back in the order writeToParcel wrote them. Swapping two lines on
     * either side would silently exchange the values, with no error.
     */
    protected CustomContentCategory(Parcel in) {
        assetCode = in.readString();
        assetName = in.readString();
        assetDescription = in.readString();
        assetPath = in.readString();
        krId = in.readString();
        parentId = in.readString();
        kindOfNodeId = in.readString();
        categoryLogoPath = in.readString();
    }

    /**
     * A null field is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetCode);
        dest.writeString(assetName);
        dest.writeString(assetDescription);
        dest.writeString(assetPath);
        dest.writeString(krId);
        dest.writeString(parentId);
        dest.writeString(kindOfNodeId);
        dest.writeString(categoryLogoPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by name when unparcelling, so it must stay public, static and final.
     */
    public static final Creator<CustomContentCategory> CREATOR = new Creator<CustomContentCategory>() {
        @Override
        public CustomContentCategory createFromParcel(Parcel in) {
            return new CustomContentCategory(in);
        }

        @Override
        public CustomContentCategory[] newArray(int size) {
            return new CustomContentCategory[size];
        }
    };
}
