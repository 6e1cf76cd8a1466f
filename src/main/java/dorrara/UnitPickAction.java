/*
 * A task that tries to move an item from the board's item list into one of its slots, or shows a
 * rejection message if the item does not qualify. The check uses static targets on GameState
 * (modifier, prefix and color), so every instance judges items against the same current targets.
 * The board is refreshed with argument 1 in every case.
 */
package dorrara;

public final class UnitPickAction implements Task {

    private static final String[] texts = new String[1];

    private GameState board;
    private final GameItem item;

    static {
        decodeTexts("", 8821, texts, 0);
        Blank.fill(texts);
        int i = 5855 << 16 | 24112;
    }

    public UnitPickAction(GameState board, GameItem item) {
        this.board = board;
        this.item = item;
    }

    public final void run2() {
        // The item must have a modifier of at least 30, within 5 of targetModifier, and a matching
        // prefix. With targetModifier 40, modifiers 35 to 45 pass and 46 fails; with
        // targetModifier 20, the range 15 to 25 never reaches 30, so every item is rejected.
        if (this.item.modifier >= 30 && this.item.modifier <= GameState.targetModifier + 5 && this.item.modifier >= GameState.targetModifier - 5 && this.item.prefixCode == GameState.targetPrefix) {
            // Slot 2 is filled first. Once it is occupied, the item goes into the lowest empty
            // slot; if every slot is full, nothing moves and no message is shown.
            if (GameState.slotsOf(this.board)[2] != null) {
                for (int slot = 0; slot < GameState.slotsOf(this.board).length; ++slot) {
                    if (GameState.slotsOf(this.board)[slot] == null) {
                        GameState.slotsOf(this.board)[slot] = this.item;
                        this.board.items.removeElement(this.item);
                        break;
                    }
                }
            } else if (GameState.targetColor == this.item.colorIndex) {
                GameState.slotsOf(this.board)[2] = this.item;
                this.board.items.removeElement(this.item);
            }
        } else {
            Game.showMessage(UnitPickAction.texts[0]);
        }
        // Runs in every branch, including the rejection.
        this.board.refresh(1);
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
        // The mask repeats every 7 chars and is XORed together with key, so position 8 uses the
        // mask of case 1.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 53534;
                    break;
                }
                case 1: {
                    mask = 4038;
                    break;
                }
                case 2: {
                    mask = 57740;
                    break;
                }
                case 3: {
                    mask = 35835;
                    break;
                }
                case 4: {
                    mask = 36565;
                    break;
                }
                case 5: {
                    mask = 32409;
                    break;
                }
                default: {
                    mask = 62354;
                    break;
                }
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Reads a length char, then that many chars, into out starting at start. A length larger
        // than the chars left makes the String constructor throw.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
