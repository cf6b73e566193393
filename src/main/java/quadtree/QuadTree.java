package quadtree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuadTree implements Serializable
{
    public QuadTree southWest = null; // SW division of the tree
    public QuadTree southEast = null; // SE division of the tree
    public QuadTree northWest = null; // NW division of the tree
    public QuadTree northEast = null; // NE division of the tree

    public Bounds bounds = null; // The defined region for this QuadTree
    public int capacity = 0; // Maximum number of items to store per tree node
    public int size = 0; // The current size of items in this node
    public ArrayList<PointItem> items = null; // The current items being stored

    public QuadTree(Bounds bounds, int capacity) {
        this.bounds = bounds;
        this.capacity = capacity;
        this.size = 0;

        this.items = new ArrayList<PointItem>();
        this.items.ensureCapacity(capacity);
    }


    /**
     * Half-open test: the left and top edges are inside, the right and bottom edges are outside. A
     * point on a midline therefore lands in exactly one child. For example, with bounds 0..10, x =
     * 10 is outside.
     */
    public static boolean contains(Bounds bounds, PointItem item) {
        boolean x = bounds.left <= item.x && item.x < bounds.right;
        boolean y = bounds.top <= item.y && item.y < bounds.bottom;
        return x && y;
    }

    /**
     * Determines if two bounds intersect each other. Two bounds are considered to intersect if they overlap in any way.
     * @param A The first bounds.
     * @param B The second bounds.
     * @return Whether the two bounds specified intersect each other.
     */
    public static boolean intersects(Bounds A, Bounds B) {
        // Edges are inclusive here, unlike contains, so bounds that only touch still count as
        // intersecting.
        return (A.left <= B.right && A.right >= B.left && A.top <= B.bottom && A.bottom >= B.top);
    }


    /**
     * Generates a bounds object.
     * @param left Left edge
     * @param top Top edge
     * @param right Right edge
     * @param bottom Bottom edge
     * @return The new bounds.
     */
    public static Bounds newBounds(double left, double top, double right, double bottom) {
        return new Bounds(left, top, right, bottom);
    }

    /**
     * Items outside bounds are dropped: insert returns false and that result is not checked.
     */
    public static QuadTree build(List<PointItem> items, Bounds bounds, int capacity ) {
        QuadTree quadTree = new QuadTree(bounds, capacity);
        for ( PointItem item : items ) {
            quadTree.insert(item);
        }
        return quadTree;
    }

    public static PointItem createItem( double x, double y, Serializable data ) {
        return new PointItem(x, y, data);
    }

    /**
     * Calls visitor for each stored item inside searchBounds. A node whose bounds miss
     * searchBounds is skipped together with all its children.
     */
    public void query(Bounds searchBounds, PointVisitor visitor)
    {
        if (intersects(bounds, searchBounds)) {
            for (int i = 0; i < size; i++) {
                if (contains(searchBounds, items.get(i))) {
                    visitor.visit(items.get(i));
                }
            }
            // Have we divided?
            if (northWest == null) return;
            // subdivide creates all four children at once, so a non-null northWest means the other
            // three exist too.
            northWest.query(searchBounds, visitor);
            northEast.query(searchBounds, visitor);
            southWest.query(searchBounds, visitor);
            southEast.query(searchBounds, visitor);
        }
    }


    /**
     * Inserts an item into the quadtree.
     * @param item The PointItem to insert.
     * @return true if the insertion was successful, false otherwise.
     */
    public boolean insert(PointItem item) {
        // Rejecting points outside this node is what lets a parent offer an item to each child in
        // turn until one accepts it.
        if (QuadTree.contains(bounds, item) == false) return false;
        // Can we store this item here?
        if (size < capacity){
            items.add(item);
            size += 1;
            return true;
        }

        // We must subdivide
        if (northWest == null) {
            subdivide();
        }

        if (northWest.insert(item)) return true;
        if (northEast.insert(item)) return true;
        if (southWest.insert(item)) return true;
        if (southEast.insert(item)) return true;

        return false;
    }

    /**
     * Creates the four child nodes.
     */
    public void subdivide() {
        // For bounds 0..100 by 0..50, mx is 50 and my is 25. Neighbouring children share a midline
        // edge, and half-open contains assigns it to one side only.
        double mx = (bounds.right + bounds.left) / 2;
        double my = (bounds.bottom + bounds.top) / 2;

        northWest = new QuadTree(newBounds(bounds.left, bounds.top, mx, my), capacity);
        southWest = new QuadTree(newBounds(bounds.left, my, mx, bounds.bottom), capacity);
        northEast = new QuadTree(newBounds(mx, bounds.top, bounds.right, my), capacity);
        southEast = new QuadTree(newBounds(mx, my, bounds.right, bounds.bottom), capacity);
    }
}
