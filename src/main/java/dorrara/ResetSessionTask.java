/*
 * Sends the task's pending and extras vectors, with its mode, for the item currently chosen in
 * ItemGridPanel, then shows the session's info panel, clears ItemGridPanel.restorePending and
 * shows a message. The four values are fixed by the constructor, while ItemGridPanel.chosenItem is
 * read statically when run2 runs, so it must be set by then or reading uid throws
 * NullPointerException. Both texts come from a one-slot strings table filled at class load.
 */
package dorrara;

import java.util.Vector;

public final class ResetSessionTask implements Task {
	private ActionDispatcher3 session;

	private final Vector pending;

	private final int mode;

	private final Vector extras;
	
	public ResetSessionTask(ActionDispatcher3 session, Vector pending,
			int mode, Vector extras) {
		this.session = session;
		this.pending = pending;
		this.mode = mode;
		this.extras = extras;
	}

	public void run2() {
		// The last argument is 426 - 427 = -1.
		PacketSender.getInstance().sendParsedLists(ItemGridPanel.chosenItem.uid, pending,
				mode, extras, 426 - 427);

		// 1 != 0, so infoVisible becomes true; the text index reduces to 802 ^ 18 ^ 816 = 816 ^
		// 816 = 0.
		session.session.infoVisible = (980 - 979) != 0;
		session.session.infoText = strings[1273 - 471 ^ 0x12 ^ 1123 - 307];
		// 0 != 0, so restorePending is set to false; the message index also reduces to (728 - 479)
		// ^ 249 = 0, so the message repeats the info text.
		ItemGridPanel.restorePending = (639 - 639) != 0;
		Game.showMessage(strings[(1133 - 324 ^ 0x1f1) - (0x1f ^ 0x1c0) ^ 936 - 687]);
	}

	/**
	 * Returns its argument for 1 through 5 and 0 for anything else.
	 */
	private static int keyFor(int value) {
		switch (value) {
			case 1:
				return 710 - 262 ^ 0x1c1;
			case 2:
				return 0x1f7 ^ 0x1f5;
			case 3:
				return 564 - 561;
			case 4:
				return 0x36b ^ 0x36f;
			case 5:
				return 340 - 86 ^ 0xfb;
			default:
				return 825 - 825 ^ 12 - 12;
		}
	}

	/**
	 * 798 - 797 = 1 slot, shared by both reads in run2.
	 */
	private static final String[] strings = new String[945 - 147 - (850 - 8 ^ 0x57)];

	// XOR-decodes the packed text and splits it into length-prefixed entries
	private static void decodeStrings(String encoded, int key, String[] table, int offset) {
		char[] chars = encoded.toCharArray();
		for (int i = 580 - 442 ^ 0x8a; i < chars.length; i++) {
			int mask;
			switch (i % (0x37a ^ 0x37d)) {
				case 0:
					mask = 0xa2 ^ 0x3897;
					break;
				case 1:
					mask = 5732 - 748;
					break;
				case 2:
					mask = 38379 - 187;
					break;
				case 3:
					mask = 2892 - 206 ^ 0xb7;
					break;
				case 4:
					mask = 18967 - 178 ^ 0x112;
					break;
				case 5:
					mask = 54321 - 288;
					break;
				default:
					mask = 10409 - 221 ^ 0xc6;
			}
			// Masks repeat every seven characters (0x37a ^ 0x37d = 7).
			chars[i] ^= key ^ mask;
		}
		int pos = 0x14b ^ 0x14b;
		int slot = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			table[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}

	static {
		decodeStrings("",
				(58167 - 158 ^ 0x193) - (890 - 660),
				strings, 943 - 202 ^ 0x1f4 ^ (1069 - 463 ^ 0x14f));
		Blank.fill(strings);
		int filler = (12594 - 9 ^ 0x1d3) << 511 - 495 | 8488 - 90;
	}
}
