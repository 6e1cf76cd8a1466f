/*
 * A task that shows the active menu's label joined with a fixed text, at the fixed position 80,
 * 120 on the given game, unless the label is empty. It reads the static GameState.activeMenu
 * rather than anything stored in the task.
 */
package dorrara;

public final class TitleDrawAction implements Task {

    private static final String[] texts = new String[1];

    private GameState game;

    static {
        decodeTexts("", 47876, texts, 0);
        Blank.fill(texts);
        int i = 23195 << 16 | 28641;
    }

    public TitleDrawAction(GameState game) {
        this.game = game;
    }

    public final void run2() {
        // GameState.activeMenu must be set when this runs, since its label is read directly;
        // ResetAction7 sets it to null.
        if (!GameState.activeMenu.label.equals("")) {
            // GameItem.joinLines combines the label with the shared text, and the message is
            // placed at x 80, y 120 regardless of the cursor.
            GameState.showMessage(this.game, GameItem.joinLines(GameState.activeMenu.label, TitleDrawAction.texts[0]), 80, 120);
        }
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
        // Each char is XORed with key and one of seven masks picked by position modulo 7; position
        // 10 uses the mask of case 3.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 64823;
                    break;
                }
                case 1: {
                    mask = 1144;
                    break;
                }
                case 2: {
                    mask = 2985;
                    break;
                }
                case 3: {
                    mask = 32975;
                    break;
                }
                case 4: {
                    mask = 25765;
                    break;
                }
                case 5: {
                    mask = 31971;
                    break;
                }
                default: {
                    mask = 60617;
                    break;
                }
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Records are a length char and then that many chars, stored in out at start, start+1 and
        // so on; out must have room for every record.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // Each string is interned, so equal texts share one instance.
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
