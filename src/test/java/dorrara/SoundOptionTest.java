package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// J06: where Game.optionMode is on (nothing in the program sets it; a phone setting of the missing start
// code), the login screen's left soft key menu has a sound entry whose sub-menu turns the sound off and on
// and keeps the choice in the record store; the login screen plays by the choice kept (a previous start's
// byte 1, the program's sound off).
public class SoundOptionTest {
    @Test
    public void theSoundMenuTurnsTheSoundOffAndOn() throws Exception {
        Game.optionMode = true;
        Phone.startServer();
        Phone.start();
        RecordStoreUtil.writeByte("", 1);
        Game.soundOn = false;
        Phone.pickServer();
        assertTrue(Game.soundOn);
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-5);
        assertFalse(Game.soundOn);
        // the setting's record (its store's name is a blank table entry)
        assertEquals(0, RecordStoreUtil.readByte(""));
        Phone.press(-6);
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-5);
        assertTrue(Game.soundOn);
        assertEquals(1, RecordStoreUtil.readByte(""));
    }
}
