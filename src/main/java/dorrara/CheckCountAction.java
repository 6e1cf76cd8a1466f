/*
 * Guards a grid refresh on a stored count: run2 reads one slot of the player's counts array. If
 * that count has run out, it shows a message from its one-entry string table. Otherwise it
 * refreshes the grid and closes the dialog. The table is built once in the static initializer,
 * before any run2 call can read it.
 */
package dorrara;

public final class CheckCountAction implements Task {

    /*
     * Refreshes the grid if the player still has a count left, otherwise
     * shows a message.
     */
    
    private GameScreen owner;
    /**
     * One string, read at index 0 when the count has run out.
     */
    private static final String[] messages;

    public CheckCountAction(GameScreen config) {
        owner = config;
    }

    public final void run2() {

        // Slot 20 of counts is checked; zero and negative values both take the message branch, so
        // a count of 1 still allows the refresh.
        if (owner.player.counts[383 - 167 ^ 0xcc] <= 0) {
            Game.showMessage(messages[(0x1c7 ^ 0x179) - (183 - 32) ^ (588 - 472 ^ 0x53)]);
        } else {
            // On success the grid is refreshed first and the dialog closed after; the message
            // branch leaves the dialog open.
            owner.grid.refresh();
            Game.closeDialog();
        }

    }

    /**
     * Maps 1 to 5 onto themselves and any other value to 0, so 4 gives 4 and -1 gives 0.
     */
    private static int flagForCaseFive(int value) {
        switch (value) {
            case 1:
                return 0x2df ^ 0x2de;
            case 2:
                return 938 - 936;
            case 3:
                return 778 - 342 ^ 0x1b7;
            case 4:
                return 0x193 ^ 0x197;
            case 5:
                return 499 - 494;
            default:
                return 0x390 ^ 0x390;
        }
    }

    // Decodes the string table
    static {
        String string = "";
        int n = (0x389 ^ 0xde2) - (461 - 443) ^ (0x38a ^ 0x3c1);
        // Sized for a single entry; the record loop below writes from index 0.
        String[] strArray = new String[1266 - 629 - (602 - 418) ^ (183 - 23 ^ 0x164)];
        char[] cArray = string.toCharArray();
        int n2 = 0x328 ^ 0x328;
        while (n2 < cArray.length) {
            char c = cArray[n2];
            // The mask is chosen by the index modulo 7, and position 6 of each group of seven
            // falls to the default branch.
            switch (n2 % (0x12f ^ 0x128)) {
                case 0: {
                    cArray[n2] = (char) (c ^ n ^ 0x350 ^ 0x6323);
                    break;
                }
                case 1: {
                    cArray[n2] = (char) (c ^ n ^ 54447 - 800);
                    break;
                }
                case 2: {
                    cArray[n2] = (char) (c ^ n ^ 59467 - 225 ^ 0x131);
                    break;
                }
                case 3: {
                    cArray[n2] = (char) (c ^ n ^ 16240 - 2);
                    break;
                }
                case 4: {
                    cArray[n2] = (char) (c ^ n ^ 50381 - 846);
                    break;
                }
                case 5: {
                    cArray[n2] = (char) (c ^ n ^ 48767 - 288 ^ 0x48);
                    break;
                }
                default: {
                    cArray[n2] = (char) (c ^ n ^ 5158 - 117 ^ 0x11b);
                }
            }
            ++n2;
        }
        n2 = 0x1e2 ^ 0x1e2;
        int n3 = 0x2bf ^ 0x198 ^ (867 - 19 ^ 0x77);
        // Each length char is followed by that many chars, which are copied into one interned
        // string, and the index then skips past them.
        while (n2 < cArray.length) {
            int n4 = cArray[n2];
            ++n2;
            strArray[n3] = new String(cArray, n2, n4).intern();
            n2 += n4;
            ++n3;
        }
        messages = strArray;
        cArray = string.toCharArray();
        Blank.fill(messages);
    }
}
