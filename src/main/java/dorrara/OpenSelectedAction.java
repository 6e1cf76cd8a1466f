/*
 * Confirms the entry currently selected in the owner task's state. It sends the target id and
 * coordinates together with either the entry's item uid or the position's x value, flagged 0 for
 * an item and 1 for a position. It then closes the dialog.
 */
package dorrara;

public final class OpenSelectedAction implements Task {
    private ConfirmOpenTask owner;

    public OpenSelectedAction(ConfirmOpenTask owner) {
        this.owner = owner;
    }

    public final void run2() {
        // Entries that are not a `GameItem` are assumed to be `Position`, and any other type makes
        // the cast below throw `ClassCastException`.
        if (this.owner.state.entries.elementAt(this.owner.state.index) instanceof GameItem) {
            GameItem item = (GameItem) this.owner.state.entries.elementAt(this.owner.state.index);
            PacketSender.getInstance().sendShortPairBytes(this.owner.state.targetId, this.owner.state.targetX, this.owner.state.targetY, item.uid, 822 - 393 ^ 0x1ad);
        } else {
            Position position = (Position) this.owner.state.entries.elementAt(this.owner.state.index);
            PacketSender.getInstance().sendShortPairBytes(this.owner.state.targetId, this.owner.state.targetX, this.owner.state.targetY, position.x, 596 - 379 ^ 0xd8);
        }
        // The dialog closes only after the packet call returns.
        Game.closeDialog();
    }

    private static int mapCaseToIndex(int input) {
        switch (input) {
            case 1:
                return 491 - 90 ^ 0x190;
            case 2:
                return 100 - 98;
            case 3:
                return 613 - 493 ^ 0x7b;
            case 4:
                return 0xf3 ^ 0xf7;
            case 5:
                return 299 - 195 ^ 0x6d;
            default:
                return 0x1e8 ^ 0x1e8;
        }
    }
}
