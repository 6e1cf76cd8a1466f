/*
 * A widget that pairs two text fields under two captions taken from a string table. That table is
 * decoded once, when the class loads. A key code of 2 or 8 swaps which field is active and points
 * the menu screen's center command at the newly active field's delete command. Every update and
 * every key is forwarded to both fields, so each field must check its own state.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class DualPanel extends Widget {
    private final TextField left;
    private final TextField right;

    private static final String[] strings = new String[2];
    static {
        decodeStrings("", 0xF460, strings, 0);
        Blank.fill(strings);
        int i = 30150 << 16 | 844;
    }
    
    public DualPanel(GameCanvas2 dual, TextField name, TextField reserved) {
        this.left = name;
        this.right = reserved;
    }

    public final void update() {
        // Either of the two key codes toggles focus, so only two fields take part.
        if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
            if (this.left.active) {
                this.left.active = false;
                this.right.active = true;
                // The center command always follows the active field, so the delete action applies
                // to the focused field.
                MenuScreen.getInstance().centerCommand = this.right.deleteCommand;
            } else {
                this.left.active = true;
                this.right.active = false;
                MenuScreen.getInstance().centerCommand = this.left.deleteCommand;
            }
        }
        // Both fields update every frame, whichever is focused.
        this.left.update();
        this.right.update();
    }

    public final void handleKey(int a) {
        // Keys go to both fields without filtering.
        this.left.handleKey(a);
        this.right.handleKey(a);
    }

    public final void paint(Graphics g) {
        // The captions are drawn at y 26 and y 61 to match the two field rows.
        BitmapFont.titleFont.drawString(g, strings[0], 10, 26, 0);
        BitmapFont.titleFont.drawString(g, strings[1], 10, 61, 0);
        this.left.paint(g);
        // The clip is set to 140×100 before the right field is painted.
        g.setClip(0, 0, 140, 100);
        this.right.paint(g);
    }

    // Decodes the packed string table: each entry is a length char followed by its characters
    private static void decodeStrings(String string, int n, String[] dst, int offset) {
        // The first loop XORs each char with n ^ a key picked by its position mod 7. The second
        // loop reads each decoded char as a length and copies that many following chars into dst,
        // starting at offset.
        int k;
        char[] arr = string.toCharArray();
        int i = 0;
        while (i < arr.length) {
            int v;
            switch (i % 7) {
                case 0: {
                    v = 0x7EEA;
                    break;
                }
                case 1: {
                    v = 28280;
                    break;
                }
                case 2: {
                    v = 0x827;
                    break;
                }
                case 3: {
                    v = 30186;
                    break;
                }
                case 4: {
                    v = 22218;
                    break;
                }
                case 5: {
                    v = 0xE66;
                    break;
                }
                default: {
                    v = 0xC62D;
                    break;
                }
            }
            k = arr[i];
            k = (char) (k ^ (char) (n ^ v));
            arr[i] = (char) k;
            i++;
        }
        i = 0;
        k = offset;
        while (i < arr.length) {
            int n1 = arr[i];
            // The pre-increment skips the length char. For example, [3, a, b, c] yields "abc" and
            // the next entry starts at index 4.
            String string2 = new String(arr, ++i, n1);
            // The strings are interned. dst must have a slot for every encoded entry past offset,
            // or the store throws.
            dst[k] = string2.intern();
            i += n1;
            k++;
        }
    }
}
