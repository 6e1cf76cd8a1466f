/*
 * Holds a label, two menu items and state flags; every new instance starts unread, with its blink
 * timer seeded at random.
 */
package dorrara;

import java.util.Vector;

/**
 * Labelled pair of menu items with state flags.
 */
public final class Connection2 {
    public String label;
    public MenuItem leftCommand;
    public MenuItem rightCommand;
    public boolean locked;
    public boolean unread;
    public int blinkTimer;
    public Vector lines;

    public Connection2(String label, MenuItem source, MenuItem target, boolean locked) {
        this.label = label;
        // The constructor's source and target become the left and right commands; lines is not set
        // here and stays null until assigned.
        this.leftCommand = source;
        this.rightCommand = target;
        this.locked = locked;
        this.unread = true;
        // The seed comes from GameAssets.nextRandom(10), so separate instances need not blink in
        // step.
        this.blinkTimer = GameAssets.nextRandom(10);
    }

}
