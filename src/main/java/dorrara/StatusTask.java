/*
 * Handles a status request only when the player belongs to a party. When Actor.isOnline() is true
 * it asks for confirmation with a message built from the string table, passing SaveGameAction3 and
 * ClearAction built around this task as the answers. Otherwise it shows one of two messages chosen
 * by whether the current slot's counter equals 21. The six strings are prepared once in the static
 * initializer.
 */
package dorrara;

public final class StatusTask implements Task {

    private GameState board;

    private static final String[] strings;

    static {
        String _raw = "";
        String[] _t = new String[6];
        decodeStrings(_raw, 23274, _t, 0);

        char[] c = _raw.toCharArray();
        Blank.fill(_t);

        int k = 0x2CFA658C;
        strings = _t;
    }

    public StatusTask(GameState board) {
        this.board = board;
    }

    public final void run2() {
        // With no party the task does nothing.
        if (Game.world.player.party != null) {
            if (Actor.isOnline()) {
                // The prompt is strings[0], then the digit 0, then strings[1] to strings[3] in
                // order.
                Game.showConfirm(new StringBuffer(strings[0]).append(0)
                        .append(strings[1])
                        .append(strings[2])
                        .append(strings[3]).toString(), new SaveGameAction3(this), new ClearAction(this));
            } else {
                // counters is indexed by GameState.slot; exactly 21 selects strings[5], any other
                // value strings[4].
                Game.showMessage(GameState.counters[GameState.slot] != 21 ? strings[4] : strings[5]);
            }
        }
    }
private static int sizeCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}

    // XOR-decodes the packed text, then splits it into length-prefixed entries starting at t[i]
    private static void decodeStrings(String s, int k, String[] t, int i) {
        char[] c = s.toCharArray();

        for (int j = 0; j < c.length; j++) {
            int sh;
            switch (j % 7) {
                case  0: sh = 17494; break;
                case  1: sh = 4368; break;
                case  2: sh = 1753; break;
                case  3: sh = 15313; break;
                case  4: sh = 2147; break;
                case  5: sh = 51804; break;
                default: sh = 42243;
            }

            // Each char is XORed with the low 16 bits of k and a seven-step cycling value; the
            // first char of each decoded entry then gives its length.
            c[j] ^= k;
            c[j] ^= sh;
        }

        int p = 0;
        int q = i;

        while (p < c.length) {
            int l = (int) c[p];
            p++;

            t[q] = new String(c, p, l).intern();
            p += l;
            q++;
        }
    }

}
