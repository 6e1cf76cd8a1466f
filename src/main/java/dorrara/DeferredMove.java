/*
 * Stores an item kind and a left/top coordinate pair when it is built, then on run2 hands them to
 * the host GameState. It chooses between placing and using the item by the global GameState.mode
 * as read at run time, not at construction.
 */
package dorrara;

public final class DeferredMove implements Task
{
    private GameState host;
    private final int top;
    private final int left;
    private final short kind;

    /**
     * Parameters arrive in the order kind, left, top, so callers must pass left before top.
     */
    public DeferredMove(final GameState host, final short kind, final int left, final int top) {
        this.host = host;
        this.kind = kind;
        this.left = left;
        this.top = top;
    }

    @Override
    public final void run2() {
        // Mode 0 and mode 2 place the item; any other mode value, including negatives, uses it
        // instead.
        if (GameState.mode == 0 || GameState.mode == 2) {
            this.host.placeItem(this.kind, this.left, this.top);
        }
        else {
            this.host.useItem(this.kind, this.left, this.top);
        }
    }

    private static int mapValue(final int value) {
        switch (value) {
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
