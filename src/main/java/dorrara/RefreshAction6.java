/*
 * A task that, when run, passes its stored GameState to the static GameState.refreshState.
 */
package dorrara;

public final class RefreshAction6 implements Task {
  private GameState game;

  public RefreshAction6(GameState game) {
    this.game = game;
  }

  public final void run2() {
    GameState.refreshState(this.game);
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for any other code.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 0x200 ^ 0x201;
      case 2:
        return 380 - 77 ^ 0x12d;
      case 3:
        return 642 - 347 ^ 0x124;
      case 4:
        return 492 - 488;
      case 5:
        return 35 - 30;
      default:
        return 0x23 ^ 0x23;
    }
  }
}
