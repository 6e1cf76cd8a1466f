/*
 * When run, this task adds one to the count of the ItemData looked up by the position's y value,
 * then removes that Position from the state's drops vector.
 */
package dorrara;

/*
 * 拾取道具
 */

public final class RemoveItemCommand implements Task {
    private GameState state;
    private final Position position;

    public RemoveItemCommand(GameState state, Position position) {
        this.state = state;
        this.position = position;
    }

    public final void run2() {
        // The position's y serves as the item code; if findByCode returns null the increment
        // throws NullPointerException, and the drop stays in the vector.
        ItemData item = ItemData.findByCode(this.position.y);
        item.count += 1;
        this.state.drops.removeElement(this.position);
    }

    private static int indexOrZero(int value) {
        switch (value) {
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
