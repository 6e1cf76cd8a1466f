/*
 * Task that sets up the shared input dialog with a decoded prompt and a SubmitInputAction built
 * from this object, then makes that dialog the active one. The ActionMenu passed in is kept in a
 * public final field. The prompt sits in a one-slot table that the static initializer decodes
 * once.
 */
package dorrara;

public final class ListenerSetup implements Task {

    public final ActionMenu dispatcher;

    public ListenerSetup(ActionMenu dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run2() {
        Game.inputDialog.init(_decodedStrings[0], new SubmitInputAction(this), 0, 50, false);
        // init comes first, so the dialog is already configured when it becomes the active dialog.
        Game.activeDialog = Game.inputDialog;
    }

    private static final String[] _decodedStrings = new String[1];

    static {
        String encoded = "";
        // Fills the table starting at slot 0, with this class's own seed and key cycle.
        _decodeStrings(encoded, 43086, _decodedStrings, 0);
        Blank.fill(_decodedStrings);
        int n = 13032 << 16 | 16818;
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
            // Position mod 7 picks one of seven keys, so chars 0, 7, 14 and so on share the case 0
            // key.
            switch (decodeKey%7) {
                case 0: {
                    key0 = 3006;
                    break;
                }
                case 1: {
                    key0 = 27367;
                    break;
                }
                case 2: {
                    key0 = 5163;
                    break;
                }
                case 3: {
                    key0 = 37336;
                    break;
                }
                case 4: {
                    key0 = 24607;
                    break;
                }
                case 5: {
                    key0 = 22926;
                    break;
                }
                default: {
                    key0 = 3638;
                }
            }
            // Each char is XORed with both the cycle key and the seed, so the same input decodes
            // differently under another seed.
            encodedArray[decodeKey] ^= (key0 ^ seed);
        }
        decodeKey = 0;
        int currentString = arrayStartIndex;
        // each entry is a length char followed by that many chars
        while (decodeKey < encodedArray.length) {
            // The char just read is used as a count, not as text; the index then skips past that
            // many chars to reach the next prefix.
            char l = encodedArray[decodeKey++];
            decodedStrings[currentString++] =
                    new String(encodedArray, decodeKey, l).intern();
            decodeKey += l;
        }
    }
}
