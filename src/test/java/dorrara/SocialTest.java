package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Social jobs between the program (Talker) and second players on the wire (Peer), against the stand-in
// server: J39 party and invitations, J34 friends, J33 chat lines.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {
    static Peer buddy;
    static int buddyEntity;

    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("talker", "Talker");
        buddy = Peer.play("buddy", "Buddy");
        buddyEntity = buddy.await(3).readShort();
    }

    static Connection2 tab(String label) {
        Vector tabs = CarouselScreen.getInstance().items;
        for (int i = 0; i < tabs.size(); i++) {
            if (((Connection2) tabs.elementAt(i)).label.equals(label)) {
                return (Connection2) tabs.elementAt(i);
            }
        }
        return null;
    }

    static String dump() {
        StringBuffer b = new StringBuffer();
        Vector tabs = CarouselScreen.getInstance().items;
        for (int i = 0; i < tabs.size(); i++) {
            b.append('[').append(((Connection2) tabs.elementAt(i)).label).append(']').append(((Connection2) tabs.elementAt(i)).links);
        }
        return b.toString();
    }

    static boolean says(Connection2 tab, String text) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; tab != null && i < tab.links.size(); i++) {
            all.append(tab.links.elementAt(i));
        }
        return squeeze(all.toString()).indexOf(squeeze(text)) >= 0;
    }

    // wrapped lines lose the spaces where they break
    static String squeeze(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                out.append(text.charAt(i));
            }
        }
        return out.toString();
    }

    // true once the peer is sent a message box (37) that holds the text
    static boolean told(Peer peer, String text) throws Exception {
        while (true) {
            if (peer.await(37).readUTF().indexOf(text) >= 0) {
                return true;
            }
        }
    }

    static void waitForDialog() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel;
            }
        });
    }

    // J39: a party invitation (-11) asks; yes (left soft key, ItemUseAction) joins the party, whose window
    // lists both members; the inviter is told.
    @Test
    public void a_partyInvitationAccepted() throws Exception {
        buddy.send(-11, buddy.out().b(0).s(Game.world.player.entityId));
        waitForDialog();
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.world.partyMembers.size() == 2;
            }
        });
        assertTrue(Game.world.player.partyId > 0);
        assertEquals(buddyEntity, Game.world.partyLeaderId);
        DataInputStream told = buddy.await(-11);
        assertEquals(1, told.readByte());
        told.readUTF();
        assertTrue(told.readBoolean());
        Phone.press(-6);
    }

    // J39: an invitation to a guild (-32) answered no (right soft key, SendCommandAction): the inviter is
    // told and nothing is joined.
    @Test
    public void b_guildInvitationDeclined() throws Exception {
        buddy.send(-11, buddy.out().b(3).s(Game.world.player.entityId));
        waitForDialog();
        Phone.press(-7);
        assertTrue(told(buddy, "declined"));
        assertSame(String.valueOf(Game.activeDialog), null, Game.activeDialog);
    }

    // J34: a friend request (-32) answered yes (SendTextTask) puts the friend on the friends list (76).
    @Test
    public void c_friendAdded() throws Exception {
        buddy.send(-11, buddy.out().b(2).s(Game.world.player.entityId));
        waitForDialog();
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ItemListScreen2.getInstance().extraItems != null;
            }
        });
        Vector friends = ItemListScreen2.getInstance().extraItems;
        assertEquals(1, friends.size());
        assertEquals("Buddy", ((Actor) friends.elementAt(0)).name);
        assertNotNull(buddy.await(76));
    }

    // J33: a private line (-5) opens a tab under the sender's name; a line on the channel (-18) reaches
    // every player, in the first tab.
    @Test
    public void d_chatLinesArrive() throws Exception {
        buddy.send(-5, buddy.out().utf("Talker").utf("hello there"));
        buddy.send(-18, buddy.out().utf("news for all"));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return says(tab("Buddy"), "hello there") && says(tab(""), "news for all");
            }
        });
        assertTrue(dump(), says(tab("Buddy"), "hello there"));
        assertTrue(tab("Buddy").locked);
        assertTrue(says(tab(""), "Buddy: news for all"));
    }
}
