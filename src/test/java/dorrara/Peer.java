/*
 * A second client for the tests, speaking the game's wire to the test server. The constructor
 * sends a handshake, receives a key and starts a daemon reader thread. That thread decodes every
 * incoming frame into `received`, while `send` encodes outgoing frames with the same key. `await`
 * pulls matching messages out of that queue, and `play` chains registration, login, character
 * creation and selection on top of these.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

// A second player for the tests that need two: it speaks the client's wire (the -40 key, then XOR-ed
// [type][u16 length][payload] frames) to the stand-in server and keeps every message it gets.
final class Peer implements Runnable {
    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    /**
     * One key with two independent positions: `keyIn` is advanced only by the reader thread, and
     * `keyOut` only inside the synchronized `send`.
     */
    private byte[] key;
    private int keyIn;
    private int keyOut;
    // every message received: {Integer type, byte[] payload}, oldest first
    final Vector received = new Vector();

    Peer() throws IOException {
        socket = new Socket(System.getProperty("dorrara.server"), 19129);
        in = new DataInputStream(socket.getInputStream());
        out = socket.getOutputStream();
        // The handshake frame (type -40, length 0) goes out unencoded, since no key exists yet.
        out.write(new byte[] {-40, 0, 0});
        // The reply's type and length are read and ignored; a length byte and that many key bytes
        // follow.
        in.readByte();
        in.readUnsignedShort();
        byte[] k = new byte[in.readByte()];
        in.readFully(k);
        // Each byte is XOR-ed with the already restored previous one, so received {5, 3} becomes
        // {5, 6}.
        for (int j = 0; j < k.length - 1; j++) {
            k[j + 1] ^= k[j];
        }
        key = k;
        Thread reader = new Thread(this);
        reader.setDaemon(true);
        reader.start();
    }

    // Registers the account, logs in, creates the character and plays it.
    static Peer play(String user, String hero) throws Exception {
        Peer p = new Peer();
        p.send(39, p.out().utf(user).utf("pass1").utf("").utf("").utf(""));
        p.send(1, p.out().utf(user).utf("pass1").utf("").utf("").utf("").utf("").utf("").b(0).s(1).b(0).b(0));
        p.send(14, p.out().utf(hero).b(1).b(0).b(0).b(0).b(0));
        // The first type-13 message is dropped. The second is read past one leading byte to get
        // the character id.
        p.await(13);
        DataInputStream list = p.await(13);
        list.readByte();
        int id = list.readInt();
        p.send(13, p.out().b(1).i(id));
        p.await(12);
        return p;
    }

    Payload out() {
        return new Payload();
    }

    synchronized void send(int type, Payload payload) throws IOException {
        byte[] p = payload.buf.toByteArray();
        byte[] frame = new byte[3 + p.length];
        frame[0] = (byte) type;
        // The payload length goes out big-endian, so a 300-byte payload gives header bytes 1 and
        // 44.
        frame[1] = (byte) (p.length >> 8);
        frame[2] = (byte) p.length;
        System.arraycopy(p, 0, frame, 3, p.length);
        // The header is encoded too, and the key position carries over between frames, so frames
        // must reach the server in send order.
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[keyOut];
            keyOut = (keyOut + 1) % key.length;
        }
        out.write(frame);
        out.flush();
    }

    // Waits for the next message of this type that came after the ones already taken, and takes it.
    DataInputStream await(int type) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds. Removing the match makes repeated
        // calls return successive messages of one type.
        for (int t = 0; t < 100; t++) {
            synchronized (received) {
                for (int i = 0; i < received.size(); i++) {
                    Object[] m = (Object[]) received.elementAt(i);
                    if (((Integer) m[0]).intValue() == type) {
                        received.removeElementAt(i);
                        return new DataInputStream(new ByteArrayInputStream((byte[]) m[1]));
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no message " + type);
    }

    void close() throws IOException {
        socket.close();
    }

    /**
     * Loops until an IOException, for example when `close` shuts the socket.
     */
    public void run() {
        try {
            while (true) {
                // The cast keeps the type signed, so -40 compares equal to `await(-40)`. The three
                // header bytes are decoded in stream order because `dec` advances `keyIn`.
                int type = (byte) dec(in.readByte());
                int len = (dec(in.readByte()) & 255) << 8 | dec(in.readByte()) & 255;
                byte[] p = new byte[len];
                in.readFully(p);
                for (int i = 0; i < len; i++) {
                    p[i] = (byte) dec(p[i]);
                }
                synchronized (received) {
                    received.addElement(new Object[] {new Integer(type), p});
                }
            }
        } catch (IOException e) {
        }
    }

    private int dec(int b) {
        int r = (key[keyIn] ^ b) & 255;
        keyIn = (keyIn + 1) % key.length;
        return r;
    }

    /**
     * A chaining builder; `utf` writes a u16 length before modified UTF-8 bytes.
     */
    static final class Payload {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final DataOutputStream o = new DataOutputStream(buf);

        Payload b(int v) throws IOException {
            o.writeByte(v);
            return this;
        }

        Payload s(int v) throws IOException {
            o.writeShort(v);
            return this;
        }

        Payload i(int v) throws IOException {
            o.writeInt(v);
            return this;
        }

        Payload utf(String v) throws IOException {
            o.writeUTF(v);
            return this;
        }
    }
}
