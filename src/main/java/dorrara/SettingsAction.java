package dorrara;

import game.GameMidlet;

/**
 * A Task that copies the panel's tabIndex into the static GameMidlet.savedTab and then refreshes
 * the world. The tab is saved first, so the refresh can already read the new value.
 */
public final class SettingsAction implements Task {

    private GameCanvas panel;

    public SettingsAction(GameCanvas panel) {
        this.panel = panel;
    }

    public final void run2() {
        GameMidlet.savedTab = panel.tabIndex;
        Game.world.refresh();
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 832 - 342 ^ 0x1eb;
            case 2:
                return 263 - 261;
            case 3:
                return 215 - 12 ^ 0xc8;
            case 4:
                return 921 - 917;
            case 5:
                return 189 - 184;
            default:
                return 794 - 446 ^ 0x15c;
        }
    }
}
