/*
 * Holds one scripted sequence with a kind and a phase, and steps a two-speaker dialogue through
 * it: start shows the first line, then advance moves one line per press of key 5 until a
 * completion packet with index and level is sent and phase becomes 3. Phase 0 walks entries and
 * ends in a confirm prompt or, for kind 3, a final line; phase 1 walks altEntries; phase 2 shows
 * only the title. The step methods count progress toward per-key limits in the frame or slot
 * arrays, describe renders that progress as text, and decode fills the shared string table used
 * for speaker tags and message pieces.
 */
package dorrara;

import java.util.Vector;

public final class PageSequence {

    // Filled by decode() when the class loads
    private static final String[] strings = new String[10];

    static {
        decode("", 10776, strings, 0);
        Blank.fill(strings);
        int i = 18821 << 16 | 32211;
    }


    /**
     * Selects behaviour: kind 0 counts keyed frames, 2 counts keyed slots, 4 counts against
     * threshold, and kind 3 ends phase 0 on a plain final line instead of a confirm prompt.
     */
    public byte kind;

    public short index;

    /**
     * Actor code the junior speaker must have during phase 0; receiverNpcId plays the same role in
     * phase 1, and both start at 32000.
     */
    public short giverNpcId;

    public short receiverNpcId;
    public byte level;
    /**
     * Phase 0 lines, whose first char is a speaker tag stripped before display; altEntries holds
     * the phase 1 lines in the same form.
     */
    public Vector entries;
    public Vector altEntries;
    public String title;
    public String summary;
    /**
     * frameKeys, frameCounts and frameLimits are parallel arrays read at the same index, as are
     * the three slot arrays; none is allocated here.
     */
    public short[] frameKeys;
    public short[] frameCounts;
    public short[] frameLimits;
    /**
     * Dialogue stage: 0 and 1 step through lines, 2 shows the title, and 3 is set once the
     * completion packet is sent.
     */
    public byte phase;
    public short[] slotKeys;
    public short[] slotCounts;
    public short[] slotLimits;
    public String suffix;
    /**
     * Set true by start and false whenever the dialogue rewinds or completes.
     */
    public boolean finished;
    public short threshold;
    /**
     * Index of the line being shown in whichever list the current phase uses.
     */
    public byte cursor;

    public PageSequence(int idx) {
        this.kind = 0;
        this.giverNpcId = 32000;
        this.receiverNpcId = 32000;
        this.level = 0;
        this.entries = new Vector();
        this.altEntries = new Vector();
        this.title = "";
        this.summary = "";
        this.phase = 0;
        this.suffix = "";
        this.finished = false;
        this.cursor = 0;
        // Phase ends at -1, which matches no branch in advance, start or describe until a caller
        // sets it.
        this.phase = (byte) -1;
        this.index = (short)idx;
    }

    public final void advance(Unit senior, Unit junior) {
        // Acts only on a press of key 5 and clears the flag, so one press advances one line.
        if (Game.keyPressed[5]) {
            Game.keyPressed[5] = false;
            // If the junior actor is not the one this phase expects, the dialogue rewinds to its
            // first line instead of advancing; a null junior skips this check.
            if ((junior != null) && (
                    ((junior.getCode() != this.giverNpcId) && (this.phase == 0))
                    || ((junior.getCode() != this.receiverNpcId) && (this.phase == 1)))) {
                this.finished = false;
                this.cursor =(0);
                return;
            }
            this.cursor += 1;

            if (this.phase == 0) {
                // At the last entry only kind 3 completes; for other kinds the confirm prompt has
                // already been shown and a further press does nothing here.
                if (this.cursor >= this.entries.size() - 1) {
                    if (this.kind == 3) {
                        // This final line is shown whole, without stripping its first char.
                        String line = (String) this.entries.elementAt(this.cursor);
                        GameCanvas2.showPopup(junior, line, 100);
                        this.phase = 3;
                        PacketSender.getInstance().sendByteShortByte(1, this.index, this.level);
                        this.finished = false;
                        this.cursor = 0;
                        return;
                    }
                } else {
                    String line = (String) this.entries.elementAt(this.cursor);
                    // Lines starting with strings[0] are spoken by the junior actor, all others by
                    // the senior.
                    if (line.startsWith(strings[0])) {
                        GameCanvas2.showPopup(junior, line.substring(1), 100);
                    } else {
                        GameCanvas2.showPopup(senior, line.substring(1), 100);
                    }
                    // For kinds other than 3 the last entry is prompt text, not dialogue: with 4
                    // entries, cursor 2 shows entry 2, then cursor moves to 3 and entry 3 becomes
                    // the confirm text.
                    if (this.kind != 3 && (this.cursor >= this.entries.size() - 2)) {
                       ++this.cursor;
                        Game.showConfirm((String) this.entries.elementAt(this.cursor), new SaveStateTask(this), new ResetSequenceTask(this));
                        return;
                    }
                }

            } else if (this.phase == 1) {
                // The last altEntry is never shown: with 3 entries, cursor 1 shows entry 1 and,
                // since 1 >= 3 - 2, the sequence completes on that same press.
                if (this.cursor >= this.altEntries.size() - 1) {
                    PacketSender.getInstance().sendByteShortByte(1, this.index, this.level);
                    this.finished = false;
                    this.phase = 3;
                    Game.closeDialog();
                    return;
                }

                String line = (String) this.altEntries.elementAt(this.cursor);
                if (line.startsWith(strings[0])) {
                    GameCanvas2.showPopup(junior, line.substring(1), 100);
                } else {
                    GameCanvas2.showPopup(senior, line.substring(1), 100);
                }
                if (this.cursor >= this.altEntries.size() - 2) {
                    ++this.cursor;
                    PacketSender.getInstance().sendByteShortByte(1, this.index, this.level);
                    this.finished = false;
                    this.phase = 3;
                    Game.closeDialog();
                    return;
                }

            } else if (this.phase == 2) {
                // Phase 2 repeats the title and rewinds, so it never completes from here.
                GameCanvas2.showPopup(junior, this.title, 100);
                this.finished = false;
                this.cursor =(0);
            }
        }
    }

