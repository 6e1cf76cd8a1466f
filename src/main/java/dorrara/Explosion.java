/*
 * Animates an object that waits, falls with growing speed onto its position, then emits three
 * particle rings before leaving the sprite lists. The static block loads a sprite sheet and a
 * landed image from paths in the decoded string table, and the constructor places a spark in the
 * back list. update moves the object from the front list to the back list when it lands, and out
 * of the back list after the last ring. paint draws the falling frames or the landed image and
 * advances the frame counter.
 */
package dorrara;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Explosion extends AnimatedSprite3 {
   private static SpriteSheet3 baseSprite;
   private static Image overlaySprite;
   /**
    * Height above posY at which paint draws the sheet; 0 means landed.
    */
   private int life = 120;
   private byte frame = 0;
   /**
    * Grows by 5 each falling update, so life drops by 5, 10, 15 and so on, and 120 goes below zero
    * on the seventh step (sum 140).
    */
   private byte speed = 5;
   /**
    * Updates to wait before the fall starts.
    */
   private byte delay = 10;
   /**
    * Ring radius: 0, 10 and then 20 for the three bursts.
    */
   private byte step;
   private static final String[] strings = new String[2];

   static {
      decodeStrings("", 62526, strings, 0);
      Blank.fill(strings);
      int seed = 32245 << 16 | 25830;

      try {
         baseSprite = new SpriteSheet3(Image.createImage(strings[0]), 12, 39);
         overlaySprite = Image.createImage(strings[1]);
      } catch (IOException e) {
         // On failure the image fields stay null.
         e.printStackTrace();
      }

   }

   public Explosion(int x, int y) {
      this.posX = x;
      this.posY = y;
      AnimatedSprite3 spark;
      (spark = new AnimatedSprite3(x, y, 34)).delayTicks = 3;
      SpriteList.back.addElement(spark);
   }

   public final void update() {
      if (this.delay > 0) {
         this.delay -= 1;
      }

      // Falling phase: the sprite drops while accelerating until it lands
      if (this.delay <= 0 && this.life > 0) {
         this.life -= this.speed;
         this.speed += 5;
         if (this.life < 0) {
            this.life = 0;
            SpriteList.front.removeElement(this);
            SpriteList.back.addElement(this);
         }
      }

      // Landed: emit an expanding ring of particles every other frame
      if (this.life == 0 && Game.frameCounter % 2 == 1) {
         for(int i = 0; i < 10; ++i) {
            // Angles 0, 36, ..., 324 give ten directions, and the shift by 10 divides each product
            // by 1024.
            int dx = this.step * GeoUtils.cosine(i * 36) >> 10;
            int rawDy;
            // dy is rawDy minus twice rawDy/3, about a third of it, which flattens the ring; for
            // rawDy -9 it is -9 + 6 = -3.
            int dy = (rawDy = -(this.step * GeoUtils.sine(i * 36)) >> 10) + (-(rawDy / 3) << 1);
            SpriteList.spawnBack(this.posX + dx, this.posY + dy - 10, 15);
         }

         this.step += 10;
         // step goes 10, 20, 30, so removal comes after three bursts.
         if (this.step == 30) {
            SpriteList.back.removeElement(this);
         }
      }

   }

   public final void paint(Graphics drawer) {
      if (this.life > 0) {
         // frame/3 picks sheet frame 0 for counts 0-2 and frame 1 for 3-5; anchor 33 is
         // Graphics.HCENTER | Graphics.BOTTOM.
         baseSprite.drawFrame(this.frame / 3, this.posX, this.posY - this.life, 0, 33, drawer);
      } else {
         drawer.drawImage(overlaySprite, this.posX, this.posY, 33);
      }

      this.frame += 1;
      if (this.frame >= 6) {
         this.frame = 0;
      }

   }

   private static int constantFor(int value) {
      switch(value) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 0;
      }
   }

   // Unmasks the encoded table and splits it into length-prefixed strings stored from offset on
   private static void decodeStrings(String encoded, int key, String[] target, int offset) {
      // Each char's mask is key XOR a constant chosen by pos % 7, so the pattern repeats every
      // seven chars; in the split, a length char of 2 followed by 'a','b' yields "ab" at
      // target[offset].
      char[] chars = encoded.toCharArray();
      int pos = 0;

      while(pos < chars.length) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 41277;
            break;
         case 1:
            mask = 35178;
            break;
         case 2:
            mask = 33349;
            break;
         case 3:
            mask = 31034;
            break;
         case 4:
            mask = 63912;
            break;
         case 5:
            mask = 56571;
            break;
         default:
            mask = 29012;
         }

         chars[pos] ^= key ^ mask;
         ++pos;
      }

      pos = 0;
      int index = offset;

      while(pos < chars.length) {
         int length = chars[pos];
         ++pos;
         target[index] = new String(chars, pos, length).intern();
         pos += length;
         ++index;
      }

   }
}
