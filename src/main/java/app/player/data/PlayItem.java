package app.player.data;

/**
 * One annotation of a video (a cue the player shows between startTime and endTime, "HH:mm:ss"
 * text): the file, question or web link it opens, and whether it has been shown.
 */
public class PlayItem {
    public String annotationId = "";
    public String annotationType = "";
    public String assetId = "";
    public String assetTypeId = "";
    public String fileAssetId = "";
    public String groupId = "";
    public String name = "";
    public String type = "";
    public String comments = "";
    public String location = "";
    public String startTime = "";
    public String endTime = "";
    public String videoTime = "";
    public String fileName = "";
    public String filePath = "";
    public String thumbnail = "";
    public int questionId;
    public String questionUrl = "";
    public String webLink = "";
    public int position;
    public boolean shown;
    public boolean visited;
    public String mode = "";
}
