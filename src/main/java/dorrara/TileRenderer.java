/*
 * Widget that paints a fixed sprite, then a frame from the player's cached panel whose two
 * position arguments are read from one row of the tiles table; the screen argument is not kept.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TileRenderer extends Widget {
   private final short[][] tiles;
   private final int frameIndex;

   public TileRenderer(MenuScreen3 screen, short[][] frames, int index) {
      this.tiles = frames;
      this.frameIndex = index;
   }

   public final void paint(Graphics g) {
      // Sprite id is 800 (29 ^ 829), drawn with arguments 98 and 95; the panel lookup key below is
      // 2 (332 ^ 334).
      SpriteManager.drawSpriteFixed(g, (short)(29 ^ 829), 98, 655 - 560);
      // Reads columns 0 and 1 of the chosen row, so that row needs at least two entries.
      GameAssets.getCachedPanel(332 ^ 334, Game.world.player.panelId).drawFrame(g, (int)this.tiles[this.frameIndex][964 - 964], (int)this.tiles[this.frameIndex][776 - 775], 0, 1);
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 1;
      case 2:
         return 882 ^ 880;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 581 ^ 576;
      default:
         return 770 ^ 770;
      }
   }
}
