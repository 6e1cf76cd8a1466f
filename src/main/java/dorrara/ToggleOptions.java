/*
 * Keeps seven on/off flags in one static array, loaded when the class is initialised and written
 * back after every change. Each popup-menu row is a ToggleOptions bound to one flag index. Running
 * a row flips its flag, saves, and rebuilds the menu, while the no-argument instance (index -1)
 * only builds the menu. Each row shows one of two prefix strings before its label, chosen by the
 * flag. On any read problem, every flag falls back to set.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * Toggle-option screen. Each constant {@link #FIRST_SLOT}..
 * {@link #SIXTH_SLOT} is an index into the boolean flag array. Flags
 * persist across runs under the {@link #PREFIX} RecordStore.
 */
public final class ToggleOptions implements Task {

    /** Flag indices. Order is the user-visible menu order. */
    public static final int FIRST_SLOT = 0;
    public static final int SECOND_SLOT = 1;
    public static final int THIRD_SLOT = 2;
    public static final int HP = 3;
    public static final int MP = 4;
    public static final int FIFTH_SLOT = 5;
    public static final int SIXTH_SLOT = 6;

    /**
     * Ten entries: index 0 names the store, 1 and 2 are the row prefixes, and 3 to 9 feed LABELS
     * in order.
     */
    private static final String[] STRINGS = new String[(939 - 477 ^ 0x187) - (0x1df ^ 0x1e0)];

    static {
        String data;
        // Static blocks and initialisers run in text order, so STRINGS must be filled here before
        // PREFIX and LABELS read from it.
        decodeInto((data = ""), 1369 - 880 ^ (10836 - 39 ^ 0x16e), STRINGS, (0x42 ^ 0x25) - (634 - 531));
        Blank.fill(STRINGS);
        int state = (13544 - 348 ^ 0xbd) << 61 - 45 | 0x3e2 ^ 0x181d;
    }
    /** RecordStore name. */
    private static final String PREFIX = STRINGS[(0x2e6 ^ 0xca) - (892 - 336)];
    /** Row labels. Index parallels the constants. */
    private static final String[] LABELS = new String[326 - 319];

    static {
        LABELS[0x1e0 ^ 0x1e0] = STRINGS[(1167 - 196 ^ 0x183) - (441 - 111) ^ 1027 - 774];
        LABELS[270 - 233 ^ 0x24] = STRINGS[1247 - 632 ^ (989 - 421 ^ 0x5b)];
        LABELS[288 - 286] = STRINGS[900 - 343 ^ (0x183 ^ 0x3ab)];
        LABELS[181 - 178] = STRINGS[1351 - 637 ^ 1272 - 556];
        LABELS[0x245 ^ 0x241] = STRINGS[0x325 ^ 0xeb ^ (0x2e8 ^ 0x121)];
        LABELS[592 - 430 ^ 0xa7] = STRINGS[(969 - 370 ^ 0x80) - (826 - 187 ^ 0xb0)];
        LABELS[91 - 85] = STRINGS[(1291 - 378 ^ 0xc) - (963 - 66 ^ 0x15)];
    }
    private static final int FLAG_COUNT = 7;
    private static final boolean[] flags = new boolean[0x249 ^ 0x24e];
    /** Record header magic. */
    private static final int RECORD_MAGIC = 1397966932;
    private static final byte RECORD_VERSION = 1;
    /** Flag toggled by this menu entry; negative when the entry only opens the menu. */
    private final int index;

    static {
        // This block must stay below the flags and PREFIX initialisers; run any earlier, loadFlags
        // would meet a null array and a null store name.
        loadFlags();
    }

    public ToggleOptions() {
        // The argument evaluates to -1, so this entry toggles nothing and leaves the menu
        // selection as setItems leaves it.
        this(0x33d ^ 0xfffffcc2);
    }

    private ToggleOptions(int index) {
        this.index = index;
    }

    @Override
    public final void run2() {
        // Only indices 0 to 6 toggle; the entry built with -1 skips straight to rebuilding the
        // menu.
        if (index >= 0 && index < (218 - 74 ^ 0x97)) {
            flags[index] = !flags[index] ? 41 - 40 != 0 : (436 - 193 ^ 0xf3) != 0;
            saveFlags();
        }
        // Passing the toggled index keeps the cursor on the row just changed, because the new rows
        // replace the old ones.
        populateMenu(index);
    }

    private static void populateMenu(int c) {
        Vector vector = new Vector();
        for (int i = 0x3c2 ^ 0x3c2; i < (0x6c ^ 0x6b); i++) {
            // The prefix is STRINGS[1] when the flag is set and STRINGS[2] when it is clear.
            String s2 = (flags[i] ? STRINGS[902 - 690 - (647 - 246 ^ 0x198) ^ 1140 - 938] : STRINGS[(1051 - 277 ^ 0x193) - (1519 - 860)]) + LABELS[i];
            vector.addElement(new MenuItem(s2, new ToggleOptions(i)));
        }
        Game.popupMenu.setItems(vector, 0x34f ^ 0x34d);
        if (c >= 0) {
            try {
                Game.popupMenu.selected = c;
            } catch (Exception e) {
            }
        }
    }

    /** Read the current state of flag {@code i}. Returns {@code true} for out-of-range indices. */
    public static boolean isSet(int i) {
        if (i >= 0 && i < flags.length) {
            return flags[i];
        }
        return (0xf0 ^ 0xf1) != 0;
    }

