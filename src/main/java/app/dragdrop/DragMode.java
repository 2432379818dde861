/*
 * Interaction modes; DragDropManager's constructor accepts one as its mode argument.
 */
package app.dragdrop;

public enum DragMode {
    DRAG_AND_TAP,
    DRAG_AND_DROP,
    TAP_AND_TAP
}
