/*
 * Task that clears the target field of the canvas's source and target, then acts on the target by
 * its kind when it is not busy. Kinds 7, 10, 21, 22, 25 and 31 open a list with a new empty
 * vector. Any other kind shows a popup of random text for that kind, with argument 500. A busy
 * target gets only the clearing.
 */
package dorrara;

import java.util.Vector;

public final class SelectionTask implements Task {
    private GameCanvas2 game;

    public SelectionTask(GameCanvas2 game) {
        this.game = game;
    }

    public final void run2() {
        this.game.source.target = null;
        this.game.target.target = null;
        if (!this.game.target.isBusy() && this.game.target.kind != (0x3e6 ^ 0x3e1) && this.game.target.kind != 241 - 231 && this.game.target.kind != (0xef ^ 0xf9) && this.game.target.kind != (1 ^ 0x1e) && this.game.target.kind != 976 - 955 && this.game.target.kind != (0x23c ^ 0x225)) {
            GameCanvas2.showPopup(this.game.target, GameAssets.randomText(this.game.target.kind), 1182 - 682);
        } else {
            if (!this.game.target.isBusy()) {
                GameCanvas2.openList(this.game, this.game.target.kind, new Vector());
            }

        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 312 - 8 ^ 0x131;
            case 2:
                return 987 - 985;
            case 3:
                return 377 - 126 ^ 0xf8;
            case 4:
                return 106 - 102;
            case 5:
                return 89 - 84;
            default:
                return 470 - 385 ^ 0x55;
        }
    }
}
