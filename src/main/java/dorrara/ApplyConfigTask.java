/*
 * Starts a stored PageSequence from its own current phase for the world's player and selected
 * object, after publishing it as Config.activeSequence.
 */
package dorrara;

public final class ApplyConfigTask implements Task {
    // The dialogue sequence this task starts (as in SettingsApplier).
    private final PageSequence sequence;

    public ApplyConfigTask(PageSequence sequence) {
        this.sequence = sequence;
    }


	
	  public final void run2() {
    	// This is set before start is called, so any code reached from start that reads
    	// Config.activeSequence already sees this sequence.
    	Config.activeSequence = this.sequence;
    	this.sequence.start(Game.world.player, Game.world.selected, this.sequence.phase);
    }
	    /**
	     * Returns 1 to 5 unchanged and 0 for any other value.
	     */
	    private static final int indexValue(int value) {
	        switch (value) {
	            case 1:
	                return 78 - 77;
	            case 2:
	                return 105 - 103;
	            case 3:
	                return 725 - 722;
	            case 4:
	                return 0x1ce ^ 0x1ca;
	            case 5:
	                return 0x104 ^ 0x101;
	            default:
	                return 0x3b9 ^ 0x3b9;
	        }
	    }
}
