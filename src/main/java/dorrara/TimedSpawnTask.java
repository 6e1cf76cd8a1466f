package dorrara;

/**
 * Task that takes one unit from a list entry and adds a new position for it
 * while the position list holds fewer than five elements.
 */
public final class TimedSpawnTask implements Task {
    private GameState list;
    private final ItemData entry;

    public TimedSpawnTask(GameState list, ItemData entry) {
        this.list = list;
        this.entry = entry;
    }

    public final void run2() {
        if (this.list.positions.size() < 5) {
            ItemData item = this.entry;
            item.count -= 1;
            if (item.count <= 0) {
                this.list.items.removeElement(item);
            }
            Position position;
            (position = new Position(this.entry.altCode)).y = this.entry.code;
            this.list.positions.addElement(position);
        }
    }

    private static int lookupValue(int index) {
        switch (index) {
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
