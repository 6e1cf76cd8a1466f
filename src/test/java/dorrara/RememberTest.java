package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

// J04: the option row of the login screen keeps name and password on the phone for the next start.
public class RememberTest {
    @Test
    public void theOptionRowRemembersNameAndPassword() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.pickServer();
        Phone.fill("hero", "pass1");
        Phone.register();
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-1);
        Phone.logIn();
        // The record the login screen writes (its store's name is a blank table entry).
        RecordStore store = RecordStore.openRecordStore("", false);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertTrue(record.readBoolean());
        assertEquals("hero", record.readUTF());
        assertEquals("pass1", record.readUTF());
        // The next start's login screen comes up filled in.
        LoginScreen next = new LoginScreen();
        assertEquals("hero", next.nameField.getText());
        assertEquals("pass1", next.passwordField.getText());
    }
}
