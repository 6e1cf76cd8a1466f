package dorrara;

// The second entry of ActionMenu on a record's detail page (TextPageScreen, mode 0). What it does is
// not in the present code, so running it does nothing.
public final class SaveTask implements Task {
    public SaveTask(ActionMenu menu) {
    }

    public final void run2() {
    }
}
