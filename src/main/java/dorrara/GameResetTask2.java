package dorrara;

// The option MenuScreen3 offers (group menu, entry 8) while the player is in a stage (stage != 0).
// What it does is not in the present code, so running it does nothing.
public final class GameResetTask2 implements Task {
    public GameResetTask2(MenuScreen3 screen) {
    }

    public final void run2() {
    }
}
