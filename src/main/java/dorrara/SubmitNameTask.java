/*
 * Submits the text from a Scene's text field when its length is in range and shows a message
 * either way. On success, run2 sends the text with the scene's row, the style of the selected
 * Scene.cells cell, and the static column and index, then shows a message with its flag set.
 * Otherwise it shows a different message and sends nothing. Texts come from stringTable, which the
 * static initializer fills once.
 */
package dorrara;

public final class SubmitNameTask implements Task {
    private Scene  scene;

    private static final String[] stringTable = new String[(1065 - 68 ^ 0x153) - (505 - 220 ^ 0x16)
            ^ (881 - 447 ^ 0x1b)];

    static {
        fillStrings("",
                33056 - 67 - (877 - 846) ^ 554 - 338, stringTable, 1299 - 350 ^ (0x378 ^ 0xcd));
        Blank.fill(stringTable);
        int i = (28664 - 453 ^ 0x18e) << 25 - 9 | 18078 - 286 ^ 0x8b;
    }

    public SubmitNameTask(Scene caller) {
        this.scene = caller;
    }
    
    
    public final void run2() {
        // Accepted lengths run from 4 to 15 inclusive: "abc" is refused, while "abcd" and a
        // 15-character name are sent, and 16 characters are refused.
        if (scene.textField.getText().length() >= (340 - 100 ^ 0xf4)
                && scene.textField.getText().length() <= (678 - 198 ^ 0x1ef)) {
            // The style is read from Scene.cells at the instance row and the static column, so
            // both must be in bounds or this throws ArrayIndexOutOfBoundsException before anything
            // is sent.
            PacketSender.getInstance().sendStringBytes( scene.textField.getText(), scene.row,
                     Scene.cells[scene.row][Scene.column].style, Scene.column, Scene.index);
            // The second argument evaluates to true.
            Game.showMessage(
                    stringTable[529 - 5 ^ 0x151
                            ^ (1342 - 406 ^ 0xf4)],
                    (0xfc ^ 0xfd) != 0);
        }
        else
            Game.showMessage(stringTable[1272 - 935 - (0x307 ^ 0x256)]);
    }
    
    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static final int lengthValue(int value){
    	switch(value){    		
    	case 1 : 
    			return 447 - 58 ^ 0x184;    	
    	case 2 : 
    			return 157 - 155;    		
    	case 3 :
    			return 237 - 151 ^ 0x55;    	
    	case 4 : 
    			return 0x16f ^ 0x16b;    	
    	case 5 : 
    			return 0x246 ^ 0x243;    	
    	default:
    			return 516 - 516; 
    			
    	}
    	
    }

    
    
    /**
     * Each char is XORed with x and one of seven keys picked by its index modulo 7, then the chars
     * are read as length-prefixed records interned into out from outIndex. A record running past
     * the end, or more records than free slots, throws an out-of-bounds exception.
     */
    private static final void fillStrings(String in, int x, String[] out, int outIndex) {
        char[] inarr;
        int i;
        int length;
        int inIndex;
        int key1;

        inarr = in.toCharArray();
        i = 0x1af ^ 0x1af;
        while (i < inarr.length) {
            length = i % (0x290 ^ 0x297);
            switch (length) {
                case 0:
                    key1 = 0xd ^ 0xa536;
                    break;
                case 1:
                    key1 = 53100 - 965;
                    break;
                case 2:
                    key1 = 9045 - 508;
                    break;
                case 3:
                    key1 = 0x59 ^ 0xff39;
                    break;
                case 4:
                    key1 = 49227 - 159 ^ 0x27;
                    break;
                case 5:
                    key1 = 45909 - 258 ^ 0x116;
                    break;
                default:
                    key1 = 59275 - 696;
                    break;
            }
            inarr[i] ^= x ^ key1;
            i = i + 1;
        }

        i = 0x23b ^ 0x23b;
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
