package app.competency.ui;

/**
 * A badge earned by the user, one page of the My Journey badges pager. name is the skill the badge
 * was given for and date its completion date (MM/dd/yyyy).
 */
public class Badge {
    public int badgeAssetId;
    public int credits;
    public int productId;
    public int skillId;
    public String badgeAssetPath;
    public String date;
    public String productName;
    public String name;

    public Badge(int badgeAssetId, int credits, int productId, int skillId, String badgeAssetPath,
                 String completionDate, String productName, String skillName) {
        this.badgeAssetId = badgeAssetId;
        this.credits = credits;
        this.productId = productId;
        this.skillId = skillId;
        this.badgeAssetPath = badgeAssetPath;
        this.date = completionDate;
        this.productName = productName;
        this.name = skillName;
    }
}
