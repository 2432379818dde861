package app.ui.calendar.model;

/**
 * One cell of the dashboard's month calendar: its date ("M/d/yyyy" as the server sends it),
 * whether it has events, is today, or is the day the user picked.
 */
public class CalendarDay {

    public String date;
    public boolean hasEvent;
    public boolean isToday;
    public boolean selected;
}
