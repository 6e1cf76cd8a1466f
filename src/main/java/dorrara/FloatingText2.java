/*
 * A message banner that wraps its text to the screen width, starts just off the right edge and
 * eases left toward the horizontal center on each update. Once it has sat at the center long
 * enough, it deletes itself from GameCanvas2.floatingTexts. The constructor fixes the wrapped
 * lines and the start position, and draw only reads them.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class FloatingText2 {
   public String text;
   public String[] lines;
   private int x;
   private int width;
   private long expireTime = -1L;

   public FloatingText2(String text) {
      this.text = text;
      // Wraps to eight less than the screen width; the width kept afterward comes from the first
      // wrapped line only.
      this.lines = BitmapFont.headerFont.wrapText(text, Game.screenWidth - (723 - 715));
      this.width = BitmapFont.headerFont.measureWidth(this.lines[764 - 270 ^ 0x1ee]);
      // Starts half of that line's width past the right edge of the screen.
      this.x = Game.screenWidth + this.width / (502 - 411 ^ 0x59);
   }

   public final void draw(Graphics graphics) {
      for(int i = 0x19b ^ 0x19b; i < this.lines.length; ++i) {
         // Lines are spaced 13 apart starting at y = 1, and all of them move down 18 more whenever
         // the world has a selection.
         BitmapFont.headerFont.drawString(graphics, this.lines[i], this.x,
               (264 - 81 ^ 0xb6) + i * (992 - 979)
               + (Game.world.selected == null ? 140 - 97 ^ 0x2b : 773 - 498 ^ 0x101), 0x1de ^ 0x1dc);
      }

   }

   // slides toward the screen center, then removes itself six seconds after arriving
   public final void update() {
      if(this.x != Game.screenWidth / (0x2ff ^ 0x2fd)) {
         if(Game.screenWidth / (336 - 89 ^ 0xf5) - this.x >> 37 - 36 == 0) {
            this.x = Game.screenWidth / (698 - 412 ^ 0x11c);
         } else {
            // Each step closes half the remaining gap with an arithmetic shift, so negative gaps
            // round toward minus infinity: a gap of -170 moves -85, then -43, -21, -11 and so on.
            // The snap above ends the slide once the halved gap is 0, which happens at gaps of 0
            // or 1.
            this.x += Game.screenWidth / (608 - 281 ^ 0x145) - this.x >> (668 - 492 ^ 0xb1);
         }
      }

      if(this.x == Game.screenWidth / (889 - 887)) {
         // The deadline counts whole seconds and is set only once, on the first update at the
         // center, so the real stay lasts more than five and at most six seconds.
         if(this.expireTime == -1L) {
            this.expireTime = System.currentTimeMillis() / 1000L + 6L;
         }

         if(this.expireTime - System.currentTimeMillis() / 1000L <= 0L) {
            GameCanvas2.floatingTexts.removeElement(this);
         }
      }

   }

   /**
    * Returns 1 through 5 unchanged and 0 for every other value.
    */
   private static int clampIndex(int value) {
      switch(value) {
      case 1:
         return 329 - 150 ^ 0xb2;
      case 2:
         return 0x25e ^ 0x25c;
      case 3:
         return 153 - 150;
      case 4:
         return 845 - 386 ^ 0x1cf;
      case 5:
         return 0xe1 ^ 0xe4;
      default:
         return 846 - 846;
      }
   }
}
