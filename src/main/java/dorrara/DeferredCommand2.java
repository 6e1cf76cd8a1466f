/*
 * Holds a command code fixed at construction and sends it through the owner's command router each
 * time it is run.
 */
package dorrara;

/**
 * Task that routes a stored command code, then clears Game.activeDialog.
 */
public final class DeferredCommand2 implements Task {

    private GameCanvas2 owner;
    private final short code;

    public DeferredCommand2(GameCanvas2 owner, short deferredCode) {
        this.owner = owner;
        this.code = deferredCode;
    }

    @Override
    // ========================================================================
    // run2: action
    // ========================================================================
    public final void run2() {

        // The extra arguments work out to 1 and byte 0. The dialog reference is dropped only after
        // the send call returns.
        owner.commandRouter.sendShortIntByte(code, (310 - 281 ^ 0x1c), (byte) 0);
        Game.activeDialog = null;

    }

    /**
     * Maps indexes 1 to 5 onto themselves and any other index to 0.
     */
    private static int deferredCodeForIndex(int index) {
        switch (index) {
            case (1):
                return (0x29c ^ 0x29d);
            case (2):
                return (983 - 981);
            case (3):
                return (791 - 479 ^ 0x13b);
            case (4):
                return (467 - 415 ^ 0x30);
            case (5):
                return (367 - 255 ^ 0x75);
            default:
                return (185 - 71 ^ 0x72);
        }
    }
}
