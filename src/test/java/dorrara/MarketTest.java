package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// What two players hand each other through the stand-in server, the phone's player on its keys and the
// second player (Peer) on the wire: J30 an exchange of stacks.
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

    // J30: # selects the other player; the tool menu's exchange tab (third group, sixth row) lists the
    // stacks; fire puts one of the first (101) in the offer, the right soft key sends it to the selected
    // player (-52). The other offers two of 102; the stand-in swaps the offers and both get their stacks.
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
        Phone.press(-5);
        assertEquals(1, ((ItemData) GameState.getInstance().offerItems.elementAt(0)).count);
        Phone.press(-7);
        Phone.waitForMessage("Offer sent");
        peer.send(-52, peer.out().b(0).s(Game.world.player.entityId).s(102).b(2));
        Phone.waitForMessage("Exchanged");
        assertEquals(2, stack(101));
        assertEquals(5, stack(102));
        Phone.press(-5);
    }
}
