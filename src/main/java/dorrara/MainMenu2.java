/*
 * Builds popup menus and runs the action selected by a numeric state. State -1 fills
 * Game.popupMenu with the top-level entries, whose last entry is a MainMenu2 in state 2. State 2
 * fills it with a second list whose first entry is a MainMenu2 in state 0, and state 0 updates the
 * player and sends packets. The static initializer decodes the thirteen labels used by both lists,
 * sets every entry of flags to true and sets counter to 26.
 */
package dorrara;

import java.util.Vector;

public final class MainMenu2 implements Task {
    /**
     * 549 - 550 is -1, so the no-argument constructor yields the top-level menu.
     */
    private int state = 549 - 550;
	/**
	 * Fifty entries (147 - 97), all set to true in the static initializer.
	 */
	public static final boolean[] flags = new boolean[147 - 97];
    public static int counter;
    private static final String[] labels = new String[13];

    public MainMenu2() {
    }

    public MainMenu2(int n) {
        state = n;
    }

    @Override
    public final void run2() {
        // State -1 is handled before the switch because the switch has no case for it; any value
        // other than -1 and 0 to 3 does nothing.
        if (state == -1) {
            Vector options = new Vector();
            // Labels 0 to 6 go to this list in order; two entries take their text from their own
            // classes instead of from labels.
            options.addElement(new MenuItem(labels[0], new MenuPopulateAction(Game.world)));
            options.addElement(new MenuItem(MainMenuCommand2.getTitle(), new MainMenuCommand2()));
            options.addElement(new MenuItem(labels[1], new BackgroundWorker()));
            options.addElement(new MenuItem(labels[2], new ShopMenuBuilder()));
            options.addElement(new MenuItem(labels[3], new ClearCacheAction()));
            options.addElement(new MenuItem(labels[4], new StringTable()));
            options.addElement(new MenuItem(PreloadThread.describeLabel(), new PreloadThread()));
            options.addElement(new MenuItem(labels[5], new ActionDispatchTask()));
            options.addElement(new MenuItem(labels[6], new MainMenu2(2)));
            Game.popupMenu.setItems(options, 3);
            return;
        }
        switch (state) {
            case 0:
                // Without a world and a player nothing is sent. With them, the player is stamped
                // with the current time and marked pending with action type 4 before packet 19 and
                // a flush go out. The radar is then pointed at GlobalState.currentTarget, and the
                // active and paused flags are cleared.
                if (Game.world != null && Game.world.player != null) {
                    Game.world.player.actionTime = System.currentTimeMillis();
                    Game.world.player.actionPending = true;
                    Game.world.player.actionType = (byte) 4;
                    PacketSender.getInstance().sendByteFlushK(19);
                    PacketSender.getInstance().sendFlushJ();
                    RadarView.getInstance().setTarget(GlobalState.currentTarget, 0, 0);
                    GlobalState.active = false;
                    GlobalState.paused = false;
                    return;
                }
            	return;
            case 1:
                Vector submenu = new Vector();
                // An empty Vector is passed, so this state shows a menu with no items.
                Game.popupMenu.setItems(submenu, 3);
                return;
            case 2:
                Vector options = new Vector();
                // 733 - 733 is 0, so this entry runs the player action of state 0; labels 7 to 12
                // are used by this list.
                options.addElement(new MenuItem(labels[7], new MainMenu2(733 - 733)));
                options.addElement(new MenuItem(labels[8], new RetryCountdown()));
                options.addElement(new MenuItem(labels[9], new ReloadAction2()));
                options.addElement(new MenuItem(labels[10], new InventoryPanel()));
                options.addElement(new MenuItem(labels[11], new ToggleOptions()));
                options.addElement(new MenuItem(TimerThread.currentString(), new TimerThread()));
                options.addElement(new MenuItem(labels[12], new ExitAction4(Game.canvas)));
                Game.popupMenu.setItems(options, 3);
                return;
            case 3:
                return;
        }
    }

    /**
     * Returns choice for 1 through 5 and 0 otherwise; 447 ^ 444 is 3, and 464 - 462 ^ 6 is 2 ^ 6,
     * which is 4, because - binds before ^.
     */
    private static int pickValue2(int choice) {
        switch(choice) {
            case 1 :
                return 641 - 640;
            case 2 :
                return 44 - 42;
            case 3 :
                return 447 ^ 444;
            case 4 :
                return 464 - 462 ^ 6;
            case 5 :
                return 5;
            default:
                return 0;
        }
    }

    static {
        decodeLabels("", 0x326 ^ 0x145 ^ (33889 - 253 ^ 0x1f2), labels,
                1120 - 646 ^ (825 - 484 ^ 0x8f));
        Blank.fill(labels);
        int _this = (0x71 ^ 0x3d5) << 250 - 234 | 0x1a3 ^ 0x74a;

        // Static initializers run in text order, so flags is already allocated when this loop
        // runs.
        for (int i = 0; i < flags.length; i++)
			flags[i] = true;
        counter = 26;
    }

    // XOR-decodes the buffer, then splits it into length-prefixed strings
    private static void decodeLabels(String in, int seed, String[] outInterned, int count) {
        char[] buf = in.toCharArray();
        // XORs each char with seed ^ a key picked by index modulo 7 (409 - 402), then splits the
        // buffer into length-prefixed records.
        for (int i = 228 - 228; i < buf.length; i++) {
            int k;
            switch (i % (409 - 402)) {
                case 0 :
                    k = 30536 - 367 ^ 0xce;
                    break;
                case 1 :
                    k = 43393 - 322 ^ 0xaa;
                    break;
                case 2 :
                    k = 44832 - 538;
                    break;
                case 3 :
                    k = 19624 - 289;
                    break;
                case 4 :
                    k = 36439 - 69 ^ 0x1d6;
                    break;
                case 5 :
                    k = 11812 - 156;
                    break;
                default:
                    k = 7390 - 838;
            }
            buf[i] ^= seed ^ k;
        }
        int p = 0 - 0;
        int out = count;
        while (p < buf.length) {
            int n = buf[p++];
            // Each record's first char is its length; records fill outInterned from index count
            // upward, so the array must have room for all of them.
            outInterned[out++] = new String(buf, p, n).intern();
            p += n;
        }
    }

}
