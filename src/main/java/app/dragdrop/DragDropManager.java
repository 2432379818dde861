/*
 * Copies text from text views into EditText fields, either by tapping one then the other or by
 * dragging. applyAction walks a view tree recursively to repaint backgrounds or attach listeners
 * to its leaves. The three listeners share the manager's editingView, selectedView and draggedView
 * state. A touch that moves at least one pixel starts a drag carrying the text saved in the view's
 * viewTag, so ADD_LISTENER must have run on those views first. The fields' drag listener records
 * the drag's screen position in tags on the dragged view, fills in the text on drop, and calls
 * handleMove on drag end to test overlap.
 */
package app.dragdrop;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.excel.saksham.R;

public class DragDropManager {
    /**
     * Walked with RESET_EDIT_TEXT to clear the highlight on its fields after a pick, fill or drop.
     */
    public ViewGroup sourceLayout;
    /**
     * Walked with RESET_TEXT to clear the highlight on its text views before a new selection or
     * drag.
     */
    public ViewGroup targetLayout;
    /**
     * Field picked by tapping and waiting for text; the click listeners only set this while
     * selectedView is null, and selectedView only while this is null.
     */
    public View editingView;
    /**
     * Text view picked by tapping, waiting for a field tap to receive its text.
     */
    public View selectedView;
    /**
     * Set by the touch listener when a drag starts; the drag listener makes it visible again on
     * drop and on drag end.
     */
    public View draggedView;
    public Context context;
    /**
     * System clipboard; each drag start overwrites its primary clip with the dragged text.
     */
    public ClipboardManager clipboard;
    public ClipData clipData;

