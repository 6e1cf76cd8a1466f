/*
 * Spends gold to use the stored unit's skill when the player holds items for it. It prices the
 * skill from the player's class and warns once when gold is short. It then sends a packet, casts
 * on the selected target or shows a message, depending on the skill id and on whether a target in
 * state 0 is selected.
 */
package dorrara;

public final class TrainTask implements Task {

	private GameState unit;

	private final boolean retarget;

	/**
	 * Three messages: gold shortage, skill 6 with no usable target, and no items.
	 */
	private static final String[] messages = new String[3];

	static {
		decode("", 0x944F, messages, 0);
		Blank.fill(messages);
		int mask = (31034 << 16) | 0x484C;
	}

	public TrainTask(GameState unit, boolean retarget) {
		this.unit = unit;
		this.retarget = retarget;
	}

	public final void run2() {
		if (Actor.itemCounts[this.unit.skillId] > 0) {
			Game.popupMenu.selectable = false;
			// The cost tables start at skill id 4, so skillId must be at least 4.
			byte cost = CostTable.costs[Game.world.player.classId][this.unit.skillId - 4];
			int totalCost = CostTable.costOf(this.unit.skillId,
					Actor.itemCounts[this.unit.skillId]);
			if (totalCost > Game.world.player.gold) {
				// warned keeps the shortage message from repeating on every run until an
				// affordable run clears it.
				if (!this.unit.warned) {
					Game.world.addEntry(new LookupEntry("",
							messages[0]));
					this.unit.warned = true;
				}
				return;
			}
			this.unit.warned = false;
			// A selected target in state 0 is needed to act on it; without one, skill 6 cannot be
			// used and other skills are sent for the player itself.
			if ((Game.world.selected != null)
					&& (Game.world.selected.state == 0)) {
				if (this.unit.skillId == 6) {
					PacketSender.getInstance().sendPacketQuad(
							(short) Game.world.selected.id, (byte) 0, (byte) cost,
							(short) 0);
					Game.world.player.gold -= totalCost;
				} else {
					Game.world.player.gold -= totalCost;
					if (this.retarget) {
						// selectedSkill is taken only when no skill is chosen (-1) or it is
						// already this one.
						if ((Game.world.selectedSkill == -1)
								|| (Game.world.selectedSkill == this.unit.skillId)) {
							Game.world.selectedSkill = this.unit.skillId;
						}
					}
					this.unit.cast(Game.world.player, Game.world.selected,
							cost,
							CostTable.flags[Game.world.player.classId][this.unit.skillId - 4] == 1);
				}
			} else {
				if (this.unit.skillId != 6) {
					Game.world.player.gold -= totalCost;
					if (this.retarget) {
						if ((Game.world.selectedSkill == -1)
								|| (Game.world.selectedSkill == this.unit.skillId)) {
							Game.world.selectedSkill = this.unit.skillId;
						}
					}
					PacketSender.getInstance().sendPacketQuad(
							(short) Game.world.player.id, (byte) 0, (byte) cost,
							(short) 0);
				} else {
					Game.showMessage(messages[1]);
				}
			}
		} else {
			Game.showMessage(messages[2]);
		}
	}

	/**
	 * Returns 1 to 5 unchanged and 0 otherwise.
	 */
	private static int mapCode(int code) {
		switch (code) {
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
		}
		return 0;
	}

	/** Unmasks a packed string and splits it into length-prefixed entries. */
	private static void decode(String packed, int key, String[] out, int start) {
		// Each char is XORed with key XOR a mask chosen by its position modulo 7.
		char[] chars = packed.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 43489;
				break;
			case 1:
				mask = 37479;
				break;
			case 2:
				mask = 28381;
				break;
			case 3:
				mask = 6247;
				break;
			case 4:
				mask = 40702;
				break;
			case 5:
				mask = 36132;
				break;
			default:
				mask = 23016;
				break;
			}
			chars[index] = ((char) (chars[index] ^ (key ^ mask)));
		}
		// Each entry is a length char followed by that many chars, stored in consecutive slots
		// from start.
		int index = 0;
		int slot = start;
		while (index < chars.length) {
			char len = chars[index];
			index++;
			out[slot] = new String(chars, index, len).intern();
			index += len;
			slot++;
		}
	}
}
