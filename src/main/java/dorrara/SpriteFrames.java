/*
 * Holds one sprite sheet image, a table of frame source rectangles with draw offsets, and one
 * extra region, and draws frames from them. The constructor sizes the rectangle arrays by kind,
 * then loads the image, region and tables from the resource named by ResourcePack.labels[kind]
 * plus id. Kinds below 4 use the interleaved layout and the rest use the split layout;
 * loadFromBytes parses either layout from a byte array instead. drawFrame chooses a rectangle
 * through frameMap and the row, clips it to the image and mirrors rows above 2, while drawFrameAt
 * draws a centred rectangle and drawOrigin draws the single region. Load errors are caught, which
 * can leave image null or the tables partly filled, and drawFrame then hands drawing to
 * GameAssets.drawPanels.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite sheet image with per-row frame source rectangles and draw offsets.
 */
public final class SpriteFrames {
   /** Per kind: maps a frame index to a source-region cell. */
   private static final byte[][] frameMap = {
      {0, 0, 1, 2, 3, 4},
      {0, 0, 1, 2, 3, 4},
      {0, 0, 0, 0, 0, 0},
      {0, 0, 0, 0, 0, 0},
      {0, 1, 0, 1, 0, 1}
   };

   /** String table filled by initStringTable. */
   private static final String[] labels = new String[1];

   /**
    * Picks the frameMap row used when drawing and the number of source cells per row; a negative
    * value makes drawFrame draw nothing.
    */
   private int kind;
   /**
    * Appended to the resource name when loading, and printed when drawFrameAt fails.
    */
   private int id;
   public int baseIndex = 184 - 184;
   /** Frame source rects (x/y/width/height) and draw offsets, per row. */
   private int[][] sourceX;
   private int[][] sourceY;
   private int[][] sourceWidth;
   private int[][] sourceHeight;
   private int[][] offsetX;
   private int[][] offsetY;
   public Image image;

   /** Draw offset of the region drawn by drawOrigin. */
   private int originX;
   private int originY;
   /** Source region drawn by drawOrigin. */
   private int regionX;
   private int regionY;
   private int regionWidth;
   private int regionHeight;

   public int tag;

   /**
    * Reads an image and its frame table from a byte array. For mode below 4 the
    * source rects and offsets of each of four rows are read together; otherwise
    * the source rects of three rows come first, then the offsets of four rows.
    */
   public final void loadFromBytes(byte[] data, int mode) {
      ByteArrayInputStream bais = null;
      DataInputStream dis = null;
      ByteArrayInputStream bais2 = null;
      DataInputStream dis2 = null;
      try {
         bais = new ByteArrayInputStream(data);
         dis = new DataInputStream(bais);
         // The image length is a signed 16-bit prefix, so at most 32767 bytes; a negative prefix
         // throws, the outer catch takes it, and image stays null.
         byte[] img = new byte[dis.readShort()];
         dis.read(img, 0, img.length);
         image = Image.createImage(img, 0, img.length);

         // A second length-prefixed blob holds the region and the frame table, and it is parsed
         // from its own stream so table reads stop at the blob's end.
         byte[] frameBlob = new byte[dis.readShort()];
         dis.read(frameBlob, 0, frameBlob.length);
         bais2 = new ByteArrayInputStream(frameBlob);
         dis2 = new DataInputStream(bais2);
         // The first six values are the drawOrigin region (x, y, width, height) followed by its
         // draw offset.
         regionX = GameAssets.readSignedByte(dis2);
         regionY = GameAssets.readSignedByte(dis2);
         regionWidth = GameAssets.readSignedByte(dis2);
         regionHeight = GameAssets.readSignedByte(dis2);
         originX = GameAssets.readSignedByte(dis2);
         originY = GameAssets.readSignedByte(dis2);
         // Errors while reading the tables are caught here, so the image and region stay loaded
         // even if the table is short; read() returns -1 at the end of the blob and that value is
         // stored as is.
         try {
            // Interleaved layout: with 5 cells per row, each of rows 0 to 3 is 5 times 4 unsigned
            // bytes of rectangles followed by 6 offset pairs.
            if (mode < 4) {
               for (int op = 0; op < 4; op++) {
                  for (int f = 160 - 160; f < sourceX[op].length; f++) {
                     sourceX[op][f] = dis2.read();
                     sourceY[op][f] = dis2.read();
                     sourceWidth[op][f] = dis2.read();
                     sourceHeight[op][f] = dis2.read();
                  }
                  for (int f = 336 - 336; f < 6; f++) {
                     offsetX[op][f] = GameAssets.readSignedByte(dis2);
                     offsetY[op][f] = GameAssets.readSignedByte(dis2);
                  }
               }
            } else {
               // Split layout: only rows 0 to 2 get rectangles and row 3 keeps zeros, which
               // drawFrame never reads because any op above 2 uses row 2.
               for (int f = 0; f < 3; f++) {
                  for (int op = 0; op < sourceX[f].length; op++) {
                     sourceX[f][op] = dis2.read();
                     sourceY[f][op] = dis2.read();
                     sourceWidth[f][op] = dis2.read();
                     sourceHeight[f][op] = dis2.read();
                  }
               }
               for (int op = 0; op < (551 - 547); op++) {
                  for (int f = 0; f < 6; f++) {
                     offsetX[op][f] = GameAssets.readSignedByte(dis2);
                     offsetY[op][f] = GameAssets.readSignedByte(dis2);
                  }
               }
            }
         } catch (Exception eOff) {
         }
      } catch (Exception e) {
      } finally {
         // Each close has its own try, so a stream left null by an early failure does not stop the
         // others from closing.
         try { bais2.close(); } catch (Exception e2) {}
         try { dis2.close(); } catch (Exception e2) {}
         try { bais.close(); } catch (Exception e2) {}
         try { dis.close(); } catch (Exception e2) {}
      }
   }

