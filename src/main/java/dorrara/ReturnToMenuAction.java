/*
 * A Task that switches the camera's screen set to index 1 and then closes the open dialog, in that
 * order.
 */
package dorrara;

public final class ReturnToMenuAction implements Task {
    public ReturnToMenuAction(GameCanvas2 camera) {
        this.camera = camera;
    }

    public final void run2() {
        camera.screens.select(1);
        Game.closeDialog();
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }
    
    private GameCanvas2 camera;
}
