/*
 * Sends the index chosen on a ShowDialogTask's selection screen through the world's sender, then
 * closes the dialog.
 */
package dorrara;

public final class DialogRequestTask implements Task {
    private ShowDialogTask  task;
    
    
    public DialogRequestTask(ShowDialogTask task) {
        this.task = task;
    }
    
   public final void run2() {	       
    	    // The leading byte is the constant 1, and the index is narrowed to a byte, so indexes
    	    // above 127 arrive as negative values.
    	    Game.world.sender.sendOptionalByte((byte)(0x66 ^ 0x67),
    	            (byte) SelectScreen.getSelectedIndex(task.screen));
    	    Game.closeDialog();
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static final int slotValue(int value) {
        switch (value) {
            case 1:
                return 407 - 406;
            case 2:
                return 851 - 849;
            case 3:
                return 0x223 ^ 0x220;
            case 4:
                return 0xef ^ 0xeb;
            case 5:
                return 301 - 169 ^ 0x81;
            default:
                return 832 - 832;
        }
    }
    

}
