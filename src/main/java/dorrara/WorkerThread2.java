package dorrara;

// An entry of the assistant sub-menu (MainMenu2, state 2). The job it starts is not in the present
// code, so running it does nothing.
public final class WorkerThread2 implements Task {
    public final void run2() {
    }
}
