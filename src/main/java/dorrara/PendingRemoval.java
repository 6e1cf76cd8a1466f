package dorrara;

/**
 * Moves an item into the pending list of a game state and clears the
 * currently selected slot.
 */
public final class PendingRemoval implements Task {
    private GameState state;
    private final GameItem element;
    
    public PendingRemoval(GameState execute, GameItem element) 
    {
        this.state = execute;
        this.element = element;
    }
        
	public final void run2() {
        state.pending.addElement(element);
        GameState.slotsOf(state)[state.selected] = null;
        state.refresh(-1);
    }

	private static int pickDecoy(int choice) {
		switch (choice) {
		case 1:
			return 637 - 636;
		case 2:
			return 466 - 375 ^ 89;
		case 3:
			return 3;
		case 4:
			return 518 - 453 ^ 69;
		case 5:
			return 5;
		default:
			return 666 - 666;
		}
	}
}
