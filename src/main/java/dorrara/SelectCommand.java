/*
 * If an item is selected, sends opcode 1 with that item's cell id through the canvas's sender;
 * with no selection it does nothing.
 */
package dorrara;

public final class SelectCommand implements Task {

	private GameCanvas2 canvas;

	public SelectCommand(final GameCanvas2 canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void run2() {
		if (this.canvas.selectedItem != null) {
			// The selection must be a TimedLabel, or the cast throws. cellId is cut to one signed
			// byte, so 300 is sent as 44.
			final TimedLabel ex = (TimedLabel) this.canvas.selectedItem;
			this.canvas.sender.sendTwoBytesB((byte) (0x67 ^ 0x66), (byte) ex.cellId);
		}
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 365 - 129 ^ 0xed;
			case 2:
			return 0x33c ^ 0x33e;
			case 3:
			return 812 - 419 ^ 0x18a;
			case 4:
			return 389 - 342 ^ 0x2b;
			case 5:
			return 820 - 815;
			default:
			return 702 - 374 ^ 0x148;
		}
	}
}
