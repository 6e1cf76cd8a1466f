/*
 * Connects in the background. On its own thread it opens a socket to the URL and attaches its data
 * streams to the NetworkClient session. It then starts a send-pump thread and a reader thread,
 * sends an opening buffer and notifies the canvas. If any step throws, it waits half a second and,
 * unless debug mode is set, disconnects the session and shuts the canvas down.
 */
package dorrara;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class ConnectionTask implements Runnable {

    public ConnectionTask(NetworkClient session, String url) {
        this.session = session;
        this.url = url;
    }

    public final void run() {
        // Debug mode starts false here, so the failure path below goes on to disconnect unless the
        // flag is true when it is checked.
        NetworkClient.debugMode = (455 - 435 ^ 0x14) != 0;
        new Thread(new ConnectionCloser(this)).start();
        // closing is true while the connection is being set up and is cleared only after every
        // step succeeds. If a step throws, it stays true.
        session.closing = (944 - 490 ^ 0x1c7) != 0;
        session.connected = (248 - 170 ^ 0x4f) != 0;
        try {
            String url = this.url;
            ConnectionTask self = this;
            // The socket must be stored first, because both stream calls fetch it back from the
            // session.
            NetworkClient.setSocket(session, (SocketConnection) Connector.open(url));
            NetworkClient.setOutput(self.session, ((OutputConnection) NetworkClient.getSocket(self.session)).openDataOutputStream());
            self.session.input = ((InputConnection) NetworkClient.getSocket(self.session)).openDataInputStream();
            // Both threads start only after both streams exist.
            new Thread(NetworkClient.getSendPump(self.session)).start();
            self.session.readThread = new Thread(new MessageReader(self.session));
            self.session.readThread.start();
            self.session.lastActivity = System.currentTimeMillis();
            // The first outgoing message is a SaveBuffer built from the byte -40.
            NetworkClient.writeOutgoing(self.session, new SaveBuffer((byte) (579 - 619)));
            self.session.closing = 285 - 285 != 0;
            PacketHandler handler = session.listener;
            GameCanvas2.onConnected();
        } catch (Exception ex) {
            try {
                // An interrupted sleep is ignored, and the check below still runs.
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            if (NetworkClient.debugMode) {
                return;
            }
            // Cleanup happens only when a listener is registered.
            if (session.listener != null) {
                session.disconnect();
                PacketHandler handler = session.listener;
                Game.canvas.shutdown();
            }
        }
    }

    public final NetworkClient session;
    private final String url;
}