    public DragDropManager(ViewGroup source, ViewGroup target, Context context, DragMode mode) {
        this.sourceLayout = source;
        this.targetLayout = target;
        this.context = context;
        this.clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    // Walks the view tree and applies the action to every leaf view.
    public final void applyAction(View parent, final ActionSpec spec) {
        // Each recursive call has its own try, so an exception on one leaf, such as the EditText
        // cast in handleMove meeting a plain TextView, is caught there and the walk goes on with
        // its siblings.
        try {
            if(parent instanceof ViewGroup) {
                ViewGroup layout = (ViewGroup) parent;
                for (int i = 0; i < layout.getChildCount(); i++) {
                    applyAction(layout.getChildAt(i), spec);
                }
            } else if( parent instanceof View) {
                switch (spec.action) {
                    // EditText extends TextView, so RESET_TEXT also repaints fields inside the
                    // walked tree.
                    case RESET_TEXT:
                        if(parent instanceof TextView) {
                            ((TextView) parent).setBackgroundResource(spec.background);
                        }
                    break;
                    case RESET_EDIT_TEXT:
                        if(parent instanceof EditText)
                            ((EditText) parent).setBackgroundResource(spec.background);
                        break;
                    case ADD_LISTENER:
                        // Saves the text as it is now in viewTag, which the touch listener later
                        // uses as the drag payload, so later edits to the text are not what gets
                        // dragged.
                        if(parent instanceof TextView) {
                            TextView view = (TextView) parent;
                            view.setTag(R.id.viewTag, view.getText().toString() );
                            view.setOnTouchListener(spec.touchListener);
                            view.setOnClickListener(spec.clickListener);
                        }
                    break;
                    case INIT_EDIT_TEXT:
                        // Non-focusable, so the field is filled by taps and drops through the
                        // listeners set here.
                        if(parent instanceof EditText) {
                            EditText editext = (EditText) parent;
                            editext.setFocusable(false);
                            editext.setLines(1);
                            editext.setSingleLine(true);
                            editext.setTextSize(14);
                            editext.setEms(6);
                            editext.setOnClickListener(spec.clickListener);
                            editext.setOnDragListener(dragListener);
                        }
                    break;
                    // Both cases run the same overlap test; handleMove branches on the action
                    // itself.
                    case ACTION_TEX_ON_MOVE:
                    case ACTION_TEXT_DROPPED:
                        handleMove(parent, spec);
                        break;
                    default:
                    break;
                }
            }
        } catch(Exception ex) {
        }
    }

    // Checks whether the dragged text overlaps the given EditText and updates backgrounds accordingly.
    public final void handleMove(View parent, ActionSpec spec) {
        ActionType action = spec.action;
        TextView child = spec.textView;
        // Throws for a leaf that is not an EditText; applyAction catches that, so such leaves are
        // skipped.
        EditText prospectView = ((EditText) parent);
        int[] childLocationOnScreen = new int[2];
        prospectView.getLocationOnScreen(childLocationOnScreen);
        float prospectViewX = childLocationOnScreen[0];
        float prospectViewY = childLocationOnScreen[1];
        // The location tags hold Integer 0 from DRAG_STARTED or Float screen coordinates from the
        // drag listener, and toString followed by parseFloat reads both. A missing tag throws
        // here, which ends the call through applyAction's catch.
        float lastX  = Float.parseFloat( child.getTag(R.id.lastLocationX).toString() );
        float lastY  = Float.parseFloat(child.getTag(R.id.lastLocationY).toString());
        float offsetX = 0;
        // offsetX is the touch x inside the view when the drag began; without it the test is
        // skipped.
        try {
            offsetX = Float.parseFloat(child.getTag(R.id.offsetX).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
           return;
        }


        Log.e("222*************** ",  "prospectView Left/Top X===> " + prospectView.getLeft() +  " Y===> " + prospectView.getTop());
        Log.e("333*************** ",  "Prospect View LOS X===> " + prospectViewX +  " Y===> " + prospectViewY);
        Log.e("444########################### Prospect View w/h", prospectView.getWidth() +"====" + prospectView.getHeight());
        Log.e("555########################### Prospect View Right/Bottom", prospectView.getRight() +"====" + prospectView.getBottom());

        // Both rectangles are in screen pixels: the field from its on-screen location, the dragged
        // text from the last recorded drag point.
        Rectangle viewRect = new Rectangle(new Vec2(prospectViewX, prospectViewY), prospectView.getWidth(), prospectView.getHeight());
        // Scaled by the same 4/3 factor as ScaledShadowBuilder so it matches the shadow. A 60x30
        // text view gives an 80x40 needle, placed offsetX left of the drag point with its top at
        // the drag y.
        Rectangle needle = new Rectangle( new Vec2(lastX - offsetX, lastY ), child.getWidth() * 1.3333334f, child.getHeight() * 1.3333334f);

        boolean result = false;
        // intersects checks only corners, so both directions are tried: a needle wider than the
        // field can cover it with no needle corner inside. Example: field at (100,200) sized
        // 120x40, needle at (90,210) sized 80x40; the needle's top-right corner (170,210) lies
        // inside, so result is true.
        if(needle.intersects(viewRect) || viewRect.intersects(needle)) {
            result = true;
        }

        switch(action)  {
            case ACTION_TEX_ON_MOVE:
                if(result) {
                    prospectView.setBackgroundResource(R.drawable.edittext_style_backround);
                }
                else {
                    prospectView.setBackgroundResource(R.drawable.edittext_style_narmal);
                }
            return;

            case ACTION_TEXT_DROPPED:
                // An overlapping drop clears the highlight on every field and text view. The one
                // ActionSpec can be reused because each applyAction walk finishes before its
                // fields change.
                if(result) {
                    ActionSpec actionSpec = new ActionSpec();
                    actionSpec.action = ActionType.RESET_EDIT_TEXT;
                    actionSpec.background = R.drawable.edittext_style_narmal;
                    applyAction(sourceLayout, actionSpec);

                    actionSpec.action = ActionType.RESET_TEXT;
                    actionSpec.background = R.drawable.edittext_style_narmal;
                    applyAction(targetLayout, actionSpec);
                    return;
                }
            return;
        }
    }

    /**
     * Drag shadow 4/3 the size of the dragged view, held at its center.
     */
    public static class ScaledShadowBuilder extends View.DragShadowBuilder {
        public Point shadowSize;

        public ScaledShadowBuilder(View view) {
            super(view);
        }

        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {

            float scale = 1.3333334f;

            int width = getView().getWidth();
            int height = getView().getHeight();

            // Compound assignment truncates to int: a 61x30 view gives an 81x40 shadow, with 81.33
            // cut to 81.
            width *= scale;
            height *= scale;
            size.set(width, height);
            // Kept for onDrawShadow, which the drag framework calls after this method.
            shadowSize = size;
            touch.set(width / 2, height / 2);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Maps the view's own size onto the shadow, for example 80/60 gives 1.333, so drawing
            // the view fills the larger shadow.
            float scaleX = (float) shadowSize.x / getView().getWidth();
            float scaleY = (float) shadowSize.y / getView().getHeight();
            canvas.scale(scaleX, scaleY);
            getView().draw(canvas);
        }
    }

    /**
     * Tap on a text view. If a field is picked, the text goes into it and every field's highlight
     * clears. Otherwise text highlights clear and this view is selected. A second tap on the
     * selected view deselects it.
     */
    public View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(selectedView != v) {
                if(editingView != null) {
                    ((EditText)editingView).setText(((TextView)v).getText().toString());

                    ((EditText)editingView).setBackgroundResource(R.drawable.edittext_style_narmal);
                    ActionSpec resetEditSpec = new ActionSpec();
                    resetEditSpec.action = ActionType.RESET_EDIT_TEXT;
                    resetEditSpec.background = R.drawable.edittext_style_narmal;
                    applyAction(sourceLayout, resetEditSpec);

                    editingView = null;
                } else {
                    ActionSpec resetSpec = new ActionSpec();
                    resetSpec.action = ActionType.RESET_TEXT;
                    resetSpec.background = R.drawable.edittext_style_narmal;
                    applyAction(targetLayout, resetSpec);

                    selectedView = v;
                    selectedView.setBackgroundResource(R.drawable.edittext_color_change_style);
                }
            } else {
                v.setBackgroundResource(R.drawable.edittext_style_narmal);
                selectedView = null;
            }
        }
    };

