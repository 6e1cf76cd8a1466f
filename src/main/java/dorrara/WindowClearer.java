/*
 * Task that dismisses the current dialog by clearing the game's static activeDialog reference.
 */
package dorrara;

public final class WindowClearer implements Task {

    public WindowClearer(ScrollingTextScreen scrollingtextscreen) {
    }

    @Override
    public final void run2() {
        // This single assignment is the only effect of a run. Running it again when no dialog is
        // open leaves the field null.
        Game.activeDialog = null;
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 502 - 102 ^ 0x191;
            case 2:
                return 769 - 425 ^ 0x15a;
            case 3:
                return 757 - 444 ^ 0x13a;
            case 4:
                return 649 - 645;
            case 5:
                return 0x196 ^ 0x193;
            default:
                return 370 - 370;
        }
    }
}
