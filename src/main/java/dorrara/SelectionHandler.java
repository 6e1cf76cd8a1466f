/*
 * A task that activates, with action 1, the GameItem highlighted on the command's screen, reading
 * it from the categories list of that screen's current tab at the selected index.
 */
package dorrara;

import java.util.Vector;

public final class SelectionHandler implements Task {
    private InfoCommand command;

    public SelectionHandler(InfoCommand invalidationFlag) {
        this.command = invalidationFlag;
    }

    @Override
    public final void run2() {
        int selectedIndex = this.command.commands.screen.selectedIndex;
        // A negative selectedIndex means nothing is selected, so nothing is activated.
        if (selectedIndex < 0) {
            return;
        }

        this.command.commands.screen.activateItem(1, (GameItem) ((Vector) MenuScreen2.categories.elementAt(MenuScreen2.getCurrentTab(this.command.commands.screen))).elementAt(this.command.commands.screen.selectedIndex));
    }

    private static int lookupValue(int key) {
        switch (key) {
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
            default:
                return 0;
        }
    }
}
