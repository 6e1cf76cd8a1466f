/*
 * Closes the open dialog, then sends the code, kind and text stored at construction through the
 * shared PacketSender, with a fixed trailing int of 1.
 */
package dorrara;

public final class SendTextTask implements Task {

    private final int code;
    private final byte kind;
    private final String text;

    public SendTextTask(PacketHandler listener, int code, byte kind, String text) {
        super();
        this.code = code;
        this.kind = kind;
        this.text = text;
    }

    public final void run2() {
        // The dialog closes before the send, and the text was fixed when the task was created
        // rather than read from the dialog.
        Game.closeDialog();
        PacketSender.getInstance().sendShortByteStringInt(code, kind, text, 1);
    }

    private static int mapCode(int code) {
        switch (code) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
