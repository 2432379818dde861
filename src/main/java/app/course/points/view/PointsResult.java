/*
 * Carries one update of a points request: its status and, on success, the loaded items.
 */
package app.course.points.view;

import java.util.List;

import app.common.util.AppUtils;
import app.course.points.model.PointsDetailItem;

public class PointsResult {
    public AppUtils.RequestStatus status;
    public List<PointsDetailItem> items;
}
