/*
 * Watchdog meant to run on its own thread: it waits 20 seconds and, if the session is still
 * flagged as closing, forces the socket shut and reports a connection timeout to the world.
 */
package dorrara;

import javax.microedition.io.Connection;

public final class ConnectionCloser implements Runnable {

    private ConnectionTask connector;

    public ConnectionCloser(ConnectionTask connector) {
        this.connector = connector;
    }

    public final void run() {
        try {
            // An interrupt only cuts the wait short; the closing check below still runs.
            Thread.sleep(20000L);
        } catch (InterruptedException e) {
        }
        if (connector.session.closing) {
            try {
                ((Connection)NetworkClient.getSocket(connector.session)).close();
            } catch (Exception exception) {
            }
            NetworkClient.debugMode = true;
            // Both flags are cleared so the session reads as fully disconnected after the forced
            // close.
            connector.session.closing = false;
            connector.session.connected = false;
            Game.world.onConnectionTimeout();
        }
    }
}
