/*
 * Creates a MapScreen, opens it with the byte 5 and the flag false, then activates it on the
 * stored canvas.
 */
package dorrara;

public final class OpenMenuAction implements Task {

    public OpenMenuAction(GameScreen canvas) {
        this.canvas = canvas;
    }

    public final void run2() {
        MapScreen mapScreen;
        (mapScreen = new MapScreen()).open(
                (byte) (447 - 98 ^ 0x158),
                (596 - 111 ^ 0x1e5) != 0);
        mapScreen.activate(canvas);
    }

    private GameScreen canvas;
}
