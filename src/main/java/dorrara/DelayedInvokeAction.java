/*
 * Applies an item's code at stored coordinates when the task runs. GameState.mode is read at run
 * time: modes 0 and 2 place the item, and every other mode uses it.
 */
package dorrara;

public final class DelayedInvokeAction implements Task {

    public DelayedInvokeAction(GameState state, ItemData item, int x, int y) {
        this.state = state;
        this.item = item;
        this.x = x;
        this.y = y;
    }

    public final void run2() {
        if (GameState.mode == 0 || GameState.mode == 2) {
            state.placeItem(item.code, x, y);
        } else {
            state.useItem(item.code, x, y);
        }
    }

    private GameState state;
    private final ItemData item;
    private final int x;
    private final int y;
}
