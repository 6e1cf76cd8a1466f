/*
 * A Task that, when run, sends a flush through PacketSender and shows the RadarView singleton. It
 * then points RadarView at GlobalState.currentTarget with both extra arguments 0 and clears
 * GlobalState.active and paused.
 */
package dorrara;

public final class ResetAction6 implements Task {
    private GameCanvas2 game;

    public ResetAction6(GameCanvas2 gw) {
        this.game = gw;
    }

    public final void run2() {
        PacketSender.getInstance().sendFlushJ();
        RadarView.getInstance().show();
        RadarView.getInstance().setTarget(GlobalState.currentTarget, 0, 0);
        GlobalState.active = false;
        GlobalState.paused = false;
    }

    /**
     * Returns type for 1 through 5 and 0 for anything else.
     */
    private static int valueFor(int type) {
        int result;
        switch (type) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
            default:
                result = 0;
        }

        return result;
    }
}
