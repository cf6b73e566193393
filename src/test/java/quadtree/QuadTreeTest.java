/*
 * Tests QuadTree's bulk build, insertion with subdivision, range queries and Java serialization.
 * They also test the edge rules of contains, which is half-open, and intersects, which is
 * inclusive. Bounds come from newBounds(left, top, right, bottom), as the left and top checks on
 * the south-east child show. The query helper gathers the data strings of the visited items into a
 * sorted set and fails when any item is visited twice.
 */
package quadtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class QuadTreeTest {
    private static Set<String> query(QuadTree tree, Bounds bounds) {
        Set<String> found = new TreeSet<>();
        // TreeSet.add returns false for a string already present, so a second visit to an item
        // fails the assertion.
        tree.query(bounds, item -> assertTrue("visited twice: " + item.data, found.add((String) item.data)));
        return found;
    }

    @Test
    public void buildDropsOutsidePointsAndQueryFindsThoseInside() throws Exception {
        List<PointItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Points lie on the diagonal at (5, 5), (15, 15) … (95, 95), each named p0 to p9.
            items.add(QuadTree.createItem(i * 10 + 5, i * 10 + 5, "p" + i));
        }
        // The point (150, 50) lies outside the 0–100 bounds, so build drops it, and even the 0–200
        // query does not return "outside".
        items.add(QuadTree.createItem(150, 50, "outside"));
        QuadTree tree = QuadTree.build(items, QuadTree.newBounds(0, 0, 100, 100), 2);
        assertEquals(Set.of("p0", "p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9"), query(tree, QuadTree.newBounds(0, 0, 200, 200)));
        // The query 20–50 holds 25, 35 and 45 (p2–p4); p1 at 15 and p5 at 55 fall outside it.
        assertEquals(Set.of("p2", "p3", "p4"), query(tree, QuadTree.newBounds(20, 20, 50, 50)));
        assertEquals(Set.of(), query(tree, QuadTree.newBounds(300, 300, 400, 400)));

        // The tree is Serializable, and a copy read back answers the same query.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(tree);
        }
        QuadTree copy = (QuadTree) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Set.of("p2", "p3", "p4"), query(copy, QuadTree.newBounds(20, 20, 50, 50)));
    }

    @Test
    public void insertSubdividesPastCapacityIntoHalfOpenQuarters() {
        // The bounds are 100 wide and 50 high, with a capacity of 1.
        QuadTree tree = new QuadTree(QuadTree.newBounds(0, 0, 100, 50), 1);
        assertTrue(tree.insert(QuadTree.createItem(10, 10, "first")));
        assertNull(tree.northWest);
        // A point on both midlines belongs to the south-east quarter only.
        assertTrue(tree.insert(QuadTree.createItem(50, 25, "middle")));
        // The second insert splits the node. The first item stays in the parent (size 1), and the
        // middle point goes to the south-east child, not to north-west.
        assertNotNull(tree.northWest);
        assertEquals(1, tree.size);
        assertEquals(0, tree.northWest.size);
        assertEquals(1, tree.southEast.size);
        // The south-east quarter starts at the midlines, x = 50 and y = 25.
        assertEquals(50, tree.southEast.bounds.left, 0);
        assertEquals(25, tree.southEast.bounds.top, 0);
        // x = 100 and y = 50 are the exclusive right and bottom edges, so insert refuses both
        // points and returns false.
        assertFalse(tree.insert(QuadTree.createItem(100, 10, "right edge")));
        assertFalse(tree.insert(QuadTree.createItem(10, 50, "bottom edge")));
    }

    @Test
    public void containsIsHalfOpenAndIntersectsIsInclusive() {
        Bounds bounds = QuadTree.newBounds(0, 0, 10, 10);
        assertTrue(QuadTree.contains(bounds, QuadTree.createItem(0, 0, null)));
        assertFalse(QuadTree.contains(bounds, QuadTree.createItem(10, 5, null)));
        assertFalse(QuadTree.contains(bounds, QuadTree.createItem(5, 10, null)));
        // Rectangles that only touch at the corner (10, 10) count as intersecting.
        assertTrue(QuadTree.intersects(bounds, QuadTree.newBounds(10, 10, 20, 20)));
        assertTrue(QuadTree.intersects(bounds, QuadTree.newBounds(2, 2, 3, 3)));
        // A gap of 0.1 on either side means no intersection.
        assertFalse(QuadTree.intersects(bounds, QuadTree.newBounds(10.1, 0, 20, 10)));
        assertFalse(QuadTree.intersects(bounds, QuadTree.newBounds(0, -5, 10, -0.1)));
    }
}
