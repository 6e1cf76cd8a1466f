package dorrara;

import javax.microedition.lcdui.Graphics;

// A panel shown inside a MenuScreen: MenuScreen calls update() each frame, handleKey() on a key
// and paint() to draw it. Panels that do not react to time or keys keep the empty defaults.
public abstract class Widget {
    public void update() {
    }

    public void handleKey(int keyCode) {
    }

    public abstract void paint(Graphics g);
}
