/*
 * Binds two Boolean variables of a list screen to the visibility of its icon and title views.
 * setVariable() records which variable changed as a dirty bit and requests a rebind.
 * executeBindings() takes and clears the bits under the lock, then updates only the views whose
 * own bit, or the initial-bind bit, is set. The constructor maps five views from the layout and
 * tags the root with this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.saksham.R;

public class ListFragmentBindingImpl extends ListFragmentBinding {

    /**
     * Places the swipe-refresh layout in slot 3 and the recycler view in slot 4; slots 0 to 2 hold
     * the root, title and icon that the constructor reads.
     */
    public static final SparseIntArray viewIdMap;
    public final ConstraintLayout rootLayout;
    /**
     * Dirty bits: 1 means iconVisible changed, 2 means titleVisible changed, 4 means the initial
     * full bind. Masks 5 and 6 in executeBindings() both include bit 4.
     */
    public long pendingFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.swipeRefreshLayoutProg, 3);
        viewIdMap.put(R.id.myPoints_knowledge_test, 4);
    }

    public ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root));
    }

    private ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the recycler view from slot 4, the title from slot 1, the icon from
        // slot 2 and the refresh layout from slot 3.
        super(bindingComponent, root, 0, (RecyclerView) bindings[4], (TextView) bindings[1], (ImageView) bindings[2], (SwipeRefreshLayout) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        titleText.setTag(null);
        iconView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 4 alone makes the first executeBindings() pass apply both visibilities, even though neither
            // variable has been set.
            pendingFlags = 4L;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap);
        return bindings;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, and it falls inside both masks, so both visibilities are
            // reapplied from the current variables.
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
        // Id 4 is iconVisible and id 3 is titleVisible. Each id sets its own dirty bit, so the
        // other view is left alone on the next pass.
        if (4 == variableId) {

            iconVisible = (Boolean) object;
            synchronized (this) {
                pendingFlags |= 1L;
            }
            notifyPropertyChanged(4);
            requestRebind();
        } else if (3 == variableId) {
            titleVisible = (Boolean) object;
            synchronized (this) {
                pendingFlags |= 2L;
            }
            notifyPropertyChanged(3);
            requestRebind();

        } else {
            return false;
        }

        return true;
    }

    @Override
    public void executeBindings() {
        long pendingFlags;

        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        // Read once into locals so that the checks and the view updates below use the same values.
        Boolean iconVisible = this.iconVisible;
        Boolean titleVisible = this.titleVisible;

        int titleTextVisibility = 0;
        int iconVisibility = 0;
        boolean iconValue = false;
        boolean titleValue = false;

        if ((pendingFlags & 5L) != 0L) {
            // Null counts as false. For example, flags of 1 with iconVisible true give VISIBLE,
            // and flags of 1 with iconVisible null give GONE.
            iconValue = (iconVisible == null) ? false : iconVisible;
            if ((pendingFlags & 5L) != 0L) {
                if (iconValue) {
                    pendingFlags |= 64;
                } else {
                    pendingFlags |= 32;
                }
            }
            iconVisibility = iconValue ? View.VISIBLE : View.GONE;
        }

        // Mask 6 covers bits 2 and 4, so a change to iconVisible alone (flag 1) skips the title.
        if ((pendingFlags & 6L) != 0L) {
            titleValue = (titleVisible == null) ? false : titleVisible;
            if ((pendingFlags & 6L) != 0L) {
                if (titleValue) {
                    pendingFlags |= 16;
                } else {
                    pendingFlags |= 8;
                }
            }
            // The title mapping is the reverse of the icon's: true gives GONE, and false or null
            // gives VISIBLE, so the title shows after the first bind while titleVisible is unset.
            titleTextVisibility = titleValue ? View.GONE : View.VISIBLE;
        }

        if ((pendingFlags & 6L) != 0L) {
            titleText.setVisibility(titleTextVisibility);
        }

        if ((pendingFlags & 5L) != 0L) {
            iconView.setVisibility(iconVisibility);
        }
    }
}
