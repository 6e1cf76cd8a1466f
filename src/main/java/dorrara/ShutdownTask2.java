/*
 * Returns every offered item to the game state, then sends the byte matrix with the otherItems
 * count and the session id, refreshes the game and closes the dialog.
 */
package dorrara;

public final class ShutdownTask2 implements Task {
    private GameState game;
    private final byte[][] data;

    public ShutdownTask2(GameState game, byte[][] data) {
        this.game = game;
        this.data = data;
    }

    public final void run2() {
        int size;
        for( int i=size=game.offerItems.size()-1; i >= 0; i--)
            GameState.returnItem(game, (ItemData)game.offerItems.elementAt(i));
        PacketSender.getInstance().sendBytesMatrix((short)game.otherItems.size(), GameState.sessionId, data);
        game.update();
        Game.closeDialog();
    }
}
