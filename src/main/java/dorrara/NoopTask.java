package dorrara;

// The empty centre soft key of GameCanvas: nothing happens when it is pressed.
public final class NoopTask implements Task {
    public NoopTask(GameCanvas canvas) {
    }

    public final void run2() {
    }
}
