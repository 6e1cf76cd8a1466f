/*
 * Fills the shared popup menu with one entry per index in the current player's firstIndices. Each
 * entry's label is looked up in GameAssets.optionTexts, and its action is a SelectAction that
 * holds this task, the mesh data, the position and the stored index. Nothing changes when
 * currentPlayer returns null.
 */
package dorrara;

import java.util.Vector;

public final class MenuPopulateAction implements Task {

    public final GameScreen owner;

    public MenuPopulateAction(GameScreen owner) {
        this.owner = owner;
    }

    public final void run2() {
        MeshIndices rel = GameAssets.currentPlayer();
        if (rel != null) {
            Vector entries = new Vector();
            // Array order is kept, so menu position i always matches firstIndices[i].
            for (int i = 0; i < rel.firstIndices.length; i++) {
                int tag = rel.firstIndices[i];
                entries.addElement(new MenuItem(
                        GameAssets.optionTexts[rel.firstIndices[i]],
                        new SelectAction(this, rel, i, tag)));
            }
            Game.popupMenu.setItems(entries, 377 - 190 ^ 0xb8);
        }
    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 638 - 637;
            case 2: return 586 - 341 ^ 0xf7;
            case 3: return 727 - 314 ^ 0x19e;
            case 4: return 655 - 494 ^ 0xa5;
            case 5: return 571 - 354 ^ 0xdc;
            default: return 981 - 500 ^ 0x1e1;
        }
    }
}
