/*
 * Task that, when run, sends the player's id together with the code held by its action's context
 * through the shared packet sender, then closes the current dialog.
 */
package dorrara;

public final class ExitGameTask implements Task {
    private ItemInfoAction4 context;

    public ExitGameTask(ItemInfoAction4 context) {
        this.context = context;
    }

    public final void run2() {
        ItemInfoAction4 action;
        PacketSender.getInstance().sendBytePairRaw((int) Game.world.player.id, (action = this.context).context.code);
        Game.closeDialog();
    }

    /**
     * Each case evaluates to its own number, so inputs 1 to 5 come back unchanged and every other
     * input returns 0.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 0x284 ^ 0x285;
            case 2:
                return 87 - 85;
            case 3:
                return 371 - 18 ^ 0x162;
            case 4:
                return 88 - 84;
            case 5:
                return 530 - 91 ^ 0x1b2;
            default:
                return 726 - 425 ^ 0x12d;
        }
    }
}
