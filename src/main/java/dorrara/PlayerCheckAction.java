/*
 * When run, opens the MenuScreen3 singleton, but only if the player's gold is above zero; zero or
 * negative gold does nothing.
 */
package dorrara;

public final class PlayerCheckAction implements Task {
  private GameCanvas2 game;

  public PlayerCheckAction(GameCanvas2 game) {
    this.game = game;
  }

  public final void run2() {
    if (this.game.player.gold > 0) {
      MenuScreen3.getInstance().show();
    }
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for any other value.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 440 - 167 ^ 0x110;
      case 2:
        return 0x3cc ^ 0x3ce;
      case 3:
        return 839 - 836;
      case 4:
        return 0x1ee ^ 0x1ea;
      case 5:
        return 0x1b ^ 0x1e;
      default:
        return 551 - 458 ^ 0x5d;
    }
  }
}
