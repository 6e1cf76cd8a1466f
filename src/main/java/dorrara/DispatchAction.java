/*
 * Task that forwards a code and a value to its owner's handle method. The value is fixed at
 * construction, while target.code is read only when run2 executes, so changes to the target before
 * then are seen.
 */
package dorrara;

public final class DispatchAction implements Task {
  private GameState owner;
  private final ItemData target;
  private final int value;
  
  public DispatchAction(GameState owner, ItemData target, int value) {
    this.owner = owner;
    this.target = target;
    this.value = value;
  }

  public final void run2() {
    this.owner.handle(this.target.code, this.value);
  }

	    private static int mapCode(int code) {
		switch (code) {
		        case 1:
		                return 0x82^0x83;
		        case 2:
		                return 660-229^0x1ad;
		        case 3:
		                return 526-387^0x88;
		        case 4:
		                return 414-210^0xc8;
		        case 5:
		                return 0x138^0x13d;
		        default:
		                return 0x37c^0x37c;
		}
	}
}
