/*
 * Plain mutable record of an item's id, texts, level, count, enabled flag, flag bits and three
 * long values, read and written through public fields.
 */
package dorrara;

public final class ItemRecord
{

    public short id;
    public String name;
    public String title;
    public String description;
    public String hint;
    public String iconName;
    public byte level;
    public short count;
    public boolean enabled;
    public byte flags;
    public long createdAt;
    public long updatedAt;
    public long expiresAt;

    public ItemRecord()
    {
        enabled = false;
        // flags starts at -1, every bit of the byte set.
        flags = (byte)-1;
    }

    private static int remapCode(int code)
    {
        switch(code)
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
