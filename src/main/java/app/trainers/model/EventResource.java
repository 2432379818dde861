/*
 * Holds plain trainer details. Its int ids read 0 when never set, and its String fields stay null.
 */
package app.trainers.model;

/**
 * A trainer of a classroom training activity.
 */
public class EventResource {

    public String designation;
    public String firstName;
    public String lastName;
    public String profileImagePath;
    public String trainerName;
    public int trainerId;
    public int programActivityId;
    public int userId;
    public int trainingProgramActivityId;
    public String name;
    public String photoUrl;
}
