package app.course.points.model;

/**
 * Points earned for one collaboration or knowledge repository asset.
 */
public class CollaborationPointsItem {

    public String assetName;
    public String criteriaDetail;
    public String points;
}
