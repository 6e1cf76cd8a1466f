package dorrara;

// An entry of the assistant sub-menu (MainMenu2, state 2); RetryCountdown calls refreshPanel() when
// the game is back after a reconnect. The job it runs is not in the present code, so both do nothing.
public final class InventoryPanel implements Task {
    public static void refreshPanel() {
    }

    public final void run2() {
    }
}
