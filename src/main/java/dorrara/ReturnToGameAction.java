/*
 * Task that, when run, calls submitInput on the CarouselScreen given to its constructor.
 */
package dorrara;

public final class ReturnToGameAction implements Task {
	public ReturnToGameAction(CarouselScreen screen) {
		this.screen = screen;
	}

	public final void run2() {
		this.screen.submitInput();
	}

	/**
	 * Identity for codes 1 to 5, 0 for anything else.
	 */
	private static int lookupCodeD(int code) {
		switch (code) {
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

	private CarouselScreen screen;
}