    /** Write flag {@code i} to {@code z} and persist. No-op out-of-range. */
    public static void setFlag(int i, boolean z) {
        if (i >= 0 && i < flags.length) {
            flags[i] = z;
            saveFlags();
        }
    }

    public static void setAllFlags() {
        for (int i = 473 - 473; i < flags.length; i++) {
            flags[i] = 534 - 533 != 0;
        }
        saveFlags();
    }

    public static void clearAllFlags() {
        for (int i = 0x305 ^ 0x305; i < flags.length; i++) {
            flags[i] = (814 - 426 ^ 0x184) != 0;
        }
        saveFlags();
    }

    /**
     * Sets every flag without saving. It supplies the defaults for loadFlags, so a missing or
     * rejected record reads as every flag on.
     */
    private static void resetFlags() {
        for (int i = 838 - 437 ^ 0x191; i < flags.length; i++) {
            flags[i] = 463 - 462 != 0;
        }
    }

    private static void saveFlags() {
        RecordStore store = null;
        ByteArrayOutputStream buf = null;
        DataOutputStream out = null;
        try {
            // true creates the store on the first save.
            store = RecordStore.openRecordStore(PREFIX, 289 - 288 != 0);
            buf = new ByteArrayOutputStream();
            out = new DataOutputStream(buf);
            // This value equals RECORD_MAGIC and the next byte equals RECORD_VERSION, matching the
            // checks in loadFlags. The whole record is 4 + 1 + 2 + 7 = 14 bytes.
            out.writeInt(1397966923 - 10 ^ 0x15);
            out.writeByte(277 - 276);
            out.writeShort(flags.length);
            for (int i = 0x244 ^ 0x244;
                    i < flags.length;
                    i++) {
                out.writeBoolean((flags[i]));
            }
            out.flush();
            byte[] data = buf.toByteArray();
            // Record id 1 is replaced when the store already holds a record, otherwise one is
            // added. A failure is only printed, and the flags in memory keep their new values.
            if (store.getNumRecords() > 0) {
                store.setRecord(0x14b ^ 0x14a, data, 602 - 149 ^ 0x1c5, data.length);
            } else {
                store.addRecord(data, 900 - 478 ^ 0x1a6, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure in one still lets the store be closed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            try {
                if (buf != null) {
                    buf.close();
                }
            } catch (Exception e) {
            }
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    private static void loadFlags() {
        RecordStore store = null;
        ByteArrayInputStream bais = null;
        DataInputStream in = null;
        // Defaults are set first, so every early return below leaves all flags on.
        resetFlags();
        try {
            store = RecordStore.openRecordStore(PREFIX, (0xd0 ^ 0xd1) != 0);
            if (store.getNumRecords() <= 0) {
                return;
            }
            // Reads record id 1, the record that saveFlags writes.
            byte[] data = store.getRecord(774 - 323 ^ 0x1c2);
            if (data != null && data.length != 0) {
                bais = new ByteArrayInputStream(data);
                in = new DataInputStream(bais);
                if (in.readInt() != (1397966981 - 49)) { // record magic
                    return;
                }
                if (in.readByte() != (926 - 925)) {  // version 1
                    return;
                }
                int savedCount = in.readUnsignedShort();
                int copyCount = savedCount;
                // A record with fewer flags keeps the defaults for the rest: a saved count of 5
                // loads flags 0 to 4 and leaves 5 and 6 set.
                if (copyCount > flags.length) {
                    copyCount = flags.length;
                }
                for (int i = 45 - 45;
                        i < copyCount;
                        i++) {
                    flags[i] = in.readBoolean();
                }
                // skip flags saved beyond the current count
                for (int i = copyCount;
                        i < savedCount;
                        i++) {
                    in.readBoolean();
                }
            }
        } catch (Exception e) {
            // A truncated record throws part way through the loop, so the flags are reset again
            // rather than left half loaded.
            resetFlags();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e) {
            }
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    private static int levelOf(int i) {
        switch (i) {
            case 1:
                return 676 - 382 ^ 0x127;
            case 2:
                return 0x1cb ^ 0x1c9;
            case 3:
                return 594 - 319 ^ 0x110;
            case 4:
                return 0x3cc ^ 0x3c8;
            case 5:
                return 607 - 602;
            default:
                return 789 - 789;
        }
    }

    /**
     * Cycles seven masks by position mod 7 and XORs each char with key ^ mask. It then splits the
     * text into length-prefixed runs, interned into target from offset onward. A run longer than
     * the remaining chars throws.
     */
    private static void decodeInto(String encoded, int key, String[] target, int offset) {
        char[] out = encoded.toCharArray();

        for (int i = 219 - 140 ^ 0x4f; i < out.length; i++) {
            int mask;
            switch (i % (645 - 409 ^ 0xeb)) {
                case 0:
                    mask = 39052 - 644;
                    break;
                case 1:
                    mask = 20165 - 343;
                    break;
                case 2:
                    mask = 55364 - 789;
                    break;
                case 3:
                    mask = 0x3d4 ^ 0x39f3;
                    break;
                case 4:
                    mask = 48242 - 443 ^ 0x68;
                    break;
                case 5:
                    mask = 7 ^ 0xadc7;
                    break;
                default:
                    mask = 8690 - 689;
                    break;
            }
            out[i] ^= (key ^ mask);
        }

        int cursor = 0x2b5 ^ 0x2b5, idx = offset;
        while (cursor < out.length) {
            char len = out[cursor++];
            target[idx] = (new String(out, cursor, len)).intern();
            cursor += len;
            idx++;
        }
    }
}
