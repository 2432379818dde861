/*
 * Binds a card that shows a PointsDetailItem's product name and points in two text views. Setting
 * the program variable ORs bit 1 into pendingFlags and schedules a rebind. executeBindings() later
 * takes and clears the flags under the lock, and it rewrites both texts when bit 1 or the
 * initial-bind bit 4 is set. The constructor maps five views from the layout, clears the tags on
 * the card and both text views, and tags the root with this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.common.view.ViewUtils;
import app.course.points.model.PointsDetailItem;
import app.course.points.view.ProgramPointsAdapter;

import com.excel.saksham.R;

public class CardDetailsBindingImpl extends ItemDetailsBinding {
    /**
     * Puts the image view in slot 3 and the details layout in slot 4 of the array that
     * mapBindings() returns; the constructor reads the card, title and value views from slots 0 to
     * 2.
     */
    public static final SparseIntArray viewIdMap;
    public final CardView rootCard;
    /**
     * Dirty bits: 1 means program changed and 4 means a full bind. The constructor replaces the
     * starting value of -1 with 4.
     */
    public long pendingFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.detailsImageView, 3);
        viewIdMap.put(R.id.programPointsDetails, 4);
    }

    public CardDetailsBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private CardDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match viewIdMap and the superclass parameters: slot 3 is the
        // image, 1 the title, 4 the details layout and 2 the value.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (TextView) bindings[1], (ConstraintLayout) bindings[4], (TextView) bindings[2]);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        labelView.setTag(null);
        valueView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 4 marks the initial bind, so the first executeBindings() pass writes both texts before program
            // is set.
            pendingFlags = 4L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        // 5 is the slot count, one slot for each view index from 0 to 4.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap);
        return bindings;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to bit 4 alone, which the mask 5 in executeBindings() includes, so
            // both texts are rewritten on the next pass.
            pendingFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change needs a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean hasSet = true;
        // Variable id 2 is program. Any id other than 1 or 2 returns false, which tells the caller
        // this layout has no such variable.
        if (2 == variableId) {
            this.program = (PointsDetailItem) object;
            synchronized (this) {
                pendingFlags |= 1L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        } else if (1 == variableId) {
            ProgramPointsAdapter adapter = (ProgramPointsAdapter) object;
        } else {
            hasSet = false;
        }
        return hasSet;
    }

    @Override
    public void executeBindings() {

        long pendingFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setVariable() call that races
            // this pass marks a new rebind instead of being lost.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        String label = null;
        String value = null;
        PointsDetailItem program = this.program;
        String valueAsString = "";

        // Mask 5 covers bits 1 and 4. For example, after the constructor the flags are 4, and 4 &
        // 5 = 4, so the texts are set; a null program leaves label and value null.
        if ((pendingFlags & 5L) != 0L) {
            if (program != null) {
                label = program.productName;
                value = program.points;
            }
            valueAsString = ViewUtils.concat(value, valueAsString);
        }

        if ((pendingFlags & 5L) != 0L) {
            labelView.setText(label);
            valueView.setText(valueAsString);
        }
    }
}
