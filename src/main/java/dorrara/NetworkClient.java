/*
 * Single shared socket client. connect starts a ConnectionTask thread for the host, and send
 * queues buffers on a MessagePump. writePacket frames each buffer as an opcode byte, a two-byte
 * high-first length and the payload. While encrypted is set, every written byte, header included,
 * is XOR'd with cipherKey at a cycling outgoing index, and encryptWith advances its own index
 * keyIndexIn. closeStreams clears the key, both indices and both flags, then closes the socket and
 * streams.
 */
package dorrara;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient {

    private static NetworkClient instance = new NetworkClient();

    private SocketConnection socket;
    public DataInputStream input;
    private DataOutputStream output;
    public boolean connected;
    public boolean closing;
    public PacketHandler listener;
    private Thread connectThread;
    public Thread readThread;
    private final MessagePump sendPump = new MessagePump(this);
    private int bytesSent;
    public int pendingCount;

    // Stream obfuscation: each byte is XOR'd with the next byte of cipherKey, cycling.
    public boolean encrypted;
    public byte[] cipherKey = null;
    private byte keyIndexIn;
    private byte keyIndexOut;
    public long lastActivity;
    public static boolean debugMode;

    public static int retryCount = 0;

    public static NetworkClient getInstance() { return instance; }

    public final boolean isConnected() { return connected; }

    public final void setListener(PacketHandler handler) { this.listener = handler; }

    public final void connect(final String host) {
        // A call made while connected or closing is ignored. encrypted is reset so a new session
        // starts unencrypted.
        if (connected || closing) return;
        encrypted = false;
        socket = null;
        connectThread = new Thread(new ConnectionTask(this, host));
        connectThread.start();
    }

    public final void send(SaveBuffer buf) {
        sendPump.enqueue(buf);
    }

    /**
     * synchronized so that concurrent writers on this instance cannot interleave the bytes of
     * different frames.
     */
    private synchronized void writePacket(SaveBuffer msg) {
        byte[] data = msg.toBytes();
        try {
            if (encrypted) {
                byte encOpcode = encryptByte(msg.type);
                output.writeByte(encOpcode);
            } else {
                output.writeByte(msg.type);
            }

            if (data != null) {
                int len = data.length;
                if (encrypted) {
                    // The length goes high byte first, the same order writeShort uses, so both
                    // modes lay out the header alike before the XOR.
                    byte encH = encryptByte((byte)(len >> 8));
                    output.writeByte(encH);
                    byte encL = encryptByte((byte)len);
                    output.writeByte(encL);
                } else {
                    output.writeShort(len);
                }
                if (encrypted) {
                    for (int i = 0; i < data.length; i++) {
                        // The XOR is done in place on the array returned by toBytes.
                        data[i] = encryptByte(data[i]);
                    }
                }
                output.write(data);
                bytesSent += data.length + 5;
            } else {
                output.writeShort(0);
                bytesSent += 5;
            }
            output.flush();
        } catch (IOException e) { // IOException from output.writeByte/writeShort/write/flush
            e.printStackTrace();
        }
    }

    private byte encryptByte(byte b) {
        // With a key of length 3, outgoing bytes use key[0], key[1], key[2], key[0], and so on,
        // because the index wraps once it reaches the length.
        byte result = (byte)((cipherKey[keyIndexOut++] & 0xFF) ^ (b & 0xFF));
        if (keyIndexOut >= cipherKey.length) keyIndexOut = (byte)(keyIndexOut % cipherKey.length);
        return result;
    }

    public final void disconnect() { closeStreams(); }

    private void closeStreams() {
        // wipe encryption state
        cipherKey = null;
        // Both positions restart at 0, so the next key is applied from its first byte.
        keyIndexIn = 0;
        keyIndexOut = 0;
        try {
            connected = false;
            closing = false;
            if (socket != null) { socket.close(); socket = null; }
            if (output != null) { output.close(); output = null; }
            if (input != null) { input.close(); input = null; }
            readThread = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SocketConnection getSocket(NetworkClient c) { return c.socket; }
    public static void setSocket(NetworkClient c, SocketConnection s) { c.socket = s; }
    public static void setOutput(NetworkClient c, DataOutputStream out) { c.output = out; }

    // --- Static accessors ---
    public static MessagePump getSendPump(NetworkClient c) { return c.sendPump; }
    public static void writeOutgoing(NetworkClient c, SaveBuffer b) { c.writePacket(b); }
    public static void closeNetwork(NetworkClient c) { c.closeStreams(); }
    // XOR with the key position kept separately from the outgoing one
    public static byte encryptWith(NetworkClient c, byte b) {
        // The same cycling XOR as encryptByte, but it steps keyIndexIn, so it never moves the
        // outgoing position.
        byte result = (byte)((c.cipherKey[c.keyIndexIn++] & 0xFF) ^ (b & 0xFF));
        if (c.keyIndexIn >= c.cipherKey.length) c.keyIndexIn = (byte)(c.keyIndexIn % c.cipherKey.length);
        return result;
    }

    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
