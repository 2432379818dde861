package app.course.points.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Points earned in one program (product) of the user. The list screen fills productName,
 * productId, productUserId and points from "ProductDetails" (a points card binds productName and
 * points); the details screen receives it as the "pointsDetails" extra and adds totalPoints,
 * programPoints and groups from the details request.
 */
public class PointsDetailItem implements Parcelable {

    public String productName;
    public String productId;
    public String productUserId;
    public String points;
    public String totalPoints;
    public List<StandardPointsItem> programPoints;
    public List<PointsGroupItem> groups;

    public PointsDetailItem() {
    }

    protected PointsDetailItem(Parcel in) {
        productName = in.readString();
        productId = in.readString();
        productUserId = in.readString();
        points = in.readString();
        totalPoints = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productId);
        dest.writeString(productUserId);
        dest.writeString(points);
        dest.writeString(totalPoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PointsDetailItem> CREATOR = new Creator<PointsDetailItem>() {
        @Override
        public PointsDetailItem createFromParcel(Parcel in) {
            return new PointsDetailItem(in);
        }

        @Override
        public PointsDetailItem[] newArray(int size) {
            return new PointsDetailItem[size];
        }
    };
}
