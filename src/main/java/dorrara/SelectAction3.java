/*
 * A task that sends a slot and value pair, then stores the value as the current game state's
 * selection.
 */
package dorrara;

public final class SelectAction3 implements Task {

    private final int slot;
    private final int value;

    public SelectAction3(GameCanvas2 canvas, int slot, int value) {
        this.slot = slot;
        this.value = value;
    }

    public final void run2() {
        // The packet is sent before the local selection changes.
        PacketSender.getInstance().sendBytePairJ((short) this.slot, this.value);
        GameState.current().selection = this.value;
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
