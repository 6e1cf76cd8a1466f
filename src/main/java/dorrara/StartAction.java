/*
 * Task that toggles Actor.pointerMode: run2 closes the dialog, sends a flush packet, shows one of
 * two string resources, flips the flag and makes the target menu rebuild its items.
 */
package dorrara;

public final class StartAction implements Task {
    private MenuScreen3 target;
    
    public StartAction(MenuScreen3 target) {
        this.target = target;
    }

    public final void run2() {
        Game.closeDialog();
        PacketSender.getInstance().sendFlushL();
        // The message is picked from the value before the toggle, so strings[0] is shown when
        // pointer mode was on and is being switched off.
        Game.showMessage(Actor.pointerMode ? strings[0] : strings[1]);
        Actor.pointerMode = !Actor.pointerMode;
        // Refreshing after the toggle lets the items show the new mode.
        target.refreshItems();
    }

    private static final String[] strings = new String[(2)];

    static {
        decodeStrings("", 42216, strings, 0);
        Blank.fill(strings);
        int i = 0x6519197D;
    }

    /**
     * Each char is XORed with positionConstant and one of seven constants picked by index modulo
     * 7, then the buffer is split into entries of one length char followed by that many chars,
     * written into dest from startIndex on.
     */
    private static void decodeStrings(final String text, final int positionConstant, final String[] dest, final int startIndex) {
        final char buffer1[] = text.toCharArray();
        for (int index = 0; index < buffer1.length; ++index) {
            final int xorValue;
            switch (index % 7) {
                case 0:
                    xorValue = 21394;
                    break;
                case 1:
                    xorValue = 4698;
                    break;
                case 2:
                    xorValue = 7393;
                    break;
                case 3:
                    xorValue = 47783;
                    break;
                case 4:
                    xorValue = 42728;
                    break;
                case 5:
                    xorValue = 20665;
                    break;
                default:
                    xorValue = 11805;
                    break;
            }
            buffer1[index] ^= positionConstant ^ xorValue;
        }
        // each entry: one length char followed by that many chars
        int savedIndex = 0;
        for (int writeIndex = startIndex; savedIndex < buffer1.length;) {
            final int v = savedIndex + 1;
            final int l = buffer1[savedIndex];
            dest[writeIndex] = new String(buffer1, v, l).intern();
            savedIndex = v + l;
            ++writeIndex;
        }
    }

    /**
     * Returns a for 1 through 5 and 0 for anything else, e.g. 7 gives 0.
     */
    private static int indexOrZero(int a) {
        switch (a) {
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
}
