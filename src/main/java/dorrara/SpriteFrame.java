/*
 * Plain data holder for a sprite frame, built either from a position and flags or from a raw byte
 * payload; each constructor sets only its own fields and leaves the rest at Java defaults.
 */
package dorrara;

public final class SpriteFrame
{

    public short posX;

    public short posY;

    public byte flags;

    public byte count;

    public byte kind;

    public byte payload[];

    public SpriteFrame(short x, short y, byte flags)
    {
        this.flags = flags;
        posX = x;
        posY = y;
    }

    /**
     * The int argument is ignored; only the payload reference is stored.
     */
    public SpriteFrame(int unused, byte payload[])
    {
        this.payload = payload;
    }

    private static int choiceValue(int i)
    {
        switch(i) {
        case 1: // '\001'
            return 1;

        case 2: // '\002'
            return 2;

        case 3: // '\003'
            return 3;

        case 4: // '\004'
            return 4;

        case 5: // '\005'
            return 5;

        case 0: // '\0'
            return 0;
        }
        return 0;
    }
}
