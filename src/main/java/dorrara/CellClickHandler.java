/*
 * Resolves a click on a grid cell into an item or entry and hands it to GameState to apply or
 * place. The cell's column splits the grid: the first three columns walk the bag items followed by
 * the Walker entries, while later columns read the shop list in mode 22 or the state's local list
 * otherwise. Each call passes the cell's top-left pixel position, shifted up by the board offset.
 */
package dorrara;

import java.util.Vector;

public final class CellClickHandler implements Task {
    private GameState state;

    public CellClickHandler(GameState callback) {
        this.state = callback;
    }

    @Override
    public final void run2() {
        // Row times 3 plus column; with 5 columns, index 7 is row 1, column 2, giving 5.
        int logicalIndex = this.state.index / this.state.columns * 3 + this.state.index % this.state.columns;
        Object clickedObject = null;
        if (this.state.index % this.state.columns < 3) {
            if (logicalIndex < Actor.bagItems.size()) {
                // A null bag slot falls through without trying the Walker entries, so the click
                // does nothing.
                if ((clickedObject = Actor.bagItems.elementAt(logicalIndex)) != null) {
                    GameState.applyItem(this.state, (GameItem) clickedObject, this.state.layer, this.state.index % this.state.columns * this.state.cellWidth, this.state.index / this.state.columns * this.state.cellHeight - GameState.boardOffsetY);
                    return;
                }
            } else if (logicalIndex < Actor.bagItems.size() + Walker.entries.size()) {
                // Walker entries continue the numbering after the bag; with 4 bag items, logical
                // index 5 reads entry 1.
                ItemData team = (ItemData) Walker.entries.elementAt(logicalIndex - Actor.bagItems.size());
                this.state.placeItem(team.code, this.state.index % this.state.columns * this.state.cellWidth, this.state.index / this.state.columns * this.state.cellHeight - GameState.boardOffsetY);
                return;
            }
        } else {
            Vector displayList;
            if (GameState.modes[GameState.modeIndex] == 22) {
                displayList = Actor.shopList;
            } else {
                displayList = this.state.localList;
            }
            // The 3 left columns are subtracted; with 5 columns, row 0, column 4 reads element 1,
            // and indices past the list end are ignored.
            if (logicalIndex - 3 < displayList.size()) {
                if (displayList.elementAt(logicalIndex - 3) instanceof GameItem) {
                    clickedObject = (GameItem) displayList.elementAt(logicalIndex - 3);
                    GameState.applyItem(this.state, (GameItem) clickedObject, this.state.layer, this.state.index % this.state.columns * this.state.cellWidth, this.state.index / this.state.columns * this.state.cellHeight - GameState.boardOffsetY);
                    return;
                }
                // Anything that is not a GameItem is cast to ItemData and placed as an entry.
                clickedObject = (ItemData) displayList.elementAt(logicalIndex - 3);
                this.state.placeEntry((ItemData) clickedObject, this.state.index % this.state.columns * this.state.cellWidth, this.state.index / this.state.columns * this.state.cellHeight - GameState.boardOffsetY);
            }
        }
    }

    private static int lookupIndex(int key) {
        switch (key) {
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
