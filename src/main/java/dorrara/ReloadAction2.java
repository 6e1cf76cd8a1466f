/*
 * Sends the value 6 through the shared PacketSender, then closes the current dialog. constantFor
 * returns 1 to 5 unchanged and 0 otherwise.
 */
package dorrara;

public final class ReloadAction2 implements Task {
	@Override
	final public void run2() {
		PacketSender.getInstance().sendIntByte(6);
		Game.closeDialog();
	}

	private static int constantFor(int i) {
		switch (i) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		default:
			return 0;
		}
	}
}
