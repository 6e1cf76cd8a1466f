/*
 * Resets the game world, then rewinds the held scroll-text screen to zero lines at line zero.
 */
package dorrara;

public final class ResetTask implements Task {
    private ScrollTextScreen screen;

    public ResetTask(ScrollTextScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run2() {
        Game.world.reset();
        screen.lineCount = screen.currentLine = 0;
    }
}
