/*
 * When run, sends one boolean packet for the stored item id with byte 1 and true, then closes the
 * dialog; the handler passed in is not kept.
 */
package dorrara;

public final class ItemUseAction
    implements Task
{

    private final short itemId;

    public ItemUseAction(PacketHandler handler, short itemId)
    {
        this.itemId = itemId;
    }

    public final void run2()
    {
        PacketSender.getInstance().sendBoolPacket(itemId, (byte)1, true);
        Game.closeDialog();
    }

    private static int remapSlot(int slot)
    {
        switch(slot)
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
