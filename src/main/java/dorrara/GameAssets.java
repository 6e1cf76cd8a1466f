/*
 * Holds the game's shared assets and lookup state in static fields, with the helpers that load,
 * cache and draw them. The static initializer decodes a string table that supplies resource names
 * and texts. It then opens resource packs one at a time (loadPack, loadImage calls, unload) to
 * fill images, and sets up caches, the palette and the random sources; most later loaders use the
 * same open, read, unload pattern. Lazy getters such as getTileImage, getSpriteImage and
 * getMapCell return what is cached and, on a miss, note the missing index in cursorState when
 * nothing is noted yet. The other methods fill those caches, draw framed panels from uiImages and
 * palette, and supply random and distance helpers.
 */
package dorrara;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameAssets {
    public static String currentText;

    public static String pendingText;
    public static String statusText;
    // The second text of a server notice or text page (packet handler modes 0 and 2).
    public static String helpText;

    public static Vector spriteSets;
    public static Vector entities;
    public static Vector items;
    /**
     * Indexed by LevelMap.stateFlag in currentPlayer, so its length must exceed any non-negative
     * flag value.
     */
    public static MeshIndices[] players;

    /**
     * Groups of alternative texts picked by randomText; the outer index is the group number and
     * each inner array holds the choices.
     */
    private static String[][] randomTexts;
    private static Random random;


    /**
     * Built from stringTable entries 46 to 48 in the static initializer; final, so it is assigned
     * once there.
     */
    public static final String[] menuLabels;
    public static Image[] frameImages;
    public static Image backgroundImage;
    public static Image logoImage;
    public static Image bannerImage;
    public static Image panelImage;
    public static Image buttonImage;
    public static Image touchIcon;
    public static Image bufferImage;
    public static Image tempImage;
    public static Image cursorImage;
    /**
     * Slots 0 to 65, filled by loadIcons and read by getSpriteImage; slot 27 holds a copy of slot
     * 25 and slot 32 also backs rightFrame.
     */
    private static Image[] sideImages;
    public static Image dialogImage;
    public static Image titleImage;
    public static Image hudImage;
    public static Image scoreImage;
    public static Image iconImage;
    public static Image[] smallImages;
    /**
     * Filled by loadTileImage for indices 7 to 14 only; getTileImage consults indices 0 to 16, so
     * the last slot is never read here.
     */
    private static Image[] tileImages;
    public static Image[] stateImages;
    public static Image gaugeImage;
    public static Image arrowImage;
    public static Image[] effectImages;
    public static Image[] uiImages;
    public static Image shadowImage;
    public static Image scrollImage;
    public static Image[] markerImages;
    public static Image frameBorderImage;
    public static SpriteSheet3 leftFrame;
    public static SpriteSheet3 rightFrame;
    public static SpriteSheet3 topFrame;
    public static SpriteSheet3 bottomFrame;
    public static Image keyboardImage;
    private static Image helpImage;
    public static Image fontImage;
    private static Image gridImage;
    public static Image menuImage;
    public static Image infoImage;
    /**
     * Set to 30 on devices reporting pointer events and to 20 otherwise; the values are only
     * stored here.
     */
    public static int pointerMode;
    /**
     * Indexed [type][area] with 5 types and 3 areas; filled by loadMapRow and emptied by
     * clearMapCache.
     */
    public static MapCell[][] mapCells;
    /**
     * Percent bonuses per grade used by getShapeValues; five entries, so a grade must be 0 to 4.
     */
    public static byte[] ratios;
    /**
     * Records the first missing asset request (map cell coordinates, tileId, iconSet); a field
     * value of -1 is treated as nothing recorded yet.
     */
    public static EventPump cursorState;
    /**
     * Fixed at 115 slots; applyEntityData configures an existing entry and resetBuffers drops the
     * image data of each non-null one.
     */
    public static Sprite2[] panelImages;
    /**
     * Five Hashtables, one per panel group 0 to 4, keyed by the decimal string of a panel id;
     * getCachedPanel indexes it by group.
     */
    public static Vector cachePanels;
    public static ShortPair[] tileSets;

    /**
     * Border colours; the framed drawing methods use entries 0 to 2, one per nested outline.
     */
    public static int[] palette;
    /**
     * Panels set up by initPanels and drawn by drawPanels, selected by kind 1, 0 and 2
     * respectively.
     */
    private static SpriteFrames leftPanel;
    private static SpriteFrames centerPanel;
    private static SpriteFrames rightPanel;
    /**
     * Keyed by the decimal string of an id; getMetrics adds a FrameData on every miss, and
     * resetAll clears it.
     */
    private static Hashtable panelCache;
    public static String defaultText;
    /**
     * Length in pixels of the highlight segment drawn by drawBar; set to 6 in the static
     * initializer.
     */
    private static int shineOffset;
    private static int shineTimer;
    /**
     * Seeded by the default constructor, separate from random, which is seeded from the clock and
     * only used by randomText.
     */
    private static Random rng;
    public static short[][] shortTable;
    public static String[][] textTable2;
    public static String[][][] textRows;
    public static short[][][] shortRows;
    public static String[] stringList;
    public static byte[] byteData;
    /**
     * Seventeen option strings taken in order from stringTable entries 92 to 108.
     */
    public static final String[] optionTexts;


    /**
     * Five table strings followed by an empty string as the sixth entry.
     */
    public static final String[] labelTexts;
    /**
     * Decoded texts and resource names; each slot is set once by initStrings during class
     * initialization and read by index everywhere below.
     */
    private static final String[] stringTable = new String[185];



    // Decodes the packed string table: each entry is a length char followed by that many chars.
    private static void initStrings(String encoded, int key, String[] target, int offset) {
        // Works on a copy of the characters so the input string is left untouched.
        char[] chars = encoded.toCharArray();

        // Each char is XORed with the key and one of seven fixed masks chosen by position modulo
        // 7, so decoding depends on the absolute position in the whole string, not in each entry.
        for (int position = 0; position < chars.length; ++position) {
            int mask;
            switch (position % 7) {
                case 0:
                    mask = 8310;
                    break;
                case 1:
                    mask = 65500;
                    break;
                case 2:
                    mask = 54368;
                    break;
                case 3:
                    mask = 40121;
                    break;
                case 4:
                    mask = 55968;
                    break;
                case 5:
                    mask = 14974;
                    break;
                default:
                    mask = 50922;
                    break;
            }

            chars[position] ^= key ^ mask;
        }

        int position = 0;
        int slot = offset;
        // After decoding, entries are read in sequence into target starting at offset; a length
        // char that runs past the end throws from the String constructor.
        while (position < chars.length) {
            char length = chars[position];
            ++position;
            // Interning lets equal decoded texts share one String instance.
            target[slot] = new String(chars, position, length).intern();
            position += length;
            ++slot;
        }
    }



    static {
        initStrings("", 31883, stringTable, 0);
        Blank.fill(stringTable);
        currentText = "";
        pendingText = "";
        statusText = "";
        spriteSets = new Vector();
        entities = new Vector();
        items = new Vector();
        // Groups with a single choice always yield that text; group 8 holds an empty string, and
        // several groups reuse the same table entries.
        randomTexts = new String[][]{
                {stringTable[0]},
                {stringTable[1], stringTable[2], stringTable[3]},
                {stringTable[4], stringTable[5], stringTable[6]},
                {stringTable[7], stringTable[8], stringTable[9]},
                {stringTable[10]},
                {stringTable[11], stringTable[12], stringTable[13]},
                {stringTable[14], stringTable[15], stringTable[16]},
                {stringTable[17], stringTable[18], stringTable[19]},
                {""},
                {stringTable[20], stringTable[21], stringTable[22]},
                {stringTable[23]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[24]},
                {stringTable[25], stringTable[26], stringTable[27]},
                {stringTable[28], stringTable[29], stringTable[30]},
                {stringTable[31]},
                {stringTable[32]},
                {stringTable[33]},
                {stringTable[1], stringTable[2], stringTable[3]},
                {stringTable[7], stringTable[8], stringTable[34]},
                {stringTable[4], stringTable[5], stringTable[6]},
                {stringTable[14], stringTable[15], stringTable[16]},
                {stringTable[20], stringTable[21], stringTable[22]},
                {stringTable[28], stringTable[29], stringTable[30]}};
        // Clock-seeded so randomText gives a different sequence on each run.
        random = new Random(System.currentTimeMillis());
        menuLabels = new String[]{stringTable[46], stringTable[47], stringTable[48]};
        // Array sizes here bound the valid indices of getSpriteImage (0 to 65), tileImages (0 to
        // 17) and the small and marker slots.
        sideImages = new Image[66];
        smallImages = new Image[3];
        tileImages = new Image[18];
        markerImages = new Image[2];
        // Every loadImage call between a loadPack and the following unload reads from that pack,
        // so the order of these statements must stay grouped by pack.
        ResourcePack.loadPack(stringTable[49]);
        bottomFrame = new SpriteSheet3(ResourcePack.loadImage(stringTable[50]), 10, 10);
        fontImage = ResourcePack.loadImage(stringTable[51]);
        frameBorderImage = ResourcePack.loadImage(stringTable[52]);
        gaugeImage = ResourcePack.loadImage(stringTable[53]);
        shadowImage = ResourcePack.loadImage(stringTable[54]);
        // gridImage has to be loaded before buildBackdrop runs, because the backdrop is tiled from
        // it.
        gridImage = ResourcePack.loadImage(stringTable[55]);
        LabeledSprite.sheet = SpriteSheet3.load(stringTable[56], 11, 9);
        buildBackdrop();
        uiImages = new Image[3];

        // Image names are a shared prefix followed by the index 0, 1 or 2.
        for (int index = 0; index < 3; ++index) {
            uiImages[index] = ResourcePack.loadImage((new StringBuffer(stringTable[57])).append(index).toString());
        }

        // Devices with pointer events get a different touch icon and pointerMode value.
        if (Game.canvas.hasPointerEvents()) {
            touchIcon = ResourcePack.loadImage(stringTable[58]);
            pointerMode = 30;
        } else {
            touchIcon = ResourcePack.loadImage(stringTable[59]);
            pointerMode = 20;
        }

        menuImage = ResourcePack.loadImage(stringTable[60]);
        hudImage = ResourcePack.loadImage(stringTable[61]);
        scoreImage = ResourcePack.loadImage(stringTable[62]);
        SoftKeyMenu.backgroundImage = ResourcePack.loadImage(stringTable[63]);
        backgroundImage = ResourcePack.loadImage(stringTable[64]);
        titleImage = ResourcePack.loadImage(stringTable[65]);
        stateImages = new Image[2];

        for (int index = 0; index < stateImages.length; ++index) {
            stateImages[index] = ResourcePack.loadImage((new StringBuffer(stringTable[66])).append(index).toString());
        }

        TextBlock.fontImage = ResourcePack.loadImage(stringTable[67]);
        TextBlock.iconImage = ResourcePack.loadImage(stringTable[68]);
        SkillSlot.loadIcons();
        leftFrame = new SpriteSheet3(ResourcePack.loadImage(stringTable[69]), 14, 15);
        topFrame = new SpriteSheet3(ResourcePack.loadImage(stringTable[70]), 10, 10);
        BitmapFont.loadFonts();
        // Closes the first pack; each following pack is opened, read for one to three images, and
        // closed again before the next.
        ResourcePack.unload();
        ResourcePack.loadPack(stringTable[71]);
        GameAssets.dialogImage = ResourcePack.loadImage(stringTable[72]);
        ResourcePack.unload();
        ResourcePack.loadPack(stringTable[73]);
        smallImages[0] = ResourcePack.loadImage(stringTable[74]);
        smallImages[1] = ResourcePack.loadImage(stringTable[75]);
        smallImages[2] = ResourcePack.loadImage(stringTable[76]);
        ResourcePack.unload();
        ResourcePack.loadPack(stringTable[77]);
        infoImage = ResourcePack.loadImage(stringTable[78]);
        ResourcePack.unload();
        ResourcePack.loadPack(stringTable[79]);
        markerImages[0] = ResourcePack.loadImage(stringTable[80]);
        markerImages[1] = ResourcePack.loadImage(stringTable[81]);
        ResourcePack.unload();

        // These images load with Image.createImage from application resources rather than from a
        // pack; cursorImage and bufferImage are created only if not already set, and any failure
        // leaves the rest of this block unset.
        try {
            if (cursorImage == null) {
                cursorImage = Image.createImage(stringTable[82]);
            }

            if (bufferImage == null) {
                bufferImage = Image.createImage(stringTable[83]);
            }

            tempImage = Image.createImage(stringTable[84]);
        } catch (Exception e) {
            (new StringBuffer(stringTable[85])).append(e.toString()).toString();
        }

        // A failure here is ignored silently, leaving iconImage or the GameCanvas2 HUD images null
        // from the failing step on.
        try {
            iconImage = Image.createImage(stringTable[86]);
            GameCanvas2.hudPanel = Image.createImage(stringTable[87]);
            GameCanvas2.hudPanelAlt = Image.createImage(stringTable[88]);
            GameCanvas2.gemImages = new Image[2];
            GameCanvas2.gemImages[0] = Image.createImage(stringTable[89]);
            GameCanvas2.gemImages[1] = Image.createImage(stringTable[90]);
        } catch (Exception e) {
        }

        // Rows are map types 0 to 4 and columns areas 0 to 2, matching the loops in clearMapCache.
        mapCells = new MapCell[5][3];
        byte[] ratioBytes = new byte[5];
        ratioBytes[0] = 20;
        ratioBytes[1] = 50;
        ratioBytes[2] = 10;
        ratioBytes[3] = 70;
        ratioBytes[4] = 20;
        ratios = ratioBytes;
        cursorState = new EventPump();
        // Only the array is allocated; the Sprite2 entries themselves are not created here.
        panelImages = new Sprite2[115];
        cachePanels = new Vector();
        // One table per panel group so that getCachedPanel(group, id) keys can repeat across
        // groups.
        cachePanels.addElement(new Hashtable());
        cachePanels.addElement(new Hashtable());
        cachePanels.addElement(new Hashtable());
        cachePanels.addElement(new Hashtable());
        cachePanels.addElement(new Hashtable());
        panelCache = new Hashtable();
        // One slot per Actor slot; the array is allocated empty.
        tileSets = new ShortPair[Actor.slotCount];
        int[] paletteColors = new int[7];
        paletteColors[0] = 0x7F5A08;
        paletteColors[1] = 0xF1E50A;
        paletteColors[2] = 0xDDAC0E;
        paletteColors[3] = 0xDEB66B;
        paletteColors[4] = 0xAB8942;
        paletteColors[5] = 0x4A2400;
        paletteColors[6] = 0x21494A;
        palette = paletteColors;
        shineOffset = 6;
        defaultText = stringTable[91];
        rng = new Random();
        optionTexts = new String[]{stringTable[92], stringTable[93], stringTable[94], stringTable[95], stringTable[96], stringTable[97], stringTable[98], stringTable[99], stringTable[100], stringTable[101], stringTable[102], stringTable[103], stringTable[104], stringTable[105], stringTable[106], stringTable[107], stringTable[108]};
        labelTexts = new String[]{stringTable[109], stringTable[110], stringTable[111], stringTable[112], stringTable[113], ""};
    }

    public GameAssets() {
    }


    /**
     * Picks one entry of the group uniformly through random; an invalid group index or empty group
     * is caught and yields an empty string.
     */
    public static String randomText(int group) {
        String text = "";

        try {
            text = randomTexts[group][GeoUtils.abs(random.nextInt(randomTexts[group].length))];
        } catch (Exception e) {
        }

        return text;
    }


    // the soft-key bar's backdrop: the bar's tile along the screen, as tall as the bar where the labels stand
    // (the blank placeholder is taller)
    public static void buildBackdrop() {
        // One draw every 2 pixels, plus one so the right edge is covered; for a 240-pixel screen
        // this is 121 draws at x = 0 to 240.
        int count = Game.screenWidth / 2 + 1;
        // The backdrop is as wide as the screen and as tall as the smaller of the grid tile and
        // BaseScreen2.defaultHeight; it replaces scrollImage on each call.
        Graphics graphics = (scrollImage = Image.createImage(Game.screenWidth, Math.min(gridImage.getHeight(), BaseScreen2.defaultHeight))).getGraphics();

        for (int index = 0; index < count; ++index) {
            graphics.drawImage(gridImage, index << 1, 0, 0);
        }

    }

    /**
     * Reads a pack supplied as bytes rather than by name and replaces dialogImage with its image
     * under the same name used in the static initializer.
     */
    public static void loadSoundData(byte[] data) {
        ResourcePack.loadFromBytes(data);
        dialogImage = ResourcePack.loadImage(stringTable[72]);
        ResourcePack.unload();
    }

    /**
     * Runs its loading only while bannerImage is null, so later calls do nothing; some GameCanvas2
     * images are loaded only if still missing.
     */
    public static void loadMenuImages() {
        if (bannerImage == null) {
            ResourcePack.loadPack(stringTable[49]);
            bannerImage = ResourcePack.loadImage(stringTable[114]);
            panelImage = ResourcePack.loadImage(stringTable[115]);
            buttonImage = ResourcePack.loadImage(stringTable[116]);
            GameCanvas2.panelImages = new Image[2];

            for (int index = 0; index < 2; ++index) {
                // These names take suffixes 1 and 2, while frameImages and effectImages below take
                // 0 and 1.
                GameCanvas2.panelImages[index] = ResourcePack.loadImage((new StringBuffer(stringTable[117])).append(index + 1).toString());
            }

            if (GameCanvas2.menuIconImage == null) {
                GameCanvas2.menuIconImage = ResourcePack.loadImage(stringTable[118]);
            }

            if (GameCanvas2.menuIconImageAlt == null) {
                GameCanvas2.menuIconImageAlt = ResourcePack.loadImage(stringTable[119]);
            }

            SpriteRenderer.overlayImage = ResourcePack.loadImage(stringTable[120]);
            Actor.bmp = ResourcePack.loadImage(stringTable[121]);
            Actor.bmp2 = ResourcePack.loadImage(stringTable[122]);
            frameImages = new Image[2];

            for (int index = 0; index < 2; ++index) {
                frameImages[index] = ResourcePack.loadImage((new StringBuffer(stringTable[123])).append(index).toString());
            }

            arrowImage = ResourcePack.loadImage(stringTable[124]);
            // The array is reused if already present, and both slots are reloaded on each run of
            // this block.
            if (effectImages == null) {
                effectImages = new Image[2];
            }

            for (int index = 0; index < 2; ++index) {
                effectImages[index] = ResourcePack.loadImage((new StringBuffer(stringTable[125])).append(index).toString());
            }

            ResourcePack.unload();
        }

    }


    /**
     * Linear search by id over entities; returns the first match, or null when none matches.
     */
    public static StateHolder findEntity(short id) {
        for (int index = 0; index < entities.size(); ++index) {
            StateHolder entity;
            if ((entity = (StateHolder) entities.elementAt(index)).id == id) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Returns a value from min inclusive to max exclusive, e.g. min 5 and max 8 gives 5, 6 or 7;
     * max must be greater than min or Random.nextInt rejects the bound.
     */
    public static int randomRange(int min, int max) {
        return min + rng.nextInt(max - min);
    }


    /**
     * Edges that touch count as overlapping because all comparisons are inclusive; note the
     * argument order, both horizontal ranges first, then both vertical ones.
     */
    public static boolean rectsOverlap(int left1, int right1, int left2, int right2, int top1, int bottom1, int top2, int bottom2) {
        return left1 <= right2 && right1 >= left2 && top1 <= bottom2 && bottom1 >= top2;
    }


    /**
     * Reads the template at index from the first ItemTemplate array in spriteSets and returns ten
     * values; grade must be 0 to 4 to index ratios.
     */
    public static int[] getShapeValues(int grade, int index, int itemId) {
        int[] values = new int[10];
        ItemTemplate template = ((ItemTemplate[]) spriteSets.elementAt(0))[index];
        values[0] = template.slots[0];

        // Slots 1 to 3 gain ratios[grade] percent unless GameItem.inRange(itemId) holds; e.g. 100
        // at grade 1 (50) gives 100 + 100 * 50 / 100 = 150, then the sum is narrowed to short.
        for (int slot = 1; slot < 4; ++slot) {
            values[slot] = (short) (template.slots[slot] + (GameItem.inRange(itemId) ? 0 : template.slots[slot] * ratios[grade] / 100));
        }

        // Slots 4 to 9, like slot 0, are copied unchanged.
        for (int slot = 4; slot < 10; ++slot) {
            values[slot] = template.slots[slot];
        }

        return values;
    }


    /**
     * Skips null template slots and returns the first template with a matching id, or null.
     */
    public static ItemTemplate findShapeById(int id) {
        ItemTemplate[] templates = (ItemTemplate[]) spriteSets.elementAt(0);

        for (int index = 0; index < templates.length; ++index) {
            if (templates[index] != null && templates[index].id == id) {
                return templates[index];
            }
        }

        return null;
    }


    /**
     * Same linear search as findEntity, but over items.
     */
    public static StateHolder findItem(short id) {
        for (int index = 0; index < items.size(); ++index) {
            StateHolder item;
            if ((item = (StateHolder) items.elementAt(index)).id == id) {
                return item;
            }
        }

        return null;
    }


    /**
     * A negative LevelMap.stateFlag means no current player and gives null.
     */
    public static MeshIndices currentPlayer() {
        return LevelMap.stateFlag >= 0 ? players[LevelMap.stateFlag] : null;
    }

    /**
     * Concatenates two byte blocks into one encoded image; loadMapCell pairs each cell's own bytes
     * with a shared trailing block this way.
     */
    public static Image joinImageData(byte[] head, byte[] tail) {
        byte[] joined = new byte[head.length + tail.length];
        System.arraycopy(head, 0, joined, 0, head.length);
        System.arraycopy(tail, 0, joined, head.length, tail.length);
        return Image.createImage(joined, 0, joined.length);
    }

    /**
     * Drops every cached map cell image and every loaded map row so they are fetched again on next
     * use.
     */
    public static void clearMapCache() {
        for (int type = 0; type < Actor.imageCache.length; ++type) {
            for (int area = 0; area < Actor.imageCache[type].length; ++area) {
                for (int cell = 0; cell < Actor.imageCache[type][area].length; ++cell) {
                    Actor.imageCache[type][area][cell] = null;
                }
            }
        }

        for (int row = 0; row < 5; ++row) {
            for (int col = 0; col < 3; ++col) {
                mapCells[row][col] = null;
            }
        }

    }

    /**
     * Returns the cached holder, which is null until loadMapCell fills it; on a miss the request
     * is noted in cursorState only when no cell request is already pending (cellX and cellY both
     * -1).
     */
    public static ImageHolder getMapCell(int type, int area, int cell) {
        if (Actor.imageCache[type][area][cell] == null) {
            EventPump pump = cursorState;
            if (pump.cellX == -1 && pump.cellY == -1) {
                pump.cellX = type;
                pump.cellY = area;
                pump.cellValue = cell;
            }
        }

        return Actor.imageCache[type][area][cell];
    }

    /**
     * Indices below tileImages.length - 1 (0 to 16) check the local array first and note the first
     * missing one in cursorState.tileId; all misses then fall back to SpriteManager sprite index +
     * 10000, e.g. tile 7 becomes sprite 10007.
     */
    public static Image getTileImage(int index) {
        if (index < tileImages.length - 1) {
            if (tileImages[index] == null && tileImages[index] == null && cursorState.tileId == -1) {
                cursorState.tileId = index;
            }

            Image image;
            if ((image = tileImages[index]) != null) {
                return image;
            }
        }

        ImageCell cell;
        if ((cell = SpriteManager.getSprite((short) (index + 10000))) != null && cell.image != null) {
            return cell.image;
        } else {
            return null;
        }
    }

    /**
     * Indices 0 to 65 check sideImages first and note the first missing one in
     * cursorState.iconSet; misses fall back to SpriteManager sprite index + 9000, e.g. 12 becomes
     * 9012.
     */
    public static Image getSpriteImage(int index) {
        if (index <= sideImages.length - 1) {
            if (sideImages[index] == null) {
                EventPump pump = cursorState;
                if (pump.iconSet == -1) {
                    pump.iconSet = index;
                }
            }

            Image image;
            if ((image = sideImages[index]) != null) {
                return image;
            }
        }

        ImageCell cell;
        if ((cell = SpriteManager.getSprite((short) (index + 9000))) != null && cell.image != null) {
            return cell.image;
        } else {
            return null;
        }
    }

    /**
     * Only indices 7 to 14 load anything; other indices just open and close the pack. A failed
     * load is ignored and leaves the slot null.
     */
    public static void loadTileImage(int index) {
        ResourcePack.loadPack(stringTable[126]);

        try {
            if (index == 7) {
                tileImages[index] = Image.createImage(stringTable[127]);
            } else if (index == 8) {
                tileImages[index] = Image.createImage(stringTable[128]);
            } else if (index == 9) {
                tileImages[index] = Image.createImage(stringTable[129]);
            } else if (index == 10) {
                tileImages[10] = Image.createImage(stringTable[130]);
            } else if (index == 11) {
                tileImages[11] = Image.createImage(stringTable[131]);
            } else if (index == 12) {
                tileImages[12] = Image.createImage(stringTable[132]);
            } else if (index == 13) {
                tileImages[index] = Image.createImage(stringTable[133]);
            } else if (index == 14) {
                tileImages[index] = Image.createImage(stringTable[134]);
            }
        } catch (Exception e) {
        }

        ResourcePack.unload();
    }

    /**
     * srcX is fixed at 0 and the third argument is not read; nothing is drawn when the image is
     * missing, and drawing errors are swallowed.
     */
    public static void drawSpriteRegion(Graphics graphics, int index, int unused, int srcY, int width, int height, int x, int y, int anchor) {
        try {
            Image image;
            if ((image = getSpriteImage(index)) == null) {
                return;
            }

            graphics.drawRegion(image, 0, srcY, width, height, 0, x, y, anchor);
        } catch (Exception e) {
        }

    }


    /**
     * Reads only the SpriteManager fallback used by getSpriteImage; fetching index 32 also
     * rebuilds rightFrame from that image with 12 and 13 as its grid values.
     */
    public static Image getIcon(int index) {
        ImageCell cell;
        if ((cell = SpriteManager.getSprite((short) (index + 9000))) != null && cell.image != null) {
            if (index == 32) {
                rightFrame = new SpriteSheet3(cell.image, 12, 13);
            }

            return cell.image;
        } else {
            return null;
        }
    }


    /**
     * Loads the requested slot unless it is 25 to 33, which belong to the fixed set below; a
     * failed load is ignored.
     */
    public static void loadIcons(int index) throws IOException {
        ResourcePack.loadPack(stringTable[71]);
        if (index < 25 || index > 33) {
            try {
                sideImages[index] = ResourcePack.loadImage((new StringBuffer(stringTable[135])).append(index).toString());
            } catch (Exception e) {
            }
        }

        // Slot 26 serves as the marker for the fixed set, so the set loads once; slots 41 to 55
        // and 63 to 65 come from application resources rather than the pack.
        if (sideImages[26] == null) {
            sideImages[25] = ResourcePack.loadImage(stringTable[136]);
            sideImages[26] = ResourcePack.loadImage(stringTable[137]);
            // Image.createImage(Image) makes slot 27 an immutable copy of slot 25.
            sideImages[27] = Image.createImage(sideImages[25]);
            sideImages[28] = ResourcePack.loadImage(stringTable[138]);
            sideImages[29] = ResourcePack.loadImage(stringTable[139]);
            sideImages[30] = ResourcePack.loadImage(stringTable[140]);
            sideImages[31] = ResourcePack.loadImage(stringTable[141]);
            sideImages[32] = ResourcePack.loadImage(stringTable[142]);
            sideImages[33] = ResourcePack.loadImage(stringTable[143]);
            sideImages[41] = Image.createImage(stringTable[144]);
            sideImages[42] = Image.createImage(stringTable[145]);
            sideImages[43] = Image.createImage(stringTable[146]);
            sideImages[44] = Image.createImage(stringTable[147]);
            sideImages[45] = Image.createImage(stringTable[148]);
            sideImages[46] = Image.createImage(stringTable[149]);
            sideImages[47] = Image.createImage(stringTable[150]);
            sideImages[48] = Image.createImage(stringTable[151]);
            sideImages[49] = Image.createImage(stringTable[152]);
            sideImages[50] = Image.createImage(stringTable[153]);
            sideImages[51] = Image.createImage(stringTable[154]);
            sideImages[52] = Image.createImage(stringTable[155]);
            sideImages[53] = Image.createImage(stringTable[156]);
            sideImages[54] = Image.createImage(stringTable[157]);
            sideImages[55] = Image.createImage(stringTable[158]);
            sideImages[63] = Image.createImage(stringTable[159]);
            sideImages[64] = Image.createImage(stringTable[160]);
            sideImages[65] = Image.createImage(stringTable[161]);
            rightFrame = new SpriteSheet3(sideImages[32], 12, 13);
        }

        ResourcePack.unload();
    }

    /**
     * The pack name joins a prefix, the type name (type 0 to 4) and the area; the holder is stored
     * before reading, so after a failed read getMapCell finds a non-null holder with no image and
     * does not note the cell again.
     */
    public static void loadMapCell(int type, int area, int cell) {
        String[] typeNames = new String[]{stringTable[162], stringTable[163], stringTable[164], stringTable[165], stringTable[166]};
        ResourcePack.loadPack((new StringBuffer(stringTable[167])).append(typeNames[type]).append(stringTable[168]).append(area).toString());
        Actor.imageCache[type][area][cell] = new ImageHolder();

        try {
            byte[] head = ResourcePack.instance.getBytes((new StringBuffer(String.valueOf(cell))).append(stringTable[169]).toString());
            byte[] tail = ResourcePack.instance.getBytes(stringTable[170]);
            Actor.imageCache[type][area][cell].image = joinImageData(head, tail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResourcePack.unload();
    }


    /**
     * Builds the MapCell for [type][area], loading its image and a 4 by 8 grid with six bytes per
     * cell (192 bytes); an IOException clears the slot and null is returned.
     */
    public static MapCell loadMapRow(int type, int area) {
        try {
            mapCells[type][area] = new MapCell();
            int packType = type;
            int packArea = area;
            // Types 3 and 4, and type 2 at area 1, use pack area 0; types 0 and 1 at area 2 use
            // area 1; for example (0, 2) reads area 1 and (3, 2) reads area 0.
            if (packType != 3 && packType != 4 && (packType != 2 || packArea != 1)) {
                if ((packType == 0 || packType == 1) && packArea == 2) {
                    packArea = 1;
                }
            } else {
                packArea = 0;
            }

            ResourcePack pack = new ResourcePack((new StringBuffer(stringTable[167])).append(packType).append(stringTable[171]).toString(), null);
            mapCells[type][area].image = pack.getImage((new StringBuffer()).append(packArea).append(stringTable[172]).toString());
            InputStream stream;
            if ((stream = pack.openStream((new StringBuffer(String.valueOf(packArea))).append(stringTable[173]).toString())) != null) {
                for (int row = 0; row < 4; ++row) {
                    for (int col = 0; col < 8; ++col) {
                        // Four of the six bytes are read unsigned 0 to 255 by read(), while
                        // valuesA and valuesB are read signed, -128 to 127.
                        mapCells[type][area].types[row][col] = stream.read();
                        mapCells[type][area].subtypes[row][col] = stream.read();
                        mapCells[type][area].valuesA[row][col] = readSignedByte(stream);
                        mapCells[type][area].valuesB[row][col] = readSignedByte(stream);
                        mapCells[type][area].extraA[row][col] = stream.read();
                        mapCells[type][area].extraB[row][col] = stream.read();
                    }
                }
            }

            ResourcePack.unload();
        } catch (IOException e) {
            mapCells[type][area] = null;
        }

        return mapCells[type][area];
    }

    /**
     * Drops the help image so getMenuImage reloads it on its next call.
     */
    public static void endRound() {
        helpImage = null;
    }

    /**
     * panelImages[index] must already exist and data must hold at least nine bytes, which are
     * passed in order to configure.
     */
    public static void applyEntityData(int index, byte[] data) {
        Sprite2 sprite = panelImages[index];
        (new StringBuffer(stringTable[174])).append(index).toString();
        sprite.configure(index, "", data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8]);
    }

    /**
     * Keeps each Sprite2 object but drops its image and frame set.
     */
    public static void resetBuffers() {
        if (panelImages != null) {
            for (int index = 0; index < panelImages.length; ++index) {
                if (panelImages[index] != null) {
                    panelImages[index].image = null;
                    panelImages[index].frameSet = null;
                }
            }

        }
    }

    /**
     * The slot table is keyed by the decimal string of the id; a missing id gives null.
     */
    public static ResourceSlot findResourceSlot(int id) {
        return (ResourceSlot) ResourceSlot.slots.get(String.valueOf(id));
    }

    /**
     * Besides the sprite buffers, discards every FrameData so getMetrics recreates them empty.
     */
    public static void resetAll() {
        resetBuffers();
        panelCache.clear();
    }

    /**
     * group must be 0 to 4; a new panel records the current second in tag and sends a request if
     * it has no image yet, then is cached under the id string.
     */
    public static SpriteFrames getCachedPanel(int group, int id) {
        Hashtable table;
        SpriteFrames panel;
        if ((panel = (SpriteFrames) (table = (Hashtable) cachePanels.elementAt(group)).get((new StringBuffer(String.valueOf(id))).toString())) == null) {
            (panel = new SpriteFrames(group, id)).tag = (int) (System.currentTimeMillis() / 1000L);
            if (panel.image == null) {
                PacketSender.getInstance().sendTripleOptional(-1, group, id);
            }

            table.put((new StringBuffer(String.valueOf(id))).toString(), panel);
        }

        // Re-request the panel data when it is still missing 15 seconds after the last request.
        if (panel.image == null && System.currentTimeMillis() / 1000L - panel.tag == 15L) {
            PacketSender.getInstance().sendTripleOptional(-1, group, id);
            panel.tag = (int) (System.currentTimeMillis() / 1000L);
        }

        // baseIndex is stamped with the current second on every call, marking the panel's last
        // use.
        panel.baseIndex = (int) (System.currentTimeMillis() / 1000L);
        return panel;
    }


    /**
     * kind selects the panel: 1 left, 0 center, 2 right; a panel not yet set up by initPanels is
     * skipped.
     */
    public static void drawPanels(Graphics graphics, int frame, int x, int y, int kind) {
        if (kind == 1 && leftPanel != null) {
            leftPanel.drawFrame(graphics, frame, kind, x, y);
        }

        if (kind == 0 && centerPanel != null) {
            centerPanel.drawFrame(graphics, frame, kind, x, y);
        }

        if (kind == 2 && rightPanel != null) {
            rightPanel.drawFrame(graphics, frame, kind, x, y);
        }

    }

    /**
     * Fetches each of the three panels once through getCachedPanel, which may request their data
     * on first use.
     */
    public static void initPanels() {
        if (leftPanel == null) {
            leftPanel = getCachedPanel(1, 54);
        }

        if (centerPanel == null) {
            centerPanel = getCachedPanel(0, 54);
        }

        if (rightPanel == null) {
            rightPanel = getCachedPanel(2, 27);
        }

    }


    /**
     * Never returns null: a miss creates a FrameData with only its id set and caches it, so the
     * null checks in the getters below never fire.
     */
    public static FrameData getMetrics(int id) {
        FrameData metrics;
        if ((metrics = (FrameData) panelCache.get((new StringBuffer()).append(id).toString())) == null) {
            metrics = new FrameData();
            metrics.id = (short) id;
            panelCache.put((new StringBuffer()).append(id).toString(), metrics);
        }

        return metrics;
    }

    /**
     * Returns 0 until the metrics entry has an image.
     */
    public static int getTextHeight(int id) {
        FrameData metrics;
        if ((metrics = getMetrics(id)) != null) {
            if (metrics.image != null) {
                return metrics.image.getHeight();
            }
            return 0;
        }
        return 0;
    }

    public static int getTextWidth(int id) {
        FrameData metrics;
        if ((metrics = getMetrics(id)) != null) {
            if (metrics.image != null) {
                return metrics.image.getWidth();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns the stored offsetY, which may be set before the image arrives.
     */
    public static int getTextBase(int id) {
        FrameData metrics;
        return (metrics = getMetrics(id)) != null ? metrics.offsetY : 0;
    }


    /**
     * Returns the byte sign-extended to -128..127; at end of stream or on an IOException the
     * buffer stays 0, so 0 is returned.
     */
    public static int readSignedByte(InputStream stream) {
        byte[] buffer = new byte[1];

        try {
            stream.read(buffer, 0, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer[0];
    }

    /**
     * dimension above 712 picks the large set, below 110 the small set, otherwise the medium set;
     * nothing happens once logoImage is set.
     */
    public static final void loadBackground(int dimension) {
        if (logoImage == null) {
            try {
                InputStream stream;
                if (dimension > 712) {
                    try {
                        logoImage = Image.createImage(stringTable[175]);
                    } catch (Exception e) {
                        byte[] data;
                        // When the bundled large logo cannot be created, the logo is rebuilt from
                        // a stored record instead.
                        logoImage = Image.createImage(data = RecordStoreUtil.readRecord(Game.recordNames[1]), 0, data.length);
                    }

                    stream = "".getClass().getResourceAsStream(stringTable[176]);
                    keyboardImage = Image.createImage(stringTable[177]);
                } else if (dimension < 110) {
                    logoImage = Image.createImage(stringTable[178]);
                    stream = "".getClass().getResourceAsStream(stringTable[179]);
                    keyboardImage = Image.createImage(stringTable[180]);
                } else {
                    try {
                        logoImage = Image.createImage(stringTable[181]);
                    } catch (Exception e) {
                        byte[] data;
                        logoImage = Image.createImage(data = RecordStoreUtil.readRecord(Game.recordNames[0]), 0, data.length);
                    }

                    stream = "".getClass().getResourceAsStream(stringTable[182]);
                    keyboardImage = Image.createImage(stringTable[183]);
                }

                try {
                    // Cleared first so that a missing stream or a read failure leaves tileLookup
                    // null rather than holding the previous table.
                    LevelMap.tileLookup = null;
                    LevelMap.tileLookup = new int[stream.available()];

                    for (int index = 0; index < LevelMap.tileLookup.length; ++index) {
                        // Stores each byte as an unsigned value 0 to 255, one per available byte.
                        LevelMap.tileLookup[index] = stream.read();
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Shifts x left by 10, tiles uiImages[2] in two columns and three rows, and draws a nested
     * frame 144 pixels tall, or 129 on the Scene screen, where the last tile row moves up by 10.
     */
    public static void drawSpriteLeftFrame(Graphics graphics, int x, int y) {
        x -= 10;
        int rowY = y + 14;
        graphics.drawImage(uiImages[2], x + 15, rowY, 20);
        graphics.drawImage(uiImages[2], x + 85, rowY, 20);
        graphics.drawImage(uiImages[2], x + 15, rowY + 46, 20);
        graphics.drawImage(uiImages[2], x + 85, rowY + 46, 20);
        if (Game.currentScreen == Scene.instance) {
            graphics.drawImage(uiImages[2], x + 15, rowY + 92 - 10, 20);
            graphics.drawImage(uiImages[2], x + 85, rowY + 92 - 10, 20);
        } else {
            graphics.drawImage(uiImages[2], x + 15, rowY + 92, 20);
            graphics.drawImage(uiImages[2], x + 85, rowY + 92, 20);
            graphics.drawImage(uiImages[2], x + 15, rowY + 92 + 5, 20);
            graphics.drawImage(uiImages[2], x + 85, rowY + 92 + 5, 20);
        }

        int boxX = x + 12;
        int boxY = y + 11;
        int boxHeight = 144;
        if (Game.currentScreen == Scene.instance) {
            boxHeight = 129;
        }

        // Three nested outlines, each inset by one pixel and two pixels narrower, coloured
        // palette[0] to palette[2].
        for (int border = 0; border < 3; ++border) {
            graphics.setColor(palette[border]);
            graphics.drawRect(boxX + border, boxY + border, 144 - (border << 1), boxHeight - (border << 1) + 5);
        }

        // Corner pieces use the 18 by 19 region of uiImages[0]: untouched top left, mirrored (2)
        // top right, rotated 270 (6) bottom left and rotated 180 (3) bottom right, anchored by the
        // matching TOP, BOTTOM, LEFT and RIGHT flags.
        graphics.drawImage(uiImages[0], x + 10, y + 9, 20);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 2, x + 159, y + 9, 24);
        if (Game.currentScreen == Scene.instance) {
            graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 6, x + 10, y + 148, 36);
            graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 3, x + 159, y + 148, 40);
            return;
        }

        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 6, x + 10, y + 163, 36);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 3, x + 159, y + 163, 40);
    }

    /**
     * Fills then outlines; MIDP drawRect covers width + 1 by height + 1 pixels, so the outline
     * reaches one pixel beyond the fill.
     */
    public static void drawBox(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(34949);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(11908790);
        graphics.drawRect(x, y, width, height);
    }

    /**
     * Tiles in 70 by 47 steps with one extra column and row, e.g. width 150 gives 3 columns,
     * clipped to the area; the clip is then reset to the full screen before the border is drawn.
     */
    public static void drawTiledArea(Graphics graphics, int x, int y, int width, int height) {
        int columns = width / 70 + 1;
        int rows = height / 47 + 1;
        graphics.setClip(x, y, width, height);

        for (int col = 0; col < columns; ++col) {
            for (int row = 0; row < rows; ++row) {
                graphics.drawImage(uiImages[2], x + col * 70, y + row * 47, 0);
            }
        }

        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        for (int border = 0; border < 3; ++border) {
            graphics.setColor(palette[border]);
            graphics.drawRect(x + border, y + border, width - (border << 1), height - (border << 1));
        }

        graphics.drawImage(uiImages[0], x - 2, y - 2, 0);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 2, x + width - 15, y - 2, 0);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 6, x - 2, y + height - 15, 0);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 3, x + width - 15, y + height - 16, 0);
        // Anchor 3 (HCENTER plus VCENTER) centres uiImages[1] on the middle of the top edge.
        graphics.drawImage(uiImages[1], x + width / 2, y - 4, 3);
    }

    // Draws a rectangle outline with a short highlight segment travelling along its edges.
    public static void drawBar(Graphics graphics, int x, int y, int width, int height, int position, int borderColor, int shineColor) {
        // position walks the perimeter clockwise: 0 to width-1 along the top, then down the right
        // edge, right to left along the bottom, then up the left side.
        graphics.setColor(borderColor);
        graphics.drawRect(x, y, width, height);
        graphics.setColor(shineColor);
        // Each segment is shineOffset long, shortened at a corner; e.g. width 100 and position 97
        // gives a 3-pixel segment at x + 97, while position 110 draws on the right edge 10 pixels
        // down.
        if (position < width) {
            int length;
            if ((length = shineOffset) + position >= width) {
                length = width - position;
            }

            graphics.fillRect(x + position, y, length, 1);
        } else if (position < width + height) {
            int length;
            if ((length = shineOffset) + (position - width) >= height) {
                length = height - (position - width);
            }

            graphics.fillRect(x + width, y + (position - width), 1, length);
        } else if (position < (width << 1) + height) {
            int length;
            if ((length = shineOffset) + (position - width - height) >= width) {
                length = width - (position - width - height);
            }

            graphics.fillRect(x + (width - (position - width - height)) - length, y + height, length, 1);
        } else if (position < width * height << 1) {
            int length;
            if ((length = shineOffset) + (position - (width << 1) - height) >= height) {
                length = height - (position - (width << 1) - height);
            }

            graphics.fillRect(x, y + (height - (position - (width << 1) - height)) - length, 1, length);
        }

        if ((shineTimer += 1) >= 4) {
            shineTimer = 0;
        }

    }

    /**
     * Tiles only a 25-pixel header strip, fills the body below it with a solid colour, then draws
     * the three outlines and a header separator; corners sit 2 pixels outside the box.
     */
    public static void drawTiledBar(Graphics graphics, int x, int y, int width, int height) {
        int columns = width / 70 + 1;
        graphics.setClip(x, y, width, height);

        for (int col = 0; col < columns; ++col) {
            graphics.drawImage(uiImages[2], x + col * 70, y, 0);
        }

        graphics.setColor(0x43A34);
        graphics.fillRect(x, y + 25, width, height);
        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        for (int border = 0; border < 3; ++border) {
            graphics.setColor(palette[border]);
            graphics.drawRect(x + border, y + border, width - (border << 1) - 1, height - (border << 1) - 1);
            // Drawn once per border colour, so the separator ends up in palette[2].
            graphics.fillRect(x + 3, y + 25, width - 6, 1);
        }

        graphics.drawImage(uiImages[0], x - 2, y - 2, 0);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 2, x + width + 2, y - 2, 24);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 6, x - 2, y + height + 2, 36);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 3, x + width + 2, y + height + 2, 40);
    }

    /**
     * Like drawTiledBar, plus a second separator at lineOffset + extraOffset below the header and,
     * with doubleLine, another 27 pixels above that; the title is centred near the top.
     */
    public static void drawDialog(Graphics graphics, int x, int y, int width, int height, int lineOffset, String title, boolean doubleLine, int extraOffset) {
        int columns = width / 70 + 1;
        graphics.setClip(x, y, width, height);

        for (int col = 0; col < columns; ++col) {
            graphics.drawImage(uiImages[2], x + col * 70, y, 0);
        }

        graphics.setColor(0x43A34);
        graphics.fillRect(x, y + 25, width, height);
        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);

        for (int border = 0; border < 3; ++border) {
            graphics.setColor(palette[border]);
            graphics.drawRect(x + border, y + border, width - (border << 1) - 1, height - (border << 1) - 1);
        }

        // Runs after the border loop, so every separator line takes palette[2].
        graphics.fillRect(x + 3, y + 25, width - 6, 1);
        if (!doubleLine) {
            graphics.fillRect(x + 3, y + 25 + lineOffset + extraOffset, width - 6, 1);
        } else {
            graphics.fillRect(x + 3, y + 25 + lineOffset + extraOffset, width - 6, 1);
            graphics.fillRect(x + 3, y + lineOffset + extraOffset - 2, width - 6, 1);
        }

        BitmapFont.altFonts[0].drawString(graphics, title, x + width / 2, y + 8, 2);
        graphics.drawImage(uiImages[0], x - 2, y - 2, 0);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 2, x + width + 2, y - 2, 24);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 6, x - 2, y + height + 2, 36);
        graphics.drawRegion(uiImages[0], 0, 0, 18, 19, 3, x + width + 2, y + height + 2, 40);
    }

    /**
     * Sprites for this helper are numbered from 5500 in SpriteManager.
     */
    public static void drawSpriteCenter(Graphics graphics, int index, int x, int y, int anchor) {
        SpriteManager.drawSpriteAnchored(graphics, (short) (index + 5500), x, y, anchor);
    }

    /**
     * Draws SpriteManager sprite index + 6500 centred on (x, y) through anchor 3.
     */
    public static void drawSpriteRight(Graphics graphics, int index, int x, int y) {
        SpriteManager.drawSpriteAnchored(graphics, (short) (index + 6500), x, y, 3);
    }

    /**
     * Uses the same sprite range and centred anchor as drawSpriteRight.
     */
    public static void drawSpriteLeft(Graphics graphics, int index, int x, int y) {
        SpriteManager.drawSpriteAnchored(graphics, (short) (index + 6500), x, y, 3);
    }

    public static Image createImageFromBytes(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }


    public static int nextRandom(int bound) {
        return rng.nextInt(bound);
    }


    /**
     * Returns first or second with equal odds.
     */
    public static int chooseOne(int first, int second) {
        int pick;
        return (pick = rng.nextInt(2)) == 0 ? first : second;
    }


    /**
     * An invalid group or index, or a missing table, prints the stack trace and gives null.
     */
    public static String[] getTextRow(int group, int index) {
        try {
            return textRows[group][index];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any lookup failure gives null without logging.
     */
    public static short[] getShortRow(int group, int index) {
        try {
            return shortRows[group][index];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loaded once from the first pack and kept until endRound clears it.
     */
    public static Image getMenuImage() {
        if (helpImage == null) {
            ResourcePack.loadPack(stringTable[49]);
            helpImage = ResourcePack.loadImage(stringTable[184]);
            ResourcePack.unload();
        }

        return helpImage;
    }

    /**
     * Pixels exactly equal to the key colour become fully transparent (alpha 0) in the new RGB
     * image; all others keep their colour and alpha.
     */
    public static Image makeTransparent(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);

        for (int index = 0; index < pixels.length; ++index) {
            if (pixels[index] == 0xFFFF00DD) {
                pixels[index] = 0xFFFFFF;
            }
        }

        return Image.createRGBImage(pixels, width, height, true);
    }




    public static int randomInt(int bound) {
        return rng.nextInt(bound);
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int approxDistance(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        if ((squared = dx * dx + dy * dy) <= 0) {
            return 0;
        }

        int estimate = (squared + 1) / 2;
        int previous;
        do {
            previous = estimate;
            estimate = (estimate + squared / estimate) / 2;
        } while (Math.abs(previous - estimate) > 1);

        return estimate;
    }

    /**
     * Java's % keeps the sign of nextInt, so results lie in -2 to 2, and the loop repeats until it
     * gets -2, -1, 1 or 2.
     */
    public static int nonZeroRandom(int unused) {
        int value;
        for (value = 0; value == 0; value = rng.nextInt() % 3) {
        }

        return value;
    }



    /**
     * Argument order is both x values, then both y values.
     */
    public static int manhattanDistance(int x1, int x2, int y1, int y2) {
        return Math.abs(x1 - x2) + Math.abs(y1 - y2);
    }

    /**
     * Values 1 to 5 map to themselves; anything else, including 0 and negatives, maps to 0.
     */
    private static int mapIndex(int value) {
        switch (value) {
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
