/*
 * Task that spends one use of an item and queues a new position taken from it. The item is dropped
 * from the owner's list once its count falls to zero or below.
 */
package dorrara;

public final class CooldownTask implements Task {
	private GameState owner;
	private final ItemData effect;

	public CooldownTask(GameState owner, ItemData effect) {
		this.owner = owner;
		this.effect = effect;
	}

	public final void run2() {
		// 0xD ^ 8 is 5, so this runs only while fewer than five positions exist. 592 - 416 ^ 0xB1
		// below is 1, so each run uses up one count.
		if (this.owner.positions.size() < (0xD ^ 8)) {
			this.effect.count -= 592 - 416 ^ 0xB1;
			if (this.effect.count <= 0) {
				this.owner.items.removeElement(this.effect);
			}

			// The position is still added on the run that removes the item.
			Position slot = new Position(this.effect.altCode);
			slot.y = this.effect.code;
			this.owner.positions.addElement(slot);
		}

	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 0x70 ^ 0x71;
			case 2 :
				return 438 - 436;
			case 3 :
				return 957 - 954;
			case 4 :
				return 1002 - 998;
			case 5 :
				return 204 - 199;
			default :
				return 298 - 298;
		}
	}
}
