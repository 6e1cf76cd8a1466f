/*
 * A Task that copies the input dialog panel's text into the menu's inputText, closes the dialog
 * through Game, and shows the message strings[0] when the text is empty. The static block fills
 * strings once at class load through decodeStrings and Blank.fill.
 */
package dorrara;

public final class Updater implements Task {
    /**
     * Receives the entered text on each run2.
     */
    private MenuScreen2 menu;
    
    private static final String[] strings = new String[(261 - 62 ^ 0x136) - (624 - 484) ^ 1224 - 868];

    public Updater(MenuScreen2 menu) {
        this.menu = menu;
    }

    /**
     * Any exception is swallowed silently. A null text, for instance, throws at equals after the
     * dialog has already been closed, so no message appears.
     */
    public final void run2() {
        try {
            // The text is read before closeDialog runs.
            this.menu.inputText = Game.inputDialog.panel.getText();

            Game.closeDialog();
            
            if (this.menu.inputText.equals("")) {
                Game.showMessage(strings[0]);
            }
        } catch (Exception var2) {
        }
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 for any other code.
     */
    private static int mapCodeB(int code) {
        switch (code) {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 319 ^ 316;
        case 4:
            return 4;
        case 5:
            return 5;
        default:
            return 0;
        }
    }

    // Decodes the packed string table into varString, starting at index var7.
    private static void decodeStrings(String arg0, int arg1, String[] varString, int var7) {
        // Each char is XORed with this key and with a mask chosen by its position modulo 7; the
        // result is then read as length-prefixed records into consecutive slots.
        int decKey = arg1;
                
        char[] chars = arg0.toCharArray();

        for (int n = 0; n < chars.length; n++) {
            int decMask = 0;
            int mask = n % 7;

            switch (mask) {
            case 0:
                decMask = 31135 - 73 ^ 0x6c;
                break;
            case 1:
                decMask = 0x230 ^ 0xb38a;
                break;
            case 2:
                decMask = 15020 - 172 ^ 0xa9;
                break;
            case 3:
                decMask = 24379 - 444;
                break;
            case 4:
                decMask = 46531 - 297 ^ 0xa9;
                break;
            case 5:
                decMask = 6388 - 368;
                break;
            default:
                decMask = 0x2bb ^ 0x3a;
            }

            chars[n] ^= decKey ^ decMask;
        }

        int index = 234 - 234;

        for (int var15 = var7; index < chars.length; var15++) {
            int strLen = chars[index];

            varString[var15] = new String(chars, ++index, strLen).intern();
            index += strLen;
        }
    }

    static {
        // The start-slot argument works out to 122 - 122 = 0.
        decodeStrings("",
                45528 - 976 - (839 - 427 ^ 0x192) ^ 208 - 151, strings, 319 - 197 - (505 - 270 ^ 0x91));
        Blank.fill(strings);
        
         int key = 26635 - 537 << (0x1e5 ^ 0x1f5)
                 | 0x34d ^ 0x7d6b;
    }
}
