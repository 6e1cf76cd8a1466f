package dorrara;

import javax.microedition.lcdui.Graphics;

/**
 * A map unit of kind 11 that draws one SpriteManager image, chosen by its frame index plus 3200,
 * at its position. The first time it draws, it records that image's height. A negative tileId
 * skips drawing.
 */
public final class SpriteObject extends Unit {

   /**
    * The value 1 means not yet measured, and the first successful draw replaces it with the image
    * height.
    */
   public int height = 1;
   public byte frame = 0;
   public short tileId = 0;

   public SpriteObject(int tile, int x, int y, int frameIndex) {
      this.tileId = (short)tile;
      this.idX = (short)x;
      this.idY = (short)y;
      this.frame = (byte)frameIndex;
      this.kind = 11;
      this.height = 1;
   }

   public final void draw(Graphics graphics) {
      if(this.tileId > -1) {
         // For example, frame 2 looks up sprite id 3202.
         ImageCell cell = SpriteManager.getSprite((short)(this.frame + 3200));
         if(cell != null && !cell.visible) {
            if(this.height == 1) {
               this.height = cell.image.getHeight();
            }
            // Anchor 33 is Graphics.BOTTOM | Graphics.HCENTER, so idX and idY mark the image's
            // bottom centre.
            graphics.drawImage(cell.image, this.idX, this.idY, 33);
         }
      }
   }

   public final void setPosition(short dx, short dy) {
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
