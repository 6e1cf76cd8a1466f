/*
 * Shows a random text picked by the stored index as a popup in the scene's text box, passing 500
 * as the last argument.
 */
package dorrara;

public final class ListSelectAction implements Task {

    private GameCanvas2 scene;
    private final int index;

    public ListSelectAction(GameCanvas2 scene, int index) {
        this.scene = scene;
        this.index = index;
    }

    public final void run2() {
        GameCanvas2.showPopup(scene.textBox, GameAssets.randomText(index), 500);
    }
}
