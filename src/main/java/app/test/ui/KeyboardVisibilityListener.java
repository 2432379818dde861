/*
 * Reports whether the soft keyboard looks shown for an activity by watching global layouts of its
 * content view and comparing the root view height with the visible window frame. attach keeps at
 * most one listener per callback in the static map and unhooks any earlier one before registering
 * a new one. Each listener also unhooks itself and drops its map entry when the content view
 * detaches from its window.
 */
package app.test.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public interface VisibilityCallback
  {
     void onVisibilityChanged(boolean visible);
  }

  public static void attach(Activity activity, VisibilityCallback callback)
  {
    // The map is keyed by the callback, not the activity: attaching the same callback again
    // detaches its old layout listener first, so it is not reported twice.
    if (listenersByActivity.containsKey(callback)) {
      KeyboardVisibilityListener listener = listenersByActivity.get(callback);
      listener.callback = null;
      listener.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
      listenersByActivity.remove(callback);
    }

    KeyboardVisibilityListener listener = new KeyboardVisibilityListener(activity, callback);
    listenersByActivity.put(callback, listener);
  }

  public KeyboardVisibilityListener(Activity activity, VisibilityCallback callback) {
     this.callback = callback;
     ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
     // Watches the first child of the android.R.id.content frame, the activity's own layout, so
     // this needs setContentView to have run; with no child, the next line fails on null.
     contentView = frame.getChildAt(0);
     contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
     final VisibilityCallback owner = callback;
     contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
       @Override
       public void onViewAttachedToWindow(View v) {
       }

       @Override
       public void onViewDetachedFromWindow(View v) {
         v.removeOnAttachStateChangeListener(this);
         ViewTreeObserver observer = v.getViewTreeObserver();
         // Removing from a dead observer throws, so its state is checked first.
         if (observer.isAlive()) {
           observer.removeOnGlobalLayoutListener(KeyboardVisibilityListener.this);
         }
         KeyboardVisibilityListener.this.callback = null;
         // Removes the entry only if it still points to this listener, so a newer listener
         // attached for the same callback is kept.
         if (listenersByActivity.get(owner) == KeyboardVisibilityListener.this) {
           listenersByActivity.remove(owner);
         }
       }
     });
     density = activity.getResources().getDisplayMetrics().density;
  }

  @Override
  public void onGlobalLayout() {
     Rect r = new Rect();
     contentView.getWindowVisibleDisplayFrame(r);
     // Height hidden below the visible frame, in dp; more than 200 dp counts as the keyboard.
     // Example: root 2000 px, visible frame 1200 px, density 2 gives 400 dp, so visible is true.
     int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
     float dp = heightDiff / density;
     boolean visible = dp > 200;
     // callback is nulled once replaced or detached, so later layout passes report nothing.
     if (callback != null) {
       callback.onVisibilityChanged(visible);
     }
  }

  public static HashMap<VisibilityCallback, KeyboardVisibilityListener> listenersByActivity = new HashMap<VisibilityCallback, KeyboardVisibilityListener>();

  public VisibilityCallback callback;

  public View contentView;

  public float density = 1;
}
