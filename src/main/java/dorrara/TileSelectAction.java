/*
 * Handles a tile choice in a column grid of world holders. If the item is owned or the player
 * cannot act, it opens the shared input dialog with a BulkTradeAction. Otherwise it shows
 * strings[0] at the tile.
 */
package dorrara;

public final class TileSelectAction implements Task {
	public final GameState target;

	public TileSelectAction(GameState u) {
		this.target = u;
	}

	@Override
	public final void run2() {
		StateHolder entry;
		ItemData owned;
		StateHolder template;
		// Refreshes the target before the block check, so the check sees current state.
		this.target.update();
		if (GameState.isBlocked(this.target)) {
			return;
		}
		int count = 0;
		int hasItem = 0;
		if ((owned = ItemData
				.findByCode((entry = (StateHolder) Game.world.holders
						.elementAt(this.target.selectedIndex)).id)) != null) {
			hasItem = 1;
			// count stays 0 when no owned item matches the entry's id.
			count = owned.count;
		}
		if (hasItem != 0 || !Game.world.player.canAct()) {
			template = GameAssets.findItem(entry.id);
			// Mode 1, length 4 and wrap set fit a short numeric-style entry whose bar keeps the
			// prompt's own width.
			Game.inputDialog.init(strings[1], new BulkTradeAction(this, template, entry,
					count), 1, 4, true);
			Game.activeDialog = Game.inputDialog;
			return;
		}
		// The offset is column and row times 18: index 7 with 5 columns gives (36, 18).
		GameState.showMessage(this.target, strings[0], this.target.selectedIndex % this.target.columns * 18, this.target.selectedIndex / this.target.columns * 18);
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

	// XOR-decodes length-prefixed strings into out, starting at offset.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 51810;
					break;
				case 1:
					mask = 49829;
					break;
				case 2:
					mask = 25852;
					break;
				case 3:
					mask = 11729;
					break;
				case 4:
					mask = 16236;
					break;
				case 5:
					mask = 884;
					break;
				default:
					mask = 31544;
					break;
			}
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}

	private static final String[] strings = new String[2];
	static {
		decodeStrings("", 13204, strings, 0);
		Blank.fill(strings);
		int i = 0x20390378;
	}
}
