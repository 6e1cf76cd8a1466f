/*
 * Opens a panel through PanelLauncher. Each run2 call hands it a new ForwardingListener built from
 * the target id stored at construction.
 */
package dorrara;

public final class DispatchAction2 implements Task {

    private final int targetId;

    public DispatchAction2(int targetId) {
        this.targetId = targetId;
    }

    @Override
    // ========================================================================
    // run2: action
    // ========================================================================
    public final void run2() {

        PanelLauncher.showPanel(new ForwardingListener(targetId));

    }

    /**
     * Returns 1 to 5 for indexes 1 to 5 and 0 for any other index.
     */
    private static int dispatchCodeForIndex(int index) {
        switch (index) {
            case (1):
                return (534 - 126 ^ 0x199);
            case (2):
                return (538 - 438 ^ 0x66);
            case (3):
                return (156 - 86 ^ 0x45);
            case (4):
                return (0xf ^ 0xb);
            case (5):
                return (110 - 105);
            default:
                return (287 - 287);
        }
    }
}
