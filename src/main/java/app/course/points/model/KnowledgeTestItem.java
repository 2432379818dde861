package app.course.points.model;

import java.io.Serializable;
import java.util.List;

/**
 * A knowledge test the user earned points in; passed to the test's details screen as the
 * "knowledgeTestDetails" extra, which then fills items with the per-question points.
 */
public class KnowledgeTestItem implements Serializable {

    public int assessmentId;
    public String assessmentName;
    public int points;
    public List<StandardPointsItem> items;
}
