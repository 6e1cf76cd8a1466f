package dorrara;

// The option MenuScreen3 offers (guild group, entry 8) to a guild member who does not lead it.
// What it does is not in the present code, so running it does nothing.
public final class GameResetTask2 implements Task {
    public GameResetTask2(MenuScreen3 screen) {
    }

    public final void run2() {
    }
}
