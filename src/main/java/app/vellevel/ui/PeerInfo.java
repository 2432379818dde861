package app.vellevel.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One peer of the user ("Connect"): who they are and where they work. It travels to the peer's
 * detail and chat screens as the "myPeerList" extra.
 * The parcel layout follows the field order below; writeToParcel and the Parcel constructor must
 * keep the same order.
 */
public class PeerInfo implements Parcelable {

    public int peerUserId;
    public String firstName;
    public String lastName;
    public String loginName;
    public String imageUrl;
    public String branchName;
    public String departmentName;
    public String designationName;

    public PeerInfo() {
    }

    public PeerInfo(Parcel in) {
        peerUserId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        loginName = in.readString();
        imageUrl = in.readString();
        branchName = in.readString();
        departmentName = in.readString();
        designationName = in.readString();
    }

    public static final Parcelable.Creator<PeerInfo> CREATOR = new Parcelable.Creator<PeerInfo>() {
        public PeerInfo createFromParcel(Parcel in) {
            return new PeerInfo(in);
        }

        public PeerInfo[] newArray(int size) {
            return new PeerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(peerUserId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(loginName);
        dest.writeString(imageUrl);
        dest.writeString(branchName);
        dest.writeString(departmentName);
        dest.writeString(designationName);
    }
}
