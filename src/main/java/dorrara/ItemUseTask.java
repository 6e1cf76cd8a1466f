/*
 * Uses the player's skill state.skillId when run. A skill level of zero or less shows a message.
 * When the CostTable cost exceeds the player's MP, a warning entry is added once. Otherwise MP is
 * deducted and the skill goes out as a packet or through state.cast. With a selected target of
 * kind 0, skill 6 becomes a packet aimed at that unit and other skills are cast locally. Without
 * one, skills other than 6 send a packet for the player's own unit, and skill 6 shows a message.
 */
package dorrara;

public final class ItemUseTask implements Task {

    private GameState state;
    private final boolean flag;

    private static final String[] strings;

    static {
        String _raw = "";
        String[] _t = new String[3];
        decodeStrings(_raw, 37345, _t, 0);

        char[] c = _raw.toCharArray();
        Blank.fill(_t);

        int k = 0x50202733;
        strings = _t;
    }

    public ItemUseTask(GameState state, boolean flag) {
        this.state = state;
        this.flag = flag;
    }

    public final void run2() {
        if (Actor.skillLevels[state.skillId] <= 0) {
            Game.showMessage(strings[2]);
            return;
        }

        // Disabled before the MP check, so the menu stays unselectable on the low-MP return as
        // well.
        Game.popupMenu.selectable = false;

        // Power and target-mode tables are indexed from skillId minus 4, so skill ids must be at
        // least 4.
        byte b = CostTable.powers[Game.world.player.classId][state.skillId - 4];
        int cost;

        if ((cost = CostTable.costOf(state.skillId, Actor.skillLevels[state.skillId])) > Game.world.player.mp) {
            // The expression below evaluates to true, so the low-MP entry is added once until a
            // use that passes this check clears warned.
            if (!state.warned) {
                Game.world.addEntry(new LookupEntry("", strings[0]));
                state.warned = (355 ^ 44 ^ 454) != (336 ^ 452 ^ 524);
            }
            return;
        }

        state.warned = false;

        if (Game.world.selected != null && Game.world.selected.kind == 0) {
            if (state.skillId == 6) {
                // The last argument evaluates to 0; MP is deducted only after the packet is sent.
                PacketSender.getInstance().sendPacketQuad(Game.world.selected.unitId, (byte) 0, b, (short)(220 ^ 37 ^ 37 ^ 220));
                Game.world.player.mp -= cost;
                return;
            }

            Game.world.player.mp -= cost;

            // Records this skill only when none is selected (-1) or it is already selected, so a
            // different selection is kept.
            if (flag && (Game.world.selectedSkill == -1 || Game.world.selectedSkill == state.skillId)) {
                Game.world.selectedSkill = state.skillId;
            }

            state.cast(Game.world.player, Game.world.selected, b,
                CostTable.targetModes[Game.world.player.classId][state.skillId - 4] == 1 ? (130 >> (255 - 129)) != (108 ^ 33) : (187 ^ 190) == (100 ^ 101 ^ 234));

        } else if (state.skillId != 6) {

            Game.world.player.mp -= cost;

            if (flag && (Game.world.selectedSkill == -1 || Game.world.selectedSkill == state.skillId)) {
                Game.world.selectedSkill = state.skillId;
            }

            PacketSender.getInstance().sendPacketQuad(Game.world.player.unitId, (byte) 0, b, (short) 0);

        } else {
            Game.showMessage(strings[1]);
        }
    }
    private static int levelCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}

    // XOR-decodes the packed text, then splits it into length-prefixed entries starting at t[i]
    private static void decodeStrings(String s, int k, String[] t, int i) {
        char[] c = s.toCharArray();

        for (int j = 0; j < c.length; j++) {
            int sh;
            switch (j % 7) {
                case  0: sh = 59521; break;
                case  1: sh = 56961; break;
                case  2: sh = 313; break;
                case  3: sh = 17066; break;
                case  4: sh = 56348; break;
                case  5: sh = 29073; break;
                default: sh = 36907;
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
