/*
 * A task that switches the scene's view to mode 0, enables PacketSender2 and sets its status text
 * to the first message in a table. That table is decoded once, when the class loads.
 */
package dorrara;

public final class SceneInitTask implements Task {
    private GameCanvas2 scene;

    public SceneInitTask(GameCanvas2 scn) { 
        this.scene = scn; 
    }
    
    public final void run2() {
        // Mode 0 is set before sending is enabled.
        scene.view.setMode(0);
        PacketSender2.enabled = true;
        // The static initializers have run before any instance exists, so the message slot is
        // already filled here.
        PacketSender2.statusText = messages[0];
    }

    /**
     * Static initializers run in text order, so this array exists before the block below fills it.
     */
    private static final String[] messages = new String[1];
    static {
        // Fills messages from index 0, using 0xCE77 as the key.
        decodeStrings("", 0xCE77, messages, 0);
        Blank.fill(messages);
        int i = 26844 << 16 | 20479;
    }

    // Decodes the packed string table: each entry is a length char followed by its characters
    private static void decodeStrings(String string, int n, String[] stringTable, int n2) {
        // Each char is XORed with n ^ a key chosen by its position mod 7 before the entries are
        // split.
        char[] arrayOfChar = string.toCharArray();
        for (int i = 0; i < arrayOfChar.length; ++i) {
            int n3;
            switch (i % 7) {
                case 0: {
                    n3 = 55537;
                    break;
                }
                case 1: {
                    n3 = 9345;
                    break;
                }
                case 2: {
                    n3 = 19177;
                    break;
                }
                case 3: {
                    n3 = 0xBE7A;
                    break;
                }
                case 4: {
                    n3 = 31088;
                    break;
                }
                case 5: {
                    n3 = 38490;
                    break;
                }
                default: {
                    n3 = 0xB75F;
                    break;
                }
            }
            char c = arrayOfChar[i];
            c = (char) (c ^ (char) (n ^ n3));
            arrayOfChar[i] = c;
        }
        int n5 = 0;
        int n6 = n2;
        while (n5 < arrayOfChar.length) {
            // Each decoded char gives the length of the entry that follows it. The index is then
            // moved past both.
            int n7 = arrayOfChar[n5];
            String string2 = new String(arrayOfChar, ++n5, n7);
            // Entries are interned and stored from index n2 upward.
            stringTable[n6] = string2.intern();
            n5 += n7;
            ++n6;
        }
    }
}
