package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J05 register an account and J03 log in, on the phone's keys against the stand-in server.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
    @BeforeClass
    public static void pickTheServer() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.pickServer();
    }

    // J03/J05 with empty fields: register without a name gets the code's message box; log in without a
    // password puts the focus on the password field; register without one gets the code's box, whose OK
    // does the same. Nothing reaches the server (no answer comes).
    @Test
    public void a_anEmptyNameOrPasswordGetsTheCodesAnswer() throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        Phone.press(-6);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        assertEquals(null, Game.activeDialog);
        // a keypad digit first: its letter line is blank, so it types nothing (and input goes on)
        Phone.type("1hero");
        assertEquals("hero", login.nameField.getText());
        // the name takes letters and digits: '-' is refused, and a second one at once is refused too
        Phone.type("--");
        assertEquals("hero", login.nameField.getText());
        Phone.press(-5);
        assertEquals(null, Game.activeDialog);
        assertEquals(1, login.focusIndex);
        assertTrue(login.passwordField.active);
        Phone.press(-6);
        Phone.press(-5);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        assertEquals(null, Game.activeDialog);
        assertEquals(1, login.focusIndex);
        assertSame(login, Game.currentScreen);
    }

    // J05: register sends name and password; the server's answer says the account is made.
    @Test
    public void b_registerMakesTheAccount() throws Exception {
        Phone.type("pass1");
        Phone.press(-6);
        Phone.press(-5);
        Phone.press(-6);
        Phone.waitForMessage("Account");
        assertTrue(Phone.shown(), Phone.shown().indexOf("Account hero created") >= 0);
        Phone.press(-5);
    }

    // J03: a wrong password gets the server's refusal and stays on the login screen; the right one opens
    // the (empty) character list.
    @Test
    public void c_logInOpensTheCharacterList() throws Exception {
        Phone.type("x");
        Phone.press(-5);
        Phone.waitForMessage("Wrong password");
        assertSame(LoginScreen.getInstance(), Game.currentScreen);
        Phone.press(-5);
        Phone.press(-8);
        Phone.logIn();
        assertSame(ListScreen.getInstance(), Game.currentScreen);
        assertEquals(0, ListScreen.getInstance().items.length);
    }
}
