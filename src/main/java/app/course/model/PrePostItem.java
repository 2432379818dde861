package app.course.model;

import app.test.model.TestType;

/**
 * A pre- or post-test scoped to a catalog node, as CourseNodeParser.parsePrePost reads it. id is
 * "parentId_id"; score is null until the user has marks.
 */
public class PrePostItem {

    public String id;
    public String parentId;
    public String scheduleUserId;
    public String name;
    public TestType type;
    public String description;
    public String startDate;
    public String endDate;
    public Score score;
    public boolean complete;
    public boolean mandatory;
}
