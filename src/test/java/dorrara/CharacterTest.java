package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The character list after log-in, on the phone's keys against the stand-in server: J09 create a character,
// J08 delete and restore it, J10 log out to the server list, J07 choose it and play, J10 log out from the world.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterTest {
    @BeforeClass
    public static void logIn() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.pickServer();
        Phone.fill("hero", "pass1");
        Phone.register();
        Phone.logIn();
    }

    static Walker[] list() {
        return ListScreen.getInstance().items;
    }

    // J09: the left soft key on the empty slot opens the creation screen; a name under 4 letters gets the
    // code's message and is not sent; down, left picks the next class; the character comes back in the list.
    @Test
    public void a_createACharacter() throws Exception {
        Phone.press(-6);
        assertSame(Scene.getInstance(), Game.currentScreen);
        Phone.type("kn");
        Phone.press(-6);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        Phone.type("ight");
        Phone.press(-2);
        Phone.press(-3);
        Phone.press(-6);
        Phone.waitForScreen(ListScreen.getInstance());
        assertEquals(1, list().length);
        assertEquals("knight", list()[0].name);
        assertEquals(1, list()[0].classId);
        assertEquals(1, list()[0].state);
    }

    // J08: fire on a character asks to delete it; yes marks it deleted (days left shown); fire again asks to
    // restore it; yes restores it. Between, the left soft key (play) is refused and leaves the list.
    @Test
    public void b_deleteAndRestore() throws Exception {
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return list()[0].state == 0;
            }
        });
        assertEquals(0, list()[0].state);
        assertTrue(list()[0].value > 0);
        // J07: played, it is refused: the list sent again, and the message over it
        Phone.press(-6);
        Phone.waitForMessage("is marked deleted");
        assertSame(ListScreen.getInstance(), Game.currentScreen);
        Phone.press(-5);
        assertEquals(0, list()[0].state);
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return list()[0].state == 1;
            }
        });
        assertEquals(1, list()[0].state);
        assertEquals("knight", list()[0].name);
    }

    // J10: the right soft key of the list logs out: the server list shows and the connection is closed;
    // picking the server and logging in again lists the same character. J09 from the third slot (up to the name
    // the creation screen kept, one more letter): the new list of two shows, the third slot still chosen.
    @Test
    public void c_logOutToTheServerList() throws Exception {
        Phone.press(-7);
        assertSame(MenuScreen4.getInstance(), Game.currentScreen);
        assertFalse(NetworkClient.getInstance().connected);
        Phone.pickServer();
        Phone.logIn();
        assertEquals("knight", list()[0].name);
        Phone.press(-4);
        Phone.press(-4);
        Phone.press(-6);
        assertSame(Scene.getInstance(), Game.currentScreen);
        Phone.press(-1);
        Phone.type("s");
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return list().length == 2 && Game.currentScreen == ListScreen.getInstance();
            }
        });
        assertEquals("knights", list()[1].name);
        assertSame(ListScreen.getInstance(), Game.currentScreen);
        assertEquals(2, ListScreen.getInstance().selectedIndex);
        Phone.press(-3);
        Phone.press(-3);
    }

    // J07: the left soft key on a character enters the world with it.
    @Test
    public void d_chooseTheCharacterAndPlay() throws Exception {
        Phone.press(-6);
        Phone.waitForScreen(Game.world);
        assertSame(Game.world, Game.currentScreen);
        assertEquals("knight", Game.world.player.name);
    }

    // J10 from the world: the log-out entry of the tool menu's assistant group leads to the server list.
    @Test
    public void e_logOutFromTheWorld() throws Exception {
        Phone.logOut();
        assertFalse(NetworkClient.getInstance().connected);
    }
}
