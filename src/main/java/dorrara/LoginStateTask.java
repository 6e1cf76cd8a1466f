/*
 * Asks the player to confirm an action on the selected entry of a list screen. The selected item's
 * state picks one of two prompts, and each prompt comes with its own pair of confirm and cancel
 * actions. Every action object receives this task, so it can reach the screen through the context
 * field.
 */
package dorrara;

public final class LoginStateTask implements Task {

    /**
     * The list screen whose items and selected index are read when run2 runs.
     */
    public final ListScreen context;

    public LoginStateTask(ListScreen context) {
        this.context = context;
    }

    public final void run2() {
        // the two labels are blank table entries and read alike; the label follows the character's state
        if (context.items[context.selectedIndex].state == 1) {
            // Needs selectedIndex to be a valid index into items with a non-null entry there;
            // otherwise the lookup throws before any prompt appears.
            Game.showConfirm(strings[1], new ActionOwnerRun(this), new ClearWindowAction(this));
        } else {
            // Every state other than 1, including 0 or negative values, gets this prompt and
            // action pair.
            Game.showConfirm(strings[3], new ConfirmAction(this), new ResetHandler(this));
        }
    }

    /**
     * Maps 1 to 5 to themselves and anything else to 0; for example 3 gives 3 and 6 gives 0.
     */
    private static int rangeOrZero(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Four slots, of which run2 reads only indexes 1 and 3.
     */
    private static final String[] strings = new String[4];

    static {
        int enc = 0x53db6518;

        // decodes the packed string table: each entry is a length char followed by its chars
        class Decryptor {

            /**
             * XORs each char with a key chosen by its position modulo 7 and combined with size,
             * then cuts the result into length-prefixed entries.
             */
            public Decryptor(String encrypted, int size, String[] output, int linkMaskStart) {
                char[] array = encrypted.toCharArray();

                for (int linkKeys = 0; linkKeys < (int) array.length; linkKeys++) {

                    int maskOfIndex;
                    switch (linkKeys % 7) {
                        case 0:
                            maskOfIndex = 0x71fe;
                            break;
                        case 1:
                            maskOfIndex = 0x76d2;
                            break;
                        case 2:
                            maskOfIndex = 0x6364;
                            break;
                        case 3:
                            maskOfIndex = 0x74c0;
                            break;
                        case 4:
                            maskOfIndex = 0x9496;
                            break;
                        case 5:
                            maskOfIndex = 14800 - 1;
                            break;
                        default:
                            maskOfIndex = 48599 - 305;
                            break;
                    }
                    // Position 10 uses case 3 because 10 % 7 = 3, and its key is that mask XOR
                    // size.
                    array[linkKeys] = (char) (array[linkKeys] ^ (maskOfIndex ^ size));
                }

                for (int arguOut = 0; arguOut < (int) array.length;) {
                    int len = array[arguOut++];
                    // A length running past the array end makes the String constructor throw, and
                    // an entry past the last slot makes the store throw.
                    output[linkMaskStart] = (new String(array, arguOut, len)).intern();
                    linkMaskStart += 1;
                    arguOut += len;
                }

            }
        }

        new Decryptor("", 24634, strings, 0);
        Blank.fill(strings);

    }
}
