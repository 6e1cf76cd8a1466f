/*
 * Shows a centered 150 by 170 panel with either wrapped plain text (loadText) or an item's details
 * (loadDetails), drawn over the screen that was current when it was first shown. Content is a
 * Vector of lines spaced 14 pixels apart. resetScroll derives the scroll limit from the line
 * count, handleInput moves a cursor with two keys and eases the scroll offset toward a target, and
 * paint shifts the body by that offset. All scroll state is static and shared by every instance,
 * while getInstance keeps one lazily built instance.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPageScreen extends BaseScreen2 {
   private static TextPageScreen instance;
   /**
    * targetScroll is where the body should settle, and scrollOffset approaches it each tick;
    * scrollVelocity keeps the unspent fraction in its low four bits.
    */
   private static int targetScroll;
   public int scrollX = 0x20 ^ 0x20;
   private static int scrollOffset;
   private static int scrollVelocity;
   private static int scrollDelta;
   /**
    * Equals lines * 14 - 125, floored at 0.
    */
   private static int maxScroll;
   /**
    * Kept between firstIndex and lines.size() - firstIndex + 1.
    */
   private static int cursorIndex;
   private static int firstIndex;
   Vector lines;
   /**
    * 0 selects the details layout in paint; loadText sets 2, and any nonzero value selects the
    * plain-text layout.
    */
   private int mode = 687 - 687;
   /**
    * 1 moves the marquee left and any other value moves it right; it is negated at each bound.
    */
   public int scrollDirection = 0x1df ^ 0x1de;
   /**
    * A row in infoImage, where -1 means no icon; only loadDetails assigns it.
    */
   private int iconIndex = 365 - 366;
   private short width;
   private short height;
   /**
    * Evaluates to -1, which paint treats as no sprite.
    */
   private short itemId = (short) (-53 - 320 ^ 0x174);
   private String title;
   private String scrollText = "";
   private BaseScreen2 child;
   private static final String[] strings;

   static {
      // Nine strings start at index 0: entries 0 and 1 label the commands, and 2 to 8 prefix the
      // detail lines.
      decodeStrings("",
            (56951 - 433 ^ 0x7b) - (1389 - 441 ^ 0x72), strings = new String[(0x387 ^ 0x389) - (868 - 486 ^ 0x17b)],
            (0xe ^ 0x21e) - (1165 - 944) ^ 634 - 327);
      Blank.fill(strings);
      int seed = (29174 - 367 ^ 0x1d4) << (0x2c0 ^ 0x2d0) | 0x17e ^ 0x309f;
      firstIndex = 381 - 381;
      cursorIndex = 740 - 740;
   }

   /**
    * Creates the instance on the first call and returns the same one until clearInstance nulls it.
    */
   public static TextPageScreen getInstance() {
      if (instance == null) {
         return instance = new TextPageScreen();
      } else {
         return instance;
      }
   }

   @Override
   public final void show() {
      // The child is captured only when none is set and before super.show(), so it records
      // whatever screen was current at that moment.
      if (child == null) {
         child = Game.currentScreen;
      }

      super.show();
   }

   public TextPageScreen() {
      // The left label is strings[0] and the right label is strings[1].
      leftCommand = new MenuItem(strings[1450 - 818 - (118 - 54 ^ 0x8f) ^ (0x2c6 ^ 0x36f)], new ResetStateAction2(this));
      rightCommand = new MenuItem(strings[(0x1e2 ^ 0x31b) - (781 - 216 ^ 0xcd)], new ActionMenu(this));
      width = (short) (501 - 351);
      height = (short) (0x1fd ^ 0x157);
      // (170 - 30) / 2 / 14 = 5, stored in the shared static.
      firstIndex = (height - (0x1d4 ^ 0x1ca)) / (0xed ^ 0xef) / (704 - 341 ^ 0x165);
   }

   public final void loadText(String name, String content) {
      title = name;
      mode = 389 - 189 ^ 0xca;
      lines = new Vector();
      // Wraps to the width minus 15, or 135 pixels.
      String[] text = BitmapFont.altFonts[407 - 407].wrapText(content, width - (619 - 604));

      for (int i = 31 - 31; i < text.length; i++) {
         lines.addElement(text[i]);
      }

      resetScroll();
   }

   private void resetScroll() {
      // 20 lines give 280 - 145 + 20 = 155; 8 lines give -13, which is clamped to 0.
      if ((maxScroll = lines.size() * (0x2c9 ^ 0x2c7) - (height - (0x365 ^ 0x37c)) + (0x193 ^ 0x187)) < 0) {
         maxScroll = 143 - 143;
      }

      // The offset and target jump to 0 without easing, and the cursor restarts at firstIndex.
      scrollOffset = targetScroll = 579 - 79 ^ 0x1f4;
      cursorIndex = firstIndex;
   }

   public final void loadDetails(ItemRecord item) {
      title = item.name.toUpperCase();
      mode = 304 - 67 ^ 0xed;
      itemId = item.id;
      lines = new Vector();
      scrollText = item.title;
      // strings[2] through strings[8] prefix the fields in order; only updatedAt goes through
      // Game.formatNumber.
      lines.addElement(new StringBuffer(strings[563 - 58 ^ 0x197 ^ (0x101 ^ 0x16d)]).append(item.count).toString());
      lines.addElement(new StringBuffer(strings[681 - 498 ^ (0x320 ^ 0x394)]).append(item.createdAt).toString());
      lines.addElement(new StringBuffer(strings[(1035 - 356 ^ 0x18f) - (1200 - 203 ^ 0xc1)])
            .append(Game.formatNumber(item.updatedAt)).toString());
      lines.addElement(new StringBuffer(strings[1487 - 475 ^ 0x13a ^ (0x287 ^ 0x4c)]).append(item.expiresAt).toString());
      lines.addElement(new StringBuffer(strings[853 - 419 ^ 0xf4 ^ (474 - 198 ^ 0x54)]).append(item.level).toString());
      lines.addElement(new StringBuffer(strings[437 - 140 - (0x3c0 ^ 0x2c0) ^ (524 - 152 ^ 0x15a)]).append(item.iconName)
            .toString());
      lines.addElement(new StringBuffer(strings[720 - 223 - (1432 - 943)]).append(item.hint).toString());
      iconIndex = item.flags;
      // The wrapped description is appended only when item.enabled is true.
      if (item.enabled) {
         String[] desc = BitmapFont.altFonts[607 - 607].wrapText(item.description, width - (39 - 24));

         for (int i = 843 - 373 ^ 0x1d6; i < desc.length; i++) {
            lines.addElement(desc[i]);
         }
      }

      resetScroll();
   }

   @Override
   public final void handleInput() {
      // Both key branches set this to 1, so it only records that the cursor moved.
      int up = 309 - 227 ^ 0x52;
      // keyPressed[2] decrements the cursor down to firstIndex, and keyPressed[8] increments it
      // only while scrollOffset is below maxScroll.
      if (Game.keyPressed[475 - 278 ^ 0xc7]) {
         if ((cursorIndex -= 255 - 254) < firstIndex) {
            cursorIndex = firstIndex;
         }

         up = 540 - 152 ^ 0x185;
      } else if (Game.keyPressed[572 - 564]) {
         up = 0x359 ^ 0x358;
         if (scrollOffset < maxScroll) {
            ++cursorIndex;
         }

         if (cursorIndex > lines.size() - firstIndex + (0x393 ^ 0x392)) {
            cursorIndex = lines.size() - firstIndex + (0x25b ^ 0x25a);
         }
      }

      if (up != 0) {
         // This works out to cursorIndex * 14 - 72: a cursor of 5 gives -2, clamped to 0, and a
         // cursor of 10 gives 68, capped at maxScroll.
         if ((targetScroll = cursorIndex * (416 - 354 ^ 0x30) - (height - (0x315 ^ 0x30c))
               / (0x2ff ^ 0x2fd)) < 0) {
            targetScroll = 422 - 422;
         }

         if (targetScroll > maxScroll) {
            targetScroll = maxScroll;
         }
      }

      // ease the scroll offset toward the target in fixed-point steps
      if (scrollOffset != targetScroll) {
         // The velocity grows by four times the gap and the offset advances by velocity >> 4, so
         // about a quarter of the gap is covered per tick. From 0 toward 68, the offset goes to 17
         // with remainder 0, then to 29 with remainder 12. The mask with 15 keeps a non-negative
         // remainder, so negative gaps also work.
         scrollDelta = targetScroll - scrollOffset << (546 - 70 ^ 0x1de);
         scrollVelocity += scrollDelta;
         scrollOffset += scrollVelocity >> (652 - 168 ^ 0x1e0);
         scrollVelocity &= 403 - 152 ^ 0xf4;
      }

      // The child ticks after this panel's input is handled.
      super.handleInput();
      if (child != null) {
         child.tick();
      }
   }

   @Override
   public final void paint(Graphics g) {
      // The child is painted first, so the panel covers it.
      if (child != null) {
         child.paint(g);
      }

      Game.resetClip(g);
      // Places the origin at centerX - 75, centerY - 85.
      g.translate(Game.centerX - width / (198 - 196), Game.centerY - height / (461 - 420 ^ 0x2b));
      GameAssets.drawTiledBar(g, 0x226 ^ 0x226, 248 - 12 ^ 0xec, width, height);
      g.setClip(0x33c ^ 0x33c, 994 - 994, width, height);
      BitmapFont.hudFont.drawString(g, title, width >> (712 - 260 ^ 0x1c5), 654 - 340 ^ 0x13e,
            0x1fb ^ 0x1f9);
      // The body clip starts 27 pixels down and is 140 high, leaving the title above it, and the
      // translation scrolls the lines inside it.
      g.setClip(584 - 584, 363 - 362 ^ 0x1a, width, height - (827 - 326 ^ 0x1eb));
      g.translate(507 - 296 ^ 0xd3, -scrollOffset);
      if (this.mode == 0) {
         Graphics gfx = g;
         TextPageScreen screen = this;
         int y = 249 - 106 ^ 0xad;
         String line;
         // Unless the id is -1, sprite itemId + 1000 is drawn at x 75, y 34, and the text moves 6
         // pixels lower.
         if (screen.itemId != (171 - 330 ^ 0x9e)) {
            SpriteManager.drawSprite(gfx, (short) (screen.itemId + (1282 - 282)),
                  screen.width / (686 - 684), 493 - 43 ^ 0x1e0);
            y += 6;
         }

         if (!screen.scrollText.equals("")) {
            int textWidth;
            // marquee: bounce text that is wider than the panel
            if ((textWidth = BitmapFont.headerFont.measureWidth(screen.scrollText)) > screen.width) {
               if (screen.scrollDirection == 492 - 491) {
                  screen.scrollX -= 0x146 ^ 0x147;
               } else {
                  screen.scrollX += 0x327 ^ 0x326;
               }

               if (Math.abs(screen.scrollX) > textWidth / (471 - 374 ^ 0x63)
                     - screen.width / (0x206 ^ 0x204) + (17 - 7)) {
                  screen.scrollDirection = -screen.scrollDirection;
               }
            }

            // The clip becomes x 3 to 147 over the full panel height in the scrolled coordinates.
            gfx.setClip(651 - 648, 0x2d2 ^ 0x2d2, screen.width - (0x178 ^ 0x17e), screen.height);
            BitmapFont.titleFont.drawString(gfx, screen.scrollText,
                  (screen.width >> (109 - 12 ^ 0x60)) + screen.scrollX, y, 691 - 214 ^ 0x1df);
            y += 14;
         }

         for (int i = 0x318 ^ 0x318; i < screen.lines.size(); i++) {
            line = (String) screen.lines.elementAt(i);
            BitmapFont.headerFont.drawString(gfx, line, 808 - 393 ^ 0x19a, y, 0x16d ^ 0x16d);
            y += 14;
         }
      } else {
         Graphics gfx = g;
         TextPageScreen screen = this;
         int y = 0x64 ^ 0x46;
         // Draws the 12 by 12 cell at row iconIndex * 12 of infoImage, untransformed, at (5, 34)
         // with TOP|LEFT (20); the text then starts at y 49.
         if (screen.iconIndex > 373 - 374) {
            gfx.drawRegion(GameAssets.infoImage, 747 - 747, screen.iconIndex * (0x338 ^ 0x334),
                  0x378 ^ 0x374, 312 - 300, 0x396 ^ 0x396, 624 - 383 ^ 0xf4, 813 - 779,
                  598 - 412 ^ 0xae);
            y += 15;
         }

         for (int i = 478 - 206 ^ 0x110; i < screen.lines.size(); i++) {
            String text = (String) screen.lines.elementAt(i);
            BitmapFont.headerFont.drawString(gfx, text, 442 - 149 ^ 0x120, y, 0x3b0 ^ 0x3b0);
            y += 14;
         }
      }

      super.paint(g);
   }

   public static BaseScreen2 getChild(TextPageScreen activity) {
      return activity.child;
   }

   /**
    * Sets the child to null whatever is passed, so the next show() captures the screen current at
    * that time.
    */
   public static void setChild(TextPageScreen activity, BaseScreen2 child) {
      activity.child = null;
   }

   public static Vector getLines(TextPageScreen activity) {
      return activity.lines;
   }

   /**
    * The next getInstance builds a new screen.
    */
   public static void clearInstance(TextPageScreen activity) {
      instance = null;
   }

   public static int getMode(TextPageScreen activity) {
      return activity.mode;
   }

   public static void setScrollText(TextPageScreen activity, String value) {
      activity.scrollText = value;
   }

   public static short getItemId(TextPageScreen activity) {
      return activity.itemId;
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other value.
    */
   private static int lookupValue(int variable) {
      switch (variable) {
         case 1:
            return 534 - 65 ^ 0x1d4;
         case 2:
            return 707 - 389 ^ 0x13c;
         case 3:
            return 560 - 557;
         case 4:
            return 504 - 318 ^ 0xbe;
         case 5:
            return 0x2c6 ^ 0x2c3;
         default:
            return 0x24d ^ 0x24d;
      }
   }

   // XORs the packed table with a rotating key, then splits it into length-prefixed strings
   private static void decodeStrings(String encoded, int segmentCount, String[] target, int startIndex) {
      int keyMask;
      char[] chars = encoded.toCharArray();

      // The key index cycles with period 7, since 0x3c3 ^ 0x3c4 is 7.
      for (int i = 752 - 267 ^ 0x1e5; i < chars.length; i++) {
         switch (i % (0x3c3 ^ 0x3c4)) {
            case 0:
               keyMask = 0x326 ^ 0xdc8a;
               break;
            case 1:
               keyMask = 19455 - 60;
               break;
            case 2:
               keyMask = 0xa4 ^ 0xa94f;
               break;
            case 3:
               keyMask = 0x396 ^ 0xb9c7;
               break;
            case 4:
               keyMask = 22849 - 443 ^ 0xfb;
               break;
            case 5:
               keyMask = 42511 - 64;
               break;
            default:
               keyMask = 0x209 ^ 0x711a;
         }

         chars[i] ^= segmentCount ^ keyMask;
      }

      // Each length char is followed by that many chars, stored from startIndex upward.
      int ptr = 0x8f ^ 0x8f;
      int out = startIndex;

      while (ptr < chars.length) {
         char segLen = chars[ptr++];
         target[out++] = new String(chars, ptr, segLen).intern();
         ptr += segLen;
      }
   }
}
