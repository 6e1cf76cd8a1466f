/*
 * Describes one sprite: configure sets its layout, and draw cuts frames from a vertically stacked
 * strip image. loadFrames and loadFromBytes parse length-prefixed frame records into SpriteSheet4
 * objects and store them in a static cache keyed by resourceId, which every instance shares. load
 * builds either a SpriteSheet or a joined Image, chosen by format. sendUpdate reports format,
 * resourceId and frame count in one packet, guarded by the dirty flag. Set format and resourceId
 * directly before calling load or loadFrames, because configure does not set them.
 */
package dorrara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite2 {

	public Image image;
	public byte kind;
	public byte group = 1;
	public byte column = 0;
	public byte width;
	public byte height;
	public byte offsetX;
	public byte offsetY;
	public byte anchor;
	public byte delay;
	public byte compressed = 0;
	/**
	 * Stays -1 until configure runs, and loadFrames and sendUpdate act only when it passes their
	 * threshold checks.
	 */
	private int frameCount = -1;
	public String name;
	public byte format;
	public byte resourceId;
	/**
	 * sendUpdate skips sending while this is set and assigns it after each send, and load assigns
	 * it again when it finishes.
	 */
	public boolean dirty = false;
	public SpriteSheet frameSet;

	/**
	 * After a cache hit, this is the very Vector stored in the cache, so every instance with the
	 * same resourceId shares one list.
	 */
	private Vector frames = new Vector();

	/**
	 * Keys are resourceId as a decimal string, and once an id is stored, later loads for that id
	 * reuse its Vector and ignore any new bytes.
	 */
	private static Hashtable cache = new Hashtable();
	/**
	 * When set by loadFromBytes, loadFrames parses these bytes instead of opening a classpath
	 * resource.
	 */
	private byte[] rawData = null;

	private static final String[] strings = new String[0x32c ^ 0x4d ^ 928 - 62];


	// Decodes the packed string table
	static {
		String encoded = "";
		fillStringTable(encoded, (55383 - 154 ^ 0x1ce) - (0x1e0 ^ 0x8a), strings, (607 - 441 ^ 0x153) - (1133 - 632));
		char[] keyBytes = encoded.toCharArray();
		// Runs after fillStringTable has written its slots, so it sees the filled table.
		Blank.fill(strings);
		int cipherKey = 17871 - 682 << (730 - 225 ^ 0x1e9) | 0x2a4 ^ 0x2bca;
	}

	/**
	 * Copies every layout field, but format and resourceId are left untouched.
	 */
	public final void configure(int frameCount, String name, byte kind, byte group, byte column, byte width, byte height, byte offsetX, byte offsetY, byte anchor, byte delay) {
		this.frameCount = frameCount;
		this.name = name;
		this.kind = kind;
		this.group = group;
		this.column = column;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.anchor = anchor;
		this.delay = delay;
	}

	/**
	 * The source rectangle starts at column 0 and row localFrame * height: with height 16, frame 2
	 * starts at sy 32. The target is shifted back by the offsets, so x 100 with offsetX 8 draws at
	 * 92. drawRegion throws if the rectangle leaves the image, and the catch turns an out-of-range
	 * frame into drawing nothing.
	 */
	public final void draw(Graphics g, int x, int y, int w, int h, int localFrame) {
		if (this.image != null) {
			try {
				// frames are stacked vertically in the strip
				int sw = this.width;
				int sh = this.height;
				int sx = 0;
				int sy = localFrame * this.height;
				int dx = x - this.offsetX;
				int dy = y - this.offsetY;
				int trans = 0;
				g.drawRegion(this.image, sx, sy, sw, sh, trans, dx, dy, 302 - 302);
			} catch (Exception e) {
			}
		}

		System.currentTimeMillis();
	}

	/**
	 * Each record is a signed short length followed by that many bytes. Any exception, such as a
	 * missing resource or a negative length, is swallowed, and the frames read so far are returned
	 * without being cached.
	 */
	public final Vector loadFrames() {
		try {
			if (this.frameCount > (-239 - 247 ^ 0x1e5)) {
				Vector cached;
				if ((cached = (Vector) cache.get((new StringBuffer()).append(this.resourceId).toString())) == null) {
					DataInputStream dis = null;
					if (this.rawData != null) {
						dis = new DataInputStream(new ByteArrayInputStream(this.rawData));
					} else {
						// getResourceAsStream returns null for a missing path, so the first read
						// throws, and the catch handles it.
						dis = new DataInputStream(("").getClass()
								.getResourceAsStream(
										(new StringBuffer(
												strings[0x192 ^ 0x3ec ^ (0x3d2 ^ 0x1ac)])).append(this.resourceId)
												.toString()));
					}

					// The count is a signed byte, so a stored value above 127 reads as negative
					// and the loop adds no frames.
					int frameCount = dis.readByte();

					for (int i = 0; i < frameCount; ++i) {
						int size = dis.readShort();
						byte[] frameData = new byte[size];
						dis.readFully(frameData);
						this.frames.addElement(new SpriteSheet4(frameData));
					}

					// The Vector is cached only after every record has been read.
					cache.put((new StringBuffer()).append(this.resourceId).toString(), this.frames);
					dis.close();
				} else {
					this.frames = cached;
				}
			}

			System.currentTimeMillis();
		} catch (Exception e) {
		}

		return this.frames;
	}

	public final void sendUpdate() {
		// The type byte is written first, then the format byte, the resourceId byte and the count
		// as a short. writeShort keeps only 16 bits, so a count of 70000 goes out as 4464. A write
		// failure is swallowed, and the packet is still sent.
		if (!this.dirty && this.frameCount > (0x349 ^ 0xfffffcb6)) {
			PacketSender sender = PacketSender.getInstance();
			int count = this.frameCount;
			byte format = this.format;
			byte resourceId = this.resourceId;
			byte formatByte = format;
			int countValue = count;
			PacketSender target = sender;
			SaveBuffer packet = new SaveBuffer((byte) (0x3d ^ 0xffffffec));

			try {
				packet.getOutput().writeByte(formatByte);
				packet.getOutput().writeByte(resourceId);
				packet.getOutput().writeShort(countValue);
			} catch (Exception e) {
			}

			target.connection.send(packet);
			this.dirty = (0x4c ^ 0x4f ^ 129) != 0;
		}
	}

	public final void load(byte[] data) {
		try {
			// Format 89, for example, is not in this list, so unless compressed is 1 it takes the
			// ResourcePack branch.
			if ((this.format >= 70 && this.format <= 88) || this.format == 90 || this.format == 91 ||
				this.format == 92 || this.compressed == 1) {
				this.frameSet = new SpriteSheet(data);
			} else {
				ResourcePack.loadFromBytes(data);
				if (this.format == 39 || this.format == 40) {
					this.frameSet = new SpriteSheet(this.resourceId);
				} else {
					// The image is built from two pack entries: one named by resourceId plus a
					// table suffix, and one with a fixed name.
					this.image = GameAssets.joinImageData(
							ResourcePack.instance.getBytes(
									(new StringBuffer(String.valueOf(this.resourceId))).append(
											strings[(0x1b ^ 0x1e5) - (61 - 45 ^ 0x1ed)]).toString()),
							ResourcePack.instance.getBytes(strings[0x3d4 ^ 0x313 ^ (507 - 475 ^ 0xe5)]));
				}

				ResourcePack.unload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.dirty = 230 - 230 != 0;
	}

	/**
	 * Returns null until load has taken a branch that sets frameSet, which the image branch never
	 * does.
	 */
	public final Image getFrame(int index) {
		return this.frameSet == null ? null : this.frameSet.getImage(index);
	}

	public final void loadFromBytes(byte[] data) {
		try {
			DataInputStream dis;
			// rawData is stored even when the cache already holds this resourceId, so a later
			// loadFrames miss would parse these bytes.
			this.rawData = data;
			Vector cached;
			if ((cached = (Vector) cache.get((new StringBuffer()).append(this.resourceId).toString())) != null) {
				this.frames = cached;
			} else {
				dis = new DataInputStream(new ByteArrayInputStream(data));

				int frameCount = dis.readByte();

				for (int i = 0; i < frameCount; ++i) {
					int size = dis.readShort();
					byte[] frameData = new byte[size];
					// Over a ByteArrayInputStream, read copies only the bytes remaining, so
					// truncated data leaves a zero-filled tail instead of throwing.
					dis.read(frameData, 0, frameData.length);
					this.frames.addElement(new SpriteSheet4(frameData));
				}

				cache.put((new StringBuffer()).append(this.resourceId).toString(), this.frames);
				dis.close();
			}
		} catch (Exception e) {
		}
	}

	private static int mapIndex(int index) {
		switch (index) {
			case 1:
				return 586 - 173 ^ 0x19c;
			case 2:
				return 621 - 312 ^ 0x137;
			case 3:
				return 358 - 355;
			case 4:
				return 197 - 167 ^ 0x1a;
			case 5:
				return 651 - 646;
			default:
				return 650 - 650;
		}
	}

	// XOR-decodes the data, then splits it into length-prefixed strings
	private static void fillStringTable(String encoded, int mask, String[] table, int start) {
		char[] chars = encoded.toCharArray();

		int pos;
		for (pos = 0; pos < chars.length; ++pos) {
			int key = -1;
			switch (pos % (333 - 326)) {
				case 0:
					key = 37732 - 346 ^ 0x14b;
					break;
				case 1:
					key = 56391 - 728;
					break;
				case 2:
					key = 25531 - 699;
					break;
				case 3:
					key = 0x2a1 ^ 0xfcc5;
					break;
				case 4:
					key = 51717 - 318 ^ 0x118;
					break;
				case 5:
					key = 8784 - 473 ^ 0xd9;
					break;
				default:
					key = 0x24b ^ 0x121a;
			}

			chars[pos] ^= mask ^ key;
		}

		// XOR of a value with itself is zero, so the split pass starts at the first char.
		pos = 0x84 ^ 0x84;
		int slot = start;

		while (pos < chars.length) {
			int length = chars[pos++];
			table[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}

	}

}
