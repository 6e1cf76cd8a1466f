/*
 * Task whose run2 sets the static lastMessage and statusText of PacketSender2 from its string
 * table, then asks Game to show a confirmation backed by a new PacketSender2 built around the same
 * ItemGridPanel. The panel is fixed at construction, and the strings come from a table filled once
 * when the class loads.
 */
package dorrara;

public class MenuBinder implements Task {
	/**
	 * Panel handed to each PacketSender2 that run2 creates.
	 */
	public final ItemGridPanel host;

	public MenuBinder(ItemGridPanel host) {
		this.host = host;
	}

	public final void run2() {
		// Both static fields are assigned before the confirmation is requested, so they already
		// hold these values when the new PacketSender2 is built.
		PacketSender2.lastMessage = decodedStrings[0];
		PacketSender2.statusText = decodedStrings[1];
		Game.showConfirm(decodedStrings[2], new PacketSender2(this.host));
	}

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int mapCode(int f) {
        switch (f) {
            case 1:                return 1;
            case 2:                return 2;
            case 3:                return 3;
            case 4:                return 4;
            case 5:                return 5;
            default:               return 0;
        }
    }

    private static final String[] decodedStrings = new String[3];

    // XOR-decodes length-prefixed strings into dst, starting at dstOffset
    private static void decodeStrings(String encoded, int min, String[] dst, int dstOffset) {
        char[] data = encoded.toCharArray();
        // Each char is XORed with a position-based key cycling every seven chars and with min,
        // then split into length-prefixed runs stored in consecutive slots.
        for (int i = 0; i < data.length; i++) {
            int k;
            switch (i % 7) {
                case 0:                    k = 38289;
                    break;
                case 1:                    k = 215;
                    break;
                case 2:                    k = 32270;
                    break;
                case 3:                    k = 39045;
                    break;
                case 4:                    k = 4288;
                    break;
                case 5:                    k = 61785;
                    break;
                default:                    k = 16426;
            }
            data[i] = (char) (data[i] ^ k ^ min);
        }
        int i = 0;
        int j = dstOffset;
        while (i < data.length) {
            char len = data[i++];
            dst[j] = new String(data, i, len).intern();
            i += len; j++;
        }
    }

    static {
        // Runs once at class load, before run2 can read the table; Blank.fill then receives the
        // same array.
        decodeStrings("", 38733, decodedStrings, 0);
        char[] cs = "".toCharArray();
        Blank.fill(decodedStrings);
        int mask = 0x3066 << 16 | 0x6182;
    }
}
