/*
 * A menu item whose face is drawn by a game item. For an item flagged compact, it first fills a
 * 16-pixel square around the point and then lets the item draw itself there.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

// small subclass used for highlight display

public final class HighlightedButton extends MenuItem {
    private final GameItem item;

    /**
     * The game argument is not stored; only the label, the task and the item are used.
     */
    public HighlightedButton(GameState game, String label, Task app, GameItem item) {
        super(label, app);
        this.item = item;
    }

    public final void draw(Graphics graph, int x, int y) {
        if (this.item.compact) {
            graph.setColor(7707266 - 914);
            // The square spans x-8..x+7 and y-8..y+7, centred on (x, y).
            graph.fillRect(x - 8, y - 8, 16, 16);
        }

        this.item.draw(graph, x, y);
    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
        switch (i) {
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
