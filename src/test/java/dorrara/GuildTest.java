package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameMidlet;

import java.io.DataInputStream;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J38 another player's profile, J35 the guild and J33's private line from another player's commands, between the program (Talker) and a second player on the
// wire (Buddy), against the stand-in server.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildTest {
    static Peer buddy;
    static int buddyEntity;

    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("talker", "Talker");
        buddy = Peer.play("buddy", "Buddy");
        buddyEntity = buddy.await(3).readShort();
        buddy.send(4, buddy.out().s(Game.world.player.idX).s(Game.world.player.idY));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                Unit other = Game.world.findActor(buddyEntity);
                return other != null && "Buddy".equals(((Actor) other).name);
            }
        });
    }

    // ItemListScreen2's scroll position (private): its rows are drawn that far up
    static int listScroll() {
        return Phone.privateInt(ItemListScreen2.class, "scrollPos");
    }

    // J38: fire picks Buddy, who stands on the same spot; fire again opens its commands, whose first
    // (ToggleAction) asks for its profile (-22): the message box shows its name and figures.
    @Test
    public void a_profileOfAnotherPlayer() throws Exception {
        Phone.press(-5);
        assertEquals(buddyEntity, Game.world.selectedActor.entityId);
        Phone.press(-5);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Config.viewedActor != null && Game.activeDialog == Game.textPanel;
            }
        });
        assertEquals("Buddy", Config.viewedActor.name);
        assertEquals(buddyEntity, Config.viewedActor.entityId);
        assertEquals(1, Config.viewedActor.skillTier);
        assertTrue(Phone.shown(), Phone.shown().startsWith("Buddy 1 1"));
        Phone.press(-6);
    }

    // J38: a player further off is walked to; its commands wait until the character stands next to it.
    @Test
    public void b_farPlayerWalkedTo() throws Exception {
        final Actor other = (Actor) Game.world.findActor(buddyEntity);
        buddy.send(4, buddy.out().s(other.idX + 64).s(other.idY));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return other.idX - Game.world.player.idX == 64;
            }
        });
        Phone.press(-5);
        assertFalse(Game.popupMenu.selectable);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return other.idX - Game.world.player.idX <= 16;
            }
        });
        assertTrue(other.idX - Game.world.player.idX <= 16);
        Phone.press(-5);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-7);
    }

    // J35: the tool menu's guild group founds a guild (-9; -75 makes Talker its leader); its board (-17), empty
    // as the first list, shows empty (its removal, QueueRemoveAction, does nothing there) and is left. Buddy's profile from its commands stands for the invitation
    // that the client cannot send: Buddy is asked (-32) and says yes. The member list (-21, answered by -7)
    // offers the notice (SetupScreen, -17) on every entry and the kick (ShowInfoCommand, 7) only on Buddy's;
    // the kicked Buddy is told it has no guild (-75), and the guild's board (-17) lists the notice, which opens
    // as a page (ScrollingTextScreen); taken off the board (QueueRemoveAction, -17 op 2), the guild's line
    // (-24, in the chat) has no notice. Talker, asked into Buddy's new guild, leaves it as a member from the
    // group's last entry (GameResetTask2, -15).
    @Test
    public void c_guildJoinedNoticeSetMemberKicked() throws Exception {
        SocialTest.menu(7, 1);
        Phone.waitForMessage("founded");
        Phone.press(-5);
        short guild = Game.world.player.typeId;
        assertTrue(guild > 0);
        assertEquals(0, Game.world.player.variant);
        SocialTest.menu(7, 4);
        Phone.waitForScreen(ItemListScreen2.getInstance());
        assertEquals(0, ItemListScreen2.getInstance().items.size());
        Phone.press(-7);
        Phone.press(-5);
        assertSame(ItemListScreen2.getInstance(), Game.currentScreen);
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);
        Phone.press(-5);
        Phone.press(-5);
        DataInputStream asked = buddy.await(-32);
        assertEquals(Game.world.player.entityId, asked.readShort());
        assertEquals(3, asked.readByte());
        buddy.send(-32, buddy.out().s(Game.world.player.entityId).b(3).utf("").b(1));
        DataInputStream joined = buddy.await(-75);
        assertEquals(guild, joined.readShort());
        assertEquals(2, joined.readByte());
        Phone.waitForMessage("joined");
        Phone.press(-5);

        SocialTest.menu(7, 3);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == ItemListScreen2.getInstance() && ItemListScreen2.getInstance().items.size() == 2;
            }
        });
        Vector members = ItemListScreen2.getInstance().items;
        assertEquals("Talker", ((Actor) members.elementAt(0)).name);
        assertEquals("Buddy", ((Actor) members.elementAt(1)).name);
        // J35: a finger dragged down over the list pulls its rows down with it; let go, they spring back
        DisplayAccess display = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        display.pointerPressed(60, 100);
        display.pointerDragged(60, 130);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return listScroll() < 0;
            }
        });
        assertTrue(listScroll() < 0);
        display.pointerReleased(60, 130);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return listScroll() == 0;
            }
        });
        assertEquals(0, listScroll());
        Phone.press(-7);
        assertEquals(2, Game.popupMenu.items.size());
        Phone.press(-2);
        Phone.press(-5);
        Phone.type("meet");
        Phone.press(-5);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-7);
        assertEquals(3, Game.popupMenu.items.size());
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-6);
        DataInputStream left = buddy.await(-75);
        assertEquals(-1, left.readShort());
        assertEquals(1, members.size());
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);

        SocialTest.menu(7, 4);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.currentScreen == ItemListScreen2.getInstance() && ItemListScreen2.getInstance().items.size() == 1;
            }
        });
        assertTrue(((LookupEntry) ItemListScreen2.getInstance().items.elementAt(0)).searchText.endsWith("meet"));
        Phone.press(-6);
        assertSame(ScrollingTextScreen.getInstance(), Game.activeDialog);
        Phone.press(-7);
        Phone.press(-7);
        Phone.press(-5);
        Phone.press(-5);
        assertSame(Game.world, Game.currentScreen);
        SocialTest.menu(7, 1);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return SocialTest.says(SocialTest.tab(""), ": no notice");
            }
        });
        assertTrue(SocialTest.says(SocialTest.tab(""), ": no notice"));
        Phone.press(-7);
        assertSame(Game.world, Game.currentScreen);

        buddy.send(-9, buddy.out());
        buddy.send(-11, buddy.out().b(3).s(Game.world.player.entityId));
        Phone.waitForMessage("invites you");
        Phone.press(-6);
        Phone.waitForMessage("joined");
        Phone.press(-5);
        assertEquals(2, Game.world.player.variant);
        SocialTest.menu(7, 8);
        Phone.press(-6);
        Phone.waitForMessage("You left");
        Phone.press(-5);
        assertEquals(-1, Game.world.player.typeId);
    }

    // J33 from Buddy's commands (LogDumper, the second): the chat opens on a tab under Buddy's name, and a
    // line typed there goes to Buddy alone (-5). J34: the line to one who is not a friend stands for the
    // friend invitation that the client cannot send: Buddy is asked (-32), says yes, and is Talker's friend (76).
    @Test
    public void d_privateLineFromCommands() throws Exception {
        assertEquals(buddyEntity, Game.world.selectedActor.entityId);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        Phone.waitForScreen(CarouselScreen.getInstance());
        Phone.type("hey");
        Phone.press(-6);
        DataInputStream line = buddy.await(-5);
        assertEquals(1, line.readByte());
        assertEquals("Talker", line.readUTF());
        assertEquals("hey", line.readUTF());
        DataInputStream asked = buddy.await(-32);
        assertEquals(Game.world.player.entityId, asked.readShort());
        assertEquals(2, asked.readByte());
        buddy.send(-32, buddy.out().s(Game.world.player.entityId).b(2).utf("").b(1));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ItemListScreen2.getInstance().extraItems != null;
            }
        });
        assertEquals("Buddy", ((Actor) ItemListScreen2.getInstance().extraItems.elementAt(0)).name);
    }
}
