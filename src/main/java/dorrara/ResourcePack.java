/*
 * Loads a resource pack into memory and serves its entries by name. The format is a count byte,
 * then for each entry a length-prefixed name and a 16-bit size, then every entry body back to
 * back. Names and bodies pass through a repeating-key XOR. The constructor reads the whole pack
 * into one byte array, records each entry's offset and size, and closes the stream. One static
 * instance holds the current pack: loadPack and loadFromBytes replace it, unload drops it, and the
 * lookups scan names in order and copy or decode the matching slice.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourcePack {
    public static ResourcePack instance;

    public ResourcePack() {
    }

    /**
     * Closes the current pack's stream, if there is one, and clears instance so its data array can
     * be collected before the GC hint.
     */
    public static void unload() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
        System.gc();
    }

    /**
     * With null data the pack comes from a classpath resource at path, and an empty path skips the
     * lookup. If the stream has no bytes, readUnsignedByte throws EOFException and count stays 0,
     * so every lookup finds nothing.
     */
    public ResourcePack(String path, byte[] data) {
        this.path = path;
        pos = 0;
        if (data == null) {
            // A pack that isn't there (none ships with the program) reads as an empty one.
            InputStream in = this.path.length() == 0 ? null : this.getClass().getResourceAsStream(this.path);
            dataStream = new DataInputStream(in != null ? in : new ByteArrayInputStream(new byte[0]));
        } else {
            dataStream = new DataInputStream(new ByteArrayInputStream(data));
        }
        if (dataStream == null) {
            instance = null;
            return;
        }
        try {
            // pos counts the header bytes consumed: 1 for the count, then per entry 1 length byte,
            // the name and 2 size bytes. A 6-byte name adds 9.
            count = dataStream.readUnsignedByte();
            pos++;
            names = new String[count];
            offsets = new int[count];
            sizes = new int[count];
            int totalSize = 0, offset = 0;
            for (int i = 0; i < count; i++) {
                // The length is a signed byte, so names can run from 0 to 127 bytes. A larger
                // value goes negative and the array allocation throws into the catch below.
                int nameLength = dataStream.readByte();
                byte[] utfBytes = new byte[nameLength];
                dataStream.read(utfBytes);
                decrypt(utfBytes);
                names[i] = new String(utfBytes);
                // Offsets are running sums of the sizes. Sizes 100, 250 and 40 give offsets 0, 100
                // and 350 and a totalSize of 390.
                offsets[i] = offset;
                sizes[i] = dataStream.readUnsignedShort();
                offset += sizes[i];
                totalSize += sizes[i];
                pos += nameLength + 2 + 1;
            }

            // The bodies follow the directory contiguously and are decoded as one block. The key
            // index is each byte's position in this block, so an entry at offset 100 starts at
            // key[100 % 13], which is key[9].
            this.data = new byte[totalSize];
            dataStream.readFully(this.data);
            decrypt(this.data);
        } catch (Exception e) {
            // Any read failure is absorbed, so the constructor always reaches close with whatever
            // it had filled so far.
            new StringBuffer(String.valueOf(path)).append(encodedStrings[5]).append(e.toString()).toString();
        }
        // The stream is closed because every entry now lives in the data array.
        close();
    }

    /**
     * Appends a suffix from the string table to the name and looks it up in the current pack, so a
     * pack must already be loaded.
     */
    public static Image loadImage(String string) {
        return (instance.getImage(new StringBuffer(String.valueOf(string)).append(encodedStrings[6]).toString()));
    }

    public static void loadPack(String string) {
        ResourcePack.instance = (new ResourcePack(string, null));
    }

    public static void loadFromBytes(byte[] bytes) {
        ResourcePack.instance = (new ResourcePack("", bytes));
    }

    private DataInputStream dataStream;
    private String path;
    private int count;
    private String[] names;
    private int[] offsets;
    private int[] sizes;
    private byte[] data;
    private int pos;

    // XOR key (placeholder)
    private byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int keyLength = key.length;

    // XOR-decodes in place with the repeating key
    private void decrypt(byte[] bytes) {
        for (int i = 0, l = bytes.length; i < l; i++) {
            // Each name is decoded separately, so its key index restarts at 0.
            bytes[i] = (byte) (bytes[i] ^ key[i % keyLength]);
        }
    }

    public final void close() {
        try {
            if (dataStream == null) {
                return;
            }
            dataStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns a fresh copy of the entry, so callers can change it without touching the pack. With
     * duplicate names the first match wins, and a missing name throws.
     */
    public final byte[] getBytes(String string) throws Exception {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(string) == 0) {
                byte[] fileData = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], fileData, 0, sizes[i]);
                return fileData;
            }
        }
        throw new Exception(new StringBuffer(encodedStrings[7]).append(string).append(encodedStrings[8]).toString());
    }

    // Art that the pack doesn't hold (none ships with the program) is one blank, transparent placeholder,
    // large enough for every region the code draws from one: the portal's gate (39 wide), the step mark's
    // five frames of 24 (120 high), the loading radar's and the wheel's frames.
    private static Image blank;

    public final Image getImage(String string) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(string) == 0) {
                return Image.createImage(data, offsets[i], sizes[i]);
            }
        }
        if (blank == null) {
            // The blank image is created once, on the first miss, and is then shared by every
            // later miss in every pack because the field is static.
            blank = Image.createRGBImage(new int[40 * 120], 40, 120, true);
        }
        return blank;
    }

    /**
     * Unlike getBytes, a missing name returns null instead of throwing.
     */
    public final InputStream openStream(String string) {
        for (int i = 0; i < count; i++) {
            if (names[i].compareTo(string) == 0) {
                byte[] fileData = new byte[sizes[i]];
                System.arraycopy(data, offsets[i], fileData, 0, sizes[i]);
                return new ByteArrayInputStream(fileData);
            }
        }
        return null;
    }

    private static int mapCodeD(int input) {
        switch (input) {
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

    /**
     * Slots 0 to 4 feed labels, slot 5 is a separator in the error text, slot 6 is the image-name
     * suffix, and slots 7 and 8 frame the not-found message.
     */
    private static final String[] encodedStrings = new String[9];

    static {
        // length-prefixed string table, XOR-encoded
        String encoded12 = "";
        char[] xorData12 = encoded12.toCharArray();

        for (int i = 0, n = xorData12.length; i < n; i++) {

            int keyConstant;
            switch (i % 7) {
                case 0:
                    keyConstant = 4353;
                    break;
                case 1:
                    keyConstant = 44258;
                    break;
                case 2:
                    keyConstant = 20969;
                    break;
                case 3:
                    keyConstant = 37885;
                    break;
                case 4:
                    keyConstant = 15829;
                    break;
                case 5:
                    keyConstant = 34666;
                    break;
                default:
                    keyConstant = 53283;
                    break;
            }
            // Each char is XORed with 51308 combined with one of seven constants, chosen by the
            // char's index modulo 7.
            xorData12[i] ^= 51308 ^ keyConstant;
        }
        int j = 0, k = 0;
        // Each table entry is one char giving the length, followed by that many chars, and k
        // advances once per entry.
        while (j < xorData12.length) {
            int xorLen = xorData12[j++];
            encodedStrings[k++] = new String(xorData12, j, xorLen).intern();
            j += xorLen;
        }
        Blank.fill(encodedStrings);
        int packed = (24803 << 16) | 9167;
    }

    /**
     * Static initializers run in source order, so the block above has filled encodedStrings before
     * labels reads it.
     */
    public static final String[] labels = new String[]{encodedStrings[0], encodedStrings[1], encodedStrings[2], encodedStrings[3], encodedStrings[4]};
}
