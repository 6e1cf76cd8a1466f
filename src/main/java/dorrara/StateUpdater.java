/*
 * Applies a confirm action to the main menu's screen, using three decoded messages. A busy screen
 * in mode 5 or 6 only gets the first message. In mode 6 with a nonempty inventory, the cursor
 * picks which slot takes the item at selectedIndex, and an item that MapScreen.isItemUsed reports
 * is rejected with the second message. Mode 5 then has its finishing, timer and chain-delay state
 * reset. Outside mode 6, a valid selection becomes MapScreen's selected entry, except in mode 1
 * before MapScreen is initialized, where a confirmation is shown instead.
 */
package dorrara;

public final class StateUpdater implements Task
{
    public final MainMenuBuilder session;

    private static final String[] actionStrings;

    static
    {
        String data = "";

        actionStrings = new String[3];
        // Three slots, used by run2 as the busy message (0), the item-in-use message (1) and the
        // confirmation prompt (2).
        decodeStrings(data, 19951, actionStrings, 0);


        Blank.fill(actionStrings);
        int value = 16622 << 16 | 28920;

    }

    public StateUpdater(MainMenuBuilder session)
    {
        this.session = session;
    }

    public final void run2()
    {
        // Both busy checks return before any slot, timer or selection is touched by this method.
        if(session.screen.mode == 5 && session.screen.busy)
        {
            Game.showMessage(actionStrings[0]);
            return;
        }

        if(session.screen.mode == 6 && session.screen.busy)
        {
            Game.showMessage(actionStrings[0]);
            return;
        }

        // The slot branches read the item at selectedIndex with no range check, so it must be a
        // valid inventory index whenever cursor is 1, 3, 4, 5 or 6.
        if(session.screen.mode == 6 && MapScreen.inventory.size() > 0)
        {
            if(session.screen.cursor == 1)
            {
                session.screen.topItem = (GameItem)MapScreen.inventory.elementAt(session.screen.selectedIndex);
                // The item is assigned before the check and set back to null if it is reported as
                // used, so a rejected item never stays in the slot.
                if(MapScreen.isItemUsed(session.screen, session.screen.topItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.screen.topItem = null;
                }
            }

            // Cursor 2 takes nothing from the inventory; it only marks slot 1, and only when a
            // selected item already exists.
            if(session.screen.cursor == 2 && MapScreen.selectedItem != null)
                session.screen.slotMarked[1] = true;

            if(session.screen.cursor == 3)
            {
                session.screen.leftItem = (GameItem)MapScreen.inventory.elementAt(session.screen.selectedIndex);
                if(MapScreen.isItemUsed(session.screen, session.screen.leftItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.screen.leftItem = null;
                }
            }

            if(session.screen.cursor == 4)
            {
                session.screen.rightItem = (GameItem)MapScreen.inventory.elementAt(session.screen.selectedIndex);
                if(MapScreen.isItemUsed(session.screen, session.screen.rightItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.screen.rightItem = null;
                }
            }

            if(session.screen.cursor == 5)
            {
                MapScreen.selectedEntry = (GameItem)MapScreen.inventory.elementAt(session.screen.selectedIndex);
                if(MapScreen.isItemUsed(session.screen, MapScreen.selectedEntry))
                {
                    Game.showMessage(actionStrings[1]);
                    MapScreen.selectedEntry = null;
                }
            }

            if(session.screen.cursor == 6)
            {
                session.screen.bottomItem = (GameItem)MapScreen.inventory.elementAt(session.screen.selectedIndex);
                if(MapScreen.isItemUsed(session.screen, session.screen.bottomItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.screen.bottomItem = null;
                }
            }
        }

        // Reached in mode 5 only when the screen is not busy. A timer at zero or below restarts
        // from timerStart, so timer 0 with timerStart 30 becomes 30, while a positive timer is
        // kept.
        if(session.screen.mode == 5)
        {
            if(session.screen.finishing)
                session.screen.finishing = false;
            if(session.screen.timer <= 0)
                session.screen.timer = session.screen.timerStart;
            if(session.screen.chainDelay > 0)
                session.screen.chainDelay = 0;
        }
        // Applies in every mode whenever auto mode is on.
        if(Game.autoMode)
            session.screen.inputDelay = 5;
        // With 3 items, selectedIndex 0 to 2 passes the upper bound and 3 fails, while -1 is
        // rejected explicitly.
        if(session.screen.focusArea == 1 && session.screen.mode != 6 && MapScreen.inventory.size() > 0 && session.screen.selectedIndex != -1 && session.screen.selectedIndex <= MapScreen.inventory.size() - 1 && !session.screen.busy)
            if(session.screen.mode == 1 && !MapScreen.isInit)
                Game.showConfirm(actionStrings[2], new ResumeAction(this));
            else
                MapScreen.selectedEntry = (GameItem)MapScreen.inventory.elementAt(session.screen.selectedIndex);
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

    // Unmasks the packed table, then reads entries stored as a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String out[], int offset)
    {
        char chars[] = encoded.toCharArray();
        for(int pos = 0; pos < chars.length; pos++)
        {
            char ch = chars[pos];
            int mask;
            // Same period-7 scheme as the other table decoder, with its own masks and key;
            // position 8 uses the mask for 8 % 7 = 1.
            switch(pos % 7)
            {
            case 0: // '\0'
                mask = 19580;
                break;

            case 1: // '\001'
                mask = 55237;
                break;

            case 2: // '\002'
                mask = 58788;
                break;

            case 3: // '\003'
                mask = 16106;
                break;

            case 4: // '\004'
                mask = 20033;
                break;

            case 5: // '\005'
                mask = 12677;
                break;

            default:
                mask = 54347;
                break;
            }
            chars[pos] = (char)(ch ^ key ^ mask);
        }

        int cursor = 0;

        // An entry whose length char reads 5 uses 6 chars, and the next entry goes into the next
        // slot.
        for(int slot = offset; cursor < chars.length; slot++)
        {
            int len = chars[cursor++];
            out[slot] = (new String(chars, cursor, len)).intern();
            cursor += len;
        }

    }

}
