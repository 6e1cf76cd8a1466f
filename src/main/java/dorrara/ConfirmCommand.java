/*
 * Shows a popup over the canvas's selected item, with text from GameAssets.randomText for the
 * stored index. The selection is read when run2 executes, not when the command is built.
 */
package dorrara;

public final class ConfirmCommand implements Task {

	private GameCanvas2 canvas;
	private final int index;

	public ConfirmCommand(final GameCanvas2 canvas, final int index) {
		this.canvas = canvas;
		this.index = index;
	}

	@Override
	public final void run2() {
		// The third argument evaluates to 500.
		GameCanvas2.showPopup(this.canvas.selectedItem, GameAssets.randomText(this.index), 0x379 ^ 0x28d);
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 0x26d ^ 0x26c;
			case 2:
			return 387 - 331 ^ 0x3a;
			case 3:
			return 0x21d ^ 0x21e;
			case 4:
			return 0x374 ^ 0x370;
			case 5:
			return 0x36d ^ 0x368;
			default:
			return 690 - 345 ^ 0x159;
		}
	}
}
