/*
 * Resets the menu screen held by the given MenuCommands when run. It leaves options mode, clears
 * the selection and rebuilds the commands.
 */
package dorrara;

public final class ResetAction4 implements Task {
    private MenuCommands screen;

    // ========================================================================
    // Constructor
    // ========================================================================

    public ResetAction4(MenuCommands screenRef) {
        this.screen = screenRef;
    }
    // ========================================================================
    // run2: action

    @Override
    // ========================================================================
    public final void run2() {

        // The flag works out to false.
        MenuScreen2.setInOptions(this.screen.screen, !((440 - 226 ^ 0xd6) == 0));

        // Selection is set to -1 before updateCommands is called, so that call sees both the
        // cleared selection and the options flag.
        this.screen.screen.selectedIndex = (906 - 907);
        this.screen.screen.updateCommands();
    }

    /**
     * Returns 1 to 5 for those indexes and 0 for any other.
     */
    private static int resetCodeForIndex(int index) {
        switch (index) {
            case (1):
                return ((841 - 840));
            case (2):
                return ((0x90 ^ 0x92));
            case (3):
                return ((112 - 26 ^ 0x55));
            case (4):
                return ((826 - 474 ^ 0x164));
            case (5):
                return ((0x1c2 ^ 0x1c7));
            default:
                return ((263 - 99 ^ 0xa4));
        }
    }
}
