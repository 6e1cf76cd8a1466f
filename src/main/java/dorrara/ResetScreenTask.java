package dorrara;

public final class ResetScreenTask implements Task {
    private SoftKeyMenu menu;

    public ResetScreenTask(SoftKeyMenu menu) {
        this.menu = menu;
    }

    @Override // dorrara.Task
    public final void run2() {
        Game.closePopups();
        if (!Game.fullScreen && TextField.multiTapPending) {
            this.menu.menuWasOpen = true;
            TextField.multiTapPending = false;
        }
        GameCanvas2.keyState = (byte) 0;
        Game.fullScreen = !Game.fullScreen;
        Game.canvas.sizeChanged(0, 0);
        Game.layoutDirty = false;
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
