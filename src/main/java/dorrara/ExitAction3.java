/*
 * A Task whose run2 sends one byte through the shared PacketSender, closes the current dialog,
 * then shows the world screen; the constructor keeps nothing.
 */
package dorrara;

public final class ExitAction3 implements Task {
	public ExitAction3(CallbackRegistrar registrar) {
	}

	public final void run2() {
		PacketSender.getInstance().sendSingleByte((byte) (826 - 824));
		Game.closeDialog();
		Game.world.show();
	}

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 880 - 879;
		case 2:
			return 816 - 481 ^ 0x14d;
		case 3:
			return 0x52 ^ 0x51;
		case 4:
			return 996 - 992;
		case 5:
			return 133 - 128;
		}
		return 0x290 ^ 0x290;
	}
}
