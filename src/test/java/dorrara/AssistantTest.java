package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The assistant (auto-play) from the tool menu's group 0 against the stand-in server, on the phone's
// keys: J50 its menus, J55 the NPC option loop and the item loops, J51 auto-train, J57 an item used N
// times, J58 the session reloaded, J54 the switches, J56 the forge loops, J52 auto-travel, J53
// auto-reconnect after the server drops the connection.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AssistantTest {
    static final int SLIME = 30001;
    static final int OGRE = 30002;
    static final String HERO = "helper1";
    // what the stand-in server logged (it runs in this JVM and logs on stdout)
    static final StringBuffer log = new StringBuffer();

    @BeforeClass
    public static void enter() throws Exception {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                synchronized (log) {
                    log.append((char) b);
                }
            }
        }, true));
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("assist", "helper0");
        // HERO on the account's second slot (right, create: the name field cleared), played from there (J53
        // plays it again)
        Phone.logOut();
        Phone.pickServer();
        Phone.logIn();
        Phone.press(-4);
        Phone.press(-6);
        for (int i = 0; i < 7; i++) {
            Phone.press(-8);
        }
        Phone.type(HERO);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ListScreen.getInstance().items != null && ListScreen.getInstance().items.length == 2;
            }
        });
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == Game.world && Game.world.mapLoaded && HERO.equals(Game.world.player.name);
            }
        });
    }

    static GameScreen world() {
        return Game.world;
    }

    // lines of the server's log that hold the text
    static int logged(String text) {
        synchronized (log) {
            int n = 0;
            for (int i = log.indexOf(text); i >= 0; i = log.indexOf(text, i + 1)) {
                n++;
            }
            return n;
        }
    }

    // Back to the world: the right soft key closes menus and the tool menu, fire a message box, the left
    // soft key the forge panel.
    static void home() throws Exception {
        for (int i = 0; i < 6 && (Game.currentScreen != world() || Game.activeDialog != null || Game.popupMenu.selectable); i++) {
            Phone.press(Game.activeDialog == Game.textPanel && !Game.popupMenu.selectable ? -5
                    : Game.currentScreen == ItemGridPanel.getInstance() && !Game.popupMenu.selectable ? -6 : -7);
        }
        assertSame(world(), Game.currentScreen);
    }

    // From the world: the left soft key opens the tool menu, its left soft key group 0, the assistant.
    static void assistant() throws Exception {
        home();
        Phone.press(-6);
        Phone.press(-6);
        assertTrue(Game.popupMenu.selectable);
    }

    // In a popup menu: down to entry `row` from the one selected (up, round the end, when shorter), fire
    // runs it.
    static void choose(int row) throws Exception {
        int size = Game.popupMenu.items.size();
        int down = (row - Game.popupMenu.selected + size) % size;
        for (int i = 0; i < Math.min(down, size - down); i++) {
            Phone.press(down <= size - down ? -2 : -1);
        }
        Phone.press(-5);
    }

    static Object entry(int row) {
        return ((MenuItem) Game.popupMenu.items.elementAt(row)).action;
    }

    static void waitLong(Phone.Condition condition) throws Exception {
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            Thread.sleep(100);
        }
    }

    static void waitForLevel(final int level) throws Exception {
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return LevelMap.levelId == level && world().mapLoaded;
            }
        });
        assertEquals(level, LevelMap.levelId);
    }

    static void waitForEnd(final Thread t) throws Exception {
        t.join(20000);
        assertFalse(t.isAlive());
    }

    // J50: the assistant's menu has nine entries; its last opens the seven of the session (auto-reconnect
    // among them), its eighth the five travel switches; the right soft key closes each.
    @Test
    public void a_assistantMenus() throws Exception {
        assistant();
        assertEquals(9, Game.popupMenu.items.size());
        choose(8);
        assertEquals(7, Game.popupMenu.items.size());
        assertTrue(entry(1) instanceof RetryCountdown);
        assertTrue(entry(4) instanceof ToggleOptions);
        Phone.press(-7);
        assertFalse(Game.popupMenu.selectable);
        Phone.press(-7);
        assertSame(world(), Game.currentScreen);
        assistant();
        choose(7);
        assertEquals(5, Game.popupMenu.items.size());
        assertTrue(entry(1) instanceof PathWalkerThread);
        assertTrue(entry(2) instanceof BotThread);
        Phone.press(-7);
        Phone.press(-7);
        assertSame(world(), Game.currentScreen);
    }

    // J55: at full hit points the NPC option loop asks NPC -15 for its menu (-30), reads the options that
    // come and stops with its message. With the merchant's amulet bought (gear of category 1), the re-roll
    // loop (one of four targets) asks for the combine window (-25 sub 13, -30 NPC -502; -52), gives it two
    // stacks (-52) and re-rolls round after round while the item has one line, and stops with its message
    // when a second line (the wanted option: the targets are blank) comes (21).
    @Test
    public void b_itemAndOptionLoops() throws Exception {
        assertTrue(world().player.hp >= 100);
        assistant();
        choose(2);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return !BackgroundWorker.running;
            }
        });
        assertFalse(BackgroundWorker.running);
        assertEquals(1, logged("npc=-15 menu=3 option=0"));
        assertEquals(3, Game.popupMenu.items.size());
        assertSame(Game.textPanel, Game.activeDialog);
        final GameItem amulet = buyAmulet();
        assistant();
        choose(5);
        assertEquals(4, Game.popupMenu.items.size());
        choose(0);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return !WatchThread.running && Game.activeDialog == Game.textPanel;
            }
        });
        assertFalse(WatchThread.running);
        int rolls = logged(" re-roll uid=" + amulet.uid);
        assertTrue(rolls >= 2);
        assertEquals(rolls - 1, logged(" re-roll uid=" + amulet.uid + " lines=1:"));
        assertTrue(amulet.children.size() >= 2);
    }

    // Walks to the merchant (up and left of the start), fire opens its shop: the first ware (the amulet)
    // in the cart, paid with the right soft key; the bag's new item.
    static GameItem buyAmulet() throws Exception {
        home();
        Phone.walkToMerchant();
        final int items = Actor.items.size();
        Phone.press(-5);
        Phone.waitForScreen(GameState.getInstance());
        Phone.press(-5);
        Phone.press(-6);
        Phone.press(-5);
        Phone.press(-7);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Actor.items.size() > items;
            }
        });
        GameItem amulet = (GameItem) Actor.items.lastElement();
        assertEquals(1, amulet.prefixCode);
        return amulet;
    }


    // The auto-train setup: from the assistant's second entry, its first.
    static GameCanvas setup() throws Exception {
        assistant();
        choose(1);
        assertEquals(2, Game.popupMenu.items.size());
        choose(0);
        assertTrue(Game.currentScreen instanceof GameCanvas);
        return (GameCanvas) Game.currentScreen;
    }

    // J51: on the skill tab (right) the strip (down) holds the six skills of message 3; skill 4 (right four
    // times, fire) goes in the second row's first slot, skill 2 in the first row's. A hit point threshold over 100 gets the code's
    // message and no mode; at 50 the second mode trains: the character walks up to the slime and fights it
    // to its death on its own, the slots in turn (three plain hits, skill 2 among them: it has no number in
    // the cast tables; then skill 4, sent as skill 1); picked
    // again, the setup offers a fourth mode, which stops the training.
    @Test
    public void c_autoTrain() throws Exception {
        setup();
        Phone.click(-4);
        Phone.click(-2);
        for (int i = 0; i < 4; i++) {
            Phone.click(-4);
        }
        Phone.click(-5);
        assertEquals(3, Game.popupMenu.items.size());
        choose(0);
        Phone.click(-3);
        Phone.click(-3);
        Phone.click(-5);
        choose(0);
        assertEquals(2, Walker.cells[0][0].getSlot());
        // the skill tab paints, skill 4 in its slot (the skills' sheet is a blank placeholder)
        Game.currentScreen.paint(javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight).getGraphics());
        Phone.click(-1);
        Phone.click(-3);
        Phone.click(-2);
        Phone.press(-8);
        Phone.press(-8);
        Phone.type("150");
        Phone.press(-6);
        assertSame(Game.textPanel, Game.activeDialog);
        assertFalse(Game.popupMenu.selectable);
        Phone.press(-5);
        assertNull(Game.activeDialog);
        Phone.press(-8);
        Phone.press(-8);
        Phone.press(-8);
        Phone.type("50");
        Phone.press(-6);
        assertEquals(3, Game.popupMenu.items.size());
        choose(1);
        assertTrue(Config.secondaryMode);
        Phone.press(-7);
        assertSame(world(), Game.currentScreen);
        final int hp = world().player.hp;
        // J17: skill 2, put on key 1 by the setup's first row, is the plain hit there too
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return world().selected != null && world().player.path != null;
            }
        });
        int hits = logged("attack target=" + SLIME + " skill=0");
        Phone.press('1');
        assertEquals(hits + 1, logged("attack target=" + SLIME + " skill=0"));
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return world().findActor(SLIME) == null;
            }
        });
        assertNull(world().findActor(SLIME));
        assertTrue(world().player.hp < hp);
        assertTrue(logged("attack target=" + SLIME + " skill=1") > 0);
        assertEquals(0, logged("attack target=" + SLIME + " skill=2"));
        setup();
        Phone.press(-6);
        assertEquals(4, Game.popupMenu.items.size());
        choose(3);
        assertFalse(Config.primaryMode || Config.secondaryMode);
        for (int i = 0; i < 4; i++) {
            Phone.click(-2);
        }
        Phone.press(-6);
        assertTrue(GameCanvas.debugMode);
        Phone.press(-7);
        assertSame(world(), Game.currentScreen);
    }

    // The use loop: the assistant's fourth entry, the first of its five, N in the number dialog.
    static void useItem(int times) throws Exception {
        assistant();
        choose(3);
        assertEquals(5, Game.popupMenu.items.size());
        choose(0);
        assertSame(DialogScreen.class, Game.activeDialog.getClass());
        Phone.type(String.valueOf(times));
        Phone.press(-5);
    }

    // J57: three uses are sent (104 [117]) one after the other, each a potion of the bag's stack of that
    // uid, which they use up; at 45 hit points or less (after the ogre's blow on map 2) the loop refuses
    // with its message and sends none.
    @Test
    public void d_useAnItemNTimes() throws Exception {
        useItem(3);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return logged("<- -11 len=4") > 0;
            }
        });
        assertEquals(3, logged("use uid=117 Potion"));
        Thread.sleep(1500);
        for (int i = 0; i < Actor.items.size(); i++) {
            assertTrue(((GameItem) Actor.items.elementAt(i)).uid != 117);
        }
        home();
        Phone.tap(17 * 16 + 8 - GameScreen.viewX, 3 * 16 + 8 - GameScreen.viewY);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return world().currentMapId == 2 && world().mapLoaded && world().findActor(OGRE) != null;
            }
        });
        Phone.press(-5);
        assertEquals(OGRE, world().selected.id);
        Phone.press(-5);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return world().player.hp <= 45;
            }
        });
        assertTrue(world().player.hp > 0 && world().player.hp <= 45);
        useItem(3);
        Phone.waitForMessage("");
        assertSame(Game.textPanel, Game.activeDialog);
        Thread.sleep(500);
        assertEquals(3, logged("use uid=117 Potion"));
        Phone.press(-5);
    }

    // J58: the session entry reloads the session (104 [6]): the server sends the character and its map
    // again, and the world starts over on them, the ogre sent anew.
    @Test
    public void e_reloadTheSession() throws Exception {
        final Unit ogre = world().findActor(OGRE);
        assertNotNull(ogre);
        assistant();
        choose(8);
        choose(2);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                Unit again = world().findActor(OGRE);
                return again != null && again != ogre;
            }
        });
        assertNotSame(ogre, world().findActor(OGRE));
        assertEquals(1, logged("reload the session"));
        assertEquals(2, world().currentMapId);
        assertSame(world(), Game.currentScreen);
    }

    // J54: two of the seven switches turned over in the session menu are kept in the record store and read
    // back as the next start reads them; the timer switch starts its thread, and turned off, ends it.
    @Test
    public void f_switchesHold() throws Exception {
        boolean[] before = new boolean[7];
        for (int i = 0; i < 7; i++) {
            before[i] = ToggleOptions.isSet(i);
        }
        assistant();
        choose(8);
        choose(4);
        assertEquals(7, Game.popupMenu.items.size());
        choose(2);
        choose(5);
        Phone.press(-7);
        before[2] = !before[2];
        before[5] = !before[5];
        java.lang.reflect.Field field = ToggleOptions.class.getDeclaredField("flags");
        field.setAccessible(true);
        boolean[] flags = (boolean[]) field.get(null);
        for (int i = 0; i < 7; i++) {
            assertEquals(before[i], flags[i]);
            flags[i] = !flags[i];
        }
        java.lang.reflect.Method load = ToggleOptions.class.getDeclaredMethod("loadFlags", new Class[0]);
        load.setAccessible(true);
        load.invoke(null, new Object[0]);
        for (int i = 0; i < 7; i++) {
            assertEquals(before[i], ToggleOptions.isSet(i));
        }
        assistant();
        choose(8);
        TimerThread timer = (TimerThread) entry(5);
        choose(5);
        assertEquals(1, TimerThread.index);
        assertTrue(timer.isAlive());
        assistant();
        choose(8);
        choose(5);
        assertEquals(0, TimerThread.index);
        timer.interrupt();
        waitForEnd(timer);
    }

    // From the world: the tool menu's third group, its workshop entry, the fourth cell: the forge panel in
    // mode 3.
    static void openForge() throws Exception {
        home();
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        for (int i = 0; i < 3; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        assertSame(ItemGridPanel.getInstance(), Game.currentScreen);
        assertEquals(3, ItemGridPanel.getInstance().mode);
    }

    // J56: the forge panel in mode 3 (the workshop's fourth cell); the right soft key's menu (the last of
    // five, whose blank titles all match) takes a target level of 1 to 3000 only (its third entry: 2; it
    // goes back to the world, whose right soft key opens the panel again) and offers the forge loops. With
    // the amulet and its stack (103) chosen, ScanThread, turned on, forges (-68 type 3) round after round
    // at its delay, each answered by the stand-in (21, 16, "Forged to +n"), until the amulet's grade is the
    // target (one of the three stacks left). Leaving the panel (StateResetter) turns the loops off. J55: at
    // level 5 or more, reached by kills (trainToLevel5), the upgrade loop (the assistant's seventh entry)
    // takes the amulet (level 0, under the character's 5, over the target's 0) and asks for its upgrade (-25
    // sub 11); the forge panel (23 op 3) and the upgrade window (-52) answer, it gives the window a stack (-52)
    // and the amulet is raised to level 5 (16); with no gear under the level left, the loop ends.
    @Test
    public void g_autoForge() throws Exception {
        openForge();
        Phone.press(-7);
        assertEquals(3, Game.popupMenu.items.size());
        choose(2);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("5000");
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(0, unnamed.up_skill1.targetLevel);
        Phone.press(-5);
        assertSame(world(), Game.currentScreen);
        Phone.press(-7);
        Phone.press(-7);
        choose(2);
        Phone.type("2");
        Phone.press(-5);
        assertEquals(2, unnamed.up_skill1.targetLevel);
        openForge();
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-1);
        Phone.press(-5);
        Phone.press(-5);
        final GameItem amulet = ItemGridPanel.chosenItem;
        assertEquals(4, amulet.itemId);
        assertEquals(103, ItemGridPanel.mainMaterial.code);
        Phone.press(-7);
        choose(1);
        assertEquals(2, Game.popupMenu.items.size());
        ScanThread scan = (ScanThread) entry(1);
        choose(1);
        assertEquals(1, ScanThread.step);
        waitForEnd(scan);
        assertEquals(2, logged("item operation type=3 uid=" + amulet.uid + " stack=103"));
        assertEquals(1, logged("Forged to +2"));
        assertEquals(0, logged("Forged to +3"));
        home();
        assertEquals(0, ScanThread.step);
        trainToLevel5();
        assistant();
        choose(6);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return PreloadThread.index == 0;
            }
        });
        assertEquals(1, logged("item command 11 uid=" + amulet.uid));
        assertEquals(1, logged("upgrade uid=" + amulet.uid + " to level 5"));
        home();
    }

    // J55 by play: through map 2's portal (left, down) to map 1, where auto-train's second mode (no mana
    // threshold: 0 typed in its field) kills the slime until the kills bring level 5 (32, with no lines: no
    // box stops the loop); a dead slime is back 15 s later, at a step of the character. Back to map 2 through
    // map 1's portal.
    static void trainToLevel5() throws Exception {
        throughPortal(3, 17, 1);
        setup();
        Phone.click(-2);
        Phone.click(-2);
        Phone.press(-8);
        Phone.press(-8);
        Phone.type("0");
        Phone.press(-6);
        choose(1);
        Phone.press(-7);
        for (int i = 0; i < 90 && world().player.skillTier < 5; i++) {
            if (world().findActor(SLIME) == null) {
                Phone.press(i % 2 == 0 ? -3 : -4);
            }
            Thread.sleep(700);
        }
        assertTrue(world().player.skillTier >= 5);
        assertNull(Game.activeDialog);
        setup();
        Phone.press(-6);
        choose(3);
        Phone.press(-7);
        throughPortal(17, 3, 2);
    }

    // Walks (arrows held) across to the portal at tile (tx, ty), then along to it, until map `to` is loaded.
    static void throughPortal(final int tx, int ty, final int to) throws Exception {
        Phone.walk(tx * 16 < world().player.idX ? -3 : -4, new Phone.Condition() {
            public boolean holds() {
                return Math.abs(world().player.idX - tx * 16) <= 8;
            }
        });
        Phone.walk(ty * 16 < world().player.idY ? -1 : -2, new Phone.Condition() {
            public boolean holds() {
                return world().currentMapId == to && world().mapLoaded;
            }
        });
        assertEquals(to, world().currentMapId);
    }

    // J52: the travel switch's bot hops from map 2 through maps 3 and 6 to 9 (79), where it stops near its
    // goal; the travel list of map 9 (80) refuses a place the character can't pay for and hops to map 3;
    // from there the walker hops to 6 and 9, walks to its tile and goes on to maps 201, 260 and 201 (12).
    @Test
    public void h_autoTravel() throws Exception {
        assistant();
        choose(7);
        choose(2);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return !BotThread.running;
            }
        });
        assertEquals(9, LevelMap.levelId);
        assertFalse(BotThread.started);
        assertTrue(BotThread.manhattanDistance(world().player.idX >> 4, world().player.idY >> 4, 27, 15) <= 2);
        assistant();
        choose(0);
        assertEquals(3, Game.popupMenu.items.size());
        choose(2);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        assistant();
        choose(0);
        choose(0);
        waitForLevel(3);
        assertEquals(1, logged("to map=3 for 10 gold"));
        assistant();
        choose(7);
        choose(1);
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return !PathWalkerThread.running;
            }
        });
        waitForLevel(201);
        assertFalse(PathWalkerThread.walkPending);
        assertEquals(1, logged("go to map=201 x=39 y=90"));
        assertEquals(1, logged("go to map=260 x=8 y=7"));
        assertEquals(1, logged("go to map=201 x=26 y=29"));
    }

    // J53: with auto-reconnect switched on, the server drops the connection; the program goes back to the
    // server list, logs in again, plays the character of the slot played (the second) and is back in the
    // world on its map.
    @Test
    public void i_autoReconnect() throws Exception {
        assistant();
        choose(8);
        choose(1);
        assertTrue(RetryCountdown.enabled);
        Phone.press(-5);
        Class.forName("AssistantPart").getMethod("drop", new Class[] {String.class}).invoke(null, new Object[] {HERO});
        waitLong(new Phone.Condition() {
            public boolean holds() {
                return logged("login user=assist") == 3 && !RetryCountdown.active && Game.currentScreen == world()
                        && world().mapLoaded;
            }
        });
        assertEquals(3, logged("login user=assist"));
        assertFalse(RetryCountdown.active);
        assertEquals(HERO, world().player.name);
        assertSame(world(), Game.currentScreen);
        assertEquals(201, world().currentMapId);
    }
}
