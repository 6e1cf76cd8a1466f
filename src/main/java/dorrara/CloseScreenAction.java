/*
 * Task that sends the target item's uid with sendZeroShort, then closes the dialog; the command
 * argument is not kept.
 */
package dorrara;

public final class CloseScreenAction implements Task {
    private final GameItem target;

    public CloseScreenAction(RetryCommand command, GameItem target) {
        this.target = target;
    }

    public final void run2() {
        PacketSender.getInstance().sendZeroShort(this.target.uid);
        Game.closeDialog();
    }
}
