package app.player.data;

/**
 * Where a video was left: the resume time and total time as "HH:mm:ss" text, and the progress
 * flags the server sends with the video's details.
 */
public class ResumeEntry {
    public String resumeTime = "";
    public String totalTime = "";
    public String duration = "";
    public String startTime = "";
    public String endTime = "";
    public String position = "";
    public String videoTime = "";
    public String isVideoCompleted = "";
    public String seekbarDraggable = "";
}
