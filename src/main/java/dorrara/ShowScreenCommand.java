/*
 * Calls Launcher.launch when run, whatever screen id it received.
 */
package dorrara;

public final class ShowScreenCommand implements Task {

	public ShowScreenCommand(int screenId) { }

	@Override
	public final void run2() {
		Launcher.launch();
	}
}
