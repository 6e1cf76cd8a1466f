/*
 * Each time run2 is invoked, it sends a one-element byte array holding 7 through the GameState
 * singleton's write method, with 0 and true as the other arguments.
 */
package dorrara;

public final class ByteSender implements Task
{
    private GameCanvas2 owner;

    public ByteSender(final GameCanvas2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run2() {
        // A new array is built on every call, so write never receives a buffer from an earlier
        // run.
        final byte[] array = new byte[1];
        array[0] = 7;
        GameState.getInstance().write(0, true, array);
    }

    private static int lookupCode(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
