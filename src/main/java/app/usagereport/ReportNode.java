package app.usagereport;

import java.util.List;

/**
 * One node of the course usage report tree (program, session or chapter) as
 * AppUtils.parseAssetNode reads it; children holds the next level down.
 */
public class ReportNode {

    public int id;
    public int assetId;
    public int parentId;
    public String identifier;
    public String title;
    public boolean isDefault;
    public String type;
    public String isCompleted;
    /** Time spent, as the server formats it ("totalTime"). */
    public String timeSpent;
    /** Score text ("score"). */
    public String scoreCount;
    /** Progress in percent ("progressPercent"). */
    public String scorePercent;
    public String timeInSeconds;
    public List<ReportNode> children;
}
