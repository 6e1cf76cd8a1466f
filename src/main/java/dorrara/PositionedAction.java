package dorrara;

// The confirm task of RangeAction (an item and a range low..high read from two text fields).
// Nothing constructs RangeAction, and what the confirm does is not in the present code.
public final class PositionedAction implements Task {
    public PositionedAction(RangeAction owner, GameItem item, int low, int high) {
    }

    public final void run2() {
    }
}