    /**
     * Tap on a field, mirroring selectListener. If a text view is selected, this field receives
     * its text and all text highlights clear. Otherwise field highlights clear and this field
     * becomes editingView. Tapping it again cancels.
     */
    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(editingView != v) {
                if(selectedView != null) {
                    ((EditText)v).setText(((TextView)selectedView).getText().toString());

                    ((TextView)selectedView).setBackgroundResource(R.drawable.edittext_style_narmal);
                    ActionSpec resetSpec = new ActionSpec();
                    resetSpec.action= ActionType.RESET_TEXT;
                    resetSpec.background = R.drawable.edittext_style_narmal;
                    applyAction(targetLayout, resetSpec);

                    selectedView = null;
                } else {
                    ActionSpec resetEditSpec = new ActionSpec();
                    resetEditSpec.action = ActionType.RESET_EDIT_TEXT;
                    resetEditSpec.background = R.drawable.edittext_style_narmal;
                    applyAction(sourceLayout, resetEditSpec);
                    v.setBackgroundResource(R.drawable.edittext_color_change_style);
                    editingView = v;
                }
            } else {
                v.setBackgroundResource(R.drawable.edittext_style_narmal);
                editingView = null;
            }
        }
    };

    /**
     * One instance is attached to many views, so lastX and lastY hold the down point of whichever
     * view was touched last, in that view's own coordinates.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public float lastX = 0;
        public float lastY = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            View.DragShadowBuilder shadowBuilder = null;
            ScaledShadowBuilder scaledShadowBuilder = null;

            // While a field waits for text, any touch on a text view fills it and returns true to
            // consume the event, so no drag starts from that event.
            if(editingView != null) {
                ((EditText) editingView).setText(((TextView) v).getText().toString());
                ((EditText) editingView).setBackgroundResource(R.drawable.edittext_style_narmal);
                ActionSpec resetEditSpec = new ActionSpec();
                resetEditSpec.action = ActionType.RESET_EDIT_TEXT;
                resetEditSpec.background = R.drawable.edittext_style_narmal;
                applyAction(sourceLayout, resetEditSpec);
                editingView = null;
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            }

            if( MotionEvent.ACTION_MOVE == event.getAction()) {
                float currentX = event.getX();
                float currentY = event.getY();

                // lastX and lastY are not updated on moves, so the threshold is measured from the
                // down point. Down at (20,10) then a move to (20.5,10.4) is ignored; a move to
                // (22,10) starts a drag.
                float deltaX = Math.abs(currentX - lastX);
                float deltaY = Math.abs(currentY - lastY);

                // Ignore moves smaller than one pixel
                if (deltaX < 1 && deltaY < 1) {
                    return false;
                }

                // Clears any tap-selection highlight before the drag begins.
                ActionSpec resetSpec = new ActionSpec();
                resetSpec.action = ActionType.RESET_TEXT;
                resetSpec.background = R.drawable.edittext_style_narmal;
                applyAction(targetLayout, resetSpec);

                // Payload is the text saved in viewTag by ADD_LISTENER; a view without that tag
                // throws a NullPointerException here.
                String tag = v.getTag(R.id.viewTag).toString();
                clipData = ClipData.newPlainText("", tag);
                clipboard.setPrimaryClip(clipData);
                shadowBuilder = new View.DragShadowBuilder(v);
                scaledShadowBuilder = new ScaledShadowBuilder(v);

                // Touch x inside the view, read back by handleMove as offsetX to place the needle
                // relative to the drag point.
                v.setTag(R.id.offsetX, currentX );
                v.setTag(R.id.offsetY, currentY );
                // Passing v as local state lets the drag listener get the dragged view back
                // through getLocalState.
                v.startDrag(clipData, scaledShadowBuilder, v, 0);
                draggedView = v;
                // Hidden while its shadow is dragged; the drag listener and any later non-move
                // touch make it visible again.
                v.setVisibility(View.INVISIBLE);
            } else {
                // Every action other than a move, including ACTION_DOWN and ACTION_UP, restores
                // visibility.
                v.setVisibility(View.VISIBLE);
            }

            // Returning false lets the view's own touch handling continue, so taps still reach the
            // click listeners.
            return false;
        }
    };

    /**
     * Set on each field by INIT_EDIT_TEXT.
     */
    public View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            int action = dragEvent.getAction();

            int[] viewLocationOnScreen = new int[2];
            view.getLocationOnScreen(viewLocationOnScreen);
            // Converts the event point to screen pixels: a field at screen (100,200) with an event
            // at (15,10) gives (115,210).
            float x = dragEvent.getX() + viewLocationOnScreen[0];
            float y = dragEvent.getY() + viewLocationOnScreen[1];

            View child = (View)dragEvent.getLocalState();
            switch(action) {
                // Returning true here keeps this field receiving the drag's later events; the
                // location tags start at 0.
                case DragEvent.ACTION_DRAG_STARTED:
                    child.setTag(R.id.lastLocationX, 0);
                    child.setTag(R.id.lastLocationY, 0);
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                case DragEvent.ACTION_DRAG_EXITED:
                    return true;
                // Each field that accepted DRAG_STARTED gets this event and tests itself against
                // the last recorded location, since applyAction on a single EditText goes straight
                // to handleMove.
                case DragEvent.ACTION_DRAG_ENDED:
                    draggedView.setVisibility(View.VISIBLE);
                    if(child instanceof TextView) {

                        ActionSpec actionSpec = new ActionSpec();
                        actionSpec.action = ActionType.ACTION_TEXT_DROPPED;
                        actionSpec.textView = (TextView) child;
                        applyAction(view, actionSpec);
                    }
                    return true;
                // These coordinates are on-screen positions, offset from this view's location.
                case DragEvent.ACTION_DRAG_LOCATION:
                    child.setTag(R.id.lastLocationX, x);
                    child.setTag(R.id.lastLocationY, y);
                    return true;

                case DragEvent.ACTION_DROP:
                    child.setTag(R.id.lastLocationX, x);
                    child.setTag(R.id.lastLocationY, y);

                    draggedView.setVisibility(View.VISIBLE);

                    // The first clip item holds the dragged text set by the touch listener.
                    ClipData.Item item = dragEvent.getClipData().getItemAt(0);
                    CharSequence dragData = item.getText();
                    if(view instanceof EditText){
                        EditText editText = ((EditText) view );
                        editText.setText("");
                        editText.setText(dragData.toString());

                        editText.setBackgroundResource(R.drawable.edittext_style_narmal);
                    }
                // Returning true reports the drop as accepted.
                return true;

                default:
                break;
            }

            // Events not handled above, including the default branch, report false.
            return false;
        }
    };
}
