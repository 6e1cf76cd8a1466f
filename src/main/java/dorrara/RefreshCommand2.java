/*
 * Opens the option menu of the MenuScreen2 it was constructed with.
 */
package dorrara;

public final class RefreshCommand2 implements Task {

	private MenuScreen2 screen;

	public RefreshCommand2(MenuScreen2 screen) {
		this.screen = screen;
	}

	public final void run2() {
		this.screen.openOptionMenu();
	}
}
