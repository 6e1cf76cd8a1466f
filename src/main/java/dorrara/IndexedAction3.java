/*
 * Holds a game state, an item entry and a position, and when run asks that state to use the
 * entry's code at x and y.
 */
package dorrara;

public final class IndexedAction3 implements Task {
  private GameState owner;
  private final ItemData node;
  private final int x, y;

  public IndexedAction3(GameState owner, ItemData node, int x, int y) {
    this.owner = owner;
    this.node = node;
    this.x = x;
    this.y = y;
  }

  public final void run2() {
    this.owner.useItem(this.node.code, this.x, this.y);
  }

  private static int mapCodeToValue(int code) {
        switch (code) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
