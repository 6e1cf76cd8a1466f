package dorrara;

import javax.microedition.lcdui.Image;

/**
 * FrameData: the cached image of one text/panel id (GameAssets.getMetrics): its id, the image
 * once loaded and the baseline offset.
 */
public final class FrameData {
    public short id;
    public Image image;
    public int offsetY;
}
