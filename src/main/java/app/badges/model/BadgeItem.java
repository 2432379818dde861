package app.badges.model;

/**
 * One row of the My Badges list (the "myBadges" array of the badges reply).
 */
public class BadgeItem {
    public int badgeAssetId;
    public String badgeAssetPath;
    public int credits;
    public int productId;
    public int skillId;
    public String completionDate;
    public String productName;
    public String skillName;
}
