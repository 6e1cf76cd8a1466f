/*
 * A task that hands every entry of a board back through GameState.returnItem, then sends the
 * stored byte matrix, refreshes the board and closes the dialog.
 */
package dorrara;

import java.util.Vector;

public final class SaveAllAction implements Task {

    private GameState board;
    private final byte[][] data;

    public SaveAllAction(GameState board, byte[][] data) {
        this.board = board;
        this.data = data;
    }

    public final void run2() {
        int size = this.board.entries.size();
        // Walking from the last index down keeps each remaining index valid even if returnItem
        // shrinks entries while the loop runs.
        for (int i = size - 1; i >= 0; --i) {
            ItemData entry = (ItemData) this.board.entries.elementAt(i);
            GameState.returnItem(this.board, entry);
        }
        // The first short is the number of rows in data (data.length) and the second is always 0;
        // data is the array passed to the constructor.
        PacketSender.getInstance().sendBytesMatrix((short) this.data.length, (short) 0, this.data);
        this.board.refresh();
        Game.closeDialog();
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
