package dorrara;

public final class ClearStateTask implements Task {
    private TextPageScreen screen;

    public ClearStateTask(TextPageScreen screen) {
        this.screen = screen;
    }

    @Override // dorrara.Task
    public final void run2() {
        Game.world.reset();
        TextPageScreen.clearInstance(null);
        this.screen.lines = null;
    }

    // Returns i for 1..5 and 0 otherwise.
    private static int clampIndex(int i) {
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
