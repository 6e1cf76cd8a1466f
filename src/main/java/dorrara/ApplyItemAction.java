/*
 * Task that applies an item to the game's focused unit by passing the unit's unitId and the unit
 * itself to GameCanvas2.applyItem; with no focused unit it does nothing.
 */
package dorrara;

public final class ApplyItemAction implements Task {
  private GameCanvas2 game;
  public ApplyItemAction(GameCanvas2 game) {
    this.game = game;
  }

  public final void run2() {
    if (this.game.focused != null) {
      GameCanvas2.applyItem(this.game.focused.unitId, this.game.focused);
    }
  }

	    private static int mapCode(int code) {
		switch (code) {
		        case 1:
		                return 976-492^0x1e5;
		        case 2:
		                return 424-349^0x49;
		        case 3:
		                return 338-300^0x25;
		        case 4:
		                return 0x14e^0x14a;
		        case 5:
		                return 591-406^0xbc;
		        default:
		                return 212-212;
		}
	}
}
