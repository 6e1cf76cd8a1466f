package dorrara;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// J06: the left soft key menu of the login screen; its second entry goes back to the server list.
public class LoginOptionsTest {
    @Test
    public void theSecondEntryGoesBackToTheServerList() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.pickServer();
        Phone.press(-6);
        assertTrue(Game.popupMenu.selectable);
        assertSame(LoginScreen.getInstance(), Game.currentScreen);
        Phone.press(-2);
        Phone.press(-5);
        assertFalse(Game.popupMenu.selectable);
        assertSame(MenuScreen4.getInstance(), Game.currentScreen);
    }
}
