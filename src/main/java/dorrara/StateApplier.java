/*
 * A task that resets its SpinnerScreen, clears the screen's returning flag and installs the
 * screen's start, back and stop buttons as its left, center and right commands.
 */
package dorrara;

public final class StateApplier implements Task {
    private SpinnerScreen owner;

    public StateApplier(SpinnerScreen screen) {
        owner = screen;
    }

    public final void run2() {
        owner.reset();
        // The two equal operands XOR to 0, so this always stores false.
        owner.returning = (0xda ^ 0xda) != 0;
        owner.leftCommand = SpinnerScreen.getStartButton(owner);
        owner.centerCommand = SpinnerScreen.getBackButton(owner);
        owner.rightCommand = SpinnerScreen.getStopButton(owner);
    }

    private static int indexOrZero(int i)
    {
        switch (i)
        {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
