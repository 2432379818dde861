/*
 * Pairs a points detail item with an AppUtils request status.
 */
package app.course.points.view;

import app.common.util.AppUtils;
import app.course.points.model.PointsDetailItem;

public class PointsState {
    public PointsDetailItem repository;
    public AppUtils.RequestStatus callback;
}
