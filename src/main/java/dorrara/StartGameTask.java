/*
 * Runs a new WorkerThread built with the value 1999 by calling its run2 directly each time the
 * task runs.
 */
package dorrara;

public final class StartGameTask implements Task {
	@Override
	public void run2() {
		new WorkerThread(1999).run2();
	}

	private static int mapIndex(int value) {
		switch (value) {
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
}