    public final void start(Unit senior, Unit junior, int type) {
        this.cursor =(0);

        String line = "";
        if (type == 0) {
            line = (String) this.entries.elementAt(this.cursor);
        } else if (type == 2) {
            GameCanvas2.showPopup(junior, this.title, 100);
            return;
        } else if (type == 1) {
            line = (String) this.altEntries.elementAt(this.cursor);
        }

        if (line.startsWith(strings[0])) {
            GameCanvas2.showPopup(junior, line.substring(1), 100);
        } else {
            GameCanvas2.showPopup(senior, line.substring(1), 100);
        }

        this.finished = true;
        // Short lists finish at once: a phase 0 sequence with 2 entries goes straight to the
        // confirm prompt for entry 1, and a phase 1 sequence with 2 altEntries sends the
        // completion packet without a second press.
        if ((this.phase == 0) && (this.kind != 3) && (this.entries.size() <= 2)) {
            this.cursor += 1;
            Game.showConfirm((String) this.entries.elementAt(this.cursor), new CloseAction(this), new SoundResetTask(this));

        } else if ((this.phase == 1) && (this.kind != 3) && (this.altEntries.size() <= 2)) {
           ++this.cursor;

            PacketSender.getInstance().sendByteShortByte(1, this.index, this.level);
            this.finished = false;
            this.phase = 3;
            Game.closeDialog();
        }
    }

    /**
     * For kind 2, bumps the first slot with this key that is below its limit and returns a
     * progress message, or the summary message when that bump reaches the limit; count 4 of limit
     * 5 becomes 5 and yields the summary text. Returns empty when the kind differs or no slot
     * matches.
     */
    public final String stepKeyed(int key) {
        if (this.kind == 2) {
            for (int i = 0; i < this.slotKeys.length; i++) {
                if ((this.slotKeys[i] == key) && (this.slotCounts[i] < this.slotLimits[i])) {
                    this.slotCounts[i] = (short)(this.slotCounts[i] + 1);
                    if (this.slotCounts[i] < this.slotLimits[i]) {
                        return new StringBuffer(strings[1]).append(this.slotCounts[i]).append(strings[2]).append(this.slotLimits[i]).append(strings[3]).append(ItemSprite2.labels[key]).toString();
                    }

                    return new StringBuffer(strings[4]).append(this.summary).append(strings[5]).toString();
                }

            }

        }
        return "";
    }

    /**
     * Same counting as stepKeyed over the frame arrays for kind 0, with the caller's label in
     * place of an item label.
     */
    public final String stepLabeled(int key, String label) {
        if (this.kind == 0) {
            for (int i = 0; i < this.frameKeys.length; i++) {
                if ((this.frameKeys[i] == key) && (this.frameCounts[i] < this.frameLimits[i])) {
                    this.frameCounts[i] = (short)(this.frameCounts[i] + 1);
                    if (this.frameCounts[i] < this.frameLimits[i]) {
                        return new StringBuffer(strings[6]).append(this.frameCounts[i]).append(strings[2]).append(this.frameLimits[i]).append(strings[3]).append(label).toString();
                    }
                    return new StringBuffer(strings[4]).append(this.summary).append(strings[5]).toString();
                }
            }
        }
        return "";
    }

