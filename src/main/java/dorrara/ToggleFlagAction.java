/*
 * Task that flips the global GameCanvas debug flag each time it runs.
 */
package dorrara;

public final class ToggleFlagAction implements Task {

    public ToggleFlagAction(GameCanvas gamecanvas) {
    }

    public final void run2() {
        GameCanvas.debugMode = !GameCanvas.debugMode;
    }
}
