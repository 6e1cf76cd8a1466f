package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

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
    // Talker's character id, from Buddy's friends entry
    static short talker;

    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("talker", "Talker");
        buddy = Peer.play("buddy", "Buddy");
        buddyEntity = buddy.await(3).readShort();
        Peer.play("carl", "Carl");
        Peer.play("dora", "Dora");
    }

    // From the world: the left soft key opens the tool menu; down to the group, into it, down to the entry,
    // left soft key.
    static void menu(int group, int entry) throws Exception {
        Phone.press(-6);
        for (int i = 0; i < group; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
        for (int i = 0; i < entry; i++) {
            Phone.press(-2);
        }
        Phone.press(-6);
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
            b.append('[').append(((Connection2) tabs.elementAt(i)).label).append(']').append(((Connection2) tabs.elementAt(i)).lines);
        }
        return b.toString();
    }

    static boolean says(Connection2 tab, String text) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; tab != null && i < tab.lines.size(); i++) {
            all.append(tab.lines.elementAt(i));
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
        talker = buddy.await(76).readShort();
    }

    // J33: a private line (-5) opens a tab under the sender's name; a line on the channel (-18) reaches
    // every player, in the first tab.
    @Test
    public void d_chatLinesArrive() throws Exception {
        CarouselScreen.getInstance();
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

    // J33 from the tool menu (group 6, chat): right goes to Buddy's tab; a typed line goes out on the left
    // soft key (ReturnToGameAction) to Buddy alone and stays in the tab; an empty line sends nothing.
    @Test
    public void e_privateLineSent() throws Exception {
        menu(6, 0);
        assertSame(CarouselScreen.getInstance(), Game.currentScreen);
        Phone.press(-4);
        // a '-' deleted and typed again is a new '-', and so is one after a letter: only a second one at
        // once turns into '_'
        Phone.type("yo-");
        Phone.press(-8);
        Phone.type("-a-");
        Phone.press(-6);
        DataInputStream line = buddy.await(-5);
        assertEquals(1, line.readByte());
        assertEquals("Talker", line.readUTF());
        assertEquals("yo-a-", line.readUTF());
        assertTrue(says(tab("Buddy"), "Talkeryo-a-"));
        int lines = tab("Buddy").lines.size();
        Phone.press(-6);
        Thread.sleep(500);
        assertEquals(lines, tab("Buddy").lines.size());
        Phone.press(-3);
        Phone.press(-7);
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);
    }

    // J34 from the tool menu (group 6, friends): the list shows Buddy; the left soft key writes to it
    // (SaveGameAction2), the right soft key's command removes it (ConfirmRemoveTask, RemoveItemCommand3);
    // on the list left empty the left soft key does nothing and the right soft key still opens the commands.
    @Test
    public void f_friendMessagedAndRemoved() throws Exception {
        menu(6, 2);
        Phone.waitForScreen(ItemListScreen2.getInstance());
        assertEquals("Buddy", ((Actor) ItemListScreen2.getInstance().items.elementAt(0)).name);
        Phone.press(-6);
        // with the caret moved back before the '-', two '-' at once are one '_', and the '-' after stays
        Phone.type("hi-");
        Phone.press(-3);
        Phone.type("--");
        assertEquals("hi_-", Game.inputDialog.panel.getText());
        Phone.press(-5);
        assertEquals("Letter from Talker", buddy.await(-26).readUTF());
        Phone.press(-5);
        Phone.press(-7);
        Phone.press(-5);
        Phone.press(-6);
        DataInputStream gone = buddy.await(-36);
        assertEquals(0, gone.readByte());
        assertEquals(0, gone.readShort());
        assertEquals(0, ItemListScreen2.getInstance().extraItems.size());
        Phone.press(-5);
        Phone.press(-6);
        Phone.press(-7);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-7);
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);
    }

    // J36 from the tool menu (group 6, a ranking): the stand-in's characters by rank, three a page; the
    // right soft key's command (ScrollAction) asks for the next page.
    @Test
    public void g_rankingPagesOn() throws Exception {
        menu(6, 3);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == ItemListScreen2.getInstance() && ItemListScreen2.getInstance().items.size() == 3;
            }
        });
        Vector page = ItemListScreen2.getInstance().items;
        assertEquals("Talker", ((Actor) page.elementAt(0)).name);
        assertEquals("Buddy", ((Actor) page.elementAt(1)).name);
        assertEquals("Carl", ((Actor) page.elementAt(2)).name);
        Phone.press(-7);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ItemListScreen2.getInstance().items.size() == 1;
            }
        });
        assertEquals("Dora", ((Actor) ItemListScreen2.getInstance().items.elementAt(0)).name);
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);
    }

    // J37: the letters list (tool menu group 7, first entry), empty at first: its first command (SendShortTask)
    // does nothing there. A letter from Buddy is listed, read (left soft key, -12 on
    // TextPageScreen) and answered from the page's menu (fire, its first command, a line, fire: -16); the
    // menu's second command (SaveTask) sends the letter's record command (-53), answered by a list of its writer.
    @Test
    public void h_letterReadAndAnswered() throws Exception {
        menu(7, 0);
        Phone.waitForScreen(ItemListScreen2.getInstance());
        Phone.press(-7);
        Phone.press(-5);
        assertSame(ItemListScreen2.getInstance(), Game.currentScreen);
        Phone.press(-5);
        buddy.send(-10, buddy.out().s(talker).utf("meet at noon"));
        Thread.sleep(500);
        menu(7, 0);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == ItemListScreen2.getInstance() && Game.activeDialog == null;
            }
        });
        assertEquals("Buddy", ((ItemRecord) ItemListScreen2.getInstance().items.elementAt(0)).name);
        Phone.press(-6);
        Phone.waitForScreen(TextPageScreen.getInstance());
        assertTrue(TextPageScreen.getLines(TextPageScreen.getInstance()).contains("meet at noon"));
        // the detail page draws the letter's subject as its title, in the titles' yellow
        assertTrue(yellowTexts(TextPageScreen.getInstance()).contains("meet at noon"));
        Phone.press(-5);
        Phone.press(-5);
        Phone.type("ok");
        Phone.press(-5);
        assertEquals("Letter from Talker", buddy.await(-26).readUTF());
        Phone.waitForMessage("Sent to");
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == ItemListScreen2.getInstance() && ItemListScreen2.getMode(ItemListScreen2.getInstance()) == 6;
            }
        });
        assertEquals("Buddy", ((Actor) ItemListScreen2.getInstance().items.elementAt(0)).name);
    }

    // The texts that one paint of the screen draws in yellow, the titles' colour.
    static Vector yellowTexts(BaseScreen2 screen) {
        final Vector drawn = new Vector();
        screen.paint(new Graphics() {
            int color;

            public void setColor(int rgb) {
                color = rgb;
            }

            public int getColor() {
                return color;
            }

            public void drawString(String text, int x, int y, int anchor) {
                if (color == 0xFFFF00) {
                    drawn.addElement(text);
                }
            }
        });
        return drawn;
    }
}
