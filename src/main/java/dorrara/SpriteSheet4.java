/*
 * Parses a packed sprite description from a byte array and draws its animations from a
 * caller-supplied image. The constructor reads frame rectangles, animations of positioned parts, a
 * data table and four byte buffers in that order; drawAnimation draws each part as an image
 * region, and the buffer getters reach the buffers through a slot map fixed at class load.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet4 {

   private Vector animations = new Vector();
   private Vector buffers = new Vector();
   private Bounds2[] frames;
   public byte[] data;
   // Maps a requested buffer slot to the index of the loaded buffer
   private static byte[] indexMap;

   /**
    * A read failure, such as a negative frame count, is caught and printed, leaving later fields
    * at their defaults.
    */
   public SpriteSheet4(byte[] bytes) {
      try {
         DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes));
         byte frameCount = stream.readByte();
         this.frames = new Bounds2[frameCount];

         for(int i = 0; i < frameCount; ++i) {
            this.frames[i] = new Bounds2(stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte(), stream.readUnsignedByte());
         }

         short animationCount = stream.readShort();

         for(int i = 0; i < animationCount; ++i) {
            byte partCount = stream.readByte();
            Vector parts = new Vector();

            for(int j = 0; j < partCount; ++j) {
               parts.addElement(new SpriteFrame(stream.readShort(), stream.readShort(), stream.readByte()));
            }

            this.animations.addElement(new ObjectList(parts));
         }

         short dataLength = stream.readShort();
         this.data = new byte[dataLength];

         for(int i = 0; i < dataLength; ++i) {
            // Entries are read as shorts but kept as their low byte, so 300 becomes 44.
            this.data[i] = (byte)stream.readShort();
         }

         // Two bytes are skipped; each buffer then has a signed byte length, so it holds at most
         // 127 bytes.
         stream.readByte();
         stream.readByte();
         byte[] firstBuffer = new byte[stream.readByte()];
         stream.read(firstBuffer);
         ByteHolder firstHolder = new ByteHolder(firstBuffer);
         this.buffers.addElement(firstHolder);
         byte[] buffer = new byte[stream.readByte()];
         stream.read(buffer);
         ByteHolder secondHolder = new ByteHolder(buffer);
         this.buffers.addElement(secondHolder);
         buffer = new byte[stream.readByte()];
         stream.read(buffer);
         ByteHolder thirdHolder = new ByteHolder(buffer);
         this.buffers.addElement(thirdHolder);
         buffer = new byte[stream.readByte()];
         stream.read(buffer);
         ByteHolder fourthHolder = new ByteHolder(buffer);
         this.buffers.addElement(fourthHolder);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final ByteHolder getBuffer(int slot) {
      // Slots 0 and 1 map to buffer 0, slots 2 to 4 to buffers 1 to 3, and slots 5 to 8 to buffer
      // 1; other slots throw.
      return (ByteHolder)this.buffers.elementAt(indexMap[slot]);
   }

   public final int getByte(int index, int slot) {
      ByteHolder holder = (ByteHolder)this.buffers.elementAt(indexMap[slot]);
      // An index past the end gives 0; stored bytes come back signed.
      return index < holder.data.length?holder.data[index]:0;
   }

   public final void drawAnimation(Graphics g, int animation, int x, int y, int transform, Image image) {
      if(image == null) {
         ;
      } else {
         ObjectList list = (ObjectList)this.animations.elementAt(animation);

         try {
            for(int i = 0; i < list.items.size(); ++i) {
               SpriteFrame part = (SpriteFrame)list.items.elementAt(i);
               Bounds2 frame = this.frames[part.flags];
               int offsetX = part.posX;
               // horizontally mirrored: flip the offset around the frame width
               if(transform == 2) {
                  // For posX 5 and width 20 the part spans x-25 to x-5, mirroring x+5 to x+25.
                  offsetX = -part.posX - frame.right;
               }

               // The frame's third and fourth values serve as width and height; anchor 0 means
               // top-left.
               g.drawRegion(image, frame.left, frame.top, frame.right, frame.bottom, transform, x + offsetX, y + part.posY, 0);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 911 - 910;
      case 2:
         return 201 - 199;
      case 3:
         return 3;
      case 4:
         return 192 - 188;
      case 5:
         return 5;
      default:
         return 244 - 244;
      }
   }

   static {
      byte[] map = new byte[9];
      map[2] = 1;
      map[3] = 2;
      map[4] = 3;
      map[5] = 1;
      map[6] = 1;
      map[7] = 1;
      map[8] = 1;
      indexMap = map;
   }
}
