/*
 * A menu entry that hands its name and action to MenuItem and keeps a GameItem to draw; the canvas
 * argument is not stored.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item that draws an attached item view.
 */
public final class SelectableItem extends MenuItem
{
    private final GameItem view;

    public SelectableItem(GameState canvas, String name, Task action, GameItem view)
    {
        super(name, action);
        this.view = view;
    }

    @Override
    public final void draw(Graphics g, int centerX, int centerY)
    {
        // A compact view first gets a 16 by 16 filled square centred on the point, spanning
        // centerX - 8 to centerX + 8, so the view is drawn over it.
        if (this.view.compact)
        {
            g.setColor(0x7596F0);
            g.fillRect(centerX - 8, centerY - 8, 16, 16);
        }

        this.view.draw(g, centerX, centerY);
    }

    private static int valueFor(int slot)
    {
        switch (slot)
        {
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
