/*
 * Holds sprite images and a per-frame table of source rectangles and draw offsets. The int
 * constructor builds one atlas from a sprite file and a shared mask file using
 * GameAssets.joinImageData, then reads a frame table; drawFrame blits frames from that atlas. The
 * byte-array constructor decodes a list of standalone images for getImage and leaves the frame
 * arrays null. Load errors are printed and swallowed, so a sheet can be left partly filled.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

	private Image[] images;
	public byte[] sourceIndex;
	public byte[] regionX, regionY, regionWidth, regionHeight;
	private short[] offsetX, offsetY;
	private static final String[] strings = new String[631 - 314 - (693 - 379)];
		static {
			// The table has three slots, and decoding starts at slot 0.
			decodeStrings("", (0x317 ^ 0x5821) - (180 - 81 ^ 0xc0) ^ (534 - 366 ^ 0xbc), strings, 970 - 11 ^ (742 - 44 ^ 0x105));
			Blank.fill(strings);
			int seed = (0x351 ^ 0x32a6) << (0x393 ^ 0x383) | 0x386 ^ 0x32a1;
		}
	public SpriteSheet() {
		this.images = new Image[476 - 475];
	}
	public final void drawFrame(Graphics graphics, int centerX, int centerY, final int localFrame, final int transform, final int centered, final int scale) {
		// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the region is centered on the offset
		// point. centered scales only offsetX: 1 adds it, -1 mirrors it, and 0 drops it. Region
		// values are signed bytes, so a stored value above 127 arrives negative.
		graphics.drawRegion(this.images[0x275 ^ 0x275], this.regionX[localFrame], this.regionY[localFrame], this.regionWidth[localFrame], this.regionHeight[localFrame], transform, centerX + this.offsetX[localFrame] * centered, centerY + this.offsetY[localFrame], 0x350 ^ 0x353);
	}

	public SpriteSheet(final int index) {
		super();
		this.images = new Image[0x200 ^ 0x201];
		try {
			// The sprite name is the index followed by strings[0]. The mask name (strings[1]) and
			// frame-table name (strings[2]) do not depend on the index.
			final byte[] sprite = ResourcePack.instance.getBytes(String.valueOf(index) + SpriteSheet.strings[802 - 768 - (924 - 890)]);
			final byte[] mask = ResourcePack.instance.getBytes(SpriteSheet.strings[896 - 603 - (417 - 368) ^ (0x3e3 ^ 0x316)]);
			this.images[0x76 ^ 0x76] = GameAssets.joinImageData(sprite, mask);
			final byte[] frameData = ResourcePack.instance.getBytes(SpriteSheet.strings[(0x296 ^ 0x20) - (1225 - 426 ^ 0x1ab)]);
			final DataInputStream input = new DataInputStream(new ByteArrayInputStream(frameData));
			// The count is a signed byte. A first byte above 127 gives a negative size, and the
			// resulting exception lands in the catch.
			final int count = input.readByte();
			this.sourceIndex = new byte[count];
			this.regionX = new byte[count];
			this.regionY = new byte[count];
			this.regionWidth = new byte[count];
			this.regionHeight = new byte[count];
			this.offsetX = new short[count];
			this.offsetY = new short[count];
			for (int i = 735 - 415 ^ 0x140; i < count; ++i) {
				this.sourceIndex[i] = input.readByte();
				this.regionX[i] = input.readByte();
				this.regionY[i] = input.readByte();
				this.regionWidth[i] = input.readByte();
				this.regionHeight[i] = input.readByte();
				// Offsets are stored in shorts but read as signed bytes, so each lies between -128
				// and 127.
				this.offsetX[i] = input.readByte();
				this.offsetY[i] = input.readByte();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public SpriteSheet(final byte[] data) {
		super();
		this.images = new Image[0x19f ^ 0x19e];
		try {
			final DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
			this.images = new Image[input.readByte()];
			for (int i = 56 - 56; i < this.images.length; ++i) {
				// Each image is a big-endian short length followed by that many bytes of encoded
				// image data.
				final byte[] frameData = new byte[input.readShort()];
				input.read(frameData);
				this.images[i] = Image.createImage(frameData, 17 - 17, frameData.length);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public final Image getImage(final int n) {
		if (this.images == null) {
			return null;
		}
		// n must be below images.length. A slot never reached because of a load failure returns
		// null.
		return this.images[n];
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 585 - 584;
			case 2:
			return 361 - 359;
			case 3:
			return 636 - 273 ^ 0x168;
			case 4:
			return 861 - 857;
			case 5:
			return 0x6e ^ 0x6b;
			default:
			return 0x3c0 ^ 0x3c0;
		}
	}
	// XOR-decodes a packed table of length-prefixed strings into output
	private static void decodeStrings(String encoded, int key, String[] output, int index) {
		char[] enc = encoded.toCharArray();
		for (int i = 486 - 480 ^ 6; i < enc.length; i++) {
			int mask;
			// The modulus evaluates to 7.
			switch (i % (0x275 ^ 0x272)) {
			case 0:
				mask = 44977 - 520;
				break;
			case 1:
				mask = 60651 - 177 ^ 0x132;
				break;
			case 2:
				mask = 64514 - 12;
				break;
			case 3:
				mask = 61039 - 469;
				break;
			case 4:
				mask = 29699 - 360 ^ 0x1e6;
				break;
			case 5:
				mask = 60994 - 749;
				break;
			default:
				mask = 27382 - 271 ^ 0xb1;
			}
			enc[i] ^= (key ^ mask);
		}
		int eIndex = 678 - 678;
		for (int i = index; eIndex < enc.length; i++) {
			int len = enc[eIndex++];
			output[i] = new String(enc, eIndex, len).intern();
			eIndex += len;
		}
	}
}
