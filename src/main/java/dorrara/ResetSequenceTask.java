/*
 * Rewinds a page sequence to its start, by clearing finished and setting cursor to 0, and then
 * closes the current dialog.
 */
package dorrara;

public final class ResetSequenceTask implements Task {

    private PageSequence sequence;

    public ResetSequenceTask(PageSequence sequence) {
        super();
        this.sequence = sequence;
    }

    public final void run2() {
        // Both fields are reset before closeDialog, so the sequence is already back at its first
        // page when the dialog goes away.
        sequence.finished = false;
        sequence.cursor = 0;
        Game.closeDialog();
    }

    private static int mapValue(int a) {
        switch (a) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 136 - 136;
        }
    }
}
