/*
 * A Task that acts on one item in two steps. Its first run marks the item dirty and sends the
 * item's uid with the player's character id; every later run shows the item's description instead.
 */
package dorrara;

public final class ConfirmMoveAction implements Task {
    public ConfirmMoveAction(GameState state, GameItem item) {
        this.state = state;
        this.item = item;
    }

    @Override
    public final void run2() {
        if (!item.dirty) {
            item.dirty = true;
            PacketSender.getInstance().sendByteShortPair(item.uid, (byte) Game.world.player.charId);
            return;
        }
        // The x position is the slot's column times 18, less baseX. For example, slot 7 with 5
        // columns is column 2, so x is 36 minus baseX.
        GameState.showMessage(state, item.describe(false), (state.slot % state.columns) * 18 - GameState.baseX, state.baseY);
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }

    private final GameItem item;
    private GameState state;
}
