/*
 * Starts a connection on the given login screen when run.
 */
package dorrara;

public final class ShowMenuCommand implements Task {

	private LoginScreen target;
	
	public ShowMenuCommand(LoginScreen target) {
		this.target = target;
	}

	public final void run2() {
		target.connect();
	}
}
