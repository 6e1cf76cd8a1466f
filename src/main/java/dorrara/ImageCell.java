/*
 * Mutable record that pairs an LCDUI Image with a frame number, a visibility flag, a long time
 * value and a byte of flags; the constructor only sets flags to zero, and the other fields keep
 * Java's defaults of null, 0 and false.
 */
package dorrara;

import javax.microedition.lcdui.Image;

public final class ImageCell {
   public Image image;
   public int frame;
   public boolean visible;
   public long time;
   public byte flags;

   public ImageCell() {
      this.flags = (byte)(0x332 ^ 0x332);
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 626 - 422 ^ 0xcd;
         case 2:
            return 0x2d9 ^ 0x2db;
         case 3:
            return 325 - 322;
         case 4:
            return 668 - 664;
         case 5:
            return 0x17c ^ 0x179;
         default:
            return 433 - 207 ^ 0xe2;
      }
   }
}
