/*
 * Sends the page sequence's index and level to the server, clears its finished flag and closes the
 * dialog.
 */
package dorrara;

public final class CloseAction implements Task {

    public CloseAction(PageSequence sequence) {
        this.sequence = sequence;
    }

    public final void run2() {
        PacketSender.getInstance().sendByteShortByte(
                698 - 383 ^ 0x13b, sequence.index, sequence.level);
        // The expression is false, so this clears finished.
        sequence.finished = (648 - 156 ^ 0x1ec) != 0;
        Game.closeDialog();
    }

    private PageSequence sequence;
}
