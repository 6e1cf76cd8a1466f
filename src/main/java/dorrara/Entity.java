package dorrara;

import javax.microedition.lcdui.Graphics;

public class Entity {
    public boolean finished;
    public int x;
    public int y;

    public void update() {
    }

    public void draw(Graphics graphics) {
    }

    // Returns i for 1..5 and 0 otherwise.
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
