package dorrara;

public final class ResetAction2 implements Task {
    public ResetAction2(final GameCanvas2 gameCanvas2) {
    }
    
    public final void run2() {
        // Cleared first, so no dialog is still set as active when the menu is shown.
        Game.activeDialog = null;
        MenuScreen4.getInstance().show();
        NetworkClient.getInstance().disconnect();
    }
    
    /**
     * Maps 1 to 5 onto themselves and everything else to 0.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 0x303 ^ 0x302;
            }
            case 2: {
                return 0xec ^ 0xee;
            }
            case 3: {
                return 0x1b ^ 0x18;
            }
            case 4: {
                return 282 - 278;
            }
            case 5: {
                return 321 - 71 ^ 0xff;
            }
            default: {
                return 749 - 280 ^ 0x1d5;
            }
        }
    }
}
