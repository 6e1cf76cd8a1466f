/*
 * Sends one four-field packet through the PacketSender singleton: the walker's characterId
 * narrowed to short, a zero byte, bid narrowed to byte, and a zero short.
 */
package dorrara;

public final class SendWalkerValueTask implements Task {

    private final Walker walker;
    private final int bid;

    public SendWalkerValueTask(GameState state, Walker walker, int bid) {
        this.walker = walker;
        this.bid = bid;
    }

    public final void run2() {
        // Narrowing keeps only the low bits, so a bid above 127 wraps negative; for example, 200
        // becomes -56.
        PacketSender.getInstance().sendPacketQuad((short) walker.characterId, (byte) 0, (byte) bid, (short) 0);
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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
}
