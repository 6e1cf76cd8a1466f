/*
 * Runs one of a few fixed actions chosen by the mode given at construction, so one Task type can
 * serve several menu commands. Modes 7 and 8 each hand off to a new task's run2, and mode 11 fills
 * the shared popup menu with five entries; any other mode does nothing.
 */
package dorrara;

import java.util.Vector;

public class ActionDispatcher implements Task {

    public int mode;

    public ActionDispatcher(int p_mode) {
        mode = p_mode;
    }

    @Override
    public void run2() {
        switch (mode) {
            case 7:
                new WorkerThread(1999).run2();
                break;
            case 8:
                new StartGameTask().run2();
                break;
            default:
                break;
            case 11:
                Vector items = new Vector();
                // Each entry pairs the label its class reports right now with a fresh task, so the
                // labels are read once, when the menu is built.
                items.addElement(new MenuItem(ItemCycler.currentItemLabel(), new ItemCycler()));
                items.addElement(new MenuItem(PathWalkerThread.currentName(), new PathWalkerThread()));
                items.addElement(new MenuItem(BotThread.currentName(), new BotThread()));
                items.addElement(new MenuItem(KeyStore.prefixedCurrentKey(), new KeyStore()));
                items.addElement(new MenuItem(StatusWorker.currentName(), new StatusWorker()));
                Game.popupMenu.setItems(items, 2);
                break;
        }
    }

    private static int mapCaseIndex(int i) {
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
        }
        return 0;
    }
}
