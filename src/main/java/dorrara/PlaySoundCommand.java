/*
 * When run, this task sends code 14 with the item's uid through the shared PacketSender instance;
 * the GameState argument is not kept.
 */
package dorrara;

public final class PlaySoundCommand implements Task {
    private final GameItem item;

    public PlaySoundCommand(GameState state, GameItem item) {
        this.item = item;
    }

    public final void run2() {
        PacketSender.getInstance().sendBytePair(14, this.item.uid);
    }

    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                // 421-198 is 223 and 94^130 is 220, so case 3 returns 3.
                return 421 - 198 - (94 ^ 130);
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
