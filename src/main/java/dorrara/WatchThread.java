/*
 * A background worker runs a repeated item loop for a target chosen by mode 1 to 4. For each
 * inventory item with prefixCode 1 whose detail texts do not yet hold both a fixed term and the
 * target, it sends two packets, then submits a material matrix built from the current GameState
 * and polls the reply text. It stops with a message when the submit cannot be built, when the
 * reply holds a keyword, or when no such item is left. `running` and `target` are static, so they
 * are shared by every instance, and clearing `running` ends the loop at its next check. The
 * message strings come from a table decoded once in the static initializer.
 */
package dorrara;

public class WatchThread extends Thread implements Task
{

    public WatchThread(int type) {
        mode = type;
    }

    /**
     * The work runs on a fresh Thread that wraps this object, so the caller returns at once.
     */
    @Override
    public void run2() {
        Thread t2 = new Thread(this);
        t2.start();
    }

    @Override
    public void run() {
        try {
            // Modes 1 to 4 pick table entries 0 to 3 as the target. Any other mode returns before
            // running is set, so nothing is sent.
            switch (mode) {
                case 1: // '\001'
                    target = strings[0];
                    break;

                case 2: // '\002'
                    target = strings[1];
                    break;

                case 3: // '\003'
                    target = strings[2];
                    break;

                case 4: // '\004'
                    target = strings[3];
                    break;

                default:
                    return;
            }
            running = true;
            Game.showMessage((new StringBuffer()).append(strings[4]).append(target).toString());
            do
            {
                if (!running)
                    break;
                int i = 0;
                do
                {
                    // The size is read again on each pass, so items added or removed during the
                    // loop are respected. Clearing running aborts the pass.
                    if (i >= Actor.items.size() || !running)
                        break;
                    GameItem itemRecord = (GameItem)Actor.items.elementAt(i);
                    if (itemRecord != null && itemRecord.prefixCode == 1 && !matchesFilter(itemRecord))
                    {
                        PacketSender.getInstance().sendBytePair(13, itemRecord.uid);
                        PacketSender.getInstance().sendShortByteInt(-502, (byte)0, 2);
                        // The pause gives the replies to the two packets time to arrive before
                        // GameState.current() is read.
                        DelayUtil.sleep(350L);
                        GameState gameData = GameState.current();
                        if (!submitGrid(gameData))
                        {
                            running = false;
                            Game.showMessage(strings[5]);
                            return;
                        }
                        long waitStart = System.currentTimeMillis();
                        // Polls the reply text every 100 ms for up to about 500 ms after each
                        // submit.
                        for (; System.currentTimeMillis() - waitStart < 500L; DelayUtil.sleep(100L))
                            if (hasKeyword())
                            {
                                running = false;
                                Game.showMessage(strings[6]);
                                return;
                            }

                    }
                    i++;
                } while (true);
                // A pass with no candidates left ends the run with the success message. Otherwise
                // the loop waits 400 ms and scans again.
                if (hasUnmatched())
                {
                    running = false;
                    Game.showMessage((new StringBuffer()).append(strings[7]).append(target).toString());
                    return;
                }
                Thread.sleep(400L);
            } while (true);
        }
        catch (Exception e)
        {
            System.out.println((new StringBuffer()).append(strings[8]).append(e).toString());
        }
    }

    /**
     * Returns false as soon as one item with prefixCode 1 still fails the filter, and true
     * otherwise, including for an empty list.
     */
    private boolean hasUnmatched() {
        for (int i = 0; i < Actor.items.size(); i++)
        {
            GameItem itemRecord = (GameItem)Actor.items.elementAt(i);
            if (itemRecord != null && itemRecord.prefixCode == 1 && !matchesFilter(itemRecord))
                return false;
        }

        return true;
    }

    /**
     * Child 0 is skipped. Each remaining child contributes its tier text plus display text,
     * lowercased. The fixed term and the target may be found in different children, but both must
     * appear.
     */
    private boolean matchesFilter(GameItem itemRecord) {
        boolean includeMatch = false;
        boolean targetMatch = false;
        for (int i = 1; i < itemRecord.children.size(); i++)
        {
            ItemRecord2 record = (ItemRecord2)itemRecord.children.elementAt(i);
            String search = (record.getText(itemRecord.tierIndex) + record.getDisplay()).toLowerCase();
            if (search.indexOf(strings[9]) != -1)
                includeMatch = true;
            if (search.indexOf(target) != -1)
                targetMatch = true;
        }

        return includeMatch && targetMatch;
    }

