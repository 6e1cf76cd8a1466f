package dorrara;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

// J02: the up and down keys move the selection of the server list, wrapping at both ends.
public class ServerListTest {
    @Test
    public void upAndDownMoveTheSelection() throws Exception {
        Phone.start();
        // The list the server pushes (SaveRecordsAction), as its message leaves it.
        new SaveRecordsAction(null, new String[] {"a", "b", "c"}, new short[] {1, 2, 3},
                new String[] {"", "", ""}).run2();
        assertEquals(0, MenuScreen4.selectedIndex);
        Phone.press(-2);
        assertEquals(1, MenuScreen4.selectedIndex);
        Phone.press(-2);
        Phone.press(-2);
        assertEquals(0, MenuScreen4.selectedIndex);
        Phone.press(-1);
        assertEquals(2, MenuScreen4.selectedIndex);
    }
}
