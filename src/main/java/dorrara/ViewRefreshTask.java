/*
 * A task that runs the back command of the owner of the handler's task, then closes the dialog.
 */
package dorrara;

public final class ViewRefreshTask implements Task {
    private ClickHandler handler;

    public ViewRefreshTask(ClickHandler canvas) { 
        this.handler = canvas; 
    }
    public final void run2() {
        MenuBuildTask state = handler.task;
        state.owner.backCommand.action.run2();
        Game.closeDialog();
    }
}
