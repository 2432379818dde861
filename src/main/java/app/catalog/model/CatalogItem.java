package app.catalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.course.model.PrePostItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One entry of a catalog listing (getCatalogElementByParentId): the product's details, its
 * node as the course parser reads it, and the optional pre/post items scoped to it. It travels to
 * CatalogDetailActivity as a Parcelable ("CourseElement"): the node and the pre/post items are
 * parcelled as JSON, and details, detail and node are one object again on the other side.
 */
public class CatalogItem implements Parcelable {
    public CatalogDetails details;
    public CatalogDetailModel detail;
    public CatalogDetailModel node;
    public PrePostItem pre;
    public PrePostItem post;

    /** Unset ratings parse as NaN, which plain JSON does not allow. */
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public CatalogItem() {
    }

    public static final Parcelable.Creator<CatalogItem> CREATOR = new Parcelable.Creator<CatalogItem>() {
        public CatalogItem createFromParcel(Parcel in) {
            CatalogItem item = new CatalogItem();
            item.details = item.detail = item.node = GSON.fromJson(in.readString(), CatalogDetailModel.class);
            item.pre = GSON.fromJson(in.readString(), PrePostItem.class);
            item.post = GSON.fromJson(in.readString(), PrePostItem.class);
            return item;
        }

        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(node));
        dest.writeString(GSON.toJson(pre));
        dest.writeString(GSON.toJson(post));
    }
}
