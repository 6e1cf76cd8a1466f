/*
 * Cancels an open dialog by sending the player's `charId` with a fixed action code, an empty
 * string and the int 1 to the server. It then clears `Game.activeDialog` so no dialog stays active
 * locally.
 */
package dorrara;

public final class CancelDialogAction implements Task {
    private GameCanvas2 owner;

    public CancelDialogAction(GameCanvas2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        PacketSender.getInstance().sendShortByteStringInt(this.owner.player.charId, (byte) (0x29b ^ 0xfffffd64), "", 0x282 ^ 0x283);
        Game.activeDialog = null;
    }

    private static int mapCaseToCode(int value) {
        switch (value) {
            case 1:
                return 606 - 485 ^ 0x78;
            case 2:
                return 0x1fe ^ 0x1fc;
            case 3:
                return 0x2a4 ^ 0x2a7;
            case 4:
                return 422 - 418;
            case 5:
                return 586 - 123 ^ 0x1ca;
            default:
                return 322 - 82 ^ 0xf0;
        }
    }
}
