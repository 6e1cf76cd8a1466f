/*
 * Task that stores a numeric id with a display label and, when run, hands the id to a newly
 * created DispatchAction2 and runs it at once.
 */
package dorrara;

public final class ActionEntry implements Task {

    public ActionEntry(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getLabel() {
        return label;

    }

    /**
     * Each run builds a fresh DispatchAction2 for the stored id, so no dispatcher state carries
     * over from one run to the next.
     */
    @Override
    public final void run2() {
        (new DispatchAction2(id)).run2();

    }

    private final int id;
    private final String label;

    private static int constantFor(int i) {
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
