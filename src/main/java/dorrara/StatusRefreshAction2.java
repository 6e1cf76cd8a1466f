package dorrara;

/**
 * Sends packet type 12 with the item's uid through PacketSender when run; the GameState passed to
 * the constructor is not stored.
 */
public final class StatusRefreshAction2 implements Task { private final GameItem item;

        public StatusRefreshAction2(GameState state, GameItem item) { this.item = item; }
        public final void run2() { PacketSender.getInstance().sendBytePair(12, item.uid); }
        // Returns 1..5 unchanged, anything else as 0.
        private static int indexOrZero(int n2) { switch (n2) { case 1:
        return 1;
        case 2: return 2;
        case 3:
        return 3;
        case 4: return 4; case 5: return (

        5);
        default: return 0;
        } }
	}
