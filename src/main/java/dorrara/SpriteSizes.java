package dorrara;

import javax.microedition.lcdui.Image;

/**
 * SpriteSizes: frame size of each sprite/effect image by index, table[0][k] = width and
 * table[1][k] = height; the frames of an image are stacked from top to bottom. The sizes are
 * taken from the image the first time it is drawn: the width is the image width and the
 * frames are square cells of that width.
 */
public final class SpriteSizes {
    public static int[][] table = new int[2][256];

    public static void measure(int index, Image image) {
        if (table[0][index] == 0 && image != null) {
            table[0][index] = image.getWidth();
            table[1][index] = Math.min(image.getWidth(), image.getHeight());
        }
    }
}
