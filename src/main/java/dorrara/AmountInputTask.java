/*
 * Checks a number typed into the input dialog for a game item and, when it lies inside the item's
 * range, asks the player to confirm before passing the value to a CallbackTask. run2 reads the
 * dialog text, parses it and closes the dialog. It then shows either a range message or a
 * confirmation. Any exception on the way closes the dialog and shows an error message instead.
 * Message texts come from stringTable, which the static initializer fills once before any run2
 * call can read it.
 */
package dorrara;

public final class AmountInputTask implements Task {
    public final ShowDialogAction owner;

    private final GameItem item;

    /**
     * Holds the message texts used by run2; its length must cover every record fillStrings writes
     * from the given start index.
     */
    private static final String[] stringTable = new String[1037 - 69 ^ (854 - 166 ^ 0x17e)];

    static {
        fillStrings("",
                (0x16c ^ 0x841c) - (642 - 318 ^ 0x79) ^ (0x19c ^ 0x1a1), stringTable, 672 - 275 ^ 0x21 ^ 734 - 306);
        Blank.fill(stringTable);
        int i = (12575 - 219 ^ 0x76) << (0x1d6 ^ 0x1c6) | 10731 - 83 ^ 0x1c8;
    }

    public AmountInputTask(ShowDialogAction owner, GameItem item) {
        this.owner = owner;
        this.item = item;
    }

    
    public final void run2() {
    	
    	
        try {
            
            String enteredValue = Game.inputDialog.panel.getText();
            
            // Non-numeric text, or a value outside the int range, throws NumberFormatException
            // here before closeDialog runs, so in that case the catch block is what closes the
            // dialog.
            int amount = Integer.parseInt(enteredValue);
            Game.closeDialog();
            
            // Accepted values lie strictly between item.amount and item.gold: with amount 5 and
            // gold 100, inputs 6 to 99 pass, while 5, 100 or anything negative shows the range
            // message with both bounds.
            if (amount < 0 || amount <= item.amount
                    || amount >= item.gold) {
                Game.showMessage(stringTable[1083 - 86 ^ 0x191 ^ (993 - 428 ^ 0x41)]
                        + item.amount
                        + stringTable[(0x1d6 ^ 0x96) - (747 - 312 ^ 0x1e1) ^ (0x1c5 ^ 0x12a)]
                        + item.gold);
            }
            else {
                
                // The parsed amount goes to CallbackTask together with this task, so the value
                // confirmed is the one that passed the range check.
                Game.showConfirm(
                        stringTable[240 - 236 ^ 0x1d4 ^ (655 - 294 ^ 0xbb)]
                                + item.getTemplate().name
                                + stringTable[0xbe ^ 0x37c ^ 1413 - 452]
                                + amount
                                + stringTable[(1405 - 479 ^ 0x1e6) - (557 - 118 ^ 0x7d) ^ (647 - 473 ^ 4)],
                        new CallbackTask(this, amount));
            }
        } catch (Exception ex) {

            Game.closeDialog();
            Game.showMessage(stringTable[(1153 - 358 ^ 0x10b) - (455 - 30 ^ 0x6f) ^ 376 - 297]);

        }
    }
    
    
    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static final int rangeValue(int value) {
        switch (value) {
            case 1:
                return 476 - 475;
            case 2:
                return 173 - 171;
            case 3:
                return 0x288 ^ 0x28b;
            case 4:
                return 0x256 ^ 0x252;
            case 5:
                return 0x325 ^ 0x320;
            default:
                return 0x4c ^ 0x4c;
        }
    }
    
    
    /**
     * Decodes a packed string into out in two passes. First, each char is XORed with x combined
     * with one of seven keys, picked by its position modulo 7. Then the chars are read as records:
     * a length char followed by that many chars. Each record is interned into out[outIndex],
     * out[outIndex + 1] and so on. A length running past the end throws
     * StringIndexOutOfBoundsException, and more records than free slots in out throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final void fillStrings(String in, int x, String[] out, int outIndex) {
        char[] inarr;
        int i;
        int length;
        int inIndex;
        int key1;
        inarr = in.toCharArray();
        i = 424 - 424;
        while (i < inarr.length) {
            length = i % (537 - 47 ^ 0x1ed);
            switch (length) {
                case 0:
                    key1 = 16406 - 330;
                    break;
                case 1:
                    key1 = 0x3b ^ 0xbcdc;
                    break;
                case 2:
                    key1 = 27750 - 363;
                    break;
                case 3:
                    key1 = 6931 - 524;
                    break;
                case 4:
                    key1 = 32251 - 179;
                    break;
                case 5:
                    key1 = 6098 - 119 ^ 0x118;
                    break;
                default:
                    key1 = 6263 - 265;
                    break;
            }
            inarr[i] ^= x ^ key1;
            i = i + 1;
        }

        i = 610 - 610;
        inIndex = outIndex;
        while (i < inarr.length) {
            length = inarr[i];
            i++;
            out[inIndex] = new String(inarr, i, length).intern();
            i += length;
            inIndex++;
        }
    }

	

    
}
