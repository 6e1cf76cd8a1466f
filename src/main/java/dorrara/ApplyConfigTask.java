package dorrara;

public final class ApplyConfigTask implements Task {

	
	  public final void run2() {
    	Game.activeView = Game.playerView;
    	Game.activeView.show(Game.world.player, Game.world.character, Game.playerView.selection);
    }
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
