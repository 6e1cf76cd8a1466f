/*
 * Adds a fixed amount to the world player's gold when run; the PacketHandler given to the
 * constructor is not stored.
 */
package dorrara;

public final class GoldAwardTask implements Task {
    private final int   amount;

    public GoldAwardTask(PacketHandler handler, int amount) {
        this.amount = amount;
    }

    public final void run2() {
    	Game.world.player.gold += amount;
    }
	 /**
	  * Returns 1 to 5 unchanged and 0 for other values.
	  */
	 private static final int tierValue(int value) {
	        switch (value) {
	            case 1:
	                return 274 - 129 ^ 0x90;
	            case 2:
	                return 0x21e ^ 0x21c;
	            case 3:
	                return 676 - 673;
	            case 4:
	                return 0x3d ^ 0x39;
	            case 5:
	                return 0xe9 ^ 0xec;
	            default:
	                return 585 - 174 ^ 0x19b;
	        }
	    }

}
