/*
 * Holds either a growing byte buffer for writing or a byte array for reading, tagged with a type
 * byte. The constructor sets the mode: type alone opens output streams, type with an array opens
 * input streams, and no argument opens neither. Only the chosen mode's streams exist, and the
 * other getter returns null.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveBuffer {

    public byte type;
     private ByteArrayOutputStream byteOut = null;
     private DataOutputStream dataOut = null;
    private ByteArrayInputStream byteIn = null;
    private DataInputStream dataIn = null;

    public SaveBuffer() {
    }

    public SaveBuffer(byte i) {
        this.type = i;

        this.byteOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(this.byteOut);
    }

    public SaveBuffer(byte t, byte[] b) {
        this.type = t;

        this.byteIn = new ByteArrayInputStream(b);
        this.dataIn = new DataInputStream(this.byteIn);
    }

    /**
     * Returns everything written so far. Without an output buffer, meaning read mode or the
     * no-argument constructor, byteOut is null and this throws NullPointerException.
     */
    public final byte[] toBytes() {
        return this.byteOut.toByteArray();
    }

    public final DataInputStream getInput() {
        return this.dataIn;
    }

    public final DataOutputStream getOutput() {
        return this.dataOut;
    }

    /**
     * Closes whichever stream exists. An IOException is swallowed, so callers get no signal that a
     * close failed.
     */
    public final void close() {
        try {
            if (this.dataIn != null) {
                this.dataIn.close();
            }

            if (this.dataOut != null) {
                this.dataOut.close();
            }

        } catch (IOException ignored) {
        }
    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
