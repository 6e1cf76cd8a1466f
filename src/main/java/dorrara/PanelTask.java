/*
 * A task that starts the login of the given login screen.
 */
package dorrara;

public final class PanelTask implements Task {
    private LoginScreen panel;

    public PanelTask(LoginScreen task) { 
        this.panel = task; 
    }
    public final void run2() {
        this.panel.login();
    }
}
