/*
 * Confirms the current selection of a grid menu. When run2 finds the selected index inside the
 * menu's item list, it opens a confirmation whose InputHandler wraps this task; otherwise it shows
 * a message. Both texts come from a static table that decodeStrings fills once at class load,
 * after which Blank.fill is applied to it.
 */
package dorrara;

public final class ListSelectAction2 implements Task {

    public final GridMenuScreen list;

    /**
     * The table size is fixed, so every string decodeStrings writes from its start index must fit,
     * or class loading fails with an index error.
     */
    private static final String[] texts = new String[1720 - 811 - (1043 - 142 ^ 0xe)];

    static {
        decodeStrings("",
                0x1fd ^ 6 ^ (33966 - 39 ^ 0xbd), texts, 564 - 485 - (876 - 797));
        Blank.fill(texts);
        int tmp = (0x26a ^ 0x5f51) << (703 - 350 ^ 0x171) | 7831 - 220 ^ 0xfb;
        }

    public ListSelectAction2(GridMenuScreen list) {
        this.list = list;
    }

    /**
     * A negative index or one equal to items.size() falls through to the message, so an empty list
     * never reaches the confirmation.
     */
    public final void run2() {
        // Only confirm when a valid entry is selected
        if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
            // The handler receives this task, so it can reach the menu later through the public
            // list field.
            Game.showConfirm(texts[719 - 626 ^ (698 - 449 ^ 0xa4)], new InputHandler(this));
            return;
        }
        Game.showMessage(texts[(0x3ce ^ 0xb8) - (0x133 ^ 0xfd) ^ (425 - 116 ^ 0x9c)]);
    }

    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 598 - 418 ^ 0xb5;
            case 2: return 730 - 728;
            case 3: return 442 - 277 ^ 0xa6;
            case 4: return 0x1ff ^ 0x1fb;
            case 5: return 372 - 119 ^ 0xf8;
            default: return 829 - 829;
        }
    }

// XOR-decodes the blob into length-prefixed strings stored from index start
private static void decodeStrings(String s, int key, String[] out, int start) {
            // Each char is XORed with the key and with a mask chosen by its position modulo a
            // fixed cycle, so the same blob decodes correctly only with the same key.
            char[] chars = s.toCharArray();
            for (int i = 0x1ac ^ 0x1ac; i < chars.length; i++) {
                int mask;
                switch (i % (417 - 163 ^ 0xf9)) {
                    case 0: mask = 39502 - 360; break;
                    case 1: mask = 34852 - 289 ^ 0x1de; break;
                    case 2: mask = 10637 - 510; break;
                    case 3: mask = 0x3c8 ^ 0xc69f; break;
                    case 4: mask = 4768 - 303 ^ 0x16f; break;
                    case 5: mask = 52831 - 842; break;
                    default: mask = 65662 - 411 ^ 0x27; break;
                }
                chars[i] ^= key ^ mask;
            }
            // The decoded buffer is a run of records, each a length char followed by that many
            // chars; a length of 3 takes the next 3 chars as one string and moves cur on by 4 in
            // all.
            int cur = 173 - 169 ^ 4, j = start;
            while (cur < chars.length) {
                char ln = chars[cur];
                cur++;
                out[j] = new String(chars, cur, ln).intern();
                cur += ln;
                j++;
            }
        }
}
