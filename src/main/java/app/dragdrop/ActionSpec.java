/*
 * Parameter bundle for one applyAction walk: the ActionType plus background, listeners and dragged
 * text.
 */
package app.dragdrop;

import android.view.View;
import android.widget.TextView;

public class ActionSpec {
    public ActionType action;
    public TextView textView;
    public int background;
    public View.OnClickListener clickListener;
    public View.OnTouchListener touchListener;

    public ActionSpec(){ }
}
