/*
 * Task that shows whatever screen MenuScreen currently resolves for the stored panel.
 */
package dorrara;

public final class RefreshViewAction implements Task {

    private MenuScreen panel;

    public RefreshViewAction(MenuScreen menuscreen) {
        panel = menuscreen;
    }

    public final void run2() {
        MenuScreen.currentScreenOf(panel).show();
    }
}
