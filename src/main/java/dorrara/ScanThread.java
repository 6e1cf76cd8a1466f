/*
 * Runs a background loop that repeatedly sends an item request for the current panel mode, waits,
 * rebuilds the entry's text from its child records, and stops once that text contains one of the
 * cfg markers or the entry's grade reaches a target level. The static step drives both paths: run2
 * advances it through names and starts the thread when it becomes 1, and run keeps looping only
 * while step is nonzero and below names.length. The cfg table, names and delay are set once in the
 * static initializer and shared by all callers.
 */
package dorrara;

import unnamed.up_skill1;

public final class ScanThread extends Thread implements Task {

    public final ItemGridPanel host;
    /**
     * String table filled by decode and then by Blank.fill; entries 0 to 6 are read in this class.
     */
    private static final String[] cfg = new String[((0x335 ^ 0x298) - (355 - 233 ^ 0x2d)) ^ (0x22d ^ 0x37c)];

    /**
     * Position in names; 0 means idle.
     */
    public static int step;
    public static String[] names;
    public static boolean active;
    /**
     * Pause between passes of the scan loop.
     */
    public static long delayMs;


    static {
        decode("", 25846, cfg, 0);
        Blank.fill(cfg);
        int mask = 0x192B4FDD;
        step = 0;
        String[] initial = new String[2];
        initial[0] = cfg[5];
        initial[1] = cfg[6];
        names = initial;
        delayMs = 300L;
        // names holds two labels, so run2 moves step from 0 to 1 and back again.
        String[] current = new String[2];
        current[0] = cfg[5];
        current[1] = cfg[6];
        names = current;
    }

    public ScanThread(ItemGridPanel host) {
        this.host = host;
    }

    public static String currentName() {
        // The index expression is 372 - 372, so the label is cfg[0] followed by the name for the
        // current step.
        return cfg[((0x44 ^ 0x130) - (0x28f ^ 0x3fb))] + names[step];
    }

    /**
     * Wraps step to 0 once it reaches names.length, so with two names each call toggles it. Only
     * the move to 1 calls start. A move back to 0 makes run exit at its next loop check.
     */
    @Override
    public final void run2() {
        step += 1;
        if (step >= names.length) {
            step = 0;
        }
        Game.world.mode = 3;
        if (step == 1) {
            start();
        }
    }

