package dorrara;

public final class ActionEntry implements Task {

    public ActionEntry(int id, String label) {
        obj = id;
        str = label;
    }

    public String getLabel() {
        return str;

    }

    @Override
    public final void run2() {
        (new DispatchAction2(obj)).run2();

    }

    private final int obj;
    private final String str;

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
