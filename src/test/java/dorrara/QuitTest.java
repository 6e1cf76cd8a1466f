package dorrara;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// J11: the back key of the server list quits the program.
public class QuitTest {
    @Test
    public void theBackKeyOfTheServerListQuits() throws Exception {
        Phone.start();
        assertFalse(Phone.quit());
        Phone.press(-7);
        assertTrue(Phone.quit());
    }
}