    /**
     * For kind 4 (685 - 681) with value at most threshold, bumps the first unfilled frame counter
     * whatever its key, so counters fill in index order.
     */
    public final String stepBounded(int value) {
        if ((this.kind == (685 - 681)) && (value <= this.threshold)) {
            for (int i = 0; i < this.frameCounts.length; i++) {
                if (this.frameCounts[i] < this.frameLimits[i]) {
                    this.frameCounts[i] = (short)(this.frameCounts[i] + 1);
                    if (this.frameCounts[i] < this.frameLimits[i]) {
                        return new StringBuffer(strings[6]).append(this.frameCounts[i]).append(strings[2]).append(this.frameLimits[i]).append(strings[3]).toString();
                    }
                    return new StringBuffer(strings[4]).append(this.summary).append(strings[5]).toString();
                }
            }
        }
        return "";
    }

    /**
     * Phase 1 gives title, separator and suffix; phase 2 lists each key's name with count and
     * limit for kinds 0 and 2, or only the first counter for kind 4, then the suffix. Any other
     * phase or kind gives empty text, and kinds 0 and 2 read index 0 directly, so their arrays
     * must be non-empty.
     */
    public final String describe() {
        String text = "";
        if (this.phase == 1) {
            text = new StringBuffer(String.valueOf(this.title)).append(strings[7]).append(this.suffix).toString();

        } else if (this.phase == 2) {
            switch (this.kind) {
                case 0:
                    text = new StringBuffer(String.valueOf(GameAssets.panelImages[this.frameKeys[0]].name)).append(strings[8]).append(this.frameCounts[0]).append(strings[2]).append(this.frameLimits[0]).toString();

                    for (int i = 1; i < this.frameKeys.length; i++) {
                        text = new StringBuffer(text).append(strings[7]).append(GameAssets.panelImages[this.frameKeys[i]].name).append(strings[8]).append(this.frameCounts[i]).append(strings[2]).append(this.frameLimits[i]).toString();
                    }

                    text = new StringBuffer(text).append(strings[7]).append(this.suffix).toString();
                    break;
                case 2:
                    text = new StringBuffer(String.valueOf(ItemSprite2.labels[this.slotKeys[0]])).append(strings[8]).append(this.slotCounts[0]).append(strings[2]).append(this.slotLimits[0]).toString();
                    for (int i = 309 - 308; i < this.slotKeys.length; i++) {
                        text = new StringBuffer(text).append(strings[7]).append(ItemSprite2.labels[this.slotKeys[i]]).append(strings[8]).append(this.slotCounts[i]).append(strings[2]).append(this.slotLimits[i]).toString();
                    }

                    text = new StringBuffer(text).append(strings[7]).append(this.suffix).toString();
                    break;
                case 4:
                    text = new StringBuffer(strings[9]).append(this.frameCounts[0]).append(strings[2]).append(this.frameLimits[0]).toString();

                    text = new StringBuffer(text).append(strings[7]).append(this.suffix).toString();
                    break;
            }
        }
        return text;
    }

    public final boolean isReady() {
        if (this.kind == 0) {
            return true;
        }
        return false;
    }

    public final boolean isPaused() {
        if (this.kind == 4) {
            return true;
        }
        return false;
    }

    /**
     * True only in phase 2, the title-only stage.
     */
    public final boolean isDone() {
        if (this.phase == 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns type unchanged for 1 through 5 and 0 for anything else.
     */
    private static int codeFor(int type) {
        switch (type) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
    }
    }

    // Each entry is stored as a length char followed by that many chars
    private static void decode(String data, int key, String[] out, int start) {
        // Each char is XORed with key ^ a mask chosen by its position mod 7, so char 8 uses the
        // same mask as char 1.
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 26881;
                    break;
                case 1:
                    mask = 7005;
                    break;
                case 2:
                    mask = 25044;
                    break;
                case 3:
                    mask = 52062;
                    break;
                case 4:
                    mask = 55442;
                    break;
                case 5:
                    mask = 40843;
                    break;
                default:
                    mask = 57581;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int index = 0;
        int slot = start;
        // The decoded chars are split into entries written to consecutive slots from start, so out
        // must have room for every entry.
        while (index < chars.length) {
            char len = chars[index];
            index++;
            out[slot] = new String(chars, index, len).intern();
            index += len;
            slot++;
        }
    }
}
