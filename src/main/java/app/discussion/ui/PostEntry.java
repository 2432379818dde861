package app.discussion.ui;

/**
 * One row of the local posts table (Posts.db) as the forum stores and reads it. key joins postId
 * and postedUserId with "_"; hierarchyId is the parent chain joined by "_".
 */
public class PostEntry {

    public String postId;
    public String parentId;
    public String hierarchyId;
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
    /** The nested "posts" value in its string form; "" when absent. */
    public String posts;
}