    /**
     * Only step 1 does work; any path that sets step to 0 ends the loop at the next condition
     * check.
     */
    @Override
    public final void run() {
        while ((step != 0) && (step < names.length)) {
            switch (step) {
                case 1:
                    // Stops when a target level is set and reached, e.g. target 10 with the entry
                    // at grade 10.
                    if (up_skill1.targetLevel > 0 && GlobalData.entry.grade >= up_skill1.targetLevel) {
                        step = 0;
                        break;
                    }
                    if (GlobalData.panelMode == 3) {
                        ItemGridPanel.mainMaterial = (ItemData) (ItemGridPanel.materials.elementAt(0));
                        ItemGridPanel.chosenItem = GlobalData.entry;
                        // Sends the entry's uid, the panel mode, the first material's code and 1
                        // or 0 for its equipped flag, then waits 200 ms before reading the entry's
                        // gold and children.
                        PacketSender.getInstance().sendShortIntIntByte(ItemGridPanel.chosenItem.uid, GlobalData.panelMode, ItemGridPanel.mainMaterial.code, ItemGridPanel.mainMaterial.equipped ? 1 : 0);
                        ThreadUtil.sleep(200L);
                        GlobalData.gold = GlobalData.entry.gold;
                        String itemText = "";
                        final int size = ItemGridPanel.chosenItem.children.size();
                        // this pass skips the first five children
                        for (int i = 5; i < size; i++) {
                            ItemRecord2 item = (ItemRecord2) (ItemGridPanel.chosenItem.children.elementAt(i));
                            // Each record adds its text for the entry's tier, its display value
                            // and cfg[1] if valid; the text accumulates, so a marker can match
                            // anywhere in the records read so far.
                            String line = String.valueOf(item.getText(ItemGridPanel.chosenItem.tierIndex)) + item.getDisplay() + (item.isValid() ? cfg[1] : "");
                            itemText += GameItem.joinLines(line, String.valueOf(item.getCode(false)));
                            // A match stores the whole text in GlobalData.name and clears step;
                            // the break leaves only the for loop, and the while check then ends
                            // the thread.
                            if ((itemText.indexOf(cfg[2]) != -1) || (itemText.indexOf(cfg[3]) != -1) || (itemText.indexOf(cfg[4]) != -1)) {
                                GlobalData.name = itemText;
                                step = 0;
                                break;
                            }
                        }
                    }

                    // Mode 2 sends the same request but scans the children from the first one.
                    if (GlobalData.panelMode == 2) {
                        ItemGridPanel.mainMaterial = (ItemData) (ItemGridPanel.materials.elementAt(0));
                        ItemGridPanel.chosenItem = GlobalData.entry;
                        PacketSender.getInstance().sendShortIntIntByte(ItemGridPanel.chosenItem.uid, GlobalData.panelMode, ItemGridPanel.mainMaterial.code, ItemGridPanel.mainMaterial.equipped ? 1 : 0);
                        ThreadUtil.sleep(200L);
                        GlobalData.gold = GlobalData.entry.gold;
                        String itemText = "";
                        final int size = ItemGridPanel.chosenItem.children.size();
                        for (int i = 448 - 448; i < size; i++) {
                            ItemRecord2 item = (ItemRecord2) (ItemGridPanel.chosenItem.children.elementAt(i));
                            String line = String.valueOf(item.getText(ItemGridPanel.chosenItem.tierIndex)) + item.getDisplay() + (item.isValid() ? cfg[1] : "");
                            itemText += GameItem.joinLines(line, String.valueOf(item.getCode(false)));
                            if ((itemText.indexOf(cfg[2]) != -1) || (itemText.indexOf(cfg[3]) != -1) || (itemText.indexOf(cfg[4]) != -1) || (itemText.indexOf(cfg[2]) != -1) || (itemText.indexOf(cfg[3]) != -1) || (itemText.indexOf(cfg[4]) != -1)) {
                                GlobalData.name = itemText;
                                step = 0;
                                break;
                            }
                        }
                    }
                    // 29213 % 60 is 53, so the second argument is true; afterwards the loop waits
                    // delayMs before the next pass.
                    new ItemGridPanel().setMode(GlobalData.panelMode, 29213 % 60 != 14);
                    try {
                        Thread.sleep(delayMs);
                    } catch (Exception e) {
                    }
                default:
                    break;
            }
        }
    }

    /**
     * An interrupt prints its stack trace and returns early instead of propagating.
     */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


    // Values 1 to 5 are returned unchanged, anything else as 0.
    private static int indexOrZero(int n) {
        switch (n) {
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

    // Unmasks the packed table; each entry is a length char followed by that many chars.
    private static void decode(String n, int n2, String[] n4, final int n5) {
        char[] n6 = n.toCharArray();
        for (int i = 0; i < n6.length; ++i) {
            int v;
            switch (i % 7) {
                case 0:
                    v = 36992;
                    break;
                case 1:
                    v = 56364;
                    break;
                case 2:
                    v = 24316;
                    break;
                case 3:
                    v = 65422;
                    break;
                case 4:
                    v = 3663;
                    break;
                case 5:
                    v = 41770;
                    break;
                default:
                    v = 45067;
                    break;
            }
            // Each char is XORed with n2 and a key that repeats every seven positions.
            n6[i] ^= n2 ^ v;
        }
        int nc = 0;
        int nx = n5;
        while (nc < n6.length) {
            char k = n6[nc];
            nc++;
            // Strings are interned into consecutive slots starting at n5; a length char that runs
            // past the array end makes the String constructor throw.
            n4[nx] = (new String(n6, nc, k)).intern();
            nc += k;
            nx++;
        }
    }
}
