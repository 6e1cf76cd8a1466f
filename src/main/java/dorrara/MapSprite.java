package dorrara;

import javax.microedition.lcdui.Graphics;

// A fixed object drawn on the level map (LevelMap.labels), e.g. LabeledSprite: its map position
// in pixels (screenX/screenY) and kind; tick() runs each frame, paint() draws it.
public abstract class MapSprite {
    public short screenX;
    public short screenY;
    public int kind;

    public MapSprite(int x, int y, int kind) {
        this.screenX = (short) x;
        this.screenY = (short) y;
        this.kind = kind;
    }

    public abstract void tick();

    public abstract void paint(Graphics graphics);
}
