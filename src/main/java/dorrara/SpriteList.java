/*
 * Two shared Vectors of AnimatedSprite3, front and back, each update and paint their effects, and
 * the static spawn and add methods append to one list or the other. update steps each effect and
 * drops those marked finished; paint draws in insertion order, so later effects are drawn over
 * earlier ones. Both skip null entries.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteList extends Vector {

    public static SpriteList front = new SpriteList();
    public static SpriteList back = new SpriteList();

    private static int indexOrZero(int i) {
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

    public final void update() {
        // The loop runs backwards so that removeElementAt only shifts elements already visited; a
        // forward loop would skip the element after each removal.
        for (int size = size() - 1; size >= 0; size--) {
            AnimatedSprite3 effect = (AnimatedSprite3) elementAt(size);
            if (effect != null) {
                effect.update();
                // finished is checked right after this step's update, so an effect that ends now
                // is removed before the next paint.
                if (effect.finished) {
                    removeElementAt(size);
                }
            }
        }
    }

    public final void paint(Graphics graphics) {
        for (int i = 0; i < size(); i++) {
            AnimatedSprite3 effect = (AnimatedSprite3) elementAt(i);
            if (effect != null) {
                effect.paint(graphics);
            }
        }
    }

    public static void spawnBack(int x, int y, int kind) {
        back.addElement(new AnimatedSprite3(x, y, kind));
    }

    public static void addBack(AnimatedSprite3 effect) {
        back.addElement(effect);
    }

    public static void spawnFront(int x, int y, int kind) {
        front.addElement(new AnimatedSprite3(x, y, kind));
    }

    public static void addFront(AnimatedSprite3 effect) {
        front.addElement(effect);
    }
}
