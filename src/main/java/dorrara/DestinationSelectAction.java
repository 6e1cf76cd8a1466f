package dorrara;

// An entry of ItemCycler's destination list: picks destination i (ItemCycler.selectIndex).
public final class DestinationSelectAction implements Task {
    private final int index;

    public DestinationSelectAction(int index) {
        this.index = index;
    }

    public final void run2() {
        ItemCycler.selectIndex(this.index);
    }
}
