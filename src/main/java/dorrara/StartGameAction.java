/*
 * A task that writes its first label into both of PacketSender2's static text fields. It then asks
 * for confirmation using its second label and passes a new PacketSender2 built on the owning
 * panel. The class is not final, but run2 is, so subclasses cannot change this sequence.
 */
package dorrara;

public class StartGameAction implements Task {
	public final ItemGridPanel owner;
	/**
	 * Two labels are decoded in the static initializer: slot 0 is the status text, and slot 1 is
	 * the confirm prompt.
	 */
	private static final String[] encodedLabels = new String[2];

	public StartGameAction(ItemGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run2() {
		// Both static fields are set before the confirm opens, so they already hold the new text
		// while the prompt is shown.
		PacketSender2.lastMessage = encodedLabels[0];
		PacketSender2.statusText = encodedLabels[0] ;
		// The sender is created now, before the user answers, and is bound to owner.
		Game.showConfirm(encodedLabels[1], new PacketSender2(owner));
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
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 41618;
				break;
			case 1:
				mask = 61774;
				break;
			case 2:
				mask = 40403;
				break;
			case 3:
				mask = 14580;
				break;
			case 4:
				mask = 22992;
				break;
			case 5:
				mask = 18493;
				break;
			default:
				mask = 61992;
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
		// Runs once at class load, before any run2 can read encodedLabels.
		decodeStrings("", 63163, encodedLabels, 0);
		String empty = "";
		char[] chars = empty.toCharArray();
		Blank.fill(encodedLabels);
		
		int seed = 30408 << 16 | 30878;
		
	}
}
