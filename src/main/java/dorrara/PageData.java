/*
 * Plain holder for a page's layer sprite, its three element vectors, and its width, height and
 * depth; ordinalOrZero maps 1 to 5 onto themselves and everything else to 0.
 */
package dorrara;

import java.util.Vector;

public final class PageData {
	public GameSprite layer;
	public Vector items;
	public Vector extras;
	public Vector links;
	public int width;
	public int height;
	public int depth;

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 814 - 362 ^ 0x1C5;
			case 2 :
				return 0x39B ^ 0x399;
			case 3 :
				return 619 - 181 ^ 0x1B5;
			case 4 :
				return 507 - 118 ^ 0x181;
			case 5 :
				return 608 - 339 ^ 0x108;
			default :
				return 348 - 348;
		}
	}
}
