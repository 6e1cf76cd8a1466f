/*
 * Task whose run2 sends the single byte 2 (467 - 462 ^ 7 is 5 ^ 7) through the PacketSender
 * instance, then closes the current dialog and shows the world. The constructor ignores its
 * argument.
 */
package dorrara;

public final class GameLauncher implements Task {
    public GameLauncher(GameBootstrap cb) {
    }

    public final void run2() {
        PacketSender.getInstance().sendSingleByte((byte) (467 - 462 ^ 0x0007));
        Game.closeDialog();
        Game.world.show();
    }

    /**
     * Returns its argument unchanged for 1 through 5, and 0 for any other value.
     */
    private static int mapCode(int i) {
        int r = 0x00000000;
        switch (i) {
            case 0x00000001: {
                r = 0x00000001;
                break;
            }
            case 0x00000002: {
                r = 0x00000002;
                break;
            }
            case 0x00000003: {
                r = 0x00000003;
                break;
            }
            case 0x00000005: {
                r = 0x00000005;
                break;
            }
            case 0x00000004: {
                r = 0x00000004;
                break;
            }
        }
        return r;
    }

}
