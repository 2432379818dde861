package app.course.model;

/**
 * The best marks of a pre/post test ("bestObtainedMark"): the maximum and the obtained marks.
 */
public class Score {

    public double max;
    public double obtained;
}
