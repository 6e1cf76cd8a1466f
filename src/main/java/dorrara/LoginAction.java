/*
 * Task that writes two decoded strings into PacketSender2's static lastMessage and statusText,
 * then asks for confirmation with a third decoded string. A new PacketSender2 built from the
 * handler is the action handed to the confirm dialog. All three strings come from a table that the
 * static initializer fills once.
 */
package dorrara;

public class LoginAction implements Task {

    public final ItemGridPanel handler;

    public LoginAction(ItemGridPanel handler) {
        this.handler = handler;
    }

    @Override
    public final void run2() {
        // The static fields are set before showConfirm, so they already hold these values when the
        // PacketSender2 is created.
        PacketSender2.lastMessage = _decodedStrings[0];
        PacketSender2.statusText = _decodedStrings[1];
        Game.showConfirm(_decodedStrings[2], new PacketSender2(this.handler));
    }

    private static final String[] _decodedStrings = new String[3];

    static {
        String encoded = "";
        // The decoded data must hold exactly three entries from slot 0; a fourth would run past
        // the end of the table.
        _decodeStrings(encoded, 53394, _decodedStrings, 0);
        Blank.fill(_decodedStrings);
        int n = 7011 << 16 | 2717;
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
            // The key depends only on position mod 7, so index 13 gives 13 % 7 = 6 and falls to
            // the default key.
            switch (decodeKey%7) {
                case 0: {
                    key0 = 23910;
                    break;
                }
                case 1: {
                    key0 = 3057;
                    break;
                }
                case 2: {
                    key0 = 10038;
                    break;
                }
                case 3: {
                    key0 = 49472;
                    break;
                }
                case 4: {
                    key0 = 50135;
                    break;
                }
                case 5: {
                    key0 = 10684;
                    break;
                }
                default: {
                    key0 = 65526;
                }
            }
            // The cycle key and the seed are combined by XOR, then applied to the char in place.
            encodedArray[decodeKey] ^= (key0 ^ seed);
        }
        decodeKey = 0;
        int currentString = arrayStartIndex;
        // each entry is a length char followed by that many chars
        while (decodeKey < encodedArray.length) {
            // Entries are read one after another; slot i receives the i-th length-prefixed run.
            char l = encodedArray[decodeKey++];
            decodedStrings[currentString++] =
                    new String(encodedArray, decodeKey, l).intern();
            decodeKey += l;
        }
    }
}
