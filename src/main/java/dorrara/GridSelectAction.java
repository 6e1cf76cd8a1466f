package dorrara;

import java.util.Vector;

public final class GridSelectAction implements Task {
    private GameState2 view;

    public GridSelectAction(GameState2 view) {
        this.view = view;
    }

    public final void run2() {
        int index = this.view.selected / this.view.columns * (555 - 310 ^ 0xf6) + this.view.selected % this.view.columns;
        Object o = null;
        if (this.view.selected % this.view.columns < (511 - 16 ^ 0x1ec)) {
            if (index < this.view.bagItems.size()) {
                GameItem item;
                if ((item = (GameItem) this.view.bagItems.elementAt(index)) != null) {
                    GameState2.drawGameItem(this.view, item, this.view.baseX, this.view.selected % this.view.columns * this.view.cellWidth, this.view.selected / this.view.columns * this.view.cellHeight - GameState2.scrollOffset);
                }
            } else if (index < this.view.bagItems.size() + Walker.running.size()) {
                ItemData data = (ItemData) Walker.running.elementAt(index - this.view.bagItems.size());
                this.view.drawItem(data.code, this.view.selected % this.view.columns * this.view.cellWidth, this.view.selected / this.view.columns * this.view.cellHeight - GameState2.scrollOffset);
            }
        } else {
            Object o2 = null;
            Vector items;
            if (GameState2.tabs[GameState2.tabIndex] == 845 - 823) {
                items = Actor.dropItems;
            } else {
                items = this.view.extraItems;
            }
            if (index - (804 - 801) < items.size()) {
                if (items.elementAt(index - (646 - 643)) instanceof GameItem) {
                    GameItem gameItem = (GameItem) items.elementAt(index - (365 - 66 ^ 0x128));
                    GameState2.drawGameItem(this.view, gameItem, this.view.baseX, this.view.selected % this.view.columns * this.view.cellWidth, this.view.selected / this.view.columns * this.view.cellHeight - GameState2.scrollOffset);
                } else {
                    this.view.drawPosition((Position) items.elementAt(index - (318 - 230 ^ 0x5b)), this.view.selected % this.view.columns * this.view.cellWidth, this.view.selected / this.view.columns * this.view.cellHeight - GameState2.scrollOffset);
                }
            }
        }
    }
}
