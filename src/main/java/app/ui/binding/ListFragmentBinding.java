/*
 * Base binding for a list screen, exposing its recycler view, title, icon and swipe-refresh views
 * plus two nullable Boolean variables that the subclass turns into view visibilities.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ListFragmentBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final ImageView iconView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * The subclass's executeBindings() treats null as false for both of these variables.
     */
    public Boolean iconVisible;
    public Boolean titleVisible;

    public ListFragmentBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, TextView titleText, ImageView iconView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.iconView = iconView;
        this.refreshLayout = refreshLayout;
    }
}
