/*
 * Task whose run2 calls register on the LoginScreen it was built with.
 */
package dorrara;

public final class TargetInvoker implements Task {
    private LoginScreen target;

    public TargetInvoker(LoginScreen target) {
        this.target = target;
    }

    public final void run2() {
        this.target.register();
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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
