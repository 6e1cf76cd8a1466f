package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;


// The world's NPCs, quests, timed objects and hot-keys, on the phone's keys against the stand-in server
// (NpcPart): the character starts at (160, 160); on map 1 a talking NPC stands at (208, 240), a guide at
// (272, 240), a quest giver at (208, 288), the quest's receiver at (272, 288) and a chest at (160, 288).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcTest {
    @BeforeClass
    public static void enterWorld() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("npcs", "walker");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return player().idX == 160 && player().idY == 160 && npc(TALKER) != null;
            }
        });
    }

    // the NPC ids of the stand-in's maps (NpcPart)
    static final int TALKER = 3, GIVER = 7, GUIDE = 10, RECEIVER = 21;

    static Walker player() {
        return Game.world.player;
    }

    static NpcSpawn npc(int kind) {
        for (int i = 0; i < Game.world.units.size(); i++) {
            Object o = Game.world.units.elementAt(i);
            if (o instanceof NpcSpawn && ((NpcSpawn) o).kind == kind) {
                return (NpcSpawn) o;
            }
        }
        return null;
    }

    static boolean menuOpen() {
        return Game.popupMenu.selectable;
    }

    static int scrollOffset() {
        return Phone.privateInt(ScrollTextPanel.class, "scrollOffset");
    }

    static void waitForInput() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.inputDialog;
            }
        });
    }

    static void waitForMenu() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return menuOpen();
            }
        });
    }

    static PageSequence quest() {
        return (PageSequence) Game.world.quests.elementAt(0);
    }

    static void waitForQuestPhase(final int phase) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.quests.size() > 0 && quest().phase == phase;
            }
        });
    }

    // J60: fire next to an NPC that has no list selects it and it says one of its phrases (blank here)
    // in a bubble over it.
    @Test
    public void a_anNpcSaysAPhrase() throws Exception {
        Phone.walk(-2, new Phone.Condition() {
            public boolean holds() {
                return player().idY >= 240;
            }
        });
        Phone.walk(-4, new Phone.Condition() {
            public boolean holds() {
                return player().idX >= 176;
            }
        });
        Phone.press(-5);
        assertSame(npc(TALKER), Game.world.selected);
        java.lang.reflect.Field field = GameCanvas2.class.getDeclaredField("bubbles");
        field.setAccessible(true);
        Vector bubbles = (Vector) field.get(null);
        assertEquals(1, bubbles.size());
        assertSame(npc(TALKER), ((Object[]) bubbles.elementAt(0))[0]);
    }

    // J18: fire next to the guide asks the server for its menu (-30 with menu -1); its first option
    // brings a prompt (-31) whose typed answer fire sends back; an empty answer is sent
    // too and the server says so; the second option asks yes or no (-32), and yes is sent back; the fourth
    // asks for a number (-31 mode 1).
    @Test
    public void b_anNpcsMenuOptionAndPrompt() throws Exception {
        Phone.walk(-4, new Phone.Condition() {
            public boolean holds() {
                return player().idX >= 248;
            }
        });
        Phone.press(-5);
        waitForMenu();
        assertSame(npc(GUIDE), Game.world.selected);
        assertEquals(4, Game.popupMenu.items.size());
        Phone.press(-5);
        waitForInput();
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("rosa");
        Phone.press(-5);
        Phone.waitForMessage("rosa");
        assertTrue(Phone.shown().indexOf("Nice to meet you, rosa") >= 0);
        Phone.press(-5);

        // a long name: down scrolls its message, and the next message shows from its top
        Phone.press(-5);
        waitForMenu();
        Phone.press(-5);
        waitForInput();
        Phone.type("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
        Phone.press(-5);
        Phone.waitForMessage("Nice to meet you, mmm");
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        assertTrue(scrollOffset() > 0);
        Phone.press(-5);

        Phone.press(-5);
        waitForMenu();
        Phone.press(-5);
        waitForInput();
        Phone.press(-5);
        Phone.waitForMessage("no name");
        assertEquals(0, scrollOffset());
        assertTrue(Phone.shown().indexOf("You gave no name") >= 0);
        Phone.press(-5);

        Phone.press(-5);
        waitForMenu();
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
        Phone.press(-6);
        Phone.waitForMessage("Once upon a time");
        Phone.press(-5);
        assertFalse(menuOpen());

        Phone.press(-5);
        waitForMenu();
        for (int i = 0; i < 3; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        waitForInput();
        Phone.type("70");
        Phone.press(-5);
        Phone.waitForMessage("Right, I am 70.");
        Phone.press(-5);
    }

    // J19: the giver lists its quest; its lines show over the giver on fire, and no to the last one, the
    // question, takes nothing (ResetSequenceTask): the quest is still to take and starts again.
    @Test
    public void c_aQuestDeclined() throws Exception {
        Phone.walk(-3, new Phone.Condition() {
            public boolean holds() {
                return player().idX <= 210;
            }
        });
        Phone.walk(-2, new Phone.Condition() {
            public boolean holds() {
                return player().idY >= 272;
            }
        });
        Phone.press(-5);
        waitForMenu();
        assertSame(npc(GIVER), Game.world.selected);
        Phone.press(-5);
        assertTrue(quest().finished);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-7);
        assertEquals(null, Game.activeDialog);
        assertFalse(quest().finished);
        assertEquals(0, quest().cursor);
        Thread.sleep(500);
        assertEquals(0, quest().phase);
    }

    // J19: taken this time: yes to the question takes it (-64 op 0); the receiver makes it ready to hand
    // in; its lines on fire hand it in (-64 op 1) and the reward comes. The giver then offers a quest with
    // a goal (kill the Slime twice), taken the same way; the Slime killed (message 20) counts one kill, and
    // one killed by another player on the map counts too, on the phone and on the server.
    @Test
    public void d_aQuestTakenAndHandedIn() throws Exception {
        assertEquals(0, quest().phase);
        Phone.press(-5);
        waitForMenu();
        assertSame(npc(GIVER), Game.world.selected);
        assertEquals(2, Game.popupMenu.items.size());
        Phone.press(-5);
        assertSame(quest(), Config.activeSequence);
        assertTrue(quest().finished);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        waitForQuestPhase(2);
        assertEquals(2, quest().phase);

        Phone.walk(-4, new Phone.Condition() {
            public boolean holds() {
                return player().idX >= 248;
            }
        });
        Phone.press(-5);
        Phone.waitForMessage("A letter for me");
        assertSame(npc(RECEIVER), Game.world.selected);
        Phone.press(-5);
        waitForQuestPhase(1);
        int gold = player().gold;
        Phone.press(-5);
        waitForMenu();
        Phone.press(-5);
        Phone.press(-5);
        Phone.waitForMessage("Quest done");
        assertEquals(3, Game.world.quests.size() > 0 ? quest().phase : -1);
        assertEquals(gold + 100, player().gold);
        Phone.press(-5);

        Phone.walk(-3, new Phone.Condition() {
            public boolean holds() {
                return player().idX <= 210;
            }
        });
        Phone.press(-5);
        waitForMenu();
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.quests.size() == 3 && hunt().phase == 2;
            }
        });
        Phone.walk(-3, new Phone.Condition() {
            public boolean holds() {
                return player().idX <= 104;
            }
        });
        Phone.walk(-1, new Phone.Condition() {
            public boolean holds() {
                return player().idY <= 240;
            }
        });
        for (int i = 0; i < 30 && hunt().frameCounts[0] == 0; i++) {
            Phone.press(-5);
        }
        assertEquals(1, hunt().frameCounts[0]);
        assertEquals(2, hunt().phase);
        // the bounty taken with it counts monsters of level 1 at most: the Slime is level 2 (message 5)
        assertEquals(0, ((PageSequence) Game.world.quests.elementAt(2)).frameCounts[0]);
        // a second player kills the Slime come back: message 20 names no killer, the phone counts it, and
        // so does the server: the hunt is ready (-55)
        Peer peer = Peer.play("npcpeer", "hunter");
        for (int i = 0; i < 150 && hunt().phase == 2; i++) {
            peer.send(4, peer.out().s(100).s(100));
            peer.send(51, peer.out().b(1).s(30001).b(0).b(0).s(0));
            Thread.sleep(200);
        }
        peer.close();
        assertEquals(1, hunt().phase);
        Phone.walk(-2, new Phone.Condition() {
            public boolean holds() {
                return player().idY >= 272;
            }
        });
        Phone.walk(-4, new Phone.Condition() {
            public boolean holds() {
                return player().idX >= 160;
            }
        });
    }

    static PageSequence hunt() {
        return (PageSequence) Game.world.quests.elementAt(1);
    }

    static TimedLabel chest() {
        for (int i = 0; i < Game.world.units.size(); i++) {
            if (Game.world.units.elementAt(i) instanceof TimedLabel) {
                return (TimedLabel) Game.world.units.elementAt(i);
            }
        }
        return null;
    }

    // J59: next to the chest (a timed object of message -59) it is focused; fire opens its menu, whose
    // first entry asks to open it and yes uses it (-59 op 3); the server disables it, and a second use
    // is refused. J22: its last entry opens the bag with the chest as the target: the sword's last
    // command asks, and yes uses it on the chest (95 with its id, 1).
    @Test
    public void e_aTimedObjectUsedOnce() throws Exception {
        Phone.walk(-3, new Phone.Condition() {
            public boolean holds() {
                return player().idX <= 160;
            }
        });
        assertTrue(chest().focused);
        assertTrue(chest().enabled);
        for (int use = 0; use < 2; use++) {
            Phone.press(-5);
            waitForMenu();
            assertEquals(6, Game.popupMenu.items.size());
            Phone.press(-5);
            assertSame(Game.textPanel, Game.activeDialog);
            Phone.press(-6);
            Phone.waitForMessage(use == 0 ? "You open the chest" : "The chest is empty");
            Phone.press(-5);
            assertFalse(chest().enabled);
        }
        Phone.press(-5);
        waitForMenu();
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        Phone.waitForScreen(GameState.getInstance());
        Phone.press(-4);
        Phone.press(-5);
        for (int i = 0; i < 7; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForMessage("Sword can't be used on 1");
        assertTrue(Phone.shown(), Phone.shown().indexOf("Sword can't be used on 1") >= 0);
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
    }

    // J20: the guide's third option brings a notice (-60, a message box) and news (-26); the tool menu's
    // news list (ScrollTextScreen) lists them and its back key returns to the world; the tool menu's
    // info list (OptionMenu) shows the groups of message -76; down picks the first entry and fire shows
    // its detail, the left soft key closes the detail, then the list.
    @Test
    public void f_aNoticeTheNewsAndTheInfoList() throws Exception {
        Phone.walk(-1, new Phone.Condition() {
            public boolean holds() {
                return player().idY <= 240;
            }
        });
        Phone.walk(-4, new Phone.Condition() {
            public boolean holds() {
                return player().idX >= 248;
            }
        });
        Phone.press(-5);
        waitForMenu();
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitForMessage("the bridge is open");
        Phone.press(-5);
        openToolMenuEntry(-1, 3, 3);
        assertSame(ScrollTextScreen.instance, Game.currentScreen);
        assertTrue(ScrollTextScreen.instance.lineCount >= 2);
        Phone.press(-6);
        assertSame(Game.world, Game.currentScreen);
        assertTrue(Game.world.mapLoaded);
        assertEquals(0, GameCanvas2.floatingTexts.size());

        openToolMenuEntry(-2, 2, 2);
        assertSame(OptionMenu.getInstance(), Game.currentScreen);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(OptionMenu.getInstance().detailVisible);
        assertTrue(OptionMenu.getInstance().detailLines[0].startsWith("Map 1"));
        Phone.press(-6);
        assertFalse(OptionMenu.getInstance().detailVisible);
        Phone.press(-6);
        assertSame(Game.world, Game.currentScreen);
    }

    // The tool menu (left soft key): its group that many presses of the key away from the first, then the
    // entry that many presses up from the group's first (the list wraps); left soft key on each.
    static void openToolMenuEntry(int key, int group, int entryUp) throws Exception {
        Phone.press(-6);
        for (int i = 0; i < group; i++) {
            Phone.press(key);
        }
        Phone.press(-6);
        for (int i = 0; i < entryUp; i++) {
            Phone.press(-1);
        }
        Phone.press(-6);
    }

    // J17: a tap on the hot-key bar lists the skills and the consumables; skill 4 goes on key 3 (which
    // casts skill 5 while its slot is empty) and the first consumable on key 7 (BuildMenuTask); both are
    // kept in the record store with the character's name; key 3 casts skill 4 (its mana), key 7 uses
    // the consumable (message 16, the server answers with the counts), as does the consumable's own
    // entry; after logging in again the slots are still set; a second character of the account, made
    // and played then, starts with its own slots (the defaults), not the first one's.
    @Test
    public void g_hotKeysSetUsedAndKept() throws Exception {
        tapHotKeyBar();
        assertEquals(2 + Walker.frames.length, Game.popupMenu.items.size());
        Phone.press(-5);
        waitForMenu();
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(1, Walker.cells[0][1].state);
        assertEquals(4, Walker.cells[0][1].getSlot());
        int mp = player().mp;
        Phone.press('3');
        assertEquals(mp - 10, player().mp);

        tapHotKeyBar();
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        waitForMenu();
        Phone.press(-2);
        Phone.press(-5);
        waitForMenu();
        Phone.press(-5);
        assertEquals(2, Walker.cells[0][3].state);
        assertEquals(0, Walker.cells[0][3].getItemIndex());
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("", false);
        java.io.DataInputStream record = new java.io.DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals("walker", record.readUTF());
        record.skipBytes(4);
        assertEquals(1, record.readByte());
        assertEquals(4, record.readByte());
        waitForCount(5);
        Phone.press('7');
        waitForCount(4);
        assertEquals(4, player().counts[0]);

        tapHotKeyBar();
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        waitForMenu();
        Phone.press(-5);
        waitForCount(3);
        assertEquals(3, player().counts[0]);

        Phone.logOut();
        Phone.pickServer();
        Phone.logIn();
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == Game.world && Game.world.mapLoaded;
            }
        });
        assertEquals(4, Walker.cells[0][1].getSlot());
        assertEquals(2, Walker.cells[0][3].state);
        Phone.press('7');
        waitForCount(2);
        assertEquals(2, player().counts[0]);

        Phone.logOut();
        Phone.pickServer();
        Phone.logIn();
        Phone.press(-4);
        Phone.press(-6);
        Phone.type("runner");
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ListScreen.getInstance().items.length == 2;
            }
        });
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == Game.world && Game.world.mapLoaded && "runner".equals(player().name);
            }
        });
        assertFalse(Walker.cells[0][1].getSlot() == 4);
        assertEquals(1, Walker.cells[0][3].getItemIndex());
    }

    static void tapHotKeyBar() throws Exception {
        Phone.tap(Game.centerX, Game.screenHeight - BaseScreen2.defaultHeight - 16);
        waitForMenu();
    }

    static void waitForCount(final int count) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return player().counts.length > 0 && player().counts[0] == count;
            }
        });
    }
}
