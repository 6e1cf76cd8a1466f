package dorrara;

import javax.microedition.lcdui.Image;

// One part sheet of the actor looks (GameAssets.loadMapRow): its image and, for each of the
// 4 x 8 frames, the kind, sub-kind, two signed offsets and two extra values.
public final class MapCell {
    public Image image;
    public int[][] types = new int[4][8];
    public int[][] subtypes = new int[4][8];
    public int[][] valuesA = new int[4][8];
    public int[][] valuesB = new int[4][8];
    public int[][] extraA = new int[4][8];
    public int[][] extraB = new int[4][8];
}
