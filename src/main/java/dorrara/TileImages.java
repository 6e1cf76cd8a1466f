package dorrara;

import javax.microedition.lcdui.Image;

// The tile images of the current level, filled by LevelMap.
public final class TileImages {
    public static Image[] images;
}
