/*
 * An abstract screen base that keeps the SoftKeyMenu drawing, drops raw key codes, and on each
 * update only runs the inherited input handling.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends SoftKeyMenu {
    // the shared page that the tool menu shows read-only (Game.menus)
    public static String[] sharedData;

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Does nothing, so subclasses that do not override it ignore raw key codes.
     */
    @Override
    public void onKey(int keyCode) {
    }

    @Override
    public void update() {
        super.handleInput();
    }

    private static int lookupValue(int key) {
        switch (key) {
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
