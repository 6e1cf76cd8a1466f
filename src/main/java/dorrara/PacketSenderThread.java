/*
 * Runs a batch of repeated use requests on its own thread, so the sleeps between sends do not
 * block the caller. startWith stores the count and starts the thread. run then sends the request
 * for this slot up to count times, stopping early once the player's hp falls to 45 or below. It
 * finishes with two further packets, a one-second pause, a key-state change and a popup. run2 does
 * nothing, so the work happens only through Thread.start.
 */
package dorrara;

public final class PacketSenderThread extends Thread implements Task {

    /**
     * Selects the entry in keysA and keysB; only 0 to 5 are valid, and a larger value throws
     * inside run, where the catch swallows it.
     */
    private final int index;
    private int count;

    public PacketSenderThread(int index) {
        this.index = index;
    }

    /**
     * Count is written before start, so the new thread sees it. A second call throws
     * IllegalThreadStateException, because a Thread can be started only once.
     */
    public void startWith(int count) {
        this.count = count;
        this.start();
    }

    @Override
    public void run2() {
    }

    @Override
    public void run() {
        try {
            // A count of zero or less returns at once and sends nothing, not even the closing
            // packets.
            if (this.count <= 0) {
                return;
            }

            if (Game.world.player.hp <= 45)
            {
                Game.showMessage(strings[0]);
                return;
            }

            // repeats the use request, pausing between sends, while the player stays above the limit
            for (int i = 0; i < this.count && Game.world.player.hp > 45; ++i)
            {
                PacketSender.getInstance().sendIntByte(keysA[this.index]);

                DelayUtil.sleep(35L);

                // The popup counts from 0; with count 3 and hp staying above 45, it shows 0, 1 and
                // 2, about 35 ms apart.
                GameCanvas2.showPopup(Game.world.player, strings[1] + i + strings[2], 100);
            }

            // These closing packets go out whether the loop ended on the count or on the hp check.
            PacketSender.getInstance().sendBoolPacket((short) 1, (byte) 0, false);

            PacketSender.getInstance().sendBoolPacket((short) keysB[this.index], (byte) 1, true);
            DelayUtil.sleep(1000L);
            // Marks entry 13 of the key-state array as pressed after the one-second wait.
            Game.keyPressed[13] = true;
            GameCanvas2.showPopup(Game.world.player, strings[3], 100);
        } catch (Exception e) {
        }
    }

    /**
     * Returns its argument for 1 to 5 and 0 otherwise, so 5 gives 5 and 9 gives 0.
     */
    private static int rangeOrZero(int i) {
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

    private static final int[] keysA = new int[6];

    static {
        keysA[0] = 0;
        keysA[1] = 117;
        keysA[2] = 119;
        keysA[3] = 121;
        keysA[4] = 123;
        keysA[5] = 125;
    }
    private static final int[] keysB = new int[6];

    static {
        keysB[0] = 0;
        keysB[1] = 5;
        keysB[2] = 11;
        keysB[3] = 17;
        keysB[4] = 23;
        keysB[5] = 29;
    }

    /**
     * Holds the four popup and message texts read by run at indexes 0 to 3.
     */
    private static final String[] strings = new String[4];

    static {
        int enc = 0x1e1b6e01;

        // decodes the packed string table: each entry is a length char followed by its chars
        class Decryptor {

            /**
             * Each char is XORed with a key taken from its position modulo 7 and size; the decoded
             * array is then split into length-prefixed entries.
             */
            public Decryptor(String encrypted, int size, String[] output, int linkMaskStart) {
                char[] array = encrypted.toCharArray();

                for (int linkKeys = 0; linkKeys < (int) array.length; linkKeys++) {

                    int maskOfIndex;
                    switch (linkKeys % 7) {
                        case 0:
                            maskOfIndex = 0x9596;
                            break;
                        case 1:
                            maskOfIndex = 0xa5f2;
                            break;
                        case 2:
                            maskOfIndex = 21452 - 979;
                            break;
                        case 3:
                            maskOfIndex = 51374;
                            break;
                        case 4:
                            maskOfIndex = 0xee9c;
                            break;
                        case 5:
                            maskOfIndex = 0x37d7;
                            break;
                        default:
                            maskOfIndex = 0xe99e;
                            break;
                    }
                    array[linkKeys] = (char) (array[linkKeys] ^ (maskOfIndex ^ size));
                }

                for (int arguOut = 0; arguOut < (int) array.length;) {
                    int len = array[arguOut++];
                    output[linkMaskStart] = (new String(array, arguOut, len)).intern();
                    linkMaskStart += 1;
                    arguOut += len;
                }

            }
        }

        new Decryptor("", 51600, strings, 0);
        Blank.fill(strings);

    }
}
