package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Costume: a full-body disguise an actor can wear (message 37). The per-type tables are sent by
 * the server: the image holds frameCounts[t] frames stacked from top to bottom, and the
 * stand/walk/attack tables give the frame to show per facing (4) and animation step.
 */
public final class Costume {
    public static Image[] images = new Image[128];
    public static byte[] frameCounts = new byte[128];
    public static int[] widths = new int[128];
    public static byte[] offsetsX = new byte[128];
    public static byte[] offsetsY = new byte[128];
    public static byte[][][] standFrames = new byte[128][][];
    public static byte[][][] walkFrames = new byte[128][][];
    public static byte[][][] attackFrames = new byte[128][][];

    public byte typeId;

    // draws the costume with its feet at (x, y); action 2 walks, 3 attacks, else stands
    public final boolean draw(Graphics g, int x, int y, int facing, int action, int step) {
        Image image = images[this.typeId];
        byte[][] frames = action == 2 ? walkFrames[this.typeId] : action == 3 ? attackFrames[this.typeId] : standFrames[this.typeId];
        if (image == null || frames == null || frameCounts[this.typeId] <= 0 || frames[facing & 3].length == 0) {
            return false;
        }
        int height = image.getHeight() / frameCounts[this.typeId];
        int frame = frames[facing & 3][step % frames[facing & 3].length];
        g.drawRegion(image, 0, frame * height, widths[this.typeId], height, 0, x + offsetsX[this.typeId], y + offsetsY[this.typeId], 33);
        return true;
    }
}
