/*
 * Pairs a display label with the Task that acts for it; screens assign these as their soft-key
 * commands, and draw paints nothing.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public class MenuItem {
    public String label;
    public Task action;

    public MenuItem(String label, Task action) {
        this.label = label;
        this.action = action;
    }

    public void draw(Graphics g, int x, int y) {
    }

    /**
     * Maps 1 to 5 to themselves and every other value to 0.
     */
    private static int lookupValue(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
