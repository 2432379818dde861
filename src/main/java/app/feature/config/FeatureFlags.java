package app.feature.config;

/**
 * Which optional player features a course turns on (ask an expert, bookmarks, discussion forum).
 */
public class FeatureFlags {
    public boolean askAnExpertNeeded;
    public boolean bookmarkNeeded;
    public boolean discussionForumNeeded;
}
