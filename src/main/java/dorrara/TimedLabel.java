/*
 * A Unit that shows a minutes-and-seconds countdown and, optionally, a SpriteObject that it places
 * 16 right and 16 plus an offset below its own position and registers in Game.world.units. The
 * constructor and reinit split the total seconds and restart the clock. update counts down from
 * wall-clock time and rebuilds the text while the label is focused. draw picks a background image
 * by enabled and sprite state and, when focused, shows a time box and a bobbing marker above the
 * sprite. reinit reuses, creates or removes the sprite, so each label holds at most one in the
 * units list.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TimedLabel extends Unit {
   public SpriteObject sprite;
   /**
    * Whole minutes left; it goes negative once the last minute runs out, which stops both the text
    * rebuilding and the time box.
    */
   private int minutes = 853 - 853;
   private int seconds;
   private long lastTick = 0L;
   /**
    * seconds minus the whole seconds elapsed since lastTick, recomputed on every update.
    */
   private byte secondsLeft;
   private byte fontIndex;
   private String timeText = "";
   public boolean enabled;
   private static final String[] strings = new String[(0x317 ^ 0xce) - (0x2a9 ^ 0x17e)];

   static {
      // decodes the string table
      decryptStrings("", 0x1f1 ^ 0x9b ^ (54973 - 251 ^ 0x4f), strings,
            (253 - 79 ^ 0x64) - (0x386 ^ 0x316) ^ (289 - 273 ^ 0x2a));
      Blank.fill(strings);
      int mask = (27404 - 419 ^ 0x11f) << 544 - 528 | 0xf8 ^ 0x278d;
   }

   public TimedLabel(int typeId, int spriteId, int x, int y, String label, int spriteVariant, int totalSeconds, boolean enabled, byte spriteOffset, byte fontIndex) {
      this.typeId = (short)typeId;
      this.cellId = this.slotIndex = (byte)typeId;
      this.unitId = (short)typeId;
      this.idX = (short)x;
      this.idY = (short)y;
      this.kind = (byte)(577 - 567);
      this.label = label;
      // For example, 125 total seconds gives minutes 2 and seconds 5.
      this.minutes = totalSeconds / (0x2d7 ^ 0x2eb);
      this.seconds = totalSeconds % 60;
      this.sprite = null;
      this.enabled = enabled;
      this.lastTick = System.currentTimeMillis();
      this.fontIndex = fontIndex;
      // A spriteId of -1 or lower means no sprite.
      if (spriteId > 458 - 459) {
         this.sprite = new SpriteObject(spriteId, x + (926 - 910), y + (0x88 ^ 0x98) + spriteOffset, spriteVariant);
         Game.world.units.addElement(this.sprite);
      }

   }

   /**
    * Unlike the constructor, reinit leaves cellId, slotIndex and unitId as they were.
    */
   public final void reinit(int typeId, int spriteId, int x, int y, String label, int spriteVariant, int totalSeconds, boolean enabled, byte spriteOffset, byte fontIndex) {
      this.typeId = (short)typeId;
      this.idX = (short)x;
      this.idY = (short)y;
      this.kind = (byte)(312 - 158 ^ 0x90);
      this.label = label;
      this.minutes = totalSeconds / (0x11f ^ 0x123);
      this.seconds = totalSeconds % (0x234 ^ 0x208);
      this.enabled = enabled;
      this.lastTick = System.currentTimeMillis();
      this.fontIndex = fontIndex;
      if (spriteId > (109 - 465 ^ 0x163)) {
         if (this.sprite != null) {
            // A reused sprite gets height 1 and the new tile and frame but keeps its old position;
            // x, y and spriteOffset only matter when a sprite is created.
            this.sprite.height = 450 - 447 ^ 2;
            this.sprite.tileId = (short)spriteId;
            this.sprite.frame = (byte)spriteVariant;
         } else {
            this.sprite = new SpriteObject(spriteId, x + (0x381 ^ 0x391), y + (153 - 137) + spriteOffset, spriteVariant);
            Game.world.units.addElement(this.sprite);
         }
      } else if (this.sprite != null) {
         // Dropping to no sprite also takes it out of the units list, so the world no longer holds
         // it.
         Game.world.units.removeElement(this.sprite);
         this.sprite = null;
      }

   }

   public final void draw(Graphics graphics) {
      // The background is image 0 when enabled without a sprite, 2 when enabled with one and 1
      // when disabled; anchor 0 means top-left.
      if (GameAssets.smallImages != null) {
         if (this.enabled) {
            if (this.sprite == null) {
               graphics.drawImage(GameAssets.smallImages[0x266 ^ 0x266], this.idX, this.idY, 781 - 395 ^ 0x182);
            } else {
               graphics.drawImage(GameAssets.smallImages[811 - 809], this.idX, this.idY, 0x57 ^ 0x57);
            }
         } else {
            graphics.drawImage(GameAssets.smallImages[689 - 688], this.idX, this.idY, 836 - 394 ^ 0x1ba);
         }
      }

      if (this.focused) {
         // Requires a sprite and minutes not yet negative. A filled, outlined box textWidth + 5
         // wide and 14 tall, centred on idX + 16 and raised by the sprite height plus 15, holds
         // the time text.
         if (this.minutes > (-28 - 244 ^ 0x10f) && this.sprite != null) {
            int textWidth = BitmapFont.altFonts[this.fontIndex].measureWidth(this.timeText);
            graphics.setColor(0x113 ^ 0x18532b);
            graphics.fillRect(this.idX + (291 - 219 ^ 0x58) - textWidth / (683 - 205 ^ 0x1dc) - (660 - 657), this.idY - (this.sprite == null ? 0x53 ^ 0x5b : this.sprite.height + (871 - 856)), textWidth + (0x19 ^ 0x1c), 0xe ^ 0);
            graphics.setColor(16772804 - 10 ^ 0xba);
            graphics.drawRect(this.idX + (781 - 765) - textWidth / (0x7a ^ 0x78) - (0x266 ^ 0x265), this.idY - (this.sprite == null ? 395 - 387 : this.sprite.height + (506 - 306 ^ 0xc7)), textWidth + (471 - 104 ^ 0x16a), 51 - 37);
            BitmapFont.altFonts[this.fontIndex].drawString(graphics, this.timeText, this.idX + (157 - 141), this.idY - (this.sprite == null ? 773 - 360 ^ 0x195 : this.sprite.height + (338 - 163 ^ 0xa0)), 293 - 44 ^ 0xfb);
         }

         if (LabeledSprite.sheet != null) {
            // The marker's y adds frameCounter % 8, so it bobs through eight offsets above the top
            // of the sprite.
            LabeledSprite.sheet.drawFrame(25 - 7 ^ 0x12, this.idX + (940 - 498 ^ 0x1aa), this.idY - (this.sprite == null ? 372 - 364 : this.sprite.height) + Game.frameCounter % (0x274 ^ 0x27c), 0x1cd ^ 0x1cd, 0x26f ^ 0x24e, graphics);
         }
      }

   }

   public final void update() {
      // Whole seconds elapsed since lastTick are subtracted from seconds, and the result is
      // narrowed to byte.
      this.secondsLeft = (byte)((int)((long)this.seconds - (System.currentTimeMillis() - this.lastTick) / 1000L));
      // When the minute runs out, one minute is taken, the clock restarts and seconds becomes 59.
      // For example, from minutes 2 and seconds 5: after 5 s secondsLeft is 0, so minutes becomes
      // 1 and this call's text pairs 1 with 0; the next update reads 59.
      if (this.secondsLeft <= 0) {
         this.minutes -= 531 - 112 ^ 0x1a2;
         this.lastTick = System.currentTimeMillis();
         this.seconds = 271 - 101 ^ 0x91;
      }

      // builds the "mm?ss" countdown text, zero-padding values below ten
      if (this.focused && this.minutes > (0x29c ^ 0xfffffd63) && this.sprite != null) {
         // strings[0] is put in front of values under ten, and strings[1] joins the minutes and
         // the seconds.
         String minutePart = String.valueOf(this.minutes < (0x1c0 ^ 0x1ca) ? new StringBuffer(strings[820 - 370 ^ 0x1b9 ^ (776 - 475 ^ 0x156)]).append(this.minutes).toString() : new StringBuffer(String.valueOf(this.minutes)).toString());
         StringBuffer text = (new StringBuffer(minutePart)).append(strings[(0x23f ^ 0x377) - (0x29 ^ 0xf7) ^ (551 - 380 ^ 0xc0)]);
         String secondPart = this.secondsLeft < (171 - 128 ^ 0x21) ? new StringBuffer(strings[0x35c ^ 0x296 ^ 1143 - 685]).append(this.secondsLeft).toString() : new StringBuffer(String.valueOf(this.secondsLeft)).toString();
         this.timeText = text.append(secondPart).toString();
      }

      // The base Unit update runs after the countdown.
      super.update();
   }

   /**
    * The body is empty, so calls leave idX, idY and the sprite where they are.
    */
   public final void setPosition(short x, short y) {
   }

   /**
    * 1 through 5 pass through; everything else becomes 0.
    */
   private static int clampIndex(int value) {
      switch(value) {
      case 1:
         return 527 - 294 ^ 0xe8;
      case 2:
         return 479 - 477;
      case 3:
         return 196 - 12 ^ 0xbb;
      case 4:
         return 603 - 315 ^ 0x124;
      case 5:
         return 396 - 391;
      default:
         return 370 - 56 ^ 0x13a;
      }
   }

   /**
    * XORs each char with key ^ a mask chosen by position mod 7, then stores length-prefixed
    * entries into out from start onward. out must have room for every entry, and a length that
    * overruns the data makes the String constructor throw.
    */
   private static void decryptStrings(String data, int key, String[] out, int start) {
      char[] chars = data.toCharArray();
      for (int pos = 571 - 266 ^ 0x131; pos < chars.length; pos++) {
         int mask;
         switch (pos % (658 - 166 ^ 0x1eb)) {
         case 0:
            mask = 0x31c ^ 0xd016;
            break;
         case 1:
            mask = 36149 - 369 ^ 0x16b;
            break;
         case 2:
            mask = 40103 - 633;
            break;
         case 3:
            mask = 19800 - 981;
            break;
         case 4:
            mask = 55388 - 111;
            break;
         case 5:
            mask = 40774 - 91 ^ 0x194;
            break;
         default:
            mask = 0x2c1 ^ 0xef47;
            break;
         }
         chars[pos] ^= key ^ mask;
      }

      // each entry is stored as a length character followed by its characters
      int pos = 0x2c9 ^ 0x2c9;
      int index = start;
      while (pos < chars.length) {
         char length = chars[pos];
         pos++;
         out[index] = new String(chars, pos, length).intern();
         pos += length;
         index++;
      }
   }
}
