package app.synoto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of a discussion forum or an ask-an-expert question, with its replies. Forum posts
 * form a tree through children (grouped by key) and hierarchyId; ask-an-expert posts carry their
 * answers in replies, which stays null while a question is unanswered.
 * The parcel layout follows the field order below; writeToParcel and the Parcel constructor must
 * keep the same order.
 */
public class Post implements Parcelable {

    public String postId;
    public String parentId;
    public String hierarchyId;
    /** postId and postedUserId joined by "_"; a group stored under it becomes the children. */
    public String key;
    public String postedUserId;
    public String postedText;
    public String postCreatedBy;
    public String postCreatedDate;
    public String postType;
    public int postLevel;
    public String postText;
    public String postUserId;
    public String postUserName;
    public String createdBy;
    public String createdDate;
    public List<Post> children;
    public ArrayList<Post> replies;

    public Post() {
    }

    public Post(Parcel in) {
        postId = in.readString();
        parentId = in.readString();
        hierarchyId = in.readString();
        key = in.readString();
        postedUserId = in.readString();
        postedText = in.readString();
        postCreatedBy = in.readString();
        postCreatedDate = in.readString();
        postType = in.readString();
        postLevel = in.readInt();
        postText = in.readString();
        postUserId = in.readString();
        postUserName = in.readString();
        createdBy = in.readString();
        createdDate = in.readString();
        children = in.createTypedArrayList(CREATOR);
        replies = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(parentId);
        dest.writeString(hierarchyId);
        dest.writeString(key);
        dest.writeString(postedUserId);
        dest.writeString(postedText);
        dest.writeString(postCreatedBy);
        dest.writeString(postCreatedDate);
        dest.writeString(postType);
        dest.writeInt(postLevel);
        dest.writeString(postText);
        dest.writeString(postUserId);
        dest.writeString(postUserName);
        dest.writeString(createdBy);
        dest.writeString(createdDate);
        dest.writeTypedList(children);
        dest.writeTypedList(replies);
    }
}
