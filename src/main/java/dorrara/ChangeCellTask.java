/*
 * Shows the item's detail text through GameState.showMessage at the pixel position of the cursor's
 * cell.
 */
package dorrara;

public final class ChangeCellTask implements Task {
    private GameState state;
    final private GameItem item;

    public ChangeCellTask(GameState state, GameItem item) {
        this.state = state;
        this.item = item;
    }

    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    public final void run2() {
        // cursor is a row-major cell index on an 18-pixel grid. With columns 4 and cursor 6, x is
        // (6%4)*18 = 36 and y is (6/4)*18 = 18.
        GameState.showMessage(state, item.getDetail(), (state.cursor % state.columns) * 18, (state.cursor / state.columns) * 18);
    }
}
