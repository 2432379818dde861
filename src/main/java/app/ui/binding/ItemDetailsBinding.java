/*
 * Base binding for the points detail card, holding the title and value text views that the
 * subclass writes to and the program item it displays.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.course.points.model.PointsDetailItem;

public abstract class ItemDetailsBinding extends ViewDataBinding {
    public final TextView labelView;
    public final TextView valueView;
    /**
     * Set through the subclass's setVariable(); it may be null, and the label is then set to null.
     */
    public PointsDetailItem program;

    public ItemDetailsBinding(Object bindingComponent, View root, int localFieldCount, ImageView detailsImageView, TextView titleText, ConstraintLayout programPointsDetails, TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = titleText;
        this.valueView = valueText;
    }
}
