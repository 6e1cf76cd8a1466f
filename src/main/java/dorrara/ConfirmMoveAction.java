package dorrara;

public final class ConfirmMoveAction implements Task {
    public ConfirmMoveAction(GameState player, GameItem unit) {
        this.player = player;
        this.unit = unit;
    }

    @Override
    public final void run2() {
        if (!unit.dirty) {
            unit.dirty = true;
            PacketSender.getInstance().sendByteShortPair(unit.uid, (byte) Game.world.player.charId);
            return;
        }
        GameState.showMessage(player, unit.describe(false), (player.slot % player.columns) * 18 - GameState.baseX, player.baseY);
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

    private final GameItem unit;
    private GameState player;
}
