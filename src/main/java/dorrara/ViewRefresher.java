package dorrara;

public final class ViewRefresher implements Task {
    public final void run2() {
        (Game.currentScreen = GameCanvas2.mainScreen).enter(Game.world.player, Game.world.selected, GameCanvas2.mainScreen.mode);
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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
