/*
 * Task that closes a TextPageScreen: run2 shows its child screen again, then drops that link,
 * empties its lines and passes null to clearInstance.
 */
package dorrara;

public final class ResetStateAction2 implements Task {
    private TextPageScreen owner;

    public ResetStateAction2(TextPageScreen textPageScreen) {
        this.owner = textPageScreen;
    }

    @Override // dorrara.Task
    public final void run2() {
        // The child is fetched and shown before setChild nulls it; in the other order there would
        // be nothing to show.
        TextPageScreen.getChild(this.owner).show();
        TextPageScreen.setChild(this.owner, (BaseScreen2) null);
        TextPageScreen.getLines(this.owner).removeAllElements();
        TextPageScreen.clearInstance(null);
    }

    /**
     * Returns the code for 1 to 5 (case 4: 433 ^ 437 = 4) and 0 otherwise.
     */
    private static int mapCode(int code) {
        switch (code) {
            case 1:
                return 0x188 ^ 0x189;
            case 2:
                return 457 - 455;
            case 3:
                return 0x346 ^ 0x345;
            case 4:
                return 533 - 100 ^ 437;
            case 5:
                return 821 - 816;
            default:
                return 123 - 123;
        }
    }
}
