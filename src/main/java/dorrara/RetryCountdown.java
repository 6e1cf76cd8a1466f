/*
 * Reconnects to the game automatically. Its state is static fields that the calling thread and a
 * worker thread both read. run2 turns the feature on or off and shows a message. When the feature
 * is on, startRetry starts a thread running run, which shows a countdown and then steps from the
 * menu to the server list and the character list and into the world. In the world it resumes path
 * walking or the bot. armTimer and resetState disconnect and return to the menu, which this loop
 * then moves on from.
 */
package dorrara;

import java.util.Random;

/**
 * Toggleable reconnect task: walks back through the menu and list screens
 * into the game, then resumes the runner that was active.
 */
public final class RetryCountdown implements Task, Runnable {
    public static int serverIndex;
    /**
     * Index into both ListScreen items and visibleItems for the character the loop picks.
     */
    public static int selectedIndex;
    public static boolean enabled;
    /**
     * Set while a retry runs; startRetry will not start a second thread while it is set, and the
     * loop ends when it is cleared.
     */
    public static boolean active;
    public static int retryCount;
    /**
     * Set by armTimer with startTime; while set, the loop waits until 60000 ms have passed.
     */
    private static boolean timerArmed;
    private static long startTime;

    private static final String[] stringTable;
    /**
     * Same scheme as elsewhere: a per-char XOR with the key and seven position masks, then
     * length-prefixed entries.
     */
    private static void decodeStrings(String s, int key, String[] table, int start) {
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 14279; break;
                case 1: mask = 41452; break;
                case 2: mask = 63602; break;
                case 3: mask = 53983; break;
                case 4: mask = 54436; break;
                case 5: mask = 28830; break;
                default: mask = 56672; break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 0;
        int slot = start;
        while (index < chars.length) {
            char len = chars[index];
            index++;
            table[slot] = new String(chars, index, len).intern();
            index += len;
            slot++;
        }
    }

    static { stringTable = new String[7]; decodeStrings("", 61424, stringTable, 0); Blank.fill(stringTable); int _f = 4100 << 16 | 0x7e9e; }

    @Override
    public final void run2() {
        // 666 - 553 ^ 0x76 is 113 ^ 118 = 7, so true, and 579 - 579 is 0, so false; the line flips
        // enabled.
        enabled = !enabled ? (666 - 553 ^ 0x76) != 0 : 579 - 579 != 0;
        // Entry 1 is used when enabled and entry 2 (32 ^ 34) when disabled.
        Game.showMessage(new StringBuffer(stringTable[0])
                .append(enabled ? stringTable[1] : stringTable[349 - 317 ^ 0x22])
                .append(stringTable[3]).toString());
    }

    public static void startRetry() {
        if (!enabled || active) {
            return;
        }
        // 138 - 137 is 1, so true; it is set before the thread starts, so a repeated call returns
        // at the guard.
        active = 138 - 137 != 0;
        // Sends the pair (0, 1) and then the player's current hp with byte 2.
        Game.world.sender.sendShortByte((short) 0, (byte) (781 - 780));
        Game.world.sender.sendShortByte((short) Game.world.player.hp, (byte) (745 - 743));
        Actor.actorList.removeAllElements();
        new Thread(new RetryCountdown()).start();
    }

    /**
     * Updates Game.msg once a second with the count left and stops early if active is cleared.
     * With nextInt(3) + 2, the count is 2 to 4.
     */
    private static void showCountdown(int count) {
        try {
            while (count > 0 && active) {
                Game.msg = stringTable[4] + count
                    + stringTable[5];
                Thread.sleep(1000L);
                count--;
            }
            Game.msg = stringTable[6];
        } catch (Exception ignored) { }
    }

