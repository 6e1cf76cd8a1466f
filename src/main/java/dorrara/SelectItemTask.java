package dorrara;

public final class SelectItemTask implements Task {
    private final int itemId;

    public SelectItemTask(GameCanvas2 gameCanvas2, int itemId) {
        this.itemId = itemId;
    }

    @Override // dorrara.Task
    public final void run2() {
        PacketSender.getInstance().sendByteL((short) this.itemId);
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