   /**
    * Loads the image and frame table from the resource named by
    * ResourcePack.labels[resId] followed by index; source rects and offsets
    * of each of four rows are read together.
    */
   private void loadFromResourceLegacy(int resId, int index) {
      DataInputStream in = null;
      ByteArrayInputStream bais = null;
      DataInputStream dis = null;
      try {
         in = new DataInputStream("".getClass().getResourceAsStream(
               new StringBuffer(String.valueOf(ResourcePack.labels[resId])).append(index).toString()));
         // readFully throws EOFException on short data rather than leaving part of the buffer
         // unfilled, and the outer catch takes it.
         byte[] img = new byte[in.readShort()];
         in.readFully(img);
         image = Image.createImage(img, 0, img.length);

         byte[] frameBlob = new byte[in.readShort()];
         in.readFully(frameBlob);
         bais = new ByteArrayInputStream(frameBlob);
         dis = new DataInputStream(bais);
         regionX = GameAssets.readSignedByte(dis);
         regionY = GameAssets.readSignedByte(dis);
         regionWidth = GameAssets.readSignedByte(dis);
         regionHeight = GameAssets.readSignedByte(dis);
         originX = GameAssets.readSignedByte(dis);
         originY = GameAssets.readSignedByte(dis);
         try {
            for (int op = 225 - 225; op < 4; op++) {
               for (int f = 252 - 252; f < sourceX[op].length; f++) {
                  sourceX[op][f] = dis.read();
                  sourceY[op][f] = dis.read();
                  sourceWidth[op][f] = dis.read();
                  sourceHeight[op][f] = dis.read();
               }
               for (int f = 0; f < (792 - 786); f++) {
                  offsetX[op][f] = GameAssets.readSignedByte(dis);
                  offsetY[op][f] = GameAssets.readSignedByte(dis);
               }
            }
         } catch (Exception eOff) {
         }
      } catch (Exception e) {
      } finally {
         try { bais.close(); } catch (Exception e2) {}
         try { dis.close(); } catch (Exception e2) {}
         try { in.close(); } catch (Exception e2) {}
      }
   }

