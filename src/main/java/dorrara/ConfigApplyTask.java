package dorrara;

public final class ConfigApplyTask implements Task {
    public final void run() {
        (Game.activeDialog = GameCanvas2.configDialog).open(Game.world.player, Game.world.character, GameCanvas2.configDialog.mode);
    }

    private static int indexOrZero(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
