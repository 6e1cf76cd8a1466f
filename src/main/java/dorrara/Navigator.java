package dorrara;

// Travel of the assistant (MainMenu2, state 0) to the chosen target. How the trip is made is not in
// the present code, so navigate() does nothing.
public final class Navigator {
    private static Navigator instance;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public final void navigate(int target, int x, int y) {
    }
}
