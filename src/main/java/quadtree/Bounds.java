/*
 * Holds an axis-aligned rectangle as four edges. For points, QuadTree treats left and top as
 * inclusive and right and bottom as exclusive.
 */
package quadtree;

import java.io.Serializable;

/**
 * 境界のクラス。
 */
public class Bounds implements Serializable
{
    public double left = 0;
    public double top = 0;
    public double right = 0;
    public double bottom = 0;

    public Bounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
