/*
 * Task that calls MenuScreen3.triggerActivate on the screen given to its constructor.
 */
package dorrara;

public final class RunStaticAction implements Task {
    private MenuScreen3 screen;

    public RunStaticAction(MenuScreen3 screen) {
        this.screen = screen;
    }

    public final void run2() {
        MenuScreen3.triggerActivate(this.screen);
    }
}
