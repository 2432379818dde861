package app.evnerel.live;

/**
 * One web meeting of the live meetings screen: its name, host, time window, invite link and state.
 */
public class LiveItem {

    public String meetingId;
    public String name;
    public String startTime;
    public String endTime;
    public String inviteUrl;
    public String meetingHost;
    /** "1" ongoing, "2" upcoming, "3" expired. */
    public String eventState;
    /** The status heading the meeting is grouped under. */
    public String stringEventStatus;
}
