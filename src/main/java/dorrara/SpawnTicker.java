/*
 * Moves one unit of an inventory entry into the game's offer list, then rebuilds the game state. A
 * kind not yet offered is accepted only while fewer than six entries are offered. Nothing moves
 * once calcTotal(false) reaches GameState.maxTotal; the label decoded in the static block is shown
 * instead.
 */
package dorrara;

public final class SpawnTicker implements Task {
    private GameState owner;
    private final ItemData entry;
    private static final String[] labels = new String[1];

    static {
        String s = "";
        decodeStrings(s, 24871, labels, 0);
        Blank.fill(labels);
        int key = 17778 << 16 | 7643;
    }

    public SpawnTicker(GameState owner, ItemData entry) {
        this.owner = owner;
        this.entry = entry;
    }

    public final void run2() {
        // 11 - 5 is 6, so with six entries already offered the step goes ahead only if entry.code
        // is among them.
        if (owner.offerItems.size() < 11 - 5 || owner.offers(entry.code)) {
            if (owner.calcTotal(false) >= GameState.maxTotal) {
                Game.showMessage((labels[0]));
                return;
            }
            // One unit leaves the inventory, and at zero or below the entry is removed from
            // inventoryItems altogether.
            entry.count -= 1;
            if (entry.count <= 0) {
                owner.inventoryItems.removeElement(entry);
            }
            ItemData item = new ItemData(entry.altCode);
            item.code = entry.code;
            owner.offerItems.addElement(item);
        } else {
            return;     // six kinds at most: no new kind once six are offered
        }
        boolean merged = false;
        int size = owner.offerItems.size();
        // size is read after the add, so the scan covers the new item too; the first entry
        // carrying entry.code gets its count raised by 1.
        for (int b = 0; b < size; b++) {
            ItemData item;
            if ((item = (ItemData) owner.offerItems.elementAt(b)).code == entry.code) {
                item.count += 792 - 791;
                merged = true;
                break;
            }
        }
        // Entries left at count zero are dropped from the offer list.
        for (int b = 0; b < size; b++) {
            ItemData item;
            if ((item = (ItemData) owner.offerItems.elementAt(b)).count == 0) {
                owner.offerItems.removeElement(item);
            }
        }
        if (!merged) {
            ItemData item = new ItemData(entry.code);
            ItemData.copyInto(entry, item);
            item.count = 832 - 831;
            owner.offerItems.addElement(item);
        }
        owner.build();
    }

    private static void decodeStrings(String data, int seed, String[] out, int startPos) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= seed
                    ^ mask(i % 7);
        }
        // 351 - 63 and 611 - 323 are both 288, and subtraction binds tighter than XOR, so reading
        // starts at index 0.
        int i = 351 - 63 ^ 611 - 323;
        int pos = startPos;
        while (i < chars.length) {
            int len = chars[i++];
            out[pos] = new String(chars, i, len).intern();
            i += (len);
            pos += 826 - 825;
        }
    }

    private static int mask(int idx) {
        // Lựa chọn số mã hoá dựa theo vị trí kí tự
        switch (idx) {
            case 0:
                return 33842;
            case 1:
                return 16096;
            case 2:
                return 19591;
            case 3:
                return 29790;
            case 4:
                return 15491;
            case 5:
                return 35022;
            default:
                return 18509;
        }
    }
}
