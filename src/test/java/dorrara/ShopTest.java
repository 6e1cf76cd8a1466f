package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The shops and the item panel's other tabs against the stand-in server, on the phone's keys: J25 the
// merchant's shop, J26 the tool menu's shop in gold and gems, J27 premium, J28 the forge, J29 the fusion,
// J32 the storage.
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


    static void waitForGems(final int gems) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.gems == gems;
            }
        });
    }

    // J25: fire next to the merchant (kind 22, up and left of the start) asks for its menu (-30); the
    // stand-in opens its shop (15), the item panel's shop tab (22). Fire on a ware (the amulet, 30 gold)
    // asks and yes puts it in the cart, its price off the gold at once; the left soft key leaves and gives
    // it back; in the cart again, the right soft key pays the cart (24): the stand-in takes the price, the
    // ware is in the bag, and the gold agrees (100, then 70).
    @Test
    public void a_npcShop() throws Exception {
        toWorld();
        Phone.walkToMerchant();
        assertEquals(100, Game.world.player.gold);
        int items = Actor.items.size();
        Phone.press(-5);
        Phone.waitForScreen(panel());
        assertEquals(22, GameState.modes[GameState.modeIndex]);
        assertEquals(3, Game.world.items.size());
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        assertEquals(70, Game.world.player.gold);
        assertEquals(1, panel().entries.size());
        Phone.press(-5);
        // leaving with the ware in the cart (left soft key) gives its price back; then again, paid
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
        assertEquals(100, Game.world.player.gold);
        Phone.press(-5);
        Phone.waitForScreen(panel());
        Phone.press(-5);
        Phone.press(-6);
        Phone.press(-5);
        Phone.press(-7);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Actor.items.size() > 0 && ((GameItem) Actor.items.lastElement()).itemId == 4;
            }
        });
        assertEquals(items + 1, Actor.items.size());
        assertEquals(70, Game.world.player.gold);
    }

    // J26: the tool menu's shop lists the stand-in's goods of kind 0 (message 25), the cell under the
    // cursor the good's name and price (ItemInfoAction). Fire on the first (10 gold) asks, yes buys it
    // (85): the stand-in takes the price and the gold falls by 10; the good comes as a stack of its id
    // (21). On the third (500 gold) the left soft key asks for an amount; one is more than the gold
    // allows: the code's own message at the cell in place of its name, nothing sent. The second (id 22)
    // costs gems: fire buys one (the stand-in takes 1 of its 500; a stack of 1, no other stack's count);
    // 300, first in the cart, would pass 300 with the one held: the code's own message, the cart empty and
    // the gems kept; an amount of 100 goes to the cart and off the gems on the phone; 200 more would pass
    // 300 with the one held: the code's own message, and the gems stay. The right soft key pays the cart
    // (74); one more bought in the shop opened again leaves 398 by the stand-in's count, so it took the
    // cart's 100, and the stack holds the 102 bought. A cart of 100 more is refused: a stack's count is one byte.
    @Test
    public void b_goodsShop() throws Exception {
        final int gold = Game.world.player.gold;
        openShop();
        assertEquals(20, GameState.modes[0]);
        assertEquals(3, Game.world.holders.size());
        // each good's cell draws it
        assertTrue(panel().cells.elementAt(0) instanceof NumberItem);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-6);
        waitForGold(gold - 10);
        assertEquals(gold - 10, Game.world.player.gold);
        waitForStack(21, 1);
        assertEquals(1, stack(21));
        Phone.press(-4);
        Phone.press(-4);
        assertEquals(2, panel().selectedIndex);
        assertTrue(panel().detail, panel().detail.indexOf("Gold chest") >= 0);
        Phone.press(-6);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("1");
        Phone.press(-5);
        assertEquals(-1, panel().detail.indexOf("Gold chest"));
        Phone.press(-6);
        assertNull(Game.activeDialog);
        assertEquals(gold - 10, Game.world.player.gold);
        Phone.press(-3);
        Phone.press(-5);
        Phone.press(-6);
        waitForGems(499);
        assertEquals(499, Game.world.player.gems);
        waitForStack(22, 1);
        assertEquals(1, stack(22));
        cart("300");
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(499, Game.world.player.gems);
        assertEquals(0, panel().items.size());
        Phone.press(-5);
        cart("100");
        assertEquals(399, Game.world.player.gems);
        Phone.press(-5);
        cart("200");
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(399, Game.world.player.gems);
        Phone.press(-5);
        assertEquals(1, panel().items.size());
        toWorld();
        assertEquals(0, panel().items.size());
        openShop();
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-6);
        waitForGems(398);
        assertEquals(398, Game.world.player.gems);
        assertEquals(gold - 10, Game.world.player.gold);
        waitForStack(22, 102);
        assertEquals(102, stack(22));
        // a cart of 100 more would take the stack past 127: the stand-in refuses it and takes nothing
        cart("100");
        assertEquals(298, Game.world.player.gems);
        Phone.press(-5);
        toWorld();
        Phone.waitForMessage("127 at most");
        waitForGems(398);
        assertEquals(398, Game.world.player.gems);
        assertEquals(102, stack(22));
        Phone.press(-5);
    }

    // On the good under the cursor: the left soft key asks for an amount; typed and confirmed, it goes to the cart.
    static void cart(String amount) throws Exception {
        Phone.press(-6);
        Phone.type(amount);
        Phone.press(-5);
        Phone.press(-6);
    }

    static void waitForStack(final int id, final int count) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return stack(id) == count;
            }
        });
    }

    // Back to the world from the item panel (its right soft key).
    static void toWorld() throws Exception {
        if (Game.currentScreen != Game.world) {
            Phone.press(-7);
            Phone.waitForScreen(Game.world);
        }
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

    // J27 and J49: the tool menu's premium tab (third group, second row) lists the premium month (20 gold); fire
    // asks, yes sends it (-35) and takes the gold off; the stand-in leaves the gold as it was and asks for
    // the payment by SMS (39), which the phone's billing refuses: the code's failure message. The cells
    // after it are the paid options' upgrades (36, paid in gold by the stand-in). The left soft key's paid
    // options take their price in gold at once (by the stand-in's table the first costs 5, the third 10)
    // and send it (36 [option]): after one more upgrade the stand-in's gold is 25 lower.
    @Test
    public void c_premiumEndsUnpaid() throws Exception {
        toWorld();
        int gold = Game.world.player.gold;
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
        waitForGold(gold);
        assertEquals(gold, Game.world.player.gold);
        Phone.waitForScreen(panel());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
        Phone.press(-5);
        // the second upgrade cell after the service (BuyAction) sends 36 [1]: the stand-in takes 5
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-5);
        waitForGold(gold - 5);
        assertNull(Game.activeDialog);
        Phone.press(-6);
        assertTrue(Game.popupMenu.selectable);
        assertEquals(3, Game.popupMenu.items.size());
        Phone.press(-5);
        Phone.press(-6);
        assertEquals(gold - 10, Game.world.player.gold);
        assertEquals(1, Actor.itemCounts[1]);
        // the third option (10) is paid in gold too
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-6);
        assertEquals(gold - 20, Game.world.player.gold);
        assertEquals(1, Actor.itemCounts[2]);
        Phone.press(-5);
        waitForGold(gold - 25);
        assertEquals(gold - 25, Game.world.player.gold);
    }

    // the count of the phone's stack of this id (message 16 part 2), -1 when it has none
    static int stack(int id) {
        ItemData d = ItemData.findByCode((short) id);
        return d == null ? -1 : d.count;
    }

    // the bag's item of this uid (message 16 part 1)
    static GameItem item(int uid) {
        for (int i = 0; i < Actor.items.size(); i++) {
            if (((GameItem) Actor.items.elementAt(i)).uid == uid) {
                return (GameItem) Actor.items.elementAt(i);
            }
        }
        return null;
    }

    static void waitForScreen(final BaseScreen2 screen) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == screen;
            }
        });
    }

    // In the forge panel of the workshop's cell mode: the first item (down to the items' row, fire, its first
    // command), then each stack of picks (up to the stacks' row, right to it, fire, its first command), then the right soft key's first
    // command (ActionDispatcher3), with its first choice when it offers one.
    static void forge(int mode, int[] picks, boolean choice) throws Exception {
        openTab(4);
        for (int i = 0; i < mode; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        waitForScreen(ItemGridPanel.getInstance());
        assertEquals(mode, ItemGridPanel.getInstance().mode);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-1);
        int at = 0;
        for (int i = 0; i < picks.length; i++) {
            for (; at < picks[i]; at++) {
                Phone.press(-4);
            }
            Phone.press(-5);
            Phone.press(-5);
        }
        Phone.press(-7);
        Phone.press(-5);
        if (choice) {
            Phone.press(-5);
        }
    }

    static void back() throws Exception {
        Phone.press(-5);
        Phone.press(-6);
        waitForScreen(Game.world);
    }

    // J28: the tool menu's workshop tab (third group, fifth row) opens the forge panel in each mode. Mode 0
    // lists the gear of category 1 (the amulet bought in J25) and forges it with its stack (level 6): -68
    // type 1, the stand-in takes the stack, raises the item's grade (21) and says so; mode 1 refines the
    // bag's first item with three stacks (main, second, third by id) at the first of fifteen levels (-69):
    // the stand-in gives the item named its line (21), and its answer (-69) frees the picks, so twice;
    // mode 3 forges the amulet again (+2) with its stack (level 8, -68 type 3); mode 4 with a main and a
    // second stack (levels 9 and 10, -68 type 5; +3). Mode 2 lists only gear of types 14-18 and grade 1:
    // the merchant's charm, sold at grade 1 (its third ware), forged with its stack (level 7, -68 type 2).
    @Test
    public void d_forge() throws Exception {
        toWorld();
        forge(0, new int[] {0}, false);
        Phone.waitForMessage("Forged to +1");
        assertEquals(2, stack(101));
        assertEquals(1, item(5).grade);
        back();

        for (int left = 2; left > 0; left--) {
            forge(1, new int[] {0, 1, 2}, true);
            Phone.waitForMessage("Refined at level 1");
            assertEquals(1, ItemGridPanel.chosenItem.children.size());
            assertEquals(left, stack(8));
            assertEquals(left, stack(2));
            assertEquals(left, stack(6));
            back();
        }

        forge(3, new int[] {0}, false);
        Phone.waitForMessage("Forged to +2");
        assertEquals(2, stack(103));
        assertEquals(2, item(5).grade);
        back();

        forge(4, new int[] {0, 1}, false);
        Phone.waitForMessage("Forged to +3");
        assertEquals(3, item(5).grade);
        assertEquals(2, stack(104));
        assertEquals(2, stack(105));
        back();

        toWorld();
        Phone.press(-5);
        Phone.waitForScreen(panel());
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-5);
        Phone.press(-6);
        Phone.press(-5);
        Phone.press(-7);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return item(6) != null;
            }
        });
        assertEquals(1, item(6).grade);
        forge(2, new int[] {0}, false);
        assertSame(item(6), ItemGridPanel.items.elementAt(0));
        Phone.waitForMessage("Forged to +2");
        assertEquals(2, stack(102));
        assertEquals(2, item(6).grade);
        back();
    }

    // J29: the workshop's last cell opens the fusion screen (MapScreen, mode 5) on the bag's items; the
    // right soft key's first command puts the item under the cursor in the slot (StateUpdater); the left
    // soft key starts the fusion (-68 type 4); the stand-in's reward (-68) starts the beams, which reach
    // the slot (finishing), and the screen runs to its end: the slot empties and the screen is free again.
    // Fire goes back to the world.
    @Test
    public void e_fusion() throws Exception {
        toWorld();
        openTab(4);
        for (int i = 0; i < 5; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen instanceof MapScreen;
            }
        });
        final MapScreen fusion = (MapScreen) Game.currentScreen;
        assertEquals(5, fusion.mode);
        Phone.press(-7);
        Phone.press(-5);
        assertSame(MapScreen.inventory.elementAt(0), MapScreen.selectedEntry);
        Phone.press(-6);
        assertTrue(fusion.busy);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return fusion.finishing;
            }
        });
        assertTrue(fusion.finishing);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !fusion.busy;
            }
        });
        assertNull(MapScreen.selectedEntry);
        assertFalse(fusion.finishing);
        Phone.press(-5);
        Phone.waitForScreen(Game.world);
    }

    // J32: the storage tab (third group, third row): fire on the first cell puts the typed amount in (34
    // [0]), on the second takes it out (34 [1]); the stand-in moves the gold and says what is stored. More
    // than the gold carried gets the code's message (with the gold carried), and nothing is sent. On the
    // character tab (fourth row) fire on the first attribute asks for an amount (MenuOpenAction2), which
    // ItemQuantityAction adds to it (16 [s 0][1][i 50]): the stand-in's 16 part 0 has it 50 higher.
    @Test
    public void f_storage() throws Exception {
        toWorld();
        openTab(2);
        assertEquals(2, GameState.modes[GameState.modeIndex]);
        Phone.press(-5);
        Phone.type("10");
        Phone.press(-5);
        Phone.waitForMessage("Stored 10");
        int gold = Game.world.player.gold + 10;
        Phone.press(-5);
        Phone.press(-4);
        Phone.press(-5);
        Phone.type("5");
        Phone.press(-5);
        Phone.waitForMessage("Stored 5");
        assertEquals(gold - 5, Game.world.player.gold);
        Phone.press(-5);
        Phone.press(-5);
        Phone.type("900");
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(String.valueOf(gold - 5), Phone.shown().trim());
        assertEquals(gold - 5, Game.world.player.gold);
        Phone.press(-5);
        toWorld();
        final int strength = GameState.getCount(0) + 50;
        openTab(3);
        Phone.press(-5);
        Phone.type("50");
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GameState.getCount(0) == strength;
            }
        });
        assertEquals(strength, GameState.getCount(0));
    }

}
