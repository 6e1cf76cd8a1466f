/*
 * Task that selects the context item's uid in the world's current tab. If the stats list already
 * has 12 or more entries, it shows a decoded message instead. If the item is compact, it returns
 * without doing anything. The constructor keeps only the item and discards the game state.
 */
package dorrara;

public final class RequestAction implements Task {

    private final GameItem context;

    public RequestAction(GameState state, GameItem context) {
        this.context = context;
    }

    public final void run2() {
        // The limit check runs first, so a full list shows the message even for a compact item.
        // For example, with 12 entries nothing is selected, while 11 passes on to the next check.
        if (Game.world.stats.entries.size() >= 12) {
            Game.showMessage(_decodedStrings[0]);
            return;
        }
        // A compact item returns silently, with no message.
        if (this.context.compact) {
            return;
        }
        Game.world.currentTab.select(this.context.uid, 0, 0);
    }

    private static final String[] _decodedStrings = new String[1];

    static {
        String encoded = "";
        // Decodes the one message this class needs into slot 0 of its table.
        _decodeStrings(encoded, 27556, _decodedStrings, 0);
        Blank.fill(_decodedStrings);
        int n = 32555 << 16 | 21204;
    }

    private static void _decodeStrings(String encoded,
                                                  int seed,
                                                  String[] decodedStrings,
                                                  int arrayStartIndex)
    {
        char[] encodedArray = encoded.toCharArray();
        int decodeKey = 0;
        for (decodeKey = 0; decodeKey < encodedArray.length; decodeKey++) {
            int key0 = 0;
            // Keys rotate by position mod 7; positions 3 and 10 both use the case 3 key.
            switch (decodeKey%7) {
                case 0: {
                    key0 = 423;
                    break;
                }
                case 1: {
                    key0 = 46568;
                    break;
                }
                case 2: {
                    key0 = 55698;
                    break;
                }
                case 3: {
                    key0 = 35191;
                    break;
                }
                case 4: {
                    key0 = 24200;
                    break;
                }
                case 5: {
                    key0 = 47648;
                    break;
                }
                default: {
                    key0 = 32993;
                }
            }
            // Each char is changed in place by XOR with the cycle key and the seed, so no second
            // buffer is needed.
            encodedArray[decodeKey] ^= (key0 ^ seed);
        }
        decodeKey = 0;
        int currentString = arrayStartIndex;
        // each entry is a length char followed by that many chars
        while (decodeKey < encodedArray.length) {
            // Example: decoded chars [3, 'x', 'y', 'z'] give one entry, "xyz". The loop stops once
            // the index reaches the end of the array.
            char l = encodedArray[decodeKey++];
            decodedStrings[currentString++] =
                    new String(encodedArray, decodeKey, l).intern();
            decodeKey += l;
        }
    }

}
