/*
 * Sends a request through Game.world.sender for the selected object. Which form it sends depends
 * on the type of the element at index in the stored vector.
 */
package dorrara;

import java.util.Vector;

public final class ShowDetailTask implements Task {

    private final Vector items;
    private final int index;
    private final Object selected;

    public ShowDetailTask(GameState state, Vector vector, int idx, Object obj) {
        items = vector;
        index = idx;
        selected = obj;
    }

    public final void run2() {
        // The type test reads items.elementAt(index), but the cast is applied to selected. For a
        // GameItem element it sends selected's itemId with 0; for any other element it sends
        // selected's width, read as a SpriteInfo, with 2.
        if (items.elementAt(index) instanceof GameItem) {
            Game.world.sender.sendShortIntByte(((GameItem)selected).itemId, 0, (byte) 0);
            return;
        }else{
            Game.world.sender.sendShortIntByte(((SpriteInfo)selected).width, 2, (byte) 0);
        }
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
