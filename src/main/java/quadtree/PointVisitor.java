/*
 * Implementations act on, or collect, each matched PointItem as visit hands it over.
 */
package quadtree;

/**
 * Receives each item that QuadTree.query finds inside the search bounds.
 */
public interface PointVisitor
{
    void visit(PointItem item);
}