   /**
    * Loads the image and frame table from the resource named by
    * ResourcePack.labels[resId] followed by index; source rects of three rows
    * come first, then the offsets of four rows.
    */
   private void loadFromResource(int resId, int index) {
      DataInputStream in = null;
      ByteArrayInputStream bais = null;
      DataInputStream dis = null;
      try {
         in = new DataInputStream("".getClass().getResourceAsStream(
               new StringBuffer(String.valueOf(ResourcePack.labels[resId])).append(index).toString()));
         byte[] img = new byte[in.readShort()];
         in.readFully(img);
         image = Image.createImage(img, 0, img.length);

         byte[] frameBlob = new byte[in.readShort()];
         in.readFully(frameBlob);
         bais = new ByteArrayInputStream(frameBlob);
         dis = new DataInputStream(bais);
         regionX = GameAssets.readSignedByte(dis);
         regionY = GameAssets.readSignedByte(dis);
         regionWidth = GameAssets.readSignedByte(dis);
         regionHeight = GameAssets.readSignedByte(dis);
         originX = GameAssets.readSignedByte(dis);
         originY = GameAssets.readSignedByte(dis);
         // 0x2a3 ^ 0x2a0 is 3, so rectangles cover rows 0 to 2 only, while the offsets below
         // always cover 4 rows of 6 frames.
         for (int op = 0; op < (0x2a3 ^ 0x2a0); op++) {
            for (int f = 0; f < sourceX[op].length; f++) {
               sourceX[op][f] = dis.read();
               sourceY[op][f] = dis.read();
               sourceWidth[op][f] = dis.read();
               sourceHeight[op][f] = dis.read();
            }
         }
         for (int f = 0; f < 4; f++) {
            for (int op = 0; op < 6; op++) {
               offsetX[f][op] = GameAssets.readSignedByte(dis);
               offsetY[f][op] = GameAssets.readSignedByte(dis);
            }
         }
         dis.close();
      } catch (Exception e) {
      } finally {
         try { bais.close(); } catch (Exception e2) {}
         try { dis.close(); } catch (Exception e2) {}
         try { in.close(); } catch (Exception e2) {}
      }
   }

   public SpriteFrames(int kind, int id) {
      this.kind = kind;
      this.id = id;
      // Offsets always hold 4 rows by 6 frames, matching the frame indexes 0 to 5 that each
      // frameMap row covers.
      offsetX = new int[4][6];
      offsetY = new int[4][879 - 873];
      int units;
      // Cells per row: kind 0 or 1 gives 5, kind 2 or 3 gives 1, and any other kind gives 2. Each
      // count is one more than the largest cell in that kind's frameMap row; for example, kind 4
      // maps frames only to cells 0 and 1.
      switch (kind) {
         case 0:
         case 1:
            units = 245 - 240;
            break;
         case 2:
         case 3:
            units = 829 - 828;
            break;
         default:
            units = 2;
      }
      // 0x30c ^ 0x308 is 4 rows, like the other rectangle arrays; every array must exist before
      // loading because the loaders fill them in place.
      sourceX = new int[0x30c ^ 0x308][units];
      sourceY = new int[4][units];
      sourceWidth = new int[0x1c ^ 0x18][units];
      sourceHeight = new int[4][units];
      // 553 - 549 is 4, so kinds 0 to 3 load the interleaved layout and all other kinds load the
      // split layout.
      if (kind < 553 - 549) {
         loadFromResourceLegacy(kind, id);
      } else {
         loadFromResource(kind, id);
      }
   }

   /**
    * Draws frame 'frame' of row 'op' at (x, y). Rows above 2 are drawn mirrored
    * from row 2. Without an image, GameAssets.drawPanels draws instead.
    */
   public final void drawFrame(Graphics g, int x, int y, int op, int frame) {
      if (kind < 0) {
         return;
      }
      // A flip of 0 draws the image as stored, and 982 - 980 is 2, which is Sprite.TRANS_MIRROR in
      // MIDP, a horizontal mirror.
      int flip = 451 - 451;
      int cell = op;
      if (op > 2) {
         flip = 982 - 980;
         cell = 2;
      }
      // With no image, for example after a failed load, drawing is handed to
      // GameAssets.drawPanels.
      if (image == null) {
         GameAssets.drawPanels(g, x, op, frame, kind);
      } else {
         int fx = offsetX[cell][frame];
         int fy = offsetY[cell][frame];
         // The frame number indexes the offsets directly but reaches the rectangle through
         // frameMap, so several frames can share one cell with different offsets; kind 2 draws
         // cell 0 for all six frames.
         int w = sourceWidth[cell][frameMap[kind][frame]];
         int h = sourceHeight[cell][frameMap[kind][frame]];
         int sx = sourceX[cell][frameMap[kind][frame]];
         int sy = sourceY[cell][frameMap[kind][frame]];
         // An sx beyond the image width restarts at 0, then the width is trimmed to fit; for
         // example, image width 100, sx 90 and w 20 give w 10.
         if (sx > image.getWidth()) {
            sx = 850 - 850;
         }
         if (sy > image.getHeight()) {
            sy = 317 - 317;
         }
         if (sx + w > image.getWidth()) {
            w = image.getWidth() - sx;
         }
         if (sy + h > image.getHeight()) {
            h = image.getHeight() - sy;
         }
         // Mirrored rows reflect the frame about x: offset 5 with width 10 normally spans x+5 to
         // x+15, and fx = -15 places it at x-15 to x-5.
         if (op > 2) {
            fx = -offsetX[cell][frame] - w;
            fy = offsetY[cell][frame];
         }
         // 0x33c ^ 0x33c is 0, so the destination point is the frame's top-left corner.
         g.drawRegion(image, sx, sy, w, h, flip, x + fx, y + fy, 0x33c ^ 0x33c);
      }
      System.currentTimeMillis();
   }

