/*
 * Sends 0, the source's index and its level through PacketSender.sendByteShortByte, clears the
 * source's finished flag and closes the dialog.
 */
package dorrara;

public final class SaveStateTask implements Task {

    private PageSequence source;

    public SaveStateTask(PageSequence source) {
        this.source = source;
    }

    public final void run2() {
        PacketSender.getInstance().sendByteShortByte(0, this.source.index, this.source.level);
        this.source.finished = false;
        Game.closeDialog();
    }
}
