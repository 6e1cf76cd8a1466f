/*
 * Asks for confirmation before work on an item grid panel. run2 first stores labels[0] in
 * PacketSender2.lastMessage, then calls Game.showConfirm with labels[1] and a new StepThread built
 * on the panel. The labels come from a two-entry table decoded in the static block when the class
 * loads.
 */
package dorrara;

public class OpenScreenAction implements Task {

    /*
     * Sets the pending message and starts a step thread for the grid panel.
     */
    
    public final ItemGridPanel panel;
    private static final String[] labels;

    public OpenScreenAction(ItemGridPanel gridPanel) {
        panel = gridPanel;
    }

    @Override
    public final void run2() {
        
        // Index 0 is set before showConfirm is called.
        PacketSender2.lastMessage = labels[977 - 350 - (688 - 61)];
        // Each run2 call makes a new StepThread on the same panel.
        Game.showConfirm(labels[(0x282 ^ 0x96) - (0x28f ^ 0x265) ^ (0x23c ^ 0x317)], new StepThread(panel));
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0.
     */
    private static int flagForCaseSeven(int value) {
        switch (value) {
            case 1:
                return 0x1d8 ^ 0x1d9;
            case 2:
                return 124 - 39 ^ 0x57;
            case 3:
                return 0x2b7 ^ 0x2b4;
            case 4:
                return 718 - 714;
            case 5:
                return 630 - 267 ^ 0x16e;
            default:
                return 697 - 233 ^ 0x1d0;
        }
    }

    // Decodes the string table
    static {
        String string = "";
        int n = 0x3da ^ 0x35b ^ (22292 - 108 ^ 8);
        // Two entries, read at indexes 0 and 1.
        String[] strArray = new String[(0x2dc ^ 0x203) - (707 - 216 ^ 0x16c) ^ (213 - 179 ^ 0x78)];
        char[] cArray = string.toCharArray();
        int n2 = 0x6e ^ 0x6e;
        while (n2 < cArray.length) {
            char c = cArray[n2];
            // The mask is chosen by the index modulo 7.
            switch (n2 % (924 - 917)) {
                case 0: {
                    cArray[n2] = (char) (c ^ n ^ 11098 - 133 ^ 0x11e);
                    break;
                }
                case 1: {
                    cArray[n2] = (char) (c ^ n ^ 52873 - 68 ^ 0x17a);
                    break;
                }
                case 2: {
                    cArray[n2] = (char) (c ^ n ^ 47622 - 15);
                    break;
                }
                case 3: {
                    cArray[n2] = (char) (c ^ n ^ 23063 - 783);
                    break;
                }
                case 4: {
                    cArray[n2] = (char) (c ^ n ^ 18066 - 378 ^ 0x67);
                    break;
                }
                case 5: {
                    cArray[n2] = (char) (c ^ n ^ 56344 - 468);
                    break;
                }
                default: {
                    cArray[n2] = (char) (c ^ n ^ 27057 - 75 ^ 0x134);
                }
            }
            ++n2;
        }
        n2 = 161 - 161;
        int n3 = (0xc0 ^ 0x176) - (678 - 240);
        // Records start at index 0: each length char is followed by that many chars, which become
        // one interned string.
        while (n2 < cArray.length) {
            int n4 = cArray[n2];
            ++n2;
            strArray[n3] = new String(cArray, n2, n4).intern();
            n2 += n4;
            ++n3;
        }
        labels = strArray;
        cArray = string.toCharArray();
        Blank.fill(labels);
        int n5 = 24946 - 455 << (0x1f4 ^ 0x1e4) | 12058 - 309 ^ 0x102;
    }
}
