/*
 * Closes the open game dialog when run; ignores the constructor argument.
 */
package dorrara;

public final class ExitCommand3 implements Task {

	public ExitCommand3(CommandBinder commandBinder) { }
	public final void run2() {
		Game.closeDialog();
	}
}
