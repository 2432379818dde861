package app.course.points.model;

/**
 * Points earned for one collaboration or knowledge repository asset: assetName is the label a grid
 * cell shows (the asset's name, or the collaboration's criteria detail).
 */
public class CollaborationPointsItem {

    public String assetName;
    public String points;
}
