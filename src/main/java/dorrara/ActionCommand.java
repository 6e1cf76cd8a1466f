/*
 * Task that either uses the game state's selected item or shows a message. run2 checks
 * Actor.actionCounts at the state's selectedIndex and, if it is positive, calls GameState.useItem
 * with that index and the retry flag; otherwise it passes STRINGS[0] to Game.showMessage.
 */
package dorrara;

public final class ActionCommand implements Task {
	/**
	 * Passed unchanged as the second argument of GameState.useItem; this class never reads it
	 * otherwise.
	 */
	private final boolean retry;
	private GameState state;
	private static final String[] STRINGS = new String[1];

	static {
		decodeStrings("", 4861, STRINGS, 0);
		Blank.fill(STRINGS);
		int i = 18606 << 16 | 18881;
	}

	public ActionCommand(GameState gameState, boolean retry) {
		this.state = gameState;
		this.retry = retry;
	}

	public final void run2() {
		GameState gameState;
		// The assignment inside the index copies this.state into a local, so the count check and
		// the useItem call both use the same state object.
		if (Actor.actionCounts[(gameState = this.state).selectedIndex] > 0) {
			gameState.useItem(gameState.selectedIndex, this.retry);
		} else {
			Game.showMessage(STRINGS[0]);
		}
	}

	private static int indexOrZero(int value) {
		switch (value) {
		case 5:
			return 5;
		case 4:
			return 4;
		case 3:
			return 3;
		case 2:
			return 2;
		case 1:
			return 1;
		default:
			return 0;
		}
	}

	// Decodes length-prefixed strings packed into one XOR-masked literal.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 26724;
				break;
			case 1:
				mask = 59282;
				break;
			case 2:
				mask = 34528;
				break;
			case 3:
				mask = 25411;
				break;
			case 4:
				mask = 21863;
				break;
			case 5:
				mask = 4035;
				break;
			default:
				mask = 7316;
			}

			// Each char is XORed with key ^ mask, where the mask cycles through seven values by
			// position; for example, index 8 gives 8 % 7 = 1 and uses the case 1 mask.
			chars[i] ^= key ^ mask;
		}

		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			// After masking, each entry is one length char followed by that many chars; successive
			// strings fill out starting at offset.
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}
}
