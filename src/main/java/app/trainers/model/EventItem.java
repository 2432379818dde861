package app.trainers.model;

import java.util.ArrayList;

/**
 * One activity (session) of a classroom training event as the event screen lists it: its time,
 * venue or web meeting, trainers and the state the list row shows.
 */
public class EventItem {

    public String activityModeName;
    public String programActivityId;
    public int eventActivityId;
    public String startTime;
    public String endTime;
    public String hallId;
    public String hallName;
    public String inviteUrl;
    public String meetingServerType;
    public String programName;
    public String programDescription;
    public String programTopic;
    public int programId;
    public String trainingStatus;
    public String webMeetingId;
    public String meetingId;
    public String meetingPassword;
    public String meetingStartUrl;
    public String meetingJoinUrl;
    public String trainingLatLon;
    public String venue;
    public String feedback;
    public ArrayList<EventResource> trainers;

    public String eventName;
    public String description;
    public boolean descriptionExpanded;
    public boolean longDescription;
    public boolean selected;
    public String startDate;
    public String endDate;
    public String hallDetails;
    public String location;
    public String mode;
    public int modeCode;
    public int status;
    public String joinEnabled;
    public int timeCheckResult;
    public boolean isNearest;
    public ArrayList<EventResource> resources;
}
