/*
 * Task that, when a unit is focused, sends a zero byte followed by that unit's cellId narrowed to
 * a byte; with nothing focused it does nothing.
 */
package dorrara;

public final class SellAction implements Task {
  private GameCanvas2 game;
  public SellAction(GameCanvas2 game) {
    this.game = game;
  }

  public final void run2() {
    if (this.game.focused != null) {
      // The focused unit must be a TimedLabel, or this cast throws ClassCastException.
      Unit label = (TimedLabel) this.game.focused;
      this.game.network.sendTwoBytesB((byte) (328-138^0xbe), (byte) label.cellId);
    }
  }

  private static int mapCode(int code){
    switch(code){
      case 1: return 425-424;
      case 2: return 968-966;
      case 3: return 0x267^0x264;
      case 4: return 0x146^0x142;
      case 5: return 0x223^0x226;

    default: return 300-263^0x25;
    }
  }

}
