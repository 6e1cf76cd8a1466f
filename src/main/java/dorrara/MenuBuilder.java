/*
 * Opens the shared popup menu with two entries for the owning grid panel, each labelled with its
 * class's current name and paired with a new task bound to that panel.
 */
package dorrara;

import java.util.Vector;

public class MenuBuilder implements Task {

	public final ItemGridPanel owner;

	public MenuBuilder(ItemGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run2() {
		Vector items = new Vector();
		items.addElement(new MenuItem(StateThread.currentName(),
				new StateThread(owner)));
		items.addElement(new MenuItem(ScanThread.currentName(),
				new ScanThread(owner)));
		Game.popupMenu.setItems(items, 3);
	}

	private static int mapMenuIndex(int i) {
		switch (i) {
		case 0:
			return 0;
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
		}
		return 0;
	}
}
