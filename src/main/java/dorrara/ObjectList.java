/*
 * Holds item vectors and two byte fields, tag and stage, both starting at zero. The two-argument
 * constructor makes items and baseItems the same Vector, so a change made through one shows
 * through the other.
 */
package dorrara;

import java.util.Vector;

public final class ObjectList {
    public Vector items = new Vector();
    public Vector extras = new Vector();
    public Vector baseItems = new Vector();
    public byte tag = 0;
    public byte stage = 0;

    /**
     * baseItems and extras stay as fresh empty vectors, separate from items.
     */
    public ObjectList(Vector items) {
        this.items = items;
    }

    public ObjectList(Vector items, Vector extras) {
        this.baseItems = items;
        this.extras = extras;
        this.items = items;
    }
}
