package app.competency.ui;

/**
 * One competency of the user's appraisal, as read from the competency rows of the My Journey
 * reply. ratingManager and reviewManager are the two reviewers' levels ("00" when not rated yet).
 */
public class Competency {
    public String name;
    public int currentLevel;
    public int expectedThreshold;
    public String appraisalId;
    public String proCompId;
    public String filePath;
    public String empFilePath;
    public String reviewManagerFilePath;
    public String ratingManager;
    public String reviewManager;
}