    @Override
    public final void run() {
        // This local shadows the static field and holds BaseScreen2.active as read at thread
        // start; the continue checks below test this snapshot.
        boolean active = BaseScreen2.active;
        showCountdown(new Random().nextInt(3) + 2);
        int first = 1;
        do {
            if (first != 0) {
                first = 0;
                // Either way, the next step is the 3-second sleep; a false snapshot only takes the
                // first pass through the loop condition first.
                if (!active) continue;
            }
            sleep(3000L);
            // While the timer is armed, each pass skips the rest until 60 s have passed since
            // armTimer. If the world is then current, the retry ends here.
            if (timerArmed) {
                if (System.currentTimeMillis() - startTime < 60000L) continue;
                startTime = 0L;
                timerArmed = false;
                if (Game.currentScreen == Game.world) {
                    Game.msg = "";
                    RetryCountdown.active = 455 - 455 != 0;
                    sleep(1500L);
                    return;
                }
            }
            if (Game.currentScreen != MenuScreen4.getInstance()) {
                resetState();
                // waitForScreen returns false both on timeout and when the screen is already
                // current. On false, a false snapshot restarts the pass; otherwise the longer wait
                // follows.
                if (!waitForScreen(MenuScreen4.getInstance())) {
                    sleep(1000L);
                    if (!active) continue;
                }
                sleep(5000L);
            }
            if (Game.currentScreen == MenuScreen4.getInstance()) {
                relogin();
                if (!waitForScreen(ListScreen.getInstance())) {
                    sleep(1000L);
                    if (!active) continue;
                }
                sleep(1000L);
            }
            if (Game.currentScreen == ListScreen.getInstance()) {
                // Sends the chosen character's id with byte 1. The spawn coordinates come from
                // visibleItems at the same index, so both arrays must hold selectedIndex.
                PacketSender.getInstance().sendIntWithByte(
                    ListScreen.getInstance().items[selectedIndex].characterId,
                    1);
                Game.world.player.spawnX =
                    ListScreen.instance.visibleItems[selectedIndex].spawnX;
                Game.world.player.spawnY =
                    ListScreen.instance.visibleItems[selectedIndex].spawnY;
                Game.world.player.spawnZ =
                    ListScreen.instance.visibleItems[selectedIndex].spawnZ;
                RadarView.getInstance().show();
                ListScreen.instance.visibleItems = null;
                // The list screen's visibleItems and instance are cleared only after the spawn
                // values are copied.
                ListScreen.instance = null;
                if (!waitForScreen(Game.world)) {
                    sleep(1000L);
                    if (!active) continue;
                }
                sleep(200L);
            }
            if (Game.currentScreen == Game.world) {
                // 265 - 265 is 0; active is cleared before the automation resumes on this thread,
                // with path walking taking precedence over the bot.
                RetryCountdown.active = 265 - 265 != 0;
                Game.msg = "";
                sleep(1L);
                InventoryPanel.refreshPanel();
                if (PathWalkerThread.walkPending) {
                    new PathWalkerThread().run2();
                } else if (BotThread.started) {
                    new BotThread().run2();
                }
                return;
            }
        } while (RetryCountdown.active);
    }

    // From the server list: picks the server again and logs in with the name and password the login
    // screen holds.
    private static void relogin() {
        new SyncAction(MenuScreen4.getInstance()).run2();
        LoginScreen.getInstance().login();
    }

    /**
     * Does nothing unless enabled; 8 ^ -7 is -15, so true. It records the time, closes any dialog,
     * shows the menu and disconnects, and a running retry loop then waits out the 60 s.
     */
    public static void armTimer() {
        if (!enabled) return;
        timerArmed = (94 - 86 ^ 62 - 69) != 0;
        startTime = System.currentTimeMillis();
        Game.activeDialog = null;
        MenuScreen4.getInstance().show();
        NetworkClient.getInstance().disconnect();
    }

    public static void resetState() {
        // Clears game and world state, disconnects, loads level 0 with null and shows the menu, in
        // that order.
        Game.clearState();
        Game.world.reset();
        NetworkClient.getInstance().disconnect();
        LevelMap.loadLevel(0, null);
        MenuScreen4.getInstance().show();
    }

    // Polls for up to 15 seconds until the given screen is current.
    private static boolean waitForScreen(BaseScreen2 screen) {
        boolean active = BaseScreen2.active;
        if (Game.currentScreen == screen) {
            // The same false as a timeout, so callers cannot tell the two apart.
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        while (true) {
            sleep(100L);
            if (Game.currentScreen == screen) {
                // 135 ^ 146 is 21, so true.
                return (754 - 619 ^ 424 - 278) != 0;
            }
            if (System.currentTimeMillis() - currentTimeMillis >= 15000L) {
                return false;
            }
        }
    }

    /**
     * Exceptions, interruption included, are swallowed, so an interrupt only cuts the sleep short
     * and does not stop the loop.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ignored) { }
    }

    private static int lookupCode(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
