package app.course.points.model;

import java.io.Serializable;

/**
 * One row of points: what earned them (name: a program or course), the criteria they were earned
 * for (criteria in a program's or test's details, criteriaDetail in the standard points) and the
 * points as the server sends them (a number in a string).
 */
public class StandardPointsItem implements Serializable {

    public String name;
    public String criteria;
    public String criteriaDetail;
    public String points;
}
