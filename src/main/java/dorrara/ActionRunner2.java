/*
 * A task that, when run, sends packet type 14 carrying the stored item's uid through the shared
 * PacketSender instance.
 */
package dorrara;

public final class ActionRunner2 implements Task {

    private final GameItem item;

    /**
     * Only the item is kept; the GameState argument is not stored anywhere.
     */
    public ActionRunner2(GameState busyFlag, GameItem statusData) {
        this.item = statusData;
    }

    @Override
    public final void run2() {
        PacketSender.getInstance().sendByteShortValue((byte)14, this.item.uid);
    }

    private static int lookupValue(int key) {
        switch (key) {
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
