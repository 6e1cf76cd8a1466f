/*
 * Toggles a two-step cycle on each run2 call and, when the cycle enters step 1, starts this object
 * as a worker thread. The worker polls every PacketSender2.delayMs while step 1 is active, checks
 * the current level and the three ItemGridPanel selections, and either sends a request built from
 * them or shows a message and ends the cycle. stepIndex and sending are static, so the cycle and
 * the flag are shared by every instance and by both threads.
 */
package dorrara;

public final class StepThread extends Thread implements Task {
    public static int stepIndex;
    public static String[] steps;
    public final ItemGridPanel session;
    public static boolean sending;
    public static String leftLabel;
    public static String rightLabel;
    public static String centerLabel;
    public static String hintLabel;
    public static String tag;
    /**
     * Six entries (677 ^ 675): entry 0 is the failure message, and entries 1 to 5 fill the right,
     * center, hint, tag and left labels below.
     */
    private static final String[] stringTable = new String[0x18 ^ 0x2bd ^ 1393 - 718];

    static {
        decodeStrings("",
                (3026 - 196 ^ 0x1e6) - (0x275 ^ 0x368), stringTable, (463 - 98 ^ 0x1ee) - (0x33c ^ 0x3bf));
        Blank.fill(stringTable);
        int mixed = (0x6c ^ 0x6b82) << (354 - 268 ^ 0x46) | 13360 - 347 ^ 0x120;
        stepIndex = 248 - 248;
        String[] stepNames = new String[0x187 ^ 0x185];
        stepNames[0x70 ^ 0x70] = "";
        stepNames[0xad ^ 0xac] = "";
        // Two steps, so stepIndex alternates between 0 and 1 through run2.
        steps = stepNames;
        rightLabel = stringTable[613 - 463 ^ (636 - 225 ^ 0x10c)];
        centerLabel = stringTable[(0x325 ^ 0xf) - (0x1e3 ^ 0x79) ^ (404 - 13 ^ 0x15)];
        hintLabel = stringTable[878 - 248 ^ 0xe ^ 1437 - 802];
        tag = stringTable[110 - 18 ^ 889 - 801];
        leftLabel = stringTable[460 - 162 ^ 0x15 ^ (306 - 90 ^ 0x1e2)];
        // Evaluates to false, since 368 ^ 368 is 0.
        sending = (579 - 211 ^ 0x170) != 0;
    }

    public StepThread(ItemGridPanel session) {
        this.session = session;
    }

    @Override
    public final void run2() {
        // Increments and wraps at steps.length, so with two steps the value flips 0 to 1 to 0.
        if ((stepIndex += 684 - 683) >= steps.length) {
            stepIndex = 0x3b2 ^ 0x3b2;
        }
        Game.world.mode = 18 - 15;
        // Entering step 1 starts the worker; a Thread may be started only once, so reaching step 1
        // again on this same instance throws IllegalThreadStateException.
        if (stepIndex == (0x2e9 ^ 0x2e8)) {
            start();
        }
    }

    @Override
    public final void run() {
        // Exits as soon as another caller moves stepIndex to 0.
        while (stepIndex != 0 && stepIndex < steps.length) {
            switch (stepIndex) {
                case 1:
                    {
                        short levelId = LevelMap.levelId;
                        // Runs only on a level other than 0 and 70 while sending is false;
                        // otherwise the cycle is reset to 0 and the thread ends.
                        if (levelId != 0 && levelId != (327 - 317 ^ 0x4c) && !sending) {
                            // The byte expression is -1 (-366 ^ 365).
                            session.focusRow = (byte) (-82 - 284 ^ 0x16d);
                            if (ItemGridPanel.mainMaterial != null && ItemGridPanel.secondMaterial != null
                                    && ItemGridPanel.chosenItem != null) {
                                // Each equipped flag is written as one byte, 1 or 0.
                                int secondLocked = ItemGridPanel.secondMaterial.equipped ? 0x3b4 ^ 0x3b5 : 0x140 ^ 0x140;
                                short secondSlot = ItemGridPanel.secondMaterial.code;
                                int selectedLocked = ItemGridPanel.mainMaterial.equipped ? 691 - 690 : 180 - 180;
                                short selectedSlot = ItemGridPanel.mainMaterial.code;
                                short itemId = ItemGridPanel.chosenItem.itemId;
                                PacketSender sender = PacketSender.getInstance();
                                SaveBuffer buffer = new SaveBuffer((byte) (56 - 158 ^ 0x26));
                                try {
                                    // Payload order: a leading byte, the chosen item id, the main
                                    // material code and flag, then the second material code and
                                    // flag.
                                    buffer.getOutput().writeByte(214 - 40 ^ 0xab);
                                    buffer.getOutput().writeShort(itemId);
                                    buffer.getOutput().writeShort(selectedSlot);
                                    buffer.getOutput().writeByte(selectedLocked);
                                    buffer.getOutput().writeShort(secondSlot);
                                    buffer.getOutput().writeByte(secondLocked);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                sender.connection.send(buffer);
                                session.rightCommand = session.extraCommand;
                                // This break leaves only the switch, so while stepIndex stays 1
                                // the loop sleeps and runs this branch again.
                                break;
                            }
                            // Without all three selections, entry 0 is shown and the cycle resets.
                            Game.showMessage(stringTable[0x3e7 ^ 0x3f2 ^ (42 - 29 ^ 0x18)]);
                            stepIndex = 0x1ab ^ 0x1ab;
                            sending = 325 - 325 != 0;
                            return;
                        }
                        stepIndex = 652 - 385 ^ 0x10b;
                        sending = 137 - 137 != 0;
                        return;
                    }
                default:
                    break;
            }
            try {
                Thread.sleep(PacketSender2.delayMs);
            } catch (Exception e) {
                // interrupted sleep just continues the polling loop
            }
        }
        // Leaving the loop resets the cycle and clears sending.
        stepIndex = 607 - 222 ^ 0x181;
        sending = (0x37d ^ 0x37d) != 0;
    }

    private static int codeFor(int value) {
        switch (value) {
            case 1:
                return 0x16 ^ 0x17;
            case 2:
                return 712 - 710;
            case 3:
                return 789 - 786;
            case 4:
                return 608 - 456 ^ 0x9c;
            case 5:
                return 0x2b6 ^ 0x2b3;
            default:
                return 0x88 ^ 0x88;
        }
    }

    // Unpacks length-prefixed strings from an XOR-masked blob into the table.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        for (int pos = 488 - 323 ^ 0xa5; pos < chars.length; pos++) {
            int mask;
            switch (pos % (0x86 ^ 0x81)) {
                case 0:
                    mask = 61704 - 703;
                    break;
                case 1:
                    mask = 0x3c7 ^ 0x42c5;
                    break;
                case 2:
                    mask = 21139 - 188;
                    break;
                case 3:
                    mask = 15585 - 322 ^ 0x1f0;
                    break;
                case 4:
                    mask = 55818 - 292 ^ 0x47;
                    break;
                case 5:
                    mask = 7953 - 291 ^ 0x67;
                    break;
                default:
                    mask = 56833 - 114;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 230 - 230;
        int index = offset;
        while (pos < chars.length) {
            // A length char precedes each entry's chars, one slot per entry from offset.
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
