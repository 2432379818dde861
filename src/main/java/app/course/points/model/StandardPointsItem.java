package app.course.points.model;

import java.io.Serializable;

/**
 * One row of points: the criteria it was earned for, its detail text and the points as the
 * server sends them (a number in a string).
 */
public class StandardPointsItem implements Serializable {

    public String name;
    public String subtitle;
    public String criteria;
    public String criteriaDetail;
    public String points;
}
