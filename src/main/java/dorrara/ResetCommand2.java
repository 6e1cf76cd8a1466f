/*
 * Runs the static BoardScreen.selectCurrent when the task runs.
 */
package dorrara;

public final class ResetCommand2 implements Task {

	private BoardScreen screen;

	public ResetCommand2(BoardScreen screen) {
		this.screen = screen;
	}

	public final void run2() {
		BoardScreen.selectCurrent();
	}
}
