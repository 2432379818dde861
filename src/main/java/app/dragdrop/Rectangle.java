/*
 * Axis-aligned rectangle in screen pixels with y growing downward, built from its top-left origin
 * and size. The constructor computes the other three corners, and only the constructor sets them.
 */
package app.dragdrop;

public class Rectangle {
    public Vec2 origin, topRight, bottomLeft, bottomRight;
    public float width, height;

    public Rectangle( Vec2 origin, float w, float h) {
        this.width = w;
        this.height = h;
        this.origin = origin;
        topRight = new Vec2(origin.x + w, origin.y);
        bottomLeft = new Vec2(origin.x, origin.y + h);
        bottomRight = new Vec2(origin.x + w, origin.y + h);
    }

    /**
     * Edges are inclusive: with origin (0,0) and size 10x10, the point (10,10) counts as inside.
     */
    public boolean contains(Vec2 point){
        return ( ( point.x >= this.origin.x && point.x <= this.origin.x + this.width) && (point.y >= this.origin.y && point.y <= this.origin.y + this.height ) );
    }

    // Only the four corners of the other rectangle are tested.
    public boolean intersects(Rectangle rect){
        return contains(rect.origin) || contains(rect.topRight) || contains(rect.bottomLeft) || contains(rect.bottomRight) ;
    }
}
