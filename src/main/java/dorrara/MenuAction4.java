/*
 * When run, flushes the owner, then stops if GameState.isBlocked reports the owner as blocked.
 * Otherwise it picks a world item using owner.index and opens a confirmation through
 * Game.showConfirm, with a MenuOpener built from that item and its template. A mode of -1 indexes
 * all world items directly. Any other mode counts only the items whose template type equals mode.
 */
package dorrara;

public final class MenuAction4 implements Task {
	public final GameState owner;
	private final int mode;
	private static final String[] strings = new String[1];
	static {
		decodeStrings("", 291, strings, 0);
		Blank.fill(strings);
		int seed = 8383 << 16 | 13282;
	}

	public MenuAction4(GameState owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void run2() {
		this.owner.flush();
		if (GameState.isBlocked(this.owner)) {
			return;
		}

		GameItem selected = null;
		int matched = 0;
		// The expression evaluates to -1, since -321 ^ 320 sets every bit.
		if (this.mode != (-109 - 212 ^ 320)) {
			int size = Game.world.items.size();
			for (int i = 0; i < size; ++i) {
				GameItem item = (GameItem) Game.world.items.elementAt(i);
				ItemTemplate template = GameAssets.findShapeById(item.itemId);
				if (template.type == this.mode) {
					// For example, with mode 2, index 1 and template types 2, 5, 2, the first item
					// sets matched to 1, the second is skipped and the third is chosen.
					if (matched == this.owner.index) {
						selected = item;
						break;
					}

					++matched;
				}
			}
		} else {
			selected = (GameItem) Game.world.items.elementAt(this.owner.index);
		}

		// owner.index must reach an existing match. With no match, selected is still null here and
		// reading itemId throws NullPointerException.
		ItemTemplate template = GameAssets.findShapeById(selected.itemId);
		Game.showConfirm(strings[0], new MenuOpener(this, template, selected));
	}

	private static int constantFor(int state) {
		switch (state) {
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

	// Unpacks length-prefixed strings into holder, starting at index.
	private static void decodeStrings(String src, int key, String[] holder, int index) {
		char[] chars = src.toCharArray();

		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 37665;
				break;
			case 1:
				mask = 38736;
				break;
			case 2:
				mask = 42660;
				break;
			case 3:
				mask = 53709;
				break;
			case 4:
				mask = 7041;
				break;
			case 5:
				mask = 62348;
				break;
			default:
				mask = 60317;
				break;
			}
			chars[i] ^= key ^ mask;
		}

		int pos = 0;
		int slot = index;
		while (pos < chars.length) {
			char length = chars[pos];
			++pos;
			holder[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}

	}
}
