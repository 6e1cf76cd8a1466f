package dorrara;

// An entry of the assistant sub-menu (MainMenu2, state 2): opens the bag in the item panel, as the tool
// menu's item group does. RetryCountdown calls refreshPanel() when the game is back after a reconnect:
// the panel drops the cells of the lost session (the server sends the bag anew).
public final class InventoryPanel implements Task {
    public static void refreshPanel() {
        Game.world.inventory.clear();
    }

    public final void run2() {
        MenuScreen3.openAction(0);
    }
}
