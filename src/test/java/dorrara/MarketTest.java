package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// What two players hand each other through the stand-in server, the phone's player on its keys and the
// second player (Peer) on the wire: J30 an exchange of stacks, J31 the market.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MarketTest {
    static Peer peer;
    static int peerId;

    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("trader", "trader1");
        peer = Peer.play("partner", "partner1");
        peerId = peer.await(3).readShort();
        peer.send(4, peer.out().s(160).s(176));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.findActor(peerId) != null && Walker.running.size() > 0;
            }
        });
    }

    @AfterClass
    public static void leave() throws Exception {
        peer.close();
    }

    // the count of the phone's stack of this id (message 16 part 2), -1 when it has none
    static int stack(int id) {
        ItemData d = ItemData.findByCode((short) id);
        return d == null ? -1 : d.count;
    }

    static boolean has(int uid) {
        for (int i = 0; i < Actor.items.size(); i++) {
            if (((GameItem) Actor.items.elementAt(i)).uid == uid) {
                return true;
            }
        }
        return false;
    }

    // J30: # selects the other player; the tool menu's exchange tab (third group, sixth row) lists the
    // stacks (the one under the cursor shows its tooltip, MoveSpriteTask), then the bag's items; fire
    // puts one of the first stack (101) in the offer (SpawnTicker): three times uses it up and its cell
    // goes, so the fourth takes one of 102; one each of the next four stacks makes six kinds, and the
    // seventh stack is not taken, but more of the sixth kind (8) is. Fire puts the ring (uid 3) in the
    // exchange's list (RequestAction); the
    // right soft key sends both to the selected player (-52). The other offers two of 102; the stand-in
    // swaps the offers: the stacks change and the ring leaves the bag.
    @Test
    public void a_exchangeStacks() throws Exception {
        assertEquals(3, stack(101));
        assertEquals(3, stack(102));
        Phone.press(35);
        assertSame(Game.world.findActor(peerId), Game.world.selectedActor);
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-6);
        for (int i = 0; i < 5; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.waitForScreen(GameState.getInstance());
        assertEquals(31, GameState.modes[GameState.modeIndex]);
        assertEquals(peerId, GameState.sessionId);
        assertNotNull(GameState.getInstance().detail);
        java.util.Vector offer = GameState.getInstance().offerItems;
        Phone.press(-5);
        assertEquals(1, ((ItemData) offer.elementAt(0)).count);
        for (int i = 0; i < 3; i++) {
            Phone.press(-5);
        }
        assertEquals(3, ((ItemData) offer.elementAt(0)).count);
        assertEquals(Walker.running.size() - 1, GameState.getInstance().inventoryItems.size());
        for (int i = 0; i < 5; i++) {
            Phone.press(-4);
            Phone.press(-5);
        }
        assertEquals(6, offer.size());
        assertEquals(3, ((ItemData) GameState.getInstance().inventoryItems.elementAt(5)).count);
        Phone.press(-3);
        Phone.press(-5);
        assertEquals(2, ((ItemData) offer.elementAt(5)).count);
        for (int i = 0; i < 5; i++) {
            Phone.press(-4);
        }
        Phone.press(-5);
        assertEquals(3, ((GameItem) Game.world.stats.entries.elementAt(0)).uid);
        Phone.press(-7);
        Phone.waitForMessage("Offer sent");
        peer.send(-52, peer.out().b(0).s(Game.world.player.entityId).s(102).b(2));
        Phone.waitForMessage("Exchanged");
        assertEquals(-1, stack(101));
        assertEquals(4, stack(102));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return !has(3);
            }
        });
        assertFalse(has(3));
        Phone.press(-5);
    }

    // From the world: the tool menu's fifth group (the item panel's tab 6, the market), its cell.
    static void openMarket() throws Exception {
        Phone.press(-6);
        for (int i = 0; i < 4; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        Phone.waitForScreen(GameState.getInstance());
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == MenuScreen2.getInstance() && MenuScreen2.categories.size() == 3;
            }
        });
    }

    static java.util.Vector tab(int i) {
        return (java.util.Vector) MenuScreen2.categories.elementAt(i);
    }

    // Types a price in the dialog the fire key's menu opened on its entry (0 or 1) and gives it.
    static void price(int entry, String text) throws Exception {
        Phone.press(-5);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type(text);
        Phone.press(-5);
    }

    static void waitForGold(final int gold) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.player.gold == gold;
            }
        });
    }

    // J31: the market (tool menu's fifth group) lists the own items with their range (a potion: above 5,
    // below 50); 100 gets the code's message with the range, 30 is offered (62 [6][2]). On the own items'
    // tab the left soft key's options hold no take-back (62 [4] takes back an own offer by its index). The
    // other player offers its sword at 50; in the market opened again the phone bids 60 on it (MenuSetup,
    // 62 [6][0]) and gives 70 to buy it (the right soft key, 62 [6][1]): it is sold at the best bid, 60,
    // and comes to the bag under a new uid; the other gives 40 for the potion, sold at its asked 30, and
    // the phone collects the 30 coins (the left soft key's options, 62 [5]); the right soft key leaves the
    // options (ResetAction4), then the market. An offer taken back by the other leaves the open market.
    @Test
    public void b_market() throws Exception {
        int gold = Game.world.player.gold;
        openMarket();
        assertEquals(7, tab(0).size());
        GameItem potion = (GameItem) tab(0).elementAt(0);
        assertEquals(5, potion.amount);
        assertEquals(50, potion.gold);
        // the options' text (Updater) takes ten: a '-' typed into the full field is refused, and so is a
        // second one at once; the right soft key leaves the options with nothing selected, down the potion
        option(8);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("swordpotio--");
        assertEquals("swordpotio", Game.inputDialog.panel.getText());
        Phone.press(-5);
        assertEquals("swordpotio", MenuScreen2.getInstance().inputText);
        Phone.press(-7);
        Phone.press(-2);
        // the fire key's first entry shows the item's description; fire leaves it (GameStepper)
        Phone.press(-5);
        Phone.press(-5);
        assertTrue(MenuScreen2.getInstance().descriptionShown);
        Phone.press(-5);
        assertFalse(MenuScreen2.getInstance().descriptionShown);
        // the sword's (its tier read) from the options (RefreshAction2): the item picked, not the potion
        Phone.press(-2);
        option(12);
        assertTrue(MenuScreen2.getInstance().descriptionShown);
        assertTrue(description().indexOf("Sword") >= 0);
        Phone.press(-5);
        Phone.press(-7);
        Phone.press(-2);
        price(1, "100");
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals("550", Phone.shown().trim());
        Phone.press(-5);
        price(1, "30");
        Phone.press(-6);
        Phone.waitForMessage("Offered for 30");
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return tab(2).size() == 1;
            }
        });
        assertEquals(6, tab(0).size());
        Phone.press(-6);
        assertFalse(((MenuItem) Game.popupMenu.items.elementAt(0)).action instanceof SaveGameAction);
        Phone.press(-7);
        Phone.press(-7);

        peer.send(62, peer.out().b(6).b(2).s(2).i(50));
        peer.await(62);
        Phone.press(-7);
        Phone.waitForScreen(Game.world);
        openMarket();
        Phone.press(-4);
        assertEquals(1, tab(1).size());
        price(1, "60");
        Phone.press(-6);
        Phone.waitForMessage("Bid 60");
        Phone.press(-5);
        Phone.press(-7);
        assertSame(Game.inputDialog, Game.activeDialog);
        Phone.type("70");
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForMessage("Bought for 60");
        waitForGold(gold - 60);
        assertEquals(gold - 60, Game.world.player.gold);
        assertEquals(5, ((GameItem) Actor.items.lastElement()).uid); // after the worn hat's 4
        Phone.press(-5);

        peer.send(62, peer.out().b(2).b(0).b(0).b(0).b(0).b(0));
        peer.await(62);
        peer.send(62, peer.out().b(6).b(1).s(0).i(40));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MenuScreen2.coins == 30;
            }
        });
        Phone.press(-6);
        Phone.press(-5);
        waitForGold(gold - 30);
        assertEquals(gold - 30, Game.world.player.gold);
        Phone.press(-7);
        assertSame(MenuScreen2.getInstance(), Game.currentScreen);
        Phone.press(-7);
        Phone.waitForScreen(Game.world);

        // the other offers its ring (attribute 1) and a potion; the options' unit list, third entry
        // (ReloadAction3), the search (ControllerCleanup: mode 1) and the reload (RefreshTask, 62 sub 2 with
        // the filters) leave the ring alone; 62 [3] (TileOpenAction, after a confirm) tells its asked price;
        // its notice (InfoCommand: the name and highest price), whose OK shows its description
        peer.send(62, peer.out().b(6).b(2).s(3).i(30));
        peer.await(62);
        peer.send(62, peer.out().b(6).b(2).s(1).i(20));
        peer.await(62);
        openMarket();
        Phone.press(-4);
        assertEquals(2, tab(1).size());
        option(3);
        option(2);
        option(1);
        option(0);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return tab(1).size() == 1;
            }
        });
        Phone.press(-7);
        Phone.press(-4);
        option(10);
        Phone.press(-6);
        Phone.waitForMessage("Asked 30");
        Phone.press(-5);
        option(9);
        assertTrue(Phone.shown().indexOf("125") >= 0);
        Phone.press(-5);
        assertTrue(MenuScreen2.getInstance().descriptionShown);
        Phone.press(-5);
        Phone.press(-7);
        Phone.press(-7);
        Phone.waitForScreen(Game.world);

        // the other takes back its ring (62 [4], its first own offer): the open market shows it gone
        openMarket();
        final int offers = tab(1).size();
        peer.send(62, peer.out().b(4).b(0));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return tab(1).size() == offers - 1;
            }
        });
        assertEquals(offers - 1, tab(1).size());
        Phone.press(-7);
        Phone.waitForScreen(Game.world);
    }

    static String description() throws Exception {
        java.lang.reflect.Field field = MenuScreen2.class.getDeclaredField("descriptionLines");
        field.setAccessible(true);
        String[] lines = (String[]) field.get(MenuScreen2.getInstance());
        StringBuffer text = new StringBuffer();
        for (int i = 0; lines != null && i < lines.length; i++) {
            text.append(lines[i]).append(' ');
        }
        return text.toString();
    }

    // Runs the entry of the open list, or of the market's options (the left soft key) when none is open.
    static void option(int entry) throws Exception {
        if (!Game.popupMenu.selectable) {
            Phone.press(-6);
        }
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-5);
    }
}
