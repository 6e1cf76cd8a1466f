/*
 * Rebuilds the shared popup menu from the given MenuScreen2. run2 collects its items into a fresh
 * Vector and installs them with index 0.
 */
package dorrara;

import java.util.Vector;

public final class RefreshTask2 implements Task {
    private MenuScreen2 menu;

    public RefreshTask2(MenuScreen2 menuScreen2) {
        this.menu = menuScreen2;
    }

    @Override // dorrara.Task
    public final void run2() {
        Vector vector = new Vector();
        this.menu.fillItems(vector);
        Game.popupMenu.setItems(vector, 0);
    }
}
