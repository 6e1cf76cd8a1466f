package dorrara;

public final class IndexedAction3 implements Task {
  private GameState owner;
  private final ItemData node;
  private final int x, y;

  public IndexedAction3(GameState o, ItemData n, int a, int b) {
    this.owner = o;
    this.node = n;
    this.x = a;
    this.y = b;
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
