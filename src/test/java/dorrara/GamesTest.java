package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The activities (eight-point) panel and the mini-games and rewards its points open, on the phone's keys
// against the stand-in server (stubs/server/src/GamesPart.java).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamesTest {
    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("games1", "gamer");
    }

    static ItemListScreen panel() {
        return ItemListScreen.getInstance();
    }

    // From the world: the tool menu (left soft key), its third group, its seventh entry.
    static void openPanel() throws Exception {
        Phone.waitForScreen(Game.world);
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < 6; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.waitForScreen(panel());
    }

    // On the panel: moves to the point and takes the one command its menu (left soft key) offers.
    static void act(int point) throws Exception {
        for (int i = 0; i < 8 && ItemListScreen.getSelectedIndex(panel()) != point; i++) {
            Phone.press(-4);
        }
        Phone.press(-6);
        Phone.press(-6);
    }

    // J42: the panel shows the stand-in's eight points; fire asks for the selected point's details, which
    // the panel shows; the right soft key closes them.
    @Test
    public void a_pointDetails() throws Exception {
        openPanel();
        assertEquals(8, panel().items.size());
        assertEquals("Lucky wheel", ((InventoryItem) panel().items.elementAt(0)).label);
        Phone.press(-4);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ItemListScreen.isOpen(panel());
            }
        });
        assertTrue(text(panel(), "lines").startsWith("Card pick: "));
        Phone.press(-7);
        assertTrue(!ItemListScreen.isOpen(panel()));
        Phone.press(-3);
    }

    // J40: the wheel point's command opens the stand-in's board of prizes; the right soft key shows the
    // selected prize's lines (closed with the left soft key); the left soft key takes it to the wheel, the left soft key starts the wheel
    // and fire spins it; the wheel shows the three prizes the stand-in drew. Fire leaves the wheel for the
    // board, fire on the board for the world.
    @Test
    public void b_luckyWheel() throws Exception {
        act(0);
        Phone.waitForScreen(BoardScreen.getInstance());
        assertEquals(8, BoardScreen.cells.size());
        Phone.press(-4);
        Phone.press(-7);
        Phone.waitForMessage("Prize: 20 gold");
        Phone.press(-6);
        assertEquals(null, Game.activeDialog);
        Phone.press(-6);
        Phone.waitForScreen(SpinnerScreen.getInstance());
        Phone.press(-6);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
        assertEquals(3, SpinnerScreen.sequence.length);
        for (int i = 0; i < 3; i++) {
            Phone.waitForMessage(((Token) BoardScreen.cells.elementAt(SpinnerScreen.sequence[i])).label);
        }
        Phone.press(-5);
        Phone.press(-5);
        assertSame(BoardScreen.getInstance(), Game.currentScreen);
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);
    }

    // J41: the card point's command: the stand-in deals five cards; the left soft key shuffles them (two
    // seconds); right, right and the left soft key pick the third card, yes sends the pick; the stand-in's
    // card turns face up with its prize. Fire, yes (again) after the pick ends the game: back in the world.
    @Test
    public void c_cardPick() throws Exception {
        openPanel();
        act(1);
        final SelectScreen cards = SelectScreen.getInstance();
        Phone.waitForScreen(cards);
        assertEquals(5, cards.items.size());
        Phone.press(-6);
        Thread.sleep(2500);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-6);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ((Counters) cards.items.elementAt(2)).offset == 1;
            }
        });
        assertTrue(cards.texts[0].startsWith("You drew "));
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
        Phone.press(-5);
    }

    // J44: the numbered point's command: the stand-in's open entries in the grid; right, right, the left
    // soft key and yes pick the third; the stand-in switches to it.
    @Test
    public void d_numberedPick() throws Exception {
        openPanel();
        act(2);
        Phone.waitForScreen(GridMenuScreen.getInstance());
        assertEquals(7, GridMenuScreen.getInstance().items.size());
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-6);
        Phone.press(-6);
        Phone.waitForMessage("Switched to entry 3");
        assertSame(Game.world, Game.currentScreen);
        Phone.press(-5);
    }

    // J43: the gift point's command lists the stand-in's gifts; fire asks for the first one's code. An
    // empty code is not sent (the box stays); a good code brings the gift as a reward to claim (no keeps
    // it waiting); the same code brings it again, yes claims it (its gold comes as in g_rewards); the
    // same code again, and a wrong one, get the stand-in's refusal.
    @Test
    public void e_giftCode() throws Exception {
        openPanel();
        act(3);
        Phone.waitForScreen(PagedListScreen.getInstance());
        assertEquals(2, PagedListScreen.getInstance().items.size());
        Phone.press(-5);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.press(-5);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("spring24");
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return "Spring gift".equals(GameState.title);
            }
        });
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-7);
        assertSame(panel(), Game.currentScreen);
        int gold = Game.world.player.gold;
        act(3);
        Phone.waitForScreen(PagedListScreen.getInstance());
        Phone.press(-5);
        Phone.type("spring24");
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
        Phone.press(-6);
        waitForGold(gold + 20);
        act(3);
        Phone.waitForScreen(PagedListScreen.getInstance());
        Phone.press(-5);
        Phone.type("spring24");
        Phone.press(-5);
        Phone.waitForMessage("has been used");
        Phone.press(-5);
        act(3);
        Phone.waitForScreen(PagedListScreen.getInstance());
        Phone.press(-5);
        Phone.type("summer");
        Phone.press(-5);
        Phone.waitForMessage("is not a code");
        Phone.press(-5);
    }

    // IdleTimeoutTask: while the assistant acted in the last three minutes the idle reward is not claimed
    // (the code's message, nothing sent); the offer stays, and is claimed in g_rewards.
    @Test
    public void f_idleRewardWaitsForTheAssistant() throws Exception {
        Game.world.player.lastActive = System.currentTimeMillis();
        act(5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.pending == 1;
            }
        });
        Phone.press(-6);
        assertSame(Game.textPanel, Game.activeDialog);
        assertTrue(Phone.shown().indexOf("Claim it?") < 0);
        assertEquals(1, Game.world.player.pending);
        Phone.press(-5);
        Game.world.player.lastActive = 0;
        Game.world.player.pending = 0;
    }

    // J45: the event point's command offers the event's reward (LoginAction2); yes claims it and the
    // stand-in grants its gold once (GoldAwardTask adds it on yes). The idle point's command offers the
    // idle reward; yes claims it (IdleTimeoutTask) and its gold comes the same way.
    @Test
    public void g_rewards() throws Exception {
        int gold = Game.world.player.gold;
        act(4);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return "Event reward".equals(GameState.title) && Game.activeDialog == Game.textPanel;
            }
        });
        Phone.press(-6);
        waitForGold(gold + 50);
        assertEquals(1, ((InventoryItem) panel().items.elementAt(4)).layer);
        act(5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.pending == 1;
            }
        });
        Phone.press(-6);
        waitForGold(gold + 80);
        assertEquals(0, Game.world.player.pending);
    }

    // Answers yes to the gold the stand-in grants and waits until the character has it.
    static void waitForGold(final int gold) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel && Game.world.player.gold < gold;
            }
        });
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.gold == gold;
            }
        });
        assertEquals(gold, Game.world.player.gold);
    }

    // The text lines a screen holds in the named field, joined.
    static String text(Object screen, String field) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        String[] lines = (String[]) f.get(screen);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]);
        }
        return text.toString();
    }
}
