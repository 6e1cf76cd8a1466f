/*
 * When run, refreshes the view cell of the game's current target, using the target's cellIndex and
 * 0 as the second argument.
 */
package dorrara;

public final class RefreshStatusAction implements Task {
  private GameCanvas2 game;

  public RefreshStatusAction(GameCanvas2 game) {
    this.game = game;
  }

  public final void run2() {
    // target is cast to Actor, so a target of any other type throws ClassCastException here.
    this.game.view.refreshCell(
        ((Actor) this.game.target).cellIndex,
        0x139 ^ 0x139
      );
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for any other code.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 200 - 91 ^ 0x6c;
      case 2:
        return 47 - 45;
      case 3:
        return 0xc9 ^ 0xca;
      case 4:
        return 836 - 832;
      case 5:
        return 527 - 155 ^ 0x171;
      default:
        return 0x70 ^ 0x70;
    }
  }
}
