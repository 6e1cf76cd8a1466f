/*
 * Task that asks the platform to open the stored URL through MIDlet.platformRequest, waits half a
 * second, then ends the MIDlet.
 */
package dorrara;

import game.GameMidlet;

import javax.microedition.midlet.MIDlet;

public final class UrlLauncher implements Task {
    private final String url;

    public UrlLauncher(PacketHandler packetHandler, String url) {
        this.url = url;
    }

    public final void run2() {
        try {
            MIDlet gameMidlet = GameMidlet.instance;
            String theUrl = url;
            MIDlet gameMidle = gameMidlet;
            gameMidle.platformRequest(theUrl);
            // The 500 ms pause runs before notifyDestroyed.
            Thread.sleep(500L);
        } catch (Exception e) {
        }
        // Runs whether the request succeeded or threw, because exceptions in the try are
        // swallowed, so the MIDlet always exits.
        MIDlet gameMidlet = GameMidlet.instance;
        MIDlet gameMidle = gameMidlet;
        gameMidle.notifyDestroyed();
    }

    /**
     * Returns inputs 1 to 5 unchanged and any other input as 0.
     */
    private static int mapCodeC(int input) {
        switch (input) {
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
