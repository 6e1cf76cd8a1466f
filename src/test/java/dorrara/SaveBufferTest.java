package dorrara;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

public class SaveBufferTest {
    @Test
    public void aWrittenMessageReadsBackInOrder() throws Exception {
        SaveBuffer out = new SaveBuffer((byte) 13);
        out.getOutput().writeByte(1);
        out.getOutput().writeUTF("hero");
        out.getOutput().writeInt(42);
        SaveBuffer in = new SaveBuffer(out.type, out.toBytes());
        DataInputStream data = in.getInput();
        assertEquals(13, in.type);
        assertEquals(1, data.readByte());
        assertEquals("hero", data.readUTF());
        assertEquals(42, data.readInt());
    }
}
