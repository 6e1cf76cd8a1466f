/*
 * A task that finishes a purchase. It takes the template's price from the player's gold, adds the
 * prepared item to the entries list of the owner's owner, and shows the message held in its
 * one-entry label table. The item is passed in already built, so run2 only charges for it and
 * stores it.
 */
package dorrara;

public final class PlayerMoveAction implements Task {
	private ItemSelectAction2 owner;
	private final ItemTemplate target;
	private final GameItem item;
	/**
	 * Single-entry table, filled once by the static initializer before any run2 reads slot 0.
	 */
	private static final String[] encodedLabels = new String[1];

	public PlayerMoveAction(ItemSelectAction2 parent,
			ItemTemplate targetItem, GameItem resultItem) {
		owner = parent;
		target = targetItem;
		item = resultItem;
	}

	public final void run2() {
		// Gold drops by exactly target.price; for example, 120 gold with price 45 leaves 75. This
		// method does not compare the two first.
		Game.world.player.gold -= target.price;
		// The item is appended at the end, after the charge, so both happen in one run.
		owner.owner.entries.addElement(item);
		Game.showMessage(encodedLabels[0], false);
	}

	private static int mapIndex(int i) {
		switch (i) {
		default:
			return 0;

		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;

		case 4: // '\004'
			return 4;

		case 5: // '\005'
			return 5;
		}
	}

	// Entries are stored as a length char followed by that many chars, XOR-masked by position.
	private static final void decodeStrings(String s, int key, String[] out,
			int count) {
		// Same layout as the other decoders, with its own seven masks; entries go into out from
		// index count.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 50375;
				break;
			case 1:
				mask = 7781;
				break;
			case 2:
				mask = 25199;
				break;
			case 3:
				mask = 31903;
				break;
			case 4:
				mask = 32397;
				break;
			case 5:
				mask = 39195;
				break;
			default:
				mask = 42477;
				break;
			}
			chars[i] ^= key ^ mask ;
		}

		int offset = 0;
		int index = count;
		while (offset < chars.length) {
			int len = chars[offset++];
			out[index++] = new String(chars, offset, len).intern();
			offset += len;
		}
	}

	static {
		decodeStrings("", 2916, encodedLabels, 0);
		String empty = "";
		char[] chars = empty.toCharArray();
		Blank.fill(encodedLabels);
		
		int seed = 24423 << 16 | 20455;
		
	}
}
