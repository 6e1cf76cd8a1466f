/*
 * Task that starts a stage. It sends stageId with a code picked from stageCodes by slot and shows
 * the radar aimed at the current global target at offset 0, 0. It then resets game assets and
 * records the slot's name as the current stage name.
 */
package dorrara;

public final class LoadStageAction implements Task {
    private GameCanvas2 game;
    private final int stageId;
    private final short[] stageCodes;
    private final int slot;
    private final String[] stageNames;

    public LoadStageAction(GameCanvas2 game, int stageId, short[] stageCodes, int slot, String[] stageNames) {
        this.game = game;
        this.stageId = stageId;
        this.stageCodes = stageCodes;
        this.slot = slot;
        this.stageNames = stageNames;
    }

    public final void run2() {
        // Codes are stored three per slot and the first of the three is used, e.g. slot 2 reads
        // stageCodes[6]; stageId is narrowed to a byte.
        this.game.network.sendByteShortValue((byte) this.stageId, (int) this.stageCodes[this.slot * (586-190^0x18f)]);
        RadarView.getInstance().show();
        RadarView.getInstance().setTarget(GlobalState.currentTarget, 269-195^0x4a, 415-163^0xfc);
        GameAssets.resetAll();
        GameCanvas2.stageName = this.stageNames[this.slot];
    }

    private static int mapCode(int code) {
        switch (code) {
            case 1:
                return 492-366^0x7f;
            case 2:
                return 147-14^0x87;
            case 3:
                return 983-980;
            case 4:
                return 0x252^0x256;
            case 5:
                return 448-416^0x25;
            default:
                return 0x249^0x249;
        }
    }
}