    /**
     * The first pass requires every record to have some item whose code lies between the record's
     * level and level + 5 with a count of at least 2. If any record lacks one, nothing is sent.
     */
    private boolean submitGrid(GameState gd) {
        if (gd == null || gd.records == null || gd.items == null)
            return false;
        gd.results.removeAllElements();
        for (int i = 0; i < gd.records.size(); i++)
        {
            DataRecord req = (DataRecord)gd.records.elementAt(i);
            boolean ok = false;
            for (int j = 0; j < gd.items.size(); j++)
            {
                ItemData itm = (ItemData)gd.items.elementAt(j);
                int diff = itm.code - req.level;
                if (diff >= 0 && diff <= 5 && itm.count >= 2)
                {
                    ok = true;
                    break;
                }
            }

            if (!ok)
                return false;
        }

        // The second pass copies the first qualifying item for each record, with its count forced
        // to 2.
        for (int i = 0; i < gd.records.size(); i++)
        {
            DataRecord req = (DataRecord)gd.records.elementAt(i);
            for (int j = 0; j < gd.items.size(); j++)
            {
                ItemData itm = (ItemData)gd.items.elementAt(j);
                int diff = itm.code - req.level;
                if (diff < 0 || diff > 5 || itm.count < 2)
                    continue;
                ItemData copy = new ItemData(itm.code);
                ItemData.copyInto(itm, copy);
                copy.count = 2;
                gd.results.addElement(copy);
                break;
            }

        }

        // After the first pass this list is empty only when there are no records.
        if (gd.results.size() == 0)
            return false;
        // Each row is a record and each column is the code's offset above that level, 0 to 5.
        // Example: level 10 and code 13 give matrix[row][3] = 2. Each selection goes into the
        // first record whose range contains it.
        byte matrix[][] = new byte[gd.records.size()][6];
        for (int i = 0; i < gd.results.size(); i++)
        {
            ItemData sel = (ItemData)gd.results.elementAt(i);
            for (int j = 0; j < gd.records.size(); j++)
            {
                DataRecord req2 = (DataRecord)gd.records.elementAt(j);
                int diff = sel.code - req2.level;
                if (diff >= 0 && diff <= 5)
                {
                    matrix[j][diff] = (byte)sel.count;
                    break;
                }
            }

        }

        // Clearing the shared reply text before sending means hasKeyword only sees text that
        // arrives after this submit.
        GlobalData.text = null;
        PacketSender.getInstance().sendBytesMatrix((short) gd.records.size(), GameState.mapCode, matrix);
        return true;
    }

    private boolean hasKeyword() {
        boolean res = GlobalData.text != null && GlobalData.text.indexOf(strings[6]) != -1;
        return res;
    }

    /**
     * Maps 1 to 5 to themselves and every other value to 0.
     */
    private static int clampMode(int value) {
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

    /**
     * Each char is XORed with the key and a mask that repeats every 7 positions. The result is
     * then read as length-prefixed entries, which fill out from start onward.
     */
    private static void decodeStrings(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 0x1E89;
                    break;
                case 1:
                    mask = 0xF665;
                    break;
                case 2:
                    mask = 0xD47E;
                    break;
                case 3:
                    mask = 0x2B72;
                    break;
                case 4:
                    mask = 0x71AF;
                    break;
                case 5:
                    mask = 0xB47;
                    break;
                default:
                    mask = 0xB571;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        // each entry is a length char followed by that many chars
        int pos = 0;
        int index = start;
        while (pos < chars.length)
        {
            char len = chars[pos];
            pos++;
            out[index] = new String(chars, pos, len).intern();
            pos += len;
            index++;
        }
    }

    public static boolean running;
    public int mode;
    public static String target;
    private static final String strings[] = new String[10];
    static
    {
        decodeStrings("", 0xF442, strings, 0);
        Blank.fill(strings);
        int i = 0x9B113C8;
        running = false;
        target = "";
    }
}
