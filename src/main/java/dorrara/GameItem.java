/*
 * Represents one inventory entry. It holds an item id that GameAssets.findShapeById resolves to an
 * ItemTemplate, plus per-instance grade, rank, colour, tier, bonus lines, timers and trade values.
 * The text builders (describe, getSummary, getDetail, getInfoLines) combine the template with
 * static label tables and wrap each block through joinLines. The static finders filter the shared
 * Actor.items vector by prefixCode, template type and flags. The static initializer fills
 * stringTable before it builds the label arrays from its entries, so that order must hold. draw
 * paints the template sprite and, for high counts, an animated bar.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameItem {
    private static String[][] effectNames;
    private static String[][] subNames;
    private static String[][] valueTable;
    public byte[] slotData;
    public byte[] extraData;
    public byte[] flagData;
    public String title;
    public String typeName;
    public String suffix;
    /**
     * Text builders only produce item text when this is 3; getDetail treats 4 with visible set as
     * a skill entry instead.
     */
    public byte state;
    public byte sprite;
    public short baseValue;
    public short bonusLevel;
    public short extraValue;
    public byte skillIndex;
    public byte reqLevel;
    public byte rank;
    public byte pickMode;
    /**
     * Index into gradeNames; -1 means no grade and suppresses the grade label.
     */
    public byte grade;
    /**
     * Index into rankNames and subNames; -1 means none.
     */
    public byte colorIndex;
    /**
     * Index into the three-entry colorNames; the default 2 selects the empty name.
     */
    public short itemId;
    /**
     * Appended after stringTable[52] when above zero; in draw, values 13 to 15 also pick a
     * sparkFrames entry.
     */
    public short count;
    public short[] slotTable;
    public short weight;
    public short quality;
    /**
     * Lifetime in minutes, counted from startTime in milliseconds; 0 means no timer.
     */
    public int duration;
    public long startTime;
    public short modifier;
    public boolean compact;
    public boolean visible;
    public int gold;
    public int bound;
    /**
     * Row into the tier label tables and Scene.cells; -1 means none.
     */
    public byte tierIndex;
    private static String[] names;
    public short[] extraStats;
    public boolean dirty;
    public short[] bonusStats;
    /**
     * ItemRecord2 bonus lines, each rendered as one wrapped block in describe and getSummary.
     */
    public Vector children;
    public byte extraType;
    public byte extraLevel;
    /**
     * Rendered as decimal digits in front of wrapped lines, and used as the grouping key by the
     * static finders.
     */
    public byte prefixCode;
    public byte mode;
    private static String[] tierNames;
    private static String[] gradeNames;
    private static String[] rankNames;
    private static String[] colorNames;
    /**
     * Chooses how getDetail splits stat slot 1; the static initializer sets it to 2.
     */
    public static byte mode2;
    /**
     * Phase of the bar animation in draw, kept within 0 to 68.
     */
    private int animOffset;
    public int amount;
    /**
     * Absolute deadline in milliseconds; when positive, describe appends the owner, note, amount,
     * suffix and time left.
     */
    public long expireTime;
    public String note;
    public short uid;
    public short dropperId;
    public byte kind;
    public int price;
    public short quantity;
    public byte strBonus;
    public byte agiBonus;
    public byte intBonus;
    public byte vitBonus;
    public byte color;
    public byte lockState;
    public byte durability;
    public byte maxDurability;
    public boolean owned;
    public boolean preview;
    public boolean seen;
    public static byte upgradeStep;

    /**
     * State 3 makes the text builders treat the item as a normal item. Grade, rank, tierIndex and
     * modifier at -1 suppress their labels. animOffset starts at a random phase from
     * GameAssets.nextRandom(68), so bars on different items need not animate in step.
     */
    public GameItem() {
        slotData = new byte[10];
        extraData = new byte[15];
        flagData = new byte[3];
        title = "";
        children = new Vector();
        state = 3;
        sprite = 0;
        pickMode = 0;
        grade = -1;
        rank = -1;
        colorIndex = 2;
        slotTable = new short[10];
        modifier = -1;
        compact = false;
        visible = false;
        gold = 0;
        bound = 0;
        tierIndex = -1;
        extraStats = null;
        dirty = false;
        animOffset = GameAssets.nextRandom(68);
        note = "";
    }

    /**
     * Only 1 counts. Callers pass template.slots[9]: describe then takes its short branch, and
     * findAvailable and findNotLocked drop the item.
     */
    public static boolean isSpecial(int i) {
        if (i == 1) {
            return true;
        }
        return false;
    }

    /**
     * typeName is not set by the constructor, so it must be assigned before this call or equals
     * throws NullPointerException.
     */
    public final boolean isDefault() {
        return typeName.equals(Game.world.player.name);
    }

    /**
     * Inclusive 14 to 18; describe maps these types onto valueTable rows 0 to 4 by subtracting 14.
     */
    public static boolean inRange(int i) {
        if (i >= 14 && i <= 18) {
            return true;
        }
        return false;
    }

    /**
     * Types 0 to 12 pass; used by findOtherType and findUsable.
     */
    private static boolean isSmall(int i) {
        if (i < 13) {
            return true;
        }
        return false;
    }

    public final ItemTemplate getTemplate() {
        return GameAssets.findShapeById(itemId);
    }

    public final String[] getInfoLines() {
        String as[] = {
            "", "", ""
        };
        if (state == 3) {
            ItemTemplate template = GameAssets.findShapeById(itemId);
            String s = "";
            if (count > 0) {
                s += stringTable[52] + count;
            }
            new StringBuffer(String.valueOf(s)).append(stringTable[53]).append(colorNames[colorIndex]).toString();
            as[0] = new StringBuffer(String.valueOf(prefixCode)).append(template.name).append(count <= 0 ? "" : new StringBuffer(stringTable[52]).append(count).toString()).toString();
            as[1] = new StringBuffer(stringTable[54]).append(gold).append(stringTable[55]).toString();
            as[2] = new StringBuffer(stringTable[56]).append(amount).append(stringTable[55]).toString();
        }
        return as;
    }

    /**
     * Builds the tooltip text for the item. flag asks for the computed sell price when the item is
     * not compact. Each section is appended in a fixed order, and most sections are run through
     * joinLines so they arrive as separator-led wrapped lines.
     */
    public final String describe(boolean flag) {
        String s = "";
        if (state == 3) {
            String s1 = "";
            ItemTemplate template = GameAssets.findShapeById(itemId);
            // Non-special templates get the full listing; special ones get only the name, the
            // title and the bonus lines.
            if (!isSpecial(template.slots[9])) {
                if (count > 0) {
                    s1 += stringTable[52] + count;
                }
                s1 += stringTable[53] + colorNames[colorIndex];
                if (grade > -1) {
                    s1 += stringTable[53] + gradeNames[grade];
                }
                if (rank > -1) {
                    s1 += stringTable[53] + rankNames[rank];
                }
                s1 = new StringBuffer(String.valueOf(template.name)).append(s1).toString();
                // The name line is wrapped with the prefixCode digits used as the per-line prefix.
                s = new StringBuffer(String.valueOf(s)).append(joinLines(s1, new StringBuffer().append(prefixCode).toString())).toString();
                // The title is lowercased, and stringTable[59] is added unless the title already
                // contains stringTable[58].
                if (!title.equals("")) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[57]).append(title.toLowerCase()).append((title.indexOf(stringTable[58]) > -1 ? "" : stringTable[59])).toString();
                }
                if (bound == 1) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[60]).toString();
                }
                // Types 0 to 2 get the tierNames label here. They also pass the next test (not 13,
                // not 19, not 14 to 18), so they show a labelTexts entry as well.
                if (tierIndex != -1 && template.type < 3 && template.type != 13 && !inRange(template.type)) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[61]).append(tierNames[tierIndex]).toString();
                }
                if (tierIndex != -1 && template.type != 13 && template.type != 19 && !inRange(template.type)) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[61]).append(GameAssets.labelTexts[tierIndex]).toString();
                }
                // A compact item shows its stored gold. Otherwise, when flag is set, the price is
                // template.price/5 + count*1000; price 500 and count 2 give 100 + 2000 = 2100.
                if (compact) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[62]).append(Game.formatNumber((long) gold)).append(stringTable[63]).toString();
                } else
                if (flag) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[64]).append(Game.formatNumber((long) ((template.price / 5) + (count * 1000)))).append(stringTable[63]).toString();
                }
                // The modifier is shown only when the template's health is not -1, whatever the
                // modifier's own value.
                if (template.health != -1) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[65]).append(modifier).toString();
                }
                s = new StringBuffer(String.valueOf(s)).append(stringTable[66]).append(weight).toString();
                // Each child adds its tier-dependent text, its display value and an optional
                // marker, wrapped under the prefix that getCode returns for pickMode 1.
                for (byte i = 0; i < children.size(); i++) {
                    ItemRecord2 line = (ItemRecord2)children.elementAt(i);
                    String s2 = new StringBuffer(String.valueOf(line.getText(tierIndex))).append(line.getDisplay()).append(line.isValid() ? stringTable[67] : "").toString();
                    s = new StringBuffer(String.valueOf(s)).append(joinLines(s2, new StringBuffer(String.valueOf(line.getCode(pickMode == 1))).toString())).toString();
                }

                // Any indexing failure in the effect tables is swallowed, so the effect line is
                // skipped and the rest of the text still follows. For example, rank -1 makes
                // subNames[rank] throw.
                try {
                    if (grade > 0 && grade < 5 && (template.type != 13) && template.type < 13) {
                        // Only type 8 has a four-entry effectNames row. mode 1 reads columns 0 and
                        // 1 with the stringTable[73] lead; any other mode reads columns 2 and 3.
                        if (template.type != 8) {
                            s = new StringBuffer(String.valueOf(s)).append(joinLines(new StringBuffer(String.valueOf(stringTable[68])).append(effectNames[template.type][0]).append(stringTable[69]).append(effectNames[template.type][1]).append(stringTable[70]).append(subNames[rank][0]).append(stringTable[71]).toString(), stringTable[72])).toString();
                        } else if (mode == 1) {
                            s = new StringBuffer(String.valueOf(s)).append(joinLines(new StringBuffer(String.valueOf(stringTable[73])).append(effectNames[template.type][0]).append(stringTable[69]).append(effectNames[template.type][1]).append(stringTable[70]).append(subNames[rank][0]).append(stringTable[71]).toString(), stringTable[72])).toString();
                        } else {
                            s = new StringBuffer(String.valueOf(s)).append(joinLines(new StringBuffer(String.valueOf(stringTable[74])).append(effectNames[template.type][2]).append(stringTable[69]).append(effectNames[template.type][3]).append(stringTable[70]).append(subNames[rank][0]).append(stringTable[71]).toString(), stringTable[72])).toString();
                        }
                    }
                    // Types 14 to 18 read valueTable[type - 14]; type 16 uses row 2.
                    if (grade > 0 && grade < 5 && inRange(template.type)) {
                        s = new StringBuffer(String.valueOf(s)).append(joinLines(new StringBuffer(String.valueOf(stringTable[68])).append(valueTable[template.type - 14][0]).append(stringTable[70]).append(subNames[rank][0]).append(stringTable[71]).toString(), stringTable[72])).toString();
                    }
                } catch (Exception exception) {
                }
            } else {
                s = new StringBuffer(String.valueOf(s)).append(template.name).toString();
                if (!title.equals("")) {
                    s = new StringBuffer(String.valueOf(s)).append(stringTable[57]).append(title.toLowerCase()).append((title.indexOf(stringTable[58]) > -1 ? "" : stringTable[59])).toString();
                }
                for (byte i = 0; i < children.size(); i++) {
                    ItemRecord2 line = (ItemRecord2)children.elementAt(i);
                    String s3 = new StringBuffer(String.valueOf(line.getText(tierIndex))).append(line.getDisplay()).append(line.isValid() ? stringTable[67] : "").toString();
                    s = new StringBuffer(String.valueOf(s)).append(joinLines(s3, new StringBuffer(String.valueOf(line.getCode(pickMode == 1))).toString())).toString();
                }

            }
            // Remaining minutes equal duration minus whole minutes elapsed, and a negative result
            // is clamped to 1. For duration 90 after 30 minutes, l is 60, giving "1" plus
            // stringTable[76], and the zero-minute part is omitted.
            if (duration != 0) {
                long l = duration - (System.currentTimeMillis() - startTime) / 60000L;
                if (l < 0L) {
                    l = 1L;
                }
                s = new StringBuffer(String.valueOf(s)).append(joinLines(new StringBuffer(String.valueOf(stringTable[75])).append(l / 60L <= 0L ? "" : new StringBuffer(String.valueOf(l / 60L)).append(stringTable[76]).toString()).append(l % 60L <= 0L ? "" : new StringBuffer(String.valueOf(l % 60L)).append(stringTable[77]).toString()).toString(), stringTable[72])).toString();
            }
            // typeName, note and suffix must all be non-null here, because they are wrapped or
            // compared directly.
            if (expireTime > 0L) {
                s = new StringBuffer(String.valueOf(s)).append(joinLines(typeName, stringTable[72])).toString();
                s = new StringBuffer(String.valueOf(s)).append(joinLines(note, stringTable[72])).toString();
                s = new StringBuffer(String.valueOf(s)).append(joinLines(new StringBuffer(String.valueOf(stringTable[78])).append(amount).append(stringTable[55]).toString(), stringTable[72])).toString();
                s = new StringBuffer(String.valueOf(s)).append(joinLines((suffix.equals("") ? stringTable[79] : new StringBuffer(String.valueOf(suffix)).append(stringTable[80]).toString()), stringTable[72])).toString();
                // With nothing left, stringTable[81] is shown. Under a minute the text counts
                // seconds (45000 ms gives 45); otherwise it counts whole minutes (150000 ms gives
                // 2).
                long l1 = expireTime - System.currentTimeMillis();
                s = new StringBuffer(String.valueOf(s)).append(joinLines(l1 <= 0L ? stringTable[81] : (l1 > 0L && l1 / 60000L == 0L) ? (l1 > 0L) ? new StringBuffer(stringTable[82]).append(l1 / 1000L).append(stringTable[83]).toString() : "" : (l1 > 0L) ? new StringBuffer(stringTable[82]).append(l1 / 60000L).append(stringTable[84]).toString() : "", stringTable[72])).toString();
            }
            return s;
        } else {
            return s;
        }
    }

    /**
     * The font wraps s at width 95, and each piece is emitted as stringTable[61], then the prefix
     * s1, then the piece. The result therefore starts with a separator and can be appended
     * directly. If wrapText returns no pieces, the result is empty.
     */
    public static String joinLines(String s, String s1) {
        String s2 = "";
        String as[] = BitmapFont.titleFont.wrapText(s, 95);
        for (int i = 0; i < as.length; i++) {
            s2 = new StringBuffer(String.valueOf(s2)).append(stringTable[61]).append(s1).append(as[i]).toString();
        }

        return s2;
    }

    /**
     * Any exception inside the try leaves s as built so far, so a failure partway returns a
     * partial text instead of throwing.
     */
    public final String getDetail() {
        String s = "";
        try {
            // A five-entry tier label array indexed by tierIndex; -1 or 5 throws and cuts the text
            // short through the catch.
            String as[] = {
                stringTable[30], stringTable[31], stringTable[32], stringTable[31], stringTable[30]
            };
            if (state == 3) {
                String s1 = "";
                ItemTemplate template = GameAssets.findShapeById(itemId);
                // Ids 264 to 267 list four raw template slot values instead of the price and stat
                // block.
                if (itemId < 264 || itemId > 267) {
                    if (count > 0) {
                        s1 += stringTable[85] + count;
                    }
                    s += stringTable[61] + template.name;
                    s += stringTable[53] + s1;
                    if ((template.id < 79 || template.id > 137) && template.type != 13 && inRange(template.type)) {
                        s += stringTable[61] + as[tierIndex];
                    }
                    if (template.id > 113 && template.id <= 137 && template.type != 13) {
                        s += stringTable[61] + GameAssets.labelTexts[tierIndex];
                    }
                    // With rarity 0 the shown price is price + count*1000; otherwise count is
                    // added once, so price 300 and count 4 give 304.
                    if (template.rarity == 0) {
                        s += stringTable[86] + Game.formatNumber((long) (template.price + (count * 1000))) + stringTable[53] + stringTable[87];
                    } else {
                        s += stringTable[86] + Game.formatNumber((long) (template.price + count)) + stringTable[88];
                    }
                    if (modifier != -1) {
                        s += stringTable[65] + modifier;
                    }
                    s += stringTable[66] + weight;
                    if (template.gender != -1 && template.type != 13) {
                        // tierIndex picks the Scene.cells row, and the current Scene.column picks
                        // the cell whose name is shown.
                        s += stringTable[89] + Scene.cells[tierIndex][Scene.column].name;
                    }
                    int ai[] = GameAssets.getShapeValues(reqLevel, itemId, template.type);
                    // For types 0, 1, 10, 11 and 14 to 18, slot 1 feeds slot 6. When mode2 is 0,
                    // ai[1] of 250 moves to ai[6] and ai[1] becomes 25. Otherwise ai[6] becomes 25
                    // and ai[1] stays 250.
                    if (template.type < 2 || template.type == 10 || template.type == 11 || inRange(template.type)) {
                        if (mode2 == 0) {
                            ai[6] = ai[1];
                            ai[1] /= 10;
                        } else {
                            ai[6] = ai[1] / 10;
                        }
                    }
                    // statMask has one row per template type (20 rows) and ten columns matching
                    // names, so only the flagged stats are listed.
                    for (int i = 0; i < 10; i++) {
                        if (statMask[template.type][i]) {
                            s += stringTable[61] + names[i] + stringTable[90] + ai[i];
                        }
                    }

                } else {
                    s += template.name;
                    s += stringTable[91] + template.slots[0] + stringTable[67];
                    s += stringTable[92] + template.slots[1] + stringTable[67];
                    s += stringTable[93] + template.slots[2];
                    s += stringTable[94] + template.slots[3];
                }
                if (template.rarity > 0) {
                    s += joinLines(new StringBuffer(String.valueOf(stringTable[95])).append(template.rarity).append(stringTable[96]).toString(), stringTable[72]);
                }
            }
            // The skill text replaces anything built earlier; skillIndex indexes Walker.frames,
            // GameAssets.tileSets and Actor.skillLevels together.
            if (state == 4 && visible) {
                s = new StringBuffer().append(Walker.frames[skillIndex].label).toString();
                s += stringTable[86] + Game.formatNumber((long) GameAssets.tileSets[skillIndex].cost) + stringTable[97];
                if (GameAssets.tileSets[skillIndex].level >= 80) {
                    s += stringTable[98] + GameAssets.tileSets[skillIndex].level + stringTable[53] + Walker.frames[skillIndex].hint;
                } else if (GameAssets.tileSets[skillIndex].level == 0) {
                    s += stringTable[99];
                } else if (GameAssets.tileSets[skillIndex].level == -1) {
                    s += stringTable[100];
                }
                int i = Actor.skillLevels[skillIndex];
                int j = 0;
                // The last item in GameState with the same skillIndex supplies the bonus, and
                // earlier matches are overwritten.
                for (int k = 0; k < GameState.getInstance().items.size(); k++) {
                    GameItem item = (GameItem)GameState.getInstance().items.elementAt(k);
                    if (item.skillIndex == skillIndex) {
                        j = item.bonusLevel;
                    }
                }

                // A zero bonus shows only the base level; otherwise the base and bonus appear
                // joined by stringTable[85]. A combined 999 or more adds stringTable[103].
                if (j == 0) {
                    s += stringTable[101] + i + stringTable[102];
                } else {
                    s += stringTable[101] + i + stringTable[85] + j + stringTable[102];
                }
                if (i + j >= 999) {
                    s += stringTable[103];
                }
                return s;
            }
        } catch (Exception exception1) {
        }
        return s;
    }

    /**
     * Unlike describe, this runs without a state check. It always appends stringTable[59] after
     * the uppercased title, shows the Scene cell name for any set tierIndex, and asks children for
     * their non-pick code.
     */
    public final String getSummary() {
        String s = "";
        String s1 = "";
        ItemTemplate template = GameAssets.findShapeById(itemId);
        if (count > 0) {
            s1 += stringTable[52] + count;
        }
        s1 += stringTable[53] + colorNames[colorIndex];
        if (grade > -1) {
            s1 += stringTable[53] + gradeNames[grade];
        }
        if (rank > -1) {
            s1 += stringTable[53] + rankNames[rank];
        }
        s1 = new StringBuffer(String.valueOf(template.name)).append(s1).toString();
        s += joinLines(s1, new StringBuffer().append(prefixCode).toString());
        if (!title.equals("")) {
            s = new StringBuffer(String.valueOf(s)).append(stringTable[57]).append(title.toUpperCase()).append(stringTable[59]).toString();
        }
        if (modifier != -1) {
            s = new StringBuffer(String.valueOf(s)).append(stringTable[65]).append(modifier).toString();
        }
        s += stringTable[66] + weight;
        if (tierIndex != -1) {
            s += stringTable[104] + Scene.cells[tierIndex][Scene.column].name;
        }
        for (byte i = 0; i < children.size(); i++) {
            ItemRecord2 line = (ItemRecord2)children.elementAt(i);
            String s2 = new StringBuffer(String.valueOf(line.getText(tierIndex))).append(line.getDisplay()).append(line.isValid() ? stringTable[67] : "").toString();
            s = new StringBuffer(String.valueOf(s)).append(joinLines(s2, new StringBuffer(String.valueOf(line.getCode(false))).toString())).toString();
        }

        // A positive gold value adds one labelled, formatted gold line.
        if (gold > 0) {
            s += new StringBuffer(String.valueOf(stringTable[105])).append(Game.formatNumber((long) gold)).toString();
            new StringBuffer(String.valueOf(gold)).append(stringTable[106]).append(Game.formatNumber((long) gold)).toString();
        }
        return s;
    }

    /**
     * Returns a new Vector of Actor.items entries whose prefixCode equals i, in inventory order;
     * it is empty when none match.
     */
    public static Vector findByType(int i) {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            if (item.prefixCode == i) {
                vector.addElement(item);
            }
        }

        return vector;
    }

    /**
     * The same scan as findByType but accepting either of two codes.
     */
    public static Vector findByTypes(int i, int j) {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            if (item.prefixCode == i || item.prefixCode == j) {
                vector.addElement(item);
            }
        }

        return vector;
    }

    /**
     * Keeps items whose prefixCode differs from i and whose template type is below 13.
     */
    public static Vector findOtherType(int i) {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            if (item.prefixCode != i && isSmall(GameAssets.findShapeById(item.itemId).type)) {
                vector.addElement(item);
            }
        }

        return vector;
    }

    /**
     * Keeps items with prefixCode i, grade exactly 1 and a template type from 14 to 18.
     */
    public static Vector findEquippable(int i, int j) {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            if (item.prefixCode == i && item.grade == 1 && inRange(GameAssets.findShapeById(item.itemId).type)) {
                vector.addElement(item);
            }
        }

        return vector;
    }

    /**
     * Keeps non-special items that are neither bound nor timed.
     */
    public static Vector findAvailable() {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            ItemTemplate template = GameAssets.findShapeById(item.itemId);
            if (!isSpecial(template.slots[9]) && item.bound == 0 && item.duration == 0) {
                vector.addElement(item);
            }
        }

        return vector;
    }

    /**
     * Keeps timed-free items with template type below 13 that either have sprite 1 or a non-zero
     * prefixCode.
     */
    public static Vector findUsable() {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            ItemTemplate template = GameAssets.findShapeById(item.itemId);
            if (isSmall(template.type) && item.duration == 0 && (item.sprite == 1 || item.prefixCode != 0)) {
                vector.addElement(item);
            }
        }

        return vector;
    }

    /**
     * Keeps every item whose template slots[9] is not 1.
     */
    public static Vector findNotLocked() {
        Vector vector = new Vector();
        for (int k = 0; k < Actor.items.size(); k++) {
            GameItem item = (GameItem)Actor.items.elementAt(k);
            ItemTemplate template = GameAssets.findShapeById(item.itemId);
            if (!isSpecial(template.slots[9])) {
                vector.addElement(item);
            }
        }
        return vector;
    }

    /**
     * The template's level field selects the sprite. Counts above 12 index sparkFrames with count
     * - 13, so only 13 to 15 stay within its three entries.
     */
    public final void draw(Graphics g, int x, int y) {
        SpriteManager.drawSprite(g, GameAssets.findShapeById(itemId).level, x, y);
        if (count > 12) {
            GameAssets.drawBar(g, x - 9, y - 9, 17, 17, animOffset,
                    sparkFrames[count - 13], 0xfc0511);
            // The phase advances by 3 per call and wraps to 0 once it passes 68; 66 becomes 69,
            // then 0.
            animOffset += 3;
            if (animOffset > 68) animOffset = 0;
        }
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0.
     */
    private static int levelFromIndex(int i) {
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

    // Decodes the packed table: each entry is a length char followed by that many chars.
    private static void fillStringTable(String s, int i, String as[], int j) {
        // Each char is first XORed with i and with one of seven fixed keys chosen by its position
        // modulo 7, and only then split into entries.
        char ac[] = s.toCharArray();
        for (int k = 0; k < ac.length; k++) {
            int key;
            switch (k % 7) {
            case 0:
                key = 10427;
                break;

            case 1:
                key = 5729;
                break;

            case 2:
                key = 45786;
                break;

            case 3:
                key = 39279;
                break;

            case 4:
                key = 62475;
                break;

            case 5:
                key = 51957;
                break;

            default:
                key = 61424;
                break;
            }
            ac[k] ^= i ^ key;
        }
        int pos = 0;
        // Entries are stored from slot j upward, so as must have room for every entry the packed
        // text holds.
        int index = j;
        while (pos < ac.length) {
            char c = ac[pos];
            pos++;
            as[index] = new String(ac, pos, c).intern();
            pos += c;
            index++;
        }
    }

    /**
     * Sized for the indexes 0 to 106 read throughout this class.
     */
    private static final String stringTable[] = new String[107];
    /**
     * Rows follow template type and columns follow the names array; getDetail lists stat i only
     * where the flag is true.
     */
    private static boolean statMask[][] = {
        new boolean[] {
            false, true, true, true, false, false, true, false, false, false
        }, new boolean[] {
            false, true, true, true, false, false, true, false, false, false
        }, new boolean[] {
            false, true, true, true, false, false, true, false, false, false
        }, new boolean[] {
            true, false, false, true, true, false, false, false, false, false
        }, new boolean[] {
            true, false, false, true, true, false, false, false, false, false
        }, new boolean[] {
            true, false, false, true, true, false, false, false, false, false
        }, new boolean[] {
            true, false, false, true, true, false, false, false, false, false
        }, new boolean[] {
            true, false, false, true, true, false, false, false, false, false
        }, new boolean[] {
            true, false, false, true, false, false, false, false, false, false
        }, new boolean[] {
            true, false, false, false, true, false, false, false, false, false
        },
        new boolean[] {
            false, true, true, false, false, false, true, false, false, false
        }, new boolean[] {
            false, true, false, true, true, false, true, false, false, false
        }, new boolean[] {
            false, false, false, true, true, true, false, false, false, false
        }, new boolean[] {
            true, false, false, false, false, false, false, false, false, false
        }, new boolean[] {
            false, true, false, false, false, false, true, false, false, false
        }, new boolean[] {
            true, false, false, true, false, false, false, false, false, false
        }, new boolean[] {
            false, true, false, false, false, false, true, false, false, false
        }, new boolean[] {
            true, false, false, false, true, false, false, false, false, false
        }, new boolean[] {
            false, true, false, false, false, false, true, false, false, false
        }, new boolean[] {
            false, true, false, false, false, false, true, false, false, false
        }
    };

    static {
        // stringTable must be filled before the arrays below copy entries out of it; building them
        // earlier would store nulls.
        fillStringTable("", 13547, stringTable, 0);
        Blank.fill(stringTable);
        int seed = 0x2c464f2f;
        // Rows are indexed by template type 0 to 12; row 8 alone carries the second column pair
        // used by the mode branch in describe.
        effectNames = new String[][] {
            { stringTable[0], stringTable[1] },
            { stringTable[2], stringTable[3] },
            { stringTable[4], stringTable[5] },
            { stringTable[4], stringTable[5] },
            { stringTable[4], stringTable[5] },
            { stringTable[4], stringTable[5] },
            { stringTable[4], stringTable[5] },
            { stringTable[4], stringTable[5] },
            { stringTable[6], stringTable[7], stringTable[8], stringTable[3] },
            { stringTable[1], stringTable[0] },
            { stringTable[6], stringTable[7] },
            { stringTable[9], stringTable[10] },
            { stringTable[9], stringTable[10] }
        };
        // One row per rank 0 to 4; describe reads column 0.
        subNames = new String[][] {
            { stringTable[11] },
            { stringTable[12] },
            { stringTable[13] },
            { stringTable[14] },
            { stringTable[15] }
        };
        // Rows 0 to 4 correspond to template types 14 to 18.
        valueTable = new String[][] {
            { stringTable[6] },
            { stringTable[16] },
            { stringTable[17] },
            { stringTable[18] },
            { stringTable[19] }
        };
        names = new String[] {
            stringTable[20], stringTable[21], stringTable[22], stringTable[23], stringTable[24],
            stringTable[25], stringTable[26], stringTable[27], stringTable[28], stringTable[29]
        };
        // The sixth, empty entry lets tierIndex 5 render without throwing in describe.
        tierNames = new String[] {
            stringTable[30], stringTable[31], stringTable[32], stringTable[31], stringTable[30], ""
        };
        String[] altGradeNames = new String[] {
            stringTable[33], stringTable[34], stringTable[35], stringTable[36], stringTable[37],
            stringTable[38], stringTable[39]
        };
        // Index 0 is empty, so grade 0 adds only the separator before it.
        gradeNames = new String[] {
            "", stringTable[40], stringTable[41], stringTable[42], stringTable[43], stringTable[44]
        };
        rankNames = new String[] {
            stringTable[45], stringTable[46], stringTable[47], stringTable[48], stringTable[49]
        };
        // The third entry is empty to match the constructor's default colorIndex of 2.
        colorNames = new String[] {
            stringTable[50], stringTable[51], ""
        };
        mode2 = 2;
    }
    /**
     * One value per count from 13 to 15, passed to GameAssets.drawBar alongside the fixed
     * 0xfc0511.
     */
    private static int[] sparkFrames = {
        0x74fef3, 0x32e200, 0xfee600
    };

}
