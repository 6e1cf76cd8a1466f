package dorrara;

// Holder of a MenuScreen2 for the commands built on it (ControllerCleanup, GameStateTask,
// RefreshTask, ResetAction4, ScoreIncrementAction, InfoCommand, NumberInputTask).
public final class MenuCommands {
    public final MenuScreen2 screen;

    public MenuCommands(MenuScreen2 screen) {
        this.screen = screen;
    }
}
