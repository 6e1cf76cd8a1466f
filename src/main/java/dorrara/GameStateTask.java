/*
 * When run, resets the screen held by the given MenuCommands and then sets that screen's state to
 * 0 through MenuScreen2.setState. Because the reset comes first, the state change is the last
 * thing applied to the screen.
 */
package dorrara;

public final class GameStateTask implements Task {

    private MenuCommands commands;

    public GameStateTask(MenuCommands menuCommands) {
        this.commands = menuCommands;
    }

    public final void run2() {
        this.commands.screen.reset();
        MenuScreen2.setState(this.commands.screen, (byte) 0);
    }

    private static int indexOrZero(int i) {
        switch (i) {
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