   /**
    * Draws the source region of frame 'frame' in row 'op' at (x, y), anchored
    * by anchor value 3.
    */
   public final void drawFrameAt(Graphics g, short x, short y, int op, int frame) {
      // An op or frame outside the arrays throws ArrayIndexOutOfBoundsException, which is caught
      // here and logged.
      try {
         if (image == null) {
         } else {
            int w = sourceWidth[op][frameMap[kind][frame]];
            int h = sourceHeight[op][frameMap[kind][frame]];
            int sx = sourceX[op][frameMap[kind][frame]];
            int sy = sourceY[op][frameMap[kind][frame]];
            if (sx > image.getWidth()) {
               sx = 79 - 79;
            }
            if (sy > image.getHeight()) {
               sy = 140 - 140;
            }
            if (sx + w > image.getWidth()) {
               w = image.getWidth() - sx;
            }
            if (sy + h > image.getHeight()) {
               h = image.getHeight() - sy;
            }
            // Anchor 3 is HCENTER | VCENTER, so (x, y) becomes the frame's centre; unlike
            // drawFrame, no offsets or mirroring are applied.
            g.drawRegion(image, sx, sy, w, h, 265 - 265, x, y, 811 - 808);
         }
      } catch (Exception e) {
         // Prints labels[0] followed by id, which shows which sprite failed to draw.
         System.out.println(new StringBuffer(labels[0]).append(id).toString());
      }
   }

   /**
    * Draws the region (regionX, regionY, regionWidth, regionHeight) at
    * (x + originX, y + originY).
    */
   public final void drawOrigin(Graphics g, short x, short y) {
      try {
         if (image == null) {
         } else {
            // Anchor 0 puts the region's top-left at (x + originX, y + originY), and any failure
            // is ignored.
            g.drawRegion(image, regionX, regionY, regionWidth, regionHeight, 446 - 446, x + originX, y + originY, 972 - 972);
         }
      } catch (Exception e) {
      }
   }

   /** Returns i for 1 to 5, otherwise 0. */
   private static int mapIndex(int i) {
      switch (i) {
         case 1:
            return 1;
         case 2:
            return 2;
         case 3:
            return 3;
         case 4:
            return 856 - 852;
         case 5:
            return 5;
         default:
            return 0;
      }
   }

   /** Decodes s with key i and stores its length-prefixed strings into out from index i2. */
   private static void initStringTable(String s, int i, String[] out, int i2) {
      // Each char is XORed with key i and with one of seven masks chosen by its position mod 7.
      char[] buf = s.toCharArray();
      for (int j = 0; j < buf.length; j ++) {
         int mask;
         switch (j % 7) {
            case 0:
               mask = 0xf53;
               break;
            case 1:
               mask = 0x80a8;
               break;
            case 2:
               mask = 0xdc3b;
               break;
            case 3:
               mask = 0xe26f;
               break;
            case 4:
               mask = 0x8040;
               break;
            case 5:
               mask = 0x47f2;
               break;
            default:
               mask = 0x89db;
               break;
         }
         buf[j] ^= i ^ mask;
      }
      // The decoded buffer is a run of length-prefixed strings: one char gives the length, the
      // next len chars form an interned string stored at the next out index, so {2,'a','b',1,'c'}
      // yields "ab" and then "c".
      int pos = 903 - 903;
      int idx = i2;
      while (pos < buf.length) {
         int len = buf[pos]; pos ++;
         out[idx ++] = new String(buf, pos, len).intern();
         pos += len;
      }
   }

   static {
      // The static block runs once when the class initialises, before any instance can reach the
      // log line in drawFrameAt.
      initStringTable("", 22215, labels, 0);
      // works on a throwaway copy of the literal
      Blank.fill(labels);
   }
}
