/*
 * Task that reads the controller menu's selectedIndex at the moment it runs and passes it to
 * PacketSender's sendByteW. The controller is fixed at construction, but the selection is read
 * only when the task runs.
 */
package dorrara;

public final class SaveGameAction implements Task {
  private ShowMenuTask controller;

  public SaveGameAction(ShowMenuTask controller) {
    this.controller = controller;
  }

  public final void run2() {
    ShowMenuTask controller;
    PacketSender.getInstance().sendByteW((controller = this.controller).menu.selectedIndex);
  }

	    private static int mapCode(int code) {
		switch (code) {
		        case 1:
		                return 0x2ea^0x2eb;
		        case 2:
		                return 345-252^0x5f;
		        case 3:
		                return 0x27d^0x27e;
		        case 4:
		                return 628-395^0xed;
		        case 5:
		                return 236-224^9;
		        default:
		                return 0x17d^0x17d;
		}
	}
}
