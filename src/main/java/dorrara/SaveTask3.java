/*
 * A task that sends the character id and the chosen selection's code as a byte pair, then closes
 * the dialog.
 */
package dorrara;

public final class SaveTask3 implements Task {
    private ItemDetailAction action;

    public SaveTask3(ItemDetailAction action) {
        this.action = action;
    }

    public final void run2() {
        final ItemDetailAction action = this.action;
        
        PacketSender.getInstance()
            .sendBytePairRaw((int)Game.world.player.characterId, action.selection.code);
        
        Game.closeDialog();
    }
}
