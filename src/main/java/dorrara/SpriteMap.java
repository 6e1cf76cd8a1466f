/*
 * Parses a packed byte blob into clip regions, frame groups, a byte index map and eight data
 * chunks, then serves them to callers. drawFrame walks one frame group, clips each frame's region
 * to the given image and draws it, optionally mirrored horizontally. getChunk and getValue pick a
 * chunk through the static tables, keyed by facing and then action. Parsing happens once, in the
 * constructor, and a failure part way through keeps whatever was read before it.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteMap {
    /**
     * Holds one entry per frame group, in file order; drawFrame indexes it directly.
     */
    private Vector frameGroups = new Vector();
    /**
     * Holds exactly eight entries when parsing succeeds, matching the indices 0 to 7 that tables
     * can return.
     */
    private Vector dataChunks = new Vector();
    /**
     * drawFrame indexes this array with each frame's flags byte.
     */
    private Bounds2[] regions;
    private byte[] indexMap;
    private String label = "";

    private static byte[][] tables;

    private static final String[] strings = new String[(0x13d ^ 0x299) - (593 - 399 ^ 0x113) ^ 1069 - 603];

    public SpriteMap(byte[] data) {
        this.parse(data);
    }

    /**
     * Reads the sections in a fixed order: regions, frame groups, index map, then eight
     * length-prefixed chunks. Any exception is printed and stops parsing, including the negative
     * array size thrown when a count byte is above 127.
     */
    private void parse(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));

            int i = 0;

            // Counts read with readByte are signed, so a byte of 200 becomes -56 and the array
            // allocation throws.
            int regionCount = in.readByte();
            regions = new Bounds2[regionCount];
            for (i = 0; i < regionCount; i++) {
                regions[i] = new Bounds2(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(),
                        in.readUnsignedByte(), in.readUnsignedByte());
            }

            int groupCount = in.readShort();
            for (i = 0; i < groupCount; i++) {
                int frameCount = in.readByte();
                Vector primaryFrames = new Vector();
                Vector repeatedFrames = new Vector();
                for (int index = 0; index < frameCount; index++) {
                    SpriteFrame frame = new SpriteFrame(in.readShort(), in.readShort(), in.readByte());

                    // kind later decides whether drawFrame inverts the mirror; count only decides
                    // which of the two lists the frame joins.
                    frame.kind = in.readByte();
                    frame.count = in.readByte();

                    if (frame.count == 0) {
                        primaryFrames.addElement(frame);
                    } else {
                        repeatedFrames.addElement(frame);
                    }
                }

                // Each group keeps both lists so that drawFrame can draw the frames with a nonzero
                // count first.
                frameGroups.addElement(new ObjectList(primaryFrames, repeatedFrames));
            }

            int indexCount = in.readShort();
            this.indexMap = new byte[indexCount];
            for (i = 0; i < indexCount; i++) {
                // The cast keeps only the low 8 bits of the short, so 300 is stored as 44.
                indexMap[i] = (byte) in.readShort();
            }

            // Each chunk is a signed length byte followed by that many bytes; the same steps
            // repeat for all eight chunks.
            int len0 = in.readByte();
            byte[] buf0 = new byte[len0];
            in.read(buf0);

            ByteHolder holder0 = new ByteHolder(buf0);

            dataChunks.addElement(holder0);

            int len1 = in.readByte();
            byte[] buf1 = new byte[len1];
            in.read(buf1);

            ByteHolder holder1 = new ByteHolder(buf1);

            dataChunks.addElement(holder1);

            int len2 = in.readByte();
            byte[] buf2 = new byte[len2];
            in.read(buf2);

            ByteHolder holder2 = new ByteHolder(buf2);

            dataChunks.addElement(holder2);

            int len3 = in.readByte();
            byte[] buf3 = new byte[len3];
            in.read(buf3);

            ByteHolder holder3 = new ByteHolder(buf3);

            dataChunks.addElement(holder3);

            int len4 = in.readByte();
            byte[] buf4 = new byte[len4];
            in.read(buf4);

            ByteHolder holder4 = new ByteHolder(buf4);

            dataChunks.addElement(holder4);

            int len5 = in.readByte();
            byte[] buf5 = new byte[len5];
            in.read(buf5);

            ByteHolder holder5 = new ByteHolder(buf5);

            dataChunks.addElement(holder5);

            int len6 = in.readByte();
            byte[] buf6 = new byte[len6];
            in.read(buf6);

            ByteHolder holder6 = new ByteHolder(buf6);

            dataChunks.addElement(holder6);

            int len7 = in.readByte();
            byte[] buf7 = new byte[len7];
            in.read(buf7);

            ByteHolder holder7 = new ByteHolder(buf7);

            dataChunks.addElement(holder7);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Row facing of tables picks the chunk, so facing must be 0 or 1 and action 0 to 12. Example:
     * facing 1 and action 3 give tables[1][3] = 6.
     */
    public final ByteHolder getChunk(int action, int facing) {
        return (ByteHolder) dataChunks.elementAt(tables[facing][action]);
    }

    /**
     * Only the upper bound is checked: an index at or past the chunk's length returns 0 instead of
     * throwing.
     */
    public final int getValue(int index, int action, int facing) {
        ByteHolder holder = (ByteHolder) dataChunks.elementAt(tables[facing][action]);

        if (index < holder.data.length) {
            return holder.data[index];
        } else {
            return 745 - 745;
        }
    }

    /**
     * Returns at once for a null image. index selects the frame group, and transform 2 mirrors the
     * frames horizontally.
     */
    public final void drawFrame(Graphics graphics, int index, int x, int y, int transform, Image image) {
        if (image == null) {
            return;
        }

        ObjectList frames = (ObjectList) frameGroups.elementAt(index);

        try {
            Vector drawOrder = new Vector();

            // The loop starts at 0; frames.extras are drawn before frames.items, so the items end
            // up on top.
            for (int n = 275 - 58 ^ 0xd9; n < frames.extras.size(); n++) {
                drawOrder.addElement(frames.extras.elementAt(n));
            }

            for (int n = 0; n < frames.items.size(); n++) {
                drawOrder.addElement(frames.items.elementAt(n));
            }

            for (int n = 0; n < drawOrder.size(); n++) {
                SpriteFrame frame = (SpriteFrame) drawOrder.elementAt(n);
                // The region's right and bottom serve as width and height, and its left and top as
                // the source corner.
                Bounds2 region = regions[frame.flags];
                int originX = frame.posX;

                int width = region.right;
                int height = region.bottom;
                int x0 = region.left;
                int y0 = region.top;

                // A corner past the image edge is reset to 0, and the size is then trimmed to fit.
                // Example: an image 100 wide with left 90 and width 20 gives width 10.
                if (x0 > image.getWidth()) {
                    x0 = 0;
                }

                if (y0 > image.getHeight()) {
                    y0 = 0;
                }

                if (x0 + width > image.getWidth()) {
                    width = image.getWidth() - x0;
                }

                if (y0 + height > image.getHeight()) {
                    height = image.getHeight() - y0;
                }

                // Mirroring reflects the offset about x: posX 5 with width 20 becomes -25, so the
                // frame covers x-25 to x-5 instead of x+5 to x+25.
                if (transform == 2) {
                    originX = -originX - width;
                }

                // Frames of kind 1 use the opposite mirror state: 0 when the caller mirrors,
                // otherwise 2 (MIDP's TRANS_MIRROR). Anchor 0 means top-left.
                graphics.drawRegion(image, x0, y0, width, height,
                        frame.kind == 1 ? (transform == 2 ? 0 : 2) : transform, x + originX, y + frame.posY,
                        904 - 904);
            }
        } catch (Exception e) {
            // An error is logged with strings[0] and label, and the rest of the group is skipped.
            System.out.println(strings[0] + label);
            e.printStackTrace();
        }
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 for any other code.
     */
    private static int mapCodeA(int code) {
        switch (code) {
        case 1:
            return 1;
        case 2:
            return 212 - 210;
        case 3:
            return 131 - 128;
        case 4:
            return 4;
        case 5:
            return 483 - 478;
        default:
            return 0;
        }
    }

    // Decodes the packed string table into varString, starting at index var7.
    private static void decodeStrings(String arg0, int arg1, String[] varString, int var7) {
        // Each char is XORed with this key and with a mask picked by its position modulo 7.
        int decKey = arg1;
                
        char[] chars = arg0.toCharArray();

        for (int n = 0; n < chars.length; n++) {
            int decMask = 0;
            int mask = n % 7;

            switch (mask) {
            case 0:
                decMask = 55348 - 325 ^ 0x1a2;
                break;
            case 1:
                decMask = 35931 - 571;
                break;
            case 2:
                decMask = 33400 - 993;
                break;
            case 3:
                decMask = 47899 - 444;
                break;
            case 4:
                decMask = 53606 - 922;
                break;
            case 5:
                decMask = 63054 - 73 ^ 0x7b;
                break;
            default:
                decMask = 38567 - 345 ^ 0xed;
            }

            chars[n] ^= decKey ^ decMask;
        }

        int index = 411 - 411;

        // The decoded chars are length-prefixed records: the char at index gives a length, and the
        // next strLen chars form a string stored in the next slot. Example: 2,'a','b',1,'c' yields
        // "ab" and then "c".
        for (int var15 = var7; index < chars.length; var15++) {
            int strLen = chars[index];

            varString[var15] = new String(chars, ++index, strLen).intern();
            index += strLen;
        }
    }

    static {
        decodeStrings("", (0x308 ^ 0xc7d4) - (1332 - 450), strings, 0);
        Blank.fill(strings);
        
         int key = (9697 - 448 ^ 0x17e) << (613 - 430 ^ 0xa7)
                 | 5993 - 364;

         // Row 0 maps actions to chunks 0 to 3 and row 1 maps them to chunks 4 to 7; actions 5 to
         // 12 share the chunk of action 1.
         tables = new byte[][] { new byte[] { 0, 0, 1, 2, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
            new byte[] { 4, 4, 5, 6, 7, 5, 5, 5, 5, 5, 5, 5, 5 } };
    }
}
