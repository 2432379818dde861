/*
 * Fixed set of notification kinds stored in NotificationItem.type through writeValue.
 */
package app.notification.model;

public enum NotificationType {
    COURSE, KNOWLEDGE_TEST, FEEDBACK, ASSESSMENT, CREATED_COURSE, ASK_AN_EXPERT, ANNOUNCEMENT, CLT, SURVEY,
    DISCUSSION, EXPERT_ANSWER, NEW_COURSE, NEWS;
}
