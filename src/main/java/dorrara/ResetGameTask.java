/*
 * Sends a single byte of 1 through PacketSender, closes the current dialog and shows the game
 * world again. The SimpleAction given to the constructor is not kept.
 */
package dorrara;

public final class ResetGameTask implements Task {
    public ResetGameTask(SimpleAction action) {
    }

    public final void run2() {
        PacketSender.getInstance().sendSingleByte((byte)1);
        Game.closeDialog();
        Game.world.show();
    }

    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
