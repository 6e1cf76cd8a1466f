package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * A menu entry that draws the sprite whose id the shared StateHolder holds, right-aligned at the
 * given offset. The label and action are passed to MenuItem, and the GameState argument is not
 * stored.
 */
public final class LabelRenderer extends MenuItem {

   private final StateHolder model;

   public LabelRenderer(GameState owner, String label, Task action, StateHolder modelRef) {
      super(label, action);
      this.model = modelRef;
   }

   public final void draw(Graphics g, int offsetX, int offsetY) {
      // iconId is read on every draw, so a change in the model shows on the next frame.
      GameAssets.drawSpriteRight(g, this.model.iconId, offsetX, offsetY);
   }

   private static int pickOffset(int value) {
      switch(value) {
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 2:
         return 2;
      case 1:
         return 1;
      default:
         return 0;
      }
   }

}
