package app.course.points.model;

import java.util.List;

/**
 * A named group of points rows (one entity type of a program) with the rounded sum of its rows.
 */
public class PointsGroupItem {

    public String name;
    public int total;
    public List<StandardPointsItem> items;
}
