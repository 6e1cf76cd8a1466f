package dorrara;

import java.util.Vector;

/**
 * Labelled pair of menu items with state flags.
 */
public final class Connection2 {
    public String label;
    public MenuItem source;
    public MenuItem target;
    public boolean locked;
    public boolean enabled;
    public int slot;
    public Vector links;

    public Connection2(String label, MenuItem source, MenuItem target, boolean locked) {
        this.label = label;
        this.source = source;
        this.target = target;
        this.locked = locked;
        this.enabled = true;
        this.slot = GameAssets.nextRandom(10);
    }

}
