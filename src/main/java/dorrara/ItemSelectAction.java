/*
 * Task that sends a message through Game.world.sender, chosen by the type of the element at index
 * in items: for a GameItem it sends the payload's uid with 0, otherwise the payload's width with
 * 2, each with a zero byte.
 */
package dorrara;

import java.util.Vector;

public final class ItemSelectAction implements Task {
    public ItemSelectAction(GameState state, Vector items, int index, Object payload) {
        this.items = items;
        this.index = index;
        this.payload = payload;
    }

    public final void run2() {
        // The test reads items.elementAt(index) but the cast applies to payload, so payload must
        // be a GameItem whenever that element is one, and a SpriteInfo otherwise, or a
        // ClassCastException is thrown.
        if (items.elementAt(index) instanceof GameItem) {
            Game.world.sender.sendShortIntByte(((GameItem) payload).uid, 0, (byte) 0);
            return;
        } else {
            Game.world.sender.sendShortIntByte(((SpriteInfo) payload).width, 2, (byte) 0);
        }
    }

    private final Vector items;
    private final int index;
    private final Object payload;

    private static int constantFor(int i) {
        switch (i) {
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
