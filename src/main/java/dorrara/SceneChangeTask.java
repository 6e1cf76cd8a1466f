package dorrara;

public final class SceneChangeTask implements Task {
    private final int index;
    private final short[] positions;
    private final String[] sceneNames;

    public SceneChangeTask(GameCanvas2 gameCanvas2, short[] positions, int index, String[] sceneNames) {
        this.positions = positions;
        this.index = index;
        this.sceneNames = sceneNames;
    }

    @Override // dorrara.Task
    public final void run2() {
        short second = this.positions[(this.index * 3) + 1];
        short third = this.positions[(this.index * 3) + 2];
        PacketSender.getInstance().sendTriple(this.positions[this.index * 3], second, third);
        RadarView.getInstance().show();
        GameAssets.resetAll();
        GameCanvas2.sceneName = this.sceneNames[this.index];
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
