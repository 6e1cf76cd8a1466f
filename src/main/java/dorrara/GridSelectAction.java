/*
 * Task that applies the grid cell under view.index. Columns 0 to 2 address the bag items followed
 * by the Walker.running entries, and later columns address a second list chosen by game mode.
 * Items go to GameState.applyItem, running entries go to placeItem and positions go to
 * drawPosition, each with the cell's pixel origin shifted up by the scroll offset.
 */
package dorrara;

import java.util.Vector;

public final class GridSelectAction implements Task {
    private GameState view;

    public GridSelectAction(GameState view) {
        this.view = view;
    }

    public final void run2() {
        // The index is row*3 + column; for example, 6 columns and view.index 7 give row 1, column
        // 1, index 4, which is bag item 4 if the bag holds more than 4, otherwise running entry 4
        // minus the bag size.
        int index = this.view.index / this.view.columns * (555 - 310 ^ 0xf6) + this.view.index % this.view.columns;
        if (this.view.index % this.view.columns < (511 - 16 ^ 0x1ec)) {
            if (index < Actor.bagItems.size()) {
                GameItem item;
                if ((item = (GameItem) Actor.bagItems.elementAt(index)) != null) {
                    GameState.applyItem(this.view, item, this.view.layer, this.view.index % this.view.columns * this.view.cellWidth, this.view.index / this.view.columns * this.view.cellHeight - GameState.scrollOffset);
                }
            } else if (index < Actor.bagItems.size() + Walker.running.size()) {
                ItemData data = (ItemData) Walker.running.elementAt(index - Actor.bagItems.size());
                this.view.placeItem(data.code, this.view.index % this.view.columns * this.view.cellWidth, this.view.index / this.view.columns * this.view.cellHeight - GameState.scrollOffset);
            }
        } else {
            Vector items;
            // Mode value 22 reads Actor.dropItems and any other mode reads the view's own list;
            // from column 3 on, the index is reduced by 3, so view.index 9 with 6 columns gives
            // entry 3.
            if (GameState.modes[GameState.modeIndex] == 845 - 823) {
                items = Actor.dropItems;
            } else {
                items = this.view.localList;
            }
            if (index - (804 - 801) < items.size()) {
                // Entries that are not GameItem are cast to Position and drawn instead.
                if (items.elementAt(index - (646 - 643)) instanceof GameItem) {
                    GameItem gameItem = (GameItem) items.elementAt(index - (365 - 66 ^ 0x128));
                    GameState.applyItem(this.view, gameItem, this.view.layer, this.view.index % this.view.columns * this.view.cellWidth, this.view.index / this.view.columns * this.view.cellHeight - GameState.scrollOffset);
                } else {
                    this.view.drawPosition((Position) items.elementAt(index - (318 - 230 ^ 0x5b)), this.view.index % this.view.columns * this.view.cellWidth, this.view.index / this.view.columns * this.view.cellHeight - GameState.scrollOffset);
                }
            }
        }
    }
}
