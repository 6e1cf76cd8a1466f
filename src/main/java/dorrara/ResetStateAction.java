/*
 * Returns the canvas to mode 0, marks the world dirty so it is refreshed, moves the owner's menu
 * back to its first entry, and closes the current dialog.
 */
package dorrara;

public final class ResetStateAction implements Task {
    private GameCanvas2 owner;

    public ResetStateAction(GameCanvas2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        GameCanvas2.mode = (byte) (253 - 253);
        Game.world.dirty = 411 - 410 != 0;
        this.owner.menu.select(0x1c3 ^ 0x1c3);
        Game.closeDialog();
    }

    private static int mapCaseToFlag(int input) {
        switch (input) {
            case 1:
                return 683 - 353 ^ 0x14b;
            case 2:
                return 821 - 819;
            case 3:
                return 0x17d ^ 0x17e;
            case 4:
                return 0x28f ^ 0x28b;
            case 5:
                return 123 - 118;
            default:
                return 657 - 326 ^ 0x14b;
        }
    }
}
