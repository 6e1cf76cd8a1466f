/*
 * Moves one unit of an item from the game state's stock into its inventory. The stock entry is
 * decremented and dropped from stock once its count reaches zero or below. The inventory then
 * either gains one on the entry with the same code or gets a new entry of count 1, and the state
 * is finally refreshed with -1.
 */
package dorrara;

public final class EntryTicker implements Task
{

    private GameState owner;

    private final ItemData entry;

    public EntryTicker(GameState gameState, ItemData itemData)
    {
        owner = gameState;
        entry = itemData;
    }

    public final void run2()
    {
        entry.count--;
        // Example: count 1 becomes 0, so the entry leaves stock, while count 3 becomes 2 and
        // stays.
        if(entry.count <= 0)
            owner.stock.removeElement(entry);
        int found = 0;
        int size = owner.inventory.size();
        for(int idx = 0; idx < size; idx++)
        {
            ItemData match = (ItemData)owner.inventory.elementAt(idx);
            // Only the first inventory entry with a matching code is incremented, because the loop
            // breaks there.
            if(match.code == entry.code)
            {
                match.count++;
                found = 1;
                break;
            }
        }

        if(found == 0)
        {
            ItemData fresh = new ItemData(entry.code);
            fresh.count = 1;
            owner.inventory.addElement(fresh);
        }

        owner.refresh(-1);
    }

    private static int choiceValue(int i)
    {
        switch (i)
        {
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
