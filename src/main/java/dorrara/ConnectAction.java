/*
 * Task that, when run, sends the index, key and the trimmed text of two text fields through the
 * session's packet sender, then shows a fixed message. The message comes from a one-slot table
 * that the static initializer fills once through _decodeStrings. That method XORs each char with a
 * position-based key and the seed, then splits the result into length-prefixed strings.
 */
package dorrara;

public final class ConnectAction implements Task {

    private GameCanvas2 session;
    private final int index;
    private final String key;
    private final TextField first;
    private final TextField second;

    public ConnectAction(GameCanvas2 session, int index, String key, TextField first, TextField second) {
        this.session = session;
        this.index = index;
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public final void run2() {
        // Both fields are trimmed, so spaces the user typed before or after the text are not sent.
        this.session.packetSender.sendByteWithStrings(this.index, this.key, this.first.getText().trim(), this.second.getText().trim());
        Game.showMessage(_decodedStrings[0]);
    }

    private static final String[] _decodedStrings = new String[1];

    static {
        String encoded = "";
        // The static initializer runs before the class is first used, so slot 0 is filled before
        // any run2 reads it.
        _decodeStrings(encoded, 14973, _decodedStrings, 0);
        Blank.fill(_decodedStrings);
        int n = 25552 << 16 | 29994;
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
            // The key repeats every seven chars, chosen by position mod 7: index 9 gives 9 % 7 = 2
            // and uses the case 2 key.
            switch (decodeKey%7) {
                case 0: {
                    key0 = 25922;
                    break;
                }
                case 1: {
                    key0 = 24066;
                    break;
                }
                case 2: {
                    key0 = 18331;
                    break;
                }
                case 3: {
                    key0 = 1951;
                    break;
                }
                case 4: {
                    key0 = 58152;
                    break;
                }
                case 5: {
                    key0 = 6023;
                    break;
                }
                default: {
                    key0 = 41610;
                }
            }
            // XOR is its own inverse, so applying the same key and seed again would restore the
            // encoded char.
            encodedArray[decodeKey] ^= (key0 ^ seed);
        }
        decodeKey = 0;
        int currentString = arrayStartIndex;
        // each entry is a length char followed by that many chars
        while (decodeKey < encodedArray.length) {
            // Example: decoded chars [2, 'a', 'b', 1, 'c'] yield "ab" then "c". A prefix longer
            // than the remaining chars makes new String throw, and more entries than slots
            // overruns the array.
            char l = encodedArray[decodeKey++];
            decodedStrings[currentString++] =
                    new String(encodedArray, decodeKey, l).intern();
            decodeKey += l;
        }
    }
}
