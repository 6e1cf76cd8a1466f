package dorrara;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTableTest {
    @Test
    public void aClassWithAHiddenTableLoadsAndReadsBlanks() {
        // Settings' static initialiser once threw on "".toCharArray()[16]; it now loads and
        // copies the first entry of its table, which is a blank.
        assertEquals("", Settings.bufferSizeText);
    }
}
