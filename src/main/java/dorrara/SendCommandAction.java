/*
 * Holds an item id, quantity byte and label; when run it closes the dialog and then sends all
 * three, with a trailing int 0, in one PacketSender call.
 */
package dorrara;

public final class SendCommandAction
    implements Task
{

    private final int itemId;
    private final byte quantity;
    private final String label;

    public SendCommandAction(PacketHandler handler, int itemId, byte quantity, String label)
    {
        this.itemId = itemId;
        this.quantity = quantity;
        this.label = label;
    }

    public final void run2()
    {
        // Unlike ItemUseAction, the dialog is closed before the packet is sent.
        Game.closeDialog();
        PacketSender.getInstance().sendShortByteStringInt(itemId, quantity, label, 0);
    }

    private static int remapLevel(int level)
    {
        switch(level)
        {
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
        }
        return 0;
    }
}
