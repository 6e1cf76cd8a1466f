/*
 * A Task wrapper whose run2 forwards straight to the Task given to the constructor, so that task's
 * behaviour, including any exception it throws, passes through unchanged.
 */
package dorrara;

public final class DelegatingAction2 implements Task {
	public DelegatingAction2(Task target) {
		this.target = target;
	}

	public final void run2() {
		this.target.run2();
	}

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 536 - 262 ^ 0x113;
		case 2:
			return 465 - 204 ^ 0x107;
		case 3:
			return 277 - 274;
		case 4:
			return 191 - 120 ^ 0x43;
		case 5:
			return 0x26b ^ 0x26e;
		}
		return 416 - 109 ^ 0x133;
	}

	private Task target;
}
