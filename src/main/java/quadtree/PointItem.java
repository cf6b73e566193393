/*
 * Pairs a point's x and y coordinates with a serializable payload that a quadtree stores and
 * returns.
 */
package quadtree;

import java.io.Serializable;

/**
 * 検索するオブジェクト（座標＋データ）。
 * QuadTreeに登録、および取得された後に使われる。
 */
public class PointItem implements Serializable
{
    public double x;
    public double y;
    public Serializable data;

    public PointItem(double x, double y, Serializable data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }
}
