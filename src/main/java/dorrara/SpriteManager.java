package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class SpriteManager {
	
	//All Parts
	public static Vector parts;
	//Sprite cache
	public static Hashtable cache;
	//Sprite sheet built from image data
	public static SpriteSheet3 sprite;
	private boolean loaded = false;
	//Singleton instance
	private static SpriteManager instance;
	//Sprite frame for animation
	private static byte frame;
	//Animation drawn while a sprite is still loading
	private static Image sheet;
	private static final String[] strings = new String[4];
	
	//Static constructor, decoding strings, setting our cache and frame
	static {
		decodeStrings("", 2219, strings, 0);
		Blank.fill(strings);
		int mask = 3619 << 16 | 32523;
		parts = new Vector();
		cache = new Hashtable();
		frame = 0;
		try {
			if (sheet == null)
			    sheet = Image.createImage(strings[0]);
		} catch (Exception ignored) {
			ignored.printStackTrace();
			// no art ships: the loading mark is one blank 18x18 frame
			sheet = Image.createRGBImage(new int[18 * 18], 18, 18, true);
		}
		// the skills' icons (the auto-train setup's skill tab, the hot-keys) until -8 kind 1 brings their sheet,
		// which the stand-in never sends (no art ships): a blank placeholder of fifteen frames of 20, the skills
		// of message 35's tables
		sprite = new SpriteSheet3(Image.createRGBImage(new int[20 * 300], 20, 300, true), 20, 20);
	}

	//Static method
	public static SpriteManager getInstance() {
		if (instance == null)
			instance = new SpriteManager();
		return instance;
	}

	public final void loadData() {
		//If we already loaded, just leave it
		if (loaded)
			return;
		try {
			RecordStore.deleteRecordStore(strings[1]);
		} catch (Exception ignored) {
		}
		int c = 0;
		byte[] data = RecordStoreUtil.readRecord(strings[2]);
		if (data != null) {
			//Reading our data
			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(data));
			try {
				byte[] local_id = new byte[in.readShort()];
				in.read(local_id);
				byte count = in.readByte();
				for (int i = 0; i < count; i++) {
					byte[] temp_body = new byte[in.readShort()];
					in.read(temp_body);
					byte[][] image = new byte[in.readByte()][];
					for (int j = 0; j < image.length; j++) {
						image[j] = new byte[in.readShort()];
						in.read(image[j]);
					}
					addParts(temp_body, image);
				}
				c = in.readByte();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			c = 0;
		PacketSender.getInstance().sendByteIntB((byte) 2, c);
		int v = 0;
		data = RecordStoreUtil.readRecord(strings[3]);
		if (data != null) {
			//Same like above
			DataInputStream in = new DataInputStream(
					new ByteArrayInputStream(data));
			try {
				v = in.readByte();
				byte[] record = new byte[in.readShort()];
				in.read(record);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else
			v = 0;
		PacketSender.getInstance().sendByteIntB((byte) 3, v);
		loaded = true;
	}

	private static void addParts(byte[] type, byte[][] temp_body) {
		for (int i = 0; i < temp_body.length; i++) {
			parts.addElement(GameAssets.joinImageData(temp_body[i], type));
		}
	}

	public static void saveData(byte v, byte[] data, byte[][] type,
			byte[][][] image) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		try {
			out.writeShort(data.length);
			out.write(data);
			out.writeByte(type.length);
			for (int i = 0; i < type.length; i++) {
				out.writeShort(type[i].length);
				out.write(type[i]);
				out.writeByte(image[i].length);
				for (int j = 0; j < image[i].length; j++) {
					out.writeShort(image[i][j].length);
					out.write(image[i][j]);
				}
				addParts(type[i], image[i]);
			}
			out.writeByte(v);
			//Saving local rms update
			RecordStoreUtil.writeRecord(strings[2],
					buffer.toByteArray());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadSprite(byte[] data) {
		//Building the sprite sheet from the image data
		sprite = new SpriteSheet3(Image
				.createImage(data, 0, data.length), 20, 20);
	}

	public static void saveRecord(byte v, byte[] data) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		try {
			out.writeByte(v);
			out.writeShort(data.length);
			out.write(data);
			//Save to local rms
			RecordStoreUtil.writeRecord(strings[3], buffer.toByteArray());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void tickFrame() {
		if (Game.frameCounter % 5 == 0)
			frame = (byte) ((frame + 1) % (sheet.getHeight() / 18));
	}

	/**
	 * Draw the sprite to the g
	 * @param g GraphicsEntry
	 * @param spriteId Id of the sprite
	 * @param x x coordination
	 * @param y y coordination
	 */
	public static void drawSprite(Graphics g, short spriteId, int x, int y) {
		//Retrieve the sprite off the cache, if it is null, we have to
		//Request to the server to get the image
		ImageCell imageCell = getSprite(spriteId);
		if (imageCell != null) {
			if (!imageCell.visible) {
				int right = imageCell.image.getWidth();
				int bottom = imageCell.image.getHeight();
				int flags = 1;
				if (bottom > 25) {
					bottom /= 3;
					flags = 3;
				}
				if (Game.frameCounter % 5 == 0)
					imageCell.flags = (byte) ((imageCell.flags + 1) % flags);
				g
						.drawRegion(imageCell.image, 0, imageCell
								.flags
								* bottom, right, bottom, 0, x, y,
								Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawRegion(sheet, 0, frame * 18, 18, 18, 0, x, y,
						Graphics.HCENTER | Graphics.VCENTER);
				tickFrame();
			}
		}
	}

	/**
	 * Draw the sprite to the g with an anchor
	 * @param g GraphicsEntry
	 * @param spriteId Id of the sprite
	 * @param x x coordination
	 * @param y y coordination
	 * @param anchor the anchor
	 */
	public static void drawSpriteAnchored(Graphics g, short spriteId, int x,
			int y, int anchor) {
		ImageCell imageCell = getSprite(spriteId);
		if (imageCell != null) {
			if (!imageCell.visible) {
				int right = imageCell.image.getWidth();
				int bottom = imageCell.image.getHeight();
				int flags = 1;
				if (bottom > 25) {
					bottom /= 3;
					flags = 3;
				}
				if (Game.frameCounter % 5 == 0)
					imageCell.flags = (byte) ((imageCell.flags + 1) % flags);
				g.drawRegion(imageCell.image, 0, imageCell.flags * bottom,
						right, bottom, 0, x, y, anchor);
			} else {
				g.drawRegion(sheet, 0, frame * 18, 18, 18, 0, x, y,
						Graphics.VCENTER | Graphics.HCENTER);
				tickFrame();
			}
		}
	}
	
	
	/**
	 * Draw sprite 800 at a fixed position; the other parameters are not used
	 * @param g GraphicsEntry
	 * @param spriteId not used
	 * @param x not used
	 * @param y not used
	 */
	public static void drawSpriteFixed(Graphics g, short spriteId, int x, int y) {
		ImageCell imageCell = getSprite((short) 800);
		if (imageCell != null) {
			if (!imageCell.visible) {
				g.drawImage(imageCell.image, 98, 95, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawRegion(sheet, 0, frame * 18, 18, 18, 0, 98, 95,
						Graphics.VCENTER | Graphics.HCENTER);
				tickFrame();
			}
		}
	}
	

	/**
	 * Draw the sprite to the g with an anchor
	 * @param g GraphicsEntry
	 * @param spriteId Id of the sprite
	 * @param x x coordination
	 * @param y y coordination
	 * @param anchor the anchor
	 */
	public static void drawSpriteAt(Graphics g, short spriteId, int x,
			int y, int anchor) {
		ImageCell imageCell = getSprite(spriteId);
		if (imageCell != null) {
			if (!imageCell.visible) {
				g.drawImage(imageCell.image, x, y, anchor);
			} else {
				g.drawRegion(sheet, 0, frame * 18, 18, 18, 0, x, y,
						Graphics.HCENTER | Graphics.VCENTER);
				tickFrame();
			}
		}
	}

	/**
	 * Retrieve the sprite for the use drawing purpose
	 * @param spriteId Id of the sprite
	 */
	public static ImageCell getSprite(short spriteId) {
		//Retrieve the sprite off the cache by sprite id
		ImageCell imageCell = (ImageCell) cache.get("" + spriteId);
		//If the sprite was not found
		if (imageCell == null) {
			//Loading temporarily indicator
			imageCell = new ImageCell();
			imageCell.visible = true;
			//Put the indicator to the cache
			cache.put(spriteId + "", imageCell);
			//Request to the server for the sprite
			PacketSender.getInstance().sendShortJ(spriteId);
			//Set time for the loading cell
			imageCell.time = (int) (System.currentTimeMillis() / 1000L);
		} else {
			//If the sprite's still null after more than 30 seconds
			if (imageCell.image == null
					&& (System.currentTimeMillis() / 1000L
							- imageCell.time > 30L)) {
				//Request again to the server for the sprite
				PacketSender.getInstance().sendShortJ(spriteId);
				imageCell.time = (int) (System.currentTimeMillis() / 1000L);
			}
			//Remember when the sprite was last used
			imageCell.frame = (int) (System.currentTimeMillis() / 1000L);
		}
		return imageCell;
	}

	private static int clampOrdinal(int value) {
		switch (value) {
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

	//XORs each char with the key and a position mask, then splits the
	//length-prefixed strings into out starting at index start
	private static void decodeStrings(String encoded, int key, String[] out, int start) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 1820;
					break;
				case 1:
					mask = 50820;
					break;
				case 2:
					mask = 55200;
					break;
				case 3:
					mask = 36337;
					break;
				case 4:
					mask = 25646;
					break;
				case 5:
					mask = 29142;
					break;
				default:
					mask = 33728;
					break;
			}
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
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
