/*
 * Writes a one-byte tag 2 followed by the stored short into the save buffer's output. It then
 * sends the buffer over the canvas service's connection and closes it.
 */
package dorrara;

public final class SendShortCommandTask implements Task {

    private GameCanvas2 canvas;
    private final SaveBuffer buffer;
    private final short value;

    public SendShortCommandTask(GameCanvas2 canvas, SaveBuffer buffer, short value) {
        this.canvas = canvas;
        this.buffer = buffer;
        this.value = value;
    }

    public final void run2() {
        // Any exception from writing, sending or closing is swallowed, and the steps after the
        // failing one are skipped.
        try {
            buffer.getOutput().writeByte(2);
            buffer.getOutput().writeShort(value);
            canvas.service.connection.send(buffer);
            buffer.close();
        } catch (Exception e) {
            ;
        }

        // activeDialog is cleared whether or not the send succeeded.
        Game.activeDialog = null;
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
