/*
 * Selects the given slot in the canvas's view, passing 0 as the second argument, then closes the
 * dialog.
 */
package dorrara;

public final class UnitActionCommand implements Task {

	private GameCanvas2 canvas;
	private final int slot;

	public UnitActionCommand(GameCanvas2 canvas, int slot) {
		this.canvas = canvas;
		this.slot = slot;
	}

	public final void run2() {
		canvas.view.selectSlot(slot, 0);
		Game.closeDialog();
	}
}
