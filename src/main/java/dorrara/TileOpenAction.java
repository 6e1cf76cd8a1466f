/*
 * A task that sends the menu's selected index together with a stored index, closes the open dialog
 * and shows one fixed message. The message text is filled once in the static block and shared by
 * every instance.
 */
package dorrara;

public final class TileOpenAction implements Task {

    private static final String[] texts = new String[1];

    private MenuScreen2 menu;
    private final int index;

    static {
        decodeTexts("", 53656, texts, 0);
        Blank.fill(texts);
        int i = 18318 << 16 | 12748;
    }

    public TileOpenAction(MenuScreen2 menu, int index) {
        this.menu = menu;
        this.index = index;
    }

    public final void run2() {
        // The selection is sent before the dialog closes, so the menu's selectedIndex is still the
        // one the user picked.
        PacketSender.getInstance().sendByteShortO(this.menu.selectedIndex, this.index);
        Game.closeDialog();
        // The message appears only after the dialog has closed.
        Game.showMessage(TileOpenAction.texts[0]);
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }

    // Unmasks the buffer, then reads length-prefixed strings into out starting at start.
    private static void decodeTexts(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with key and a mask chosen by its position modulo 7, so positions 0,
        // 7 and 14 share a mask.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 63900;
                    break;
                }
                case 1: {
                    mask = 45967;
                    break;
                }
                case 2: {
                    mask = 14998;
                    break;
                }
                case 3: {
                    mask = 50935;
                    break;
                }
                case 4: {
                    mask = 37782;
                    break;
                }
                case 5: {
                    mask = 20564;
                    break;
                }
                default: {
                    mask = 64461;
                    break;
                }
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Each record is a length char followed by that many chars, and each one fills the next
        // slot of out from start on. A length that runs past the buffer makes the String
        // constructor throw IndexOutOfBoundsException.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
