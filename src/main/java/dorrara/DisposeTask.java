package dorrara;

public final class DisposeTask implements Task {

    public DisposeTask(Scene scene) {
    }

    public final void run() {
        ListScreen.getInstance().close();
        Scene.current = null;
    }
}
