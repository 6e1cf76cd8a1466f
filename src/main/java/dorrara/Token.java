/*
 * Holds a drawable entry whose kind decides how ref is drawn. Kind 3 draws a shape's level sprite,
 * 4 draws a Walker frame's height with anchor 3, 6 draws an entity's icon through drawSpriteRight,
 * and 12 draws sprite ref plus 7500. Any other kind draws nothing. label and parts are not read
 * within this class.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Token {

	public byte kind;
	// 1: a prize the board shows and the wheel spins for (BoardScreen, SelectItemAction)
	public byte type = (byte) 1;
	public int ref;
	public String label;
	public String[] parts;
	private static final String[] strings = new String[1];
	static {
		decodeStrings("", 37226, strings, 0);
		Blank.fill(strings);
		int seed = 6217 << 16 | 23774;
	}

	public final void draw(Graphics g, int x, int y) {
		// An exception raised while looking up or drawing ref is caught here, so draw never
		// throws.
		try {
			switch (this.kind) {
			case 3:
				SpriteManager.drawSprite(g, GameAssets.findShapeById(this.ref).level, x, y);
				return;
			case 4:
				// If ref lies outside Walker.frames, an ArrayIndexOutOfBoundsException is thrown
				// and caught below.
				GameAssets.drawSpriteCenter(g, Walker.frames[this.ref].height, x, y, 3);
				return;
			case 6:
				GameAssets.drawSpriteRight(g, GameAssets.findEntity((short) this.ref).iconId, x, y);
				// break behaves like the other cases' return, because nothing follows the switch
				// inside the try.
				break;
			case 12:
				// For example, ref 12 draws sprite 7512. The short cast wraps any sum above 32767.
				SpriteManager.drawSprite(g, (short) (this.ref + 7500), x, y);
				return;
			default:
				break;
			}

		} catch (Exception e) {
			(new StringBuffer(String.valueOf(this.kind))).append(strings[0]).append(this.ref).toString();
		}

	}

	private static int constantFor(int state) {
		switch (state) {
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

	// Unpacks length-prefixed strings into holder, starting at index.
	private static void decodeStrings(String src, int key, String[] holder, int index) {
		char[] chars = src.toCharArray();

		// Each char is XORed with the key and a mask picked by its position mod 7, after which
		// length-prefixed records fill holder.
		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 11341;
				break;
			case 1:
				mask = 31080;
				break;
			case 2:
				mask = 8843;
				break;
			case 3:
				mask = 54204;
				break;
			case 4:
				mask = 41054;
				break;
			case 5:
				mask = 39124;
				break;
			default:
				mask = 22328;
				break;
			}
			chars[i] ^= key ^ mask;
		}

		int pos = 0;
		int slot = index;
		while (pos < chars.length) {
			char length = chars[pos];
			++pos;
			holder[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}

	}
}
