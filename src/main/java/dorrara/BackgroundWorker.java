/*
 * Runs a background loop that can be switched on and off. While the world's player exists and has
 * at least 100 hit points, the loop sends a short packet through the shared PacketSender and then
 * scans the current popup menu to pick an entry. run2 flips between start and stop, and start
 * launches a thread on this object. The static running flag is the only state that run, stop and
 * checkItems share, so any of them can end the loop. The match words and the final message come
 * from a static table filled once at class load.
 */
package dorrara;

import java.util.Vector;

public final class BackgroundWorker implements Task, Runnable {
    private Thread thread;

    /**
     * Static, so one flag covers every instance; checkItems also clears it when no menu slot
     * qualifies.
     */
    public static boolean running;

    /**
     * Holds seven entries: index 0 is the separator used by lowercaseSuffix, indexes 1 to 5 are
     * hint words, and index 6 is the message shown when no slot qualifies.
     */
    private static final String[] stringTable;

    static {
        stringTable = new String[7];
        decodeStrings("", 6219, stringTable, 0);
        Blank.fill(stringTable);
        int i = 0x607D025C;
    }

    /**
     * Acts as a toggle: the same call starts the loop when it is idle and asks it to end when it
     * is running.
     */
    @Override
    public final void run2() {
        if (!running) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        // While the flag is set, a second call does not launch a second thread.
        if (running) {
            return;
        }
        // The expression evaluates to true; it is set before the thread starts so the loop
        // condition holds on its first check.
        running = !(1+1-1 == 900-900);
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        // Only clears the flag; the thread exits at its next loop check, after any sleep already
        // in progress.
        running = false;
    }

    @Override
    public void run() {
        // Each pass checks the player, sends, waits 100 ms, inspects the menu, then waits 300 ms,
        // so a pass takes about 400 ms when nothing fails.
        while (running) {
            try {
                // Stop once there is no hero or its hit points drop below 100
                if (Game.world == null ||
                        Game.world.player == null ||
                        Game.world.player.hp < 100) {
                    running = false;
                    return;
                }

                // Uses opcode -15 with subtype 3 and value 0; the slot choice in checkItems uses
                // the same opcode with subtype 1.
                PacketSender.getInstance().sendShortByteInt(-15, (byte) 3, 0);
                sleepQuietly(100L);

                // A null menu or item list just skips to the pause, and the loop keeps polling.
                if (Game.popupMenu != null && Game.popupMenu.items != null) {
                    checkItems(Game.popupMenu.items);
                }
            } catch (Exception e) {
                // Any exception in the pass is swallowed and adds a one-second back-off before the
                // normal 300 ms pause.
                sleepQuietly(1000L);
            }

            sleepQuietly(300L);
        }
    }

    /**
     * Returns the lower-cased tail of the text, starting at the last occurrence of the separator
     * and including it; null text or a missing separator gives "". Example: with a separator ":",
     * "Ab:Cd" gives ":cd".
     */
    public static String lowercaseSuffix(final String text) {
        if (text == null) {
            return "";
        }
        final String source = text.toLowerCase();
        final int separatorIndex = source.lastIndexOf(stringTable[0]);
        if (separatorIndex == -1) {
            return "";
        }
        return source.substring(separatorIndex);
    }

    /**
     * Compares up to ten menu items with a fixed hint list by position and sends the index of the
     * first item whose suffix lacks its hint, returning true. If every item checked holds its
     * hint, or the list is empty, it shows entry 6, clears running and returns false. An exception
     * also gives false but leaves running unchanged.
     */
    public static boolean checkItems(final Vector items) {
        try {
            // The ten slots reuse five hint entries, each appearing twice in a fixed order; slot i
            // is checked against hints[i].
            final String[] hintGroups = {
                    stringTable[1],
                    stringTable[2],
                    stringTable[3],
                    stringTable[4],
                    stringTable[1],
                    stringTable[5],
                    stringTable[2],
                    stringTable[5],
                    stringTable[4],
                    stringTable[3]
            };

            String[] hints = hintGroups;

            int n = items.size();
            // Caps the scan at the hint count so hints[i] stays in range; items past the tenth are
            // never examined.
            if (n > hints.length) {
                n = hints.length;
            }
            int i = 0;
            while (i < n) {
                // A non-MenuItem element throws ClassCastException, which the outer catch turns
                // into a false return; null items or labels are skipped.
                MenuItem item = (MenuItem) items.elementAt(i);
                // Uses the first slot whose label suffix lacks the hint for that slot
                if (item != null && item.label != null
                        && lowercaseSuffix(item.label).indexOf(hints[i]) == -1) {
                    PacketSender.getInstance().sendShortByteInt(-15, (byte) 1, i);
                    return true;
                }
                i++;
            }
            Game.showMessage(stringTable[6]);
            running = false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Interrupts and other exceptions are ignored, so the sleep may end early and the caller
     * simply continues.
     */
    public static void sleepQuietly(final long delay) {
        try {
            Thread.sleep(delay);
        } catch (Exception e) {
        }
    }

    public static void setMessage(final String text) {
        Game.msg = text;
    }

    private static int selectOffset(final int value) {
        switch (value) {
            case 1:
                return 640 - 450 ^ 0xbf;
            case 2:
                return 534 - 532;
            case 3:
                return 242 - 65 ^ 0xb2;
            case 4:
                return 0x128 ^ 0x12c;
            case 5:
                return 985 - 980;
            default:
                return 149 - 149;
        }
    }

    // Unpacks length-prefixed entries from the masked data into the table
    private static void decodeStrings(final String prefix,
                                      final int key,
                                      final String[] values,
                                      final int base) {

        final char[] data = prefix.toCharArray();
        // XORs each char with the key and with a mask chosen by the char's position modulo 7, so
        // the same masks repeat every seven chars.
        for (int i3 = 350 - 31 ^ 0x13f; i3 < data.length; i3++) {
            int mask;

            switch (i3 % (671 - 664)) {
                case 0:
                    mask = (13312-614);
                    break;
                case 1:
                    mask = 33906;
                    break;
                case 2:
                    mask = 46608;
                    break;
                case 3:
                    mask = 901 ^ 42844;
                    break;
                case 4:
                    mask = 866 ^ 59727;
                    break;
                case 5:
                    mask = 9453;
                    break;
                default:
                    mask = 9488;
            }

            data[i3] ^= key ^ mask;
        }

        int i = 0 & 321;
        int j = base;

        // After unmasking, each entry is one char holding its length followed by that many chars;
        // j advances once per entry from base, so the table needs room for every entry.
        for (; i < data.length; j++) {
            final char s = data[i++];
            values[j] = new String(data, i, s).intern();
            i += s;
        }
    }
}
