/*
 * Task that sets Game.activeDialog to null, so any code reading that field afterwards finds no
 * dialog.
 */
package dorrara;

public final class ClearCacheAction implements Task {
    public final void run2() {
        Game.activeDialog = null;
    }

    private static int mapCode(int code) {
        switch (code) {
            case 1:
                return 485-428^0x38;
            case 2:
                return 184-182;
            case 3:
                return 628-444^0xbb;
            case 4:
                return 0x3d9^0x3dd;
            case 5:
                return 845-840;
            default:
                return 320-68^0xfc;
        }
    }
}
