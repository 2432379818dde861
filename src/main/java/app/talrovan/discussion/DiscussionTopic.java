package app.talrovan.discussion;

/**
 * A topic or reply of the general (knowledge repository) discussion forum, with the fields of the
 * topic rows the server sends.
 */
public class DiscussionTopic {
    public String topicId;
    public String topicName;
    public String topicDesc;
    public String assetId;
    public String userId;
    public String createdBy;
    public String createdDate;
    public String tags;
    public String modifiedBy;
    public String modifiedDate;
    public String isBlocked;
    public String isReportAbused;
}
