package dorrara;

public final class StateUpdater implements Task
{
    public final MainMenuBuilder session;

    private static final String[] actionStrings;

    static
    {
        String data = "";

        actionStrings = new String[3];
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
        if(session.view.mode == 5 && session.view.locked)
        {
            Game.showMessage(actionStrings[0]);
            return;
        }

        if(session.view.mode == 6 && session.view.busy)
        {
            Game.showMessage(actionStrings[0]);
            return;
        }

        if(session.view.mode == 6 && MapScreen.items.size() > 0)
        {
            if(session.view.slotType == 1)
            {
                session.view.firstItem = (GameItem)MapScreen.items.elementAt(session.view.selectedIndex);
                if(MapScreen.isRestricted(session.view, session.view.firstItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.view.firstItem = null;
                }
            }

            if(session.view.slotType == 2 && MapScreen.target != null)
                session.view.flags[1] = true;

            if(session.view.slotType == 3)
            {
                session.view.thirdItem = (GameItem)MapScreen.items.elementAt(session.view.selectedIndex);
                if(MapScreen.isRestricted(session.view, session.view.thirdItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.view.thirdItem = null;
                }
            }

            if(session.view.slotType == 4)
            {
                session.view.fourthItem = (GameItem)MapScreen.items.elementAt(session.view.selectedIndex);
                if(MapScreen.isRestricted(session.view, session.view.fourthItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.view.fourthItem = null;
                }
            }

            if(session.view.slotType == 5)
            {
                MapScreen.selectedItem = (GameItem)MapScreen.items.elementAt(session.view.selectedIndex);
                if(MapScreen.isRestricted(session.view, MapScreen.selectedItem))
                {
                    Game.showMessage(actionStrings[1]);
                    MapScreen.selectedItem = null;
                }
            }

            if(session.view.slotType == 6)
            {
                session.view.sixthItem = (GameItem)MapScreen.items.elementAt(session.view.selectedIndex);
                if(MapScreen.isRestricted(session.view, session.view.sixthItem))
                {
                    Game.showMessage(actionStrings[1]);
                    session.view.sixthItem = null;
                }
            }
        }

        if(session.view.mode == 5)
        {
            if(session.view.dirty)
                session.view.dirty = false;
            if(session.view.timer <= 0)
                session.view.timer = session.view.timerStart;
            if(session.view.delay > 0)
                session.view.delay = 0;
        }
        if(Game.autoMode)
            session.view.state = 5;
        if(session.view.inputMode == 1 && session.view.mode != 6 && MapScreen.items.size() > 0 && session.view.selectedIndex != -1 && session.view.selectedIndex <= MapScreen.items.size() - 1 && !session.view.busy)
            if(session.view.mode == 1 && !MapScreen.skipConfirm)
                Game.showConfirm(actionStrings[2], new ResumeAction(this));
            else
                MapScreen.selectedItem = (GameItem)MapScreen.items.elementAt(session.view.selectedIndex);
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

        for(int slot = offset; cursor < chars.length; slot++)
        {
            int len = chars[cursor++];
            out[slot] = (new String(chars, cursor, len)).intern();
            cursor += len;
        }

    }

}
