/*
 * Task that opens a dialog with a decoded title and the target screen's texts. It supplies a
 * ResetFormAction and a GameCloseAction, and each of them is built with this task. The title comes
 * from a one-slot table that the static initializer decodes once.
 */
package dorrara;

public final class RegisterAction implements Task {

    public final SelectScreen target;

    public RegisterAction(SelectScreen target) {
        this.target = target;
    }

    public final void run2() {
        // Both follow-up actions are created now and receive this task, giving them access to the
        // public target field.
        Game.showDialog(_decodedStrings[0], target.texts,
                new ResetFormAction(this),
               new GameCloseAction(this));
    }

    private static final String[] _decodedStrings = new String[1];

    static {
        String encoded = "";
        // Runs once when the class loads, so the title is in place before run2 first reads it.
        _decodeStrings(encoded, 24256, _decodedStrings, 0);
        Blank.fill(_decodedStrings);
        int n = 17895 << 16 | 5786;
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
            // The seven keys cycle by position: index 7 wraps to 7 % 7 = 0 and uses the case 0 key
            // again.
            switch (decodeKey%7) {
                case 0: {
                    key0 = 9760;
                    break;
                }
                case 1: {
                    key0 = 14447;
                    break;
                }
                case 2: {
                    key0 = 10430;
                    break;
                }
                case 3: {
                    key0 = 34625;
                    break;
                }
                case 4: {
                    key0 = 45222;
                    break;
                }
                case 5: {
                    key0 = 12329;
                    break;
                }
                default: {
                    key0 = 35672;
                }
            }
            // Because XOR undoes itself, the same key and seed pair turns encoded chars back into
            // plain ones.
            encodedArray[decodeKey] ^= (key0 ^ seed);
        }
        decodeKey = 0;
        int currentString = arrayStartIndex;
        // each entry is a length char followed by that many chars
        while (decodeKey < encodedArray.length) {
            // The prefix counts chars, so an entry can hold at most 65535 of them.
            char l = encodedArray[decodeKey++];
            decodedStrings[currentString++] =
                    new String(encodedArray, decodeKey, l).intern();
            decodeKey += l;
        }
    }
}
