/*
 * Removes the selected entry from an ItemListScreen2 board and sends that entry's order value as a
 * type-2 string packet.
 */
package dorrara;

public final class QueueRemoveAction implements Task {
	private ItemListScreen2 queue;

	public QueueRemoveAction(ItemListScreen2 q) {
		this.queue = q;
	}

	@Override
	public final void run2() {
		// an empty board has no entry to remove: the command does nothing
		if (this.queue.items.size() == 0) {
			return;
		}
		PacketSender.getInstance().sendStringTyped(null, (byte) 2,
				((LookupEntry) this.queue.items.elementAt(ItemListScreen2.selectedIndex)).order);
		this.queue.items.removeElementAt(ItemListScreen2.selectedIndex);
		// Selection steps back one and is clamped at zero: index 3 becomes 2, and index 0 stays 0.
		if (--ItemListScreen2.selectedIndex < 0) {
			ItemListScreen2.selectedIndex = 0;
		}
	}

	private static int indexOrZero(int i) {
		switch (i) {
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 4;
			}
			case 5: {
				return 5;
			}
		}
		return 0;
	}

}
