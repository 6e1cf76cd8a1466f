/*
 * Sends the player's character id, narrowed to a short, with the byte code 2, through the world's
 * sender.
 */
package dorrara;

public final class StatusUpdater implements Task {
    public StatusUpdater(GameState s) {
    }

    public final void run2() {
        Game.world.sender.sendShortByte((short) Game.world.player.characterId, (byte) 2);
    }
}
