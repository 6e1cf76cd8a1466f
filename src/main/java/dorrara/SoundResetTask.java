/*
 * Rewinds the page sequence by clearing finished and moving the cursor to 0, then closes the
 * dialog.
 */
package dorrara;

public final class SoundResetTask implements Task {
    private PageSequence sequence;

    public SoundResetTask(PageSequence sequence) {
        this.sequence = sequence;
    }

    public final void run2() {
        this.sequence.finished = false;
        this.sequence.cursor = (byte) 0;
        Game.closeDialog();
    }
}
