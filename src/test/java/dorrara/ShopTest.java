package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The shops against the stand-in server, on the phone's keys: J25 the tool menu's shop, bought with gold
// (one good at once, then an amount the gold can't pay); J26 a good paid with gems, and the cart's
// quantity limit.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("buyer", "buyer1");
    }

    static GameState panel() {
        return GameState.getInstance();
    }

    // From the world: the tool menu (left soft key), its last entry (up from the first), opened.
    static void openShop() throws Exception {
        Phone.press(-6);
        Phone.press(-1);
        Phone.press(-6);
        Phone.waitForScreen(panel());
    }

    static void waitForGold(final int gold) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.gold == gold;
            }
        });
    }

    // J25: the shop's tab lists the stand-in's goods of kind 0; fire on the first (30 gold) asks, yes
    // buys it: the stand-in takes the price and the gold falls from 100 to 70. On the third (500 gold),
    // the left soft key asks for an amount; one is more than the gold allows: the code's own message
    // at the cell, nothing sent, the gold stays.
    @Test
    public void a_buyWithGold() throws Exception {
        assertEquals(100, Game.world.player.gold);
        openShop();
        assertEquals(20, GameState.modes[0]);
        assertEquals(3, Game.world.holders.size());
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        waitForGold(70);
        assertEquals(70, Game.world.player.gold);
        Phone.press(-4);
        Phone.press(-4);
        assertEquals(2, panel().selectedIndex);
        Phone.press(-6);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("1");
        Phone.press(-5);
        assertNotNull(panel().detail);
        Phone.press(-6);
        assertNull(Game.activeDialog);
        assertEquals(70, Game.world.player.gold);
    }

    static void waitForGems(final int gems) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.gems == gems;
            }
        });
    }

    // J26: the second good costs gems: fire buys one (the stand-in takes 1 of its 500). An amount of 200
    // goes to the cart and off the gems on the phone; 150 more would pass the cart's 300: the code's own
    // message, and the gems stay. The right soft key pays the cart (200 units); one more bought in the shop
    // opened again leaves 298 by the stand-in's count, so it took the cart's 200.
    @Test
    public void b_buyWithGems() throws Exception {
        Phone.press(-3);
        Phone.press(-5);
        Phone.press(-6);
        waitForGems(499);
        assertEquals(499, Game.world.player.gems);
        Phone.press(-6);
        Phone.type("200");
        Phone.press(-5);
        Phone.press(-6);
        assertEquals(299, Game.world.player.gems);
        Phone.press(-5);
        Phone.press(-6);
        Phone.type("150");
        Phone.press(-5);
        Phone.press(-6);
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(299, Game.world.player.gems);
        Phone.press(-5);
        assertEquals(1, panel().items.size());
        Phone.press(-7);
        Phone.waitForScreen(Game.world);
        assertEquals(0, panel().items.size());
        openShop();
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-6);
        waitForGems(298);
        assertEquals(298, Game.world.player.gems);
        assertEquals(70, Game.world.player.gold);
    }
    // From the world: the tool menu, its third group, that group's row (the item panel's tabs).
    static void openTab(int row) throws Exception {
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < row; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.waitForScreen(panel());
    }

    // J27: the tool menu's premium tab (third group, second row) lists the premium month (20 gold); fire
    // asks, yes sends it (-35) and takes the gold off; the stand-in leaves the gold as it was and asks for
    // the payment by SMS (39), which the phone's billing refuses: the code's failure message. The left
    // soft key's paid options take their price in gold at once (the first costs 5 by the stand-in's table).
    @Test
    public void c_premiumEndsUnpaid() throws Exception {
        Phone.press(-7);
        Phone.waitForScreen(Game.world);
        openTab(1);
        assertEquals(3, GameState.modes[GameState.modeIndex]);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return org.microemu.cldc.sms.Connection.lastText != null;
            }
        });
        assertEquals("PREMIUM 1 buyer1", org.microemu.cldc.sms.Connection.lastText);
        waitForGold(70);
        assertEquals(70, Game.world.player.gold);
        Phone.waitForScreen(panel());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
        Phone.press(-5);
        Phone.press(-6);
        assertTrue(Game.popupMenu.selectable);
        assertEquals(3, Game.popupMenu.items.size());
        Phone.press(-5);
        Phone.press(-6);
        assertEquals(65, Game.world.player.gold);
        assertEquals(1, Actor.itemCounts[1]);
    }

    // J32: the storage tab (third group, third row): fire on the first cell puts the typed amount in (34
    // [0]), on the second takes it out (34 [1]); the stand-in moves the gold and says what is stored. More
    // than the gold carried gets the code's message (with the gold carried), and nothing is sent.
    @Test
    public void f_storage() throws Exception {
        Phone.press(-7);
        Phone.waitForScreen(Game.world);
        openTab(2);
        assertEquals(2, GameState.modes[GameState.modeIndex]);
        Phone.press(-5);
        Phone.type("30");
        Phone.press(-5);
        Phone.waitForMessage("Stored 30");
        int gold = Game.world.player.gold + 30;
        Phone.press(-5);
        Phone.press(-4);
        Phone.press(-5);
        Phone.type("20");
        Phone.press(-5);
        Phone.waitForMessage("Stored 10");
        assertEquals(gold - 10, Game.world.player.gold);
        Phone.press(-5);
        Phone.press(-5);
        Phone.type("900");
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(String.valueOf(gold - 10), Phone.shown().trim());
        assertEquals(gold - 10, Game.world.player.gold);
        Phone.press(-5);
    }
}
