/*
 * Refreshes the game world each time the task runs; the canvas passed in is not kept.
 */
package dorrara;

public final class RefreshHandler implements Task {
  public RefreshHandler(GameCanvas c) {}

  public final void run2() {
    Game.world.refresh();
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
