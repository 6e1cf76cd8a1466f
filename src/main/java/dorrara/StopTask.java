package dorrara;

public final class StopTask implements Task {
    private MenuBuilder4 builder;

    public StopTask(MenuBuilder4 builder) {
        this.builder = builder;
    }

    @Override // dorrara.Task
    public final void run2() {
        this.builder.panel.stop();
    }

    // Returns i for 1..5 and 0 otherwise.
    private static int clampIndex(int i) {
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
