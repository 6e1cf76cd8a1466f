/*
 * When run, this task runs the action of the back command in the dispatcher's session, then closes
 * the dialog through Game.closeDialog.
 */
package dorrara;

public final class ResumeGameCommand implements Task {
    private ActionDispatcher3 dispatcher;

    public ResumeGameCommand(ActionDispatcher3 dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void run2() {
        // This runs before closeDialog, so if the back action throws, the dialog stays open.
        this.dispatcher.session.backCommand.action.run2();
        Game.closeDialog();
    }

    private static int indexOrZero(int value) {
        switch (value) {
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
