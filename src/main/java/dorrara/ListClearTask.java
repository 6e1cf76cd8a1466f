/*
 * Sends the owner's position list to PacketSender as a typed vector with action id 1, shows a
 * message, then empties the list. The message text is XOR-decoded once in the static initializer.
 */
package dorrara;

public final class ListClearTask implements Task {
    
    private ItemCountAction target;
    
    public ListClearTask(ItemCountAction target) {
        this.target = target;
    }
    
    /**
     * The list is emptied only after sendTypedVector returns, so the send is given the vector
     * while it still holds every position.
     */
    public final void run2() {
        int actionId = 1;
        PacketSender.getInstance().sendTypedVector(actionId, target.owner.positions);
        
        String errorMsg = decodedStrings[0];
        boolean hasError = false;
        Game.showMessage(errorMsg, hasError);
        
        target.owner.positions.removeAllElements();
    }
    
    /**
     * Maps 1 to 5 to themselves and every other index, including 0 and negatives, to 0.
     */
    private static int lookupValue(int index) {
        int value = 0;
        switch (index) {
            case 1: value = 1; break;
            case 2: value = 2; break;
            case 3: value = 3; break;
            case 4: value = 4; break;
            case 5: value = 5; break;
            default: value = 0; break;
        }
        return value;
    }
    
    // Each entry is stored as a length char followed by that many chars.
    private static void decodeStrings(String data, int key, String[] out, int start) {
        // Each char is XORed with key ^ mask, where the mask is picked by pos % 7; position 9, for
        // example, uses the mask for 9 % 7 = 2.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0x450e;
                    break;
                case 1:
                    mask = 0x8399;
                    break;
                case 2:
                    mask = 23685;
                    break;
                case 3:
                    mask = 0x136c;
                    break;
                case 4:
                    mask = 0x6f48;
                    break;
                case 5:
                    mask = 0x9e52;
                    break;
                default:
                    mask = 42299;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Decoded entries fill out from start onward, one slot per entry, so out needs a slot for
        // each; a length char that runs past the end of the data makes the String constructor
        // throw.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
    
    private static final String[] decodedStrings;
    static {
        String encrypted = "";
        // One slot, which run2 reads at index 0.
        decodedStrings = new String[1];
        
        decodeStrings(encrypted, 0x1676, decodedStrings, 0);
        
        char[] buf = encrypted.toCharArray();
        Blank.fill(decodedStrings);
        
        int maxBits = 0x1340 << 16 | 0x1eb;
    }
}
