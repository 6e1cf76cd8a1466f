/*
 * Runs as a thread-backed task that, once switched on through run2, repeatedly sends one
 * fixed-layout packet built from ItemGridPanel's two selected materials and its chosen item,
 * pausing delayMs between sends. All control state is static. index is the step counter that run2
 * cycles through 0 and 1, and the loop both reads and resets it, so setting it to 0 stops the
 * loop. The loop also ends itself when the level id is 0 or 70, when sending is true, or when a
 * selection is missing, resetting index and sending each time.
 */
package dorrara;

public final class PacketSender2 extends Thread
        implements Task {
    public static boolean enabled;

    /**
     * Sets the pause between sends, starting at 300 ms; since it is public and static, a change
     * takes effect at the next pause.
     */
    public static long delayMs;

    public static String statusText;

    public static String lastMessage;

    /**
     * 0 means idle and 1 means sending; run2 advances it modulo messages.length, which is 2.
     */
    public static int index;

    /**
     * When true, the loop exits on its next pass; only false is written in this class.
     */
    public static boolean sending;

    /**
     * Its length of two sets the cycle for index; the entries' contents are not read here.
     */
    public static String[] messages;

    /**
     * Entry 0 is shown when a selection is missing, entry 1 when the loop ends because index
     * changed, and entry 2 is the initial status text.
     */
    private static final String[] stringTable;

    static {
        stringTable = new String[3];
        decodeStrings("", 53011, stringTable, 0);
        Blank.fill(stringTable);
        int i = 0x248F7EB4;
        enabled = false;
        delayMs = 300L;
        statusText = stringTable[2];

        index = 0;

        sending = false;

        messages = new String[2];

        messages[0] = "";
        messages[1] = "";
    }

    public PacketSender2(ItemGridPanel StateGetter) {


        this.panel = StateGetter;
    }

    @Override
    public final void run2() {
        // Example: index 0 becomes 1 and the thread starts; a second call turns 1 into 2, which
        // wraps to 0, so the running loop sees 0 and stops.
        index += 1;
        if (index >= messages.length) {
            index = 0;
        }
        // Sets mode 3 on every toggle, both on and off; Game.world must be non-null or this
        // throws.
        Game.world.mode = 3;
        if (index == 1) {
            // A Thread can be started only once, so switching the same instance on a second time
            // throws IllegalThreadStateException; each new run needs a new PacketSender2.
            start();
        }
    }

    public final ItemGridPanel panel;

    @Override
    public final void run() {
        // The loop runs only while index is 1; any other value ends it and falls through to the
        // closing message.
        while ((index) != 0 && (index < messages.length)) {
            switch (index) {
                case 1:

                    short levelId = LevelMap.levelId;

                    if (levelId != 0 && levelId != 70 && !sending) {
                        // Clears the panel's focused row before each send.
                        panel.focusRow = (byte) -1;
                        if (ItemGridPanel.mainMaterial != null
                                && ItemGridPanel.secondMaterial != null
                                && ItemGridPanel.chosenItem != null) {
                            // The packet body, in order, is byte 5, the chosen item's uid, the
                            // main material code, the main equipped flag, the second material code
                            // and the second equipped flag; each flag is 1 or 0.
                            int extra = ItemGridPanel.secondMaterial.equipped ? 1 : 0;
                            short argument = ItemGridPanel.secondMaterial.code;
                            int selectedFlag = ItemGridPanel.mainMaterial.equipped ? 1 : 0;
                            short targetIndex = ItemGridPanel.mainMaterial.code;
                            short sourceIndex = ItemGridPanel.chosenItem.uid;
                            PacketSender packetSender = PacketSender.getInstance();
                            SaveBuffer buffer = new SaveBuffer((byte) -68);
                            try {
                                buffer.getOutput().writeByte(5);
                                buffer.getOutput().writeShort(sourceIndex);
                                buffer.getOutput().writeShort(targetIndex);
                                buffer.getOutput().writeByte(selectedFlag);
                                buffer.getOutput().writeShort(argument);
                                buffer.getOutput().writeByte(extra);
                            } catch (Exception e) {
                                // A write failure only prints the stack trace, and the buffer is
                                // still sent with whatever was written.
                                e.printStackTrace();
                            }
                            packetSender.connection.send(buffer);
                            // After each send, the panel's right command is switched to its extra
                            // command.
                            panel.rightCommand = panel.extraCommand;
                        } else {
                            // When a selection is missing, entry 0 is shown and the method returns
                            // at once, so entry 1's closing message is skipped on this path.
                            Game.showMessage(stringTable[0]);

                            index = 0;
                            sending = false;
                            return;
                        }
                    } else {
                        index = 0;
                        sending = false;
                        return;
                    }
                    break;
                default:
                    break;
            }
            try {
                // An interrupt ends the pause early and the loop continues.
                Thread.sleep(delayMs);
            } catch (Exception e) {
            }
        }
        // Reached when index leaves 1 between passes.
        Game.showMessage(stringTable[1]);

        index = 0;
        sending = false;
    }

    private static int selectValue(final int value) {
        switch (value) {
            case 1:
                return 0x1ad ^ 0x1ac;
            case 2:
                return 735 - 733;
            case 3:
                return 112 - 109;
            case 4:
                return 0x33f ^ 0x33b;
            case 5:
                return 181 - 176;
            default:
                return 0xe9 ^ 0xe9;
        }
    }

    // Unpacks length-prefixed entries from the masked data into the table
    private static void decodeStrings(final String prefix,
                                      final int key,
                                      final String[] values,
                                      final int base) {

        final char[] data = prefix.toCharArray();
        for (int index = 0 & (319 - 147); index < data.length; index++) {
            int mask;

            switch (index % 7) {
                case 0:
                    mask = 62548;
                    break;
                case 1:
                    mask = 22140;
                    break;
                case 2:
                    mask = 54760;
                    break;
                case 3:
                    mask = 62052;
                    break;
                // 4&5 equals 4, so this case holds the mask for position 4.
                case (4&5):
                    mask = 54756;
                    break;
                case 5:
                    mask = 58920;
                    break;
                default:
                    mask = 10054;
            }

            data[index] ^= key ^ mask;
        }

        int i = 0;
        int j = base;

        // Each entry is a length char followed by that many chars, stored from base onward.
        for (; i < data.length; j++) {
            final char s = data[i++];
            values[j] = new String(data, i, s).intern();
            i += s;
        }
    }
}
