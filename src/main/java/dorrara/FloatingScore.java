/*
 * A score marker sprite. After a random delay it is drawn remaining pixels above its anchor, and
 * remaining shrinks by a growing step each tick. When remaining reaches zero the sprite moves from
 * the front to the back sprite list. Then, on an odd frame, it replaces itself with sprite 62 and
 * a floating text of messages[0] followed by the score.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingScore extends AnimatedSprite3 {

	/**
	 * Pixel offset above posY used by paint; it starts at 120 and is clamped to zero, which
	 * triggers the list change and the final spawn.
	 */
	private int remaining;
	private byte frame;
	private byte fadeStep;
	private byte delay;
	private int score;

	private byte frameIndex;
	private byte[] frameData;

	public FloatingScore(int x, int y, int score) {
		this.remaining = 120;
		this.frame = (byte) 0;
		this.fadeStep = (byte) 5;
		this.delay = (byte) 10;
		this.frameData = new byte[]{0, 1, 2, 3};
		this.posX = x;
		this.posY = y;
		this.delay = (byte) GameAssets.randomRange(5, 20);
		// A type 34 sprite with a 3 tick delay is spawned at the same point in the back list when
		// the marker is built.
		AnimatedSprite3 spawned;
		(spawned = new AnimatedSprite3(x, y, 34)).delayTicks = (byte) 3;
		SpriteList.addBack(spawned);
		this.score = score;
	}

	public final void update() {
		this.frameIndex = (byte) (this.frameIndex + 1);
		if (this.frameIndex > this.frameData.length - 1) {
			this.frameIndex = (byte) 0;
		}

		this.frame = this.frameData[this.frameIndex];
		if (this.delay > 0) {
			--this.delay;
		}

		// After the delay the label rises with increasing speed until it reaches the top
		if (this.delay <= 0 && this.remaining > 0) {
			this.remaining -= this.fadeStep;
			// Steps run 5, 13, 21, 29, 37 and 45, so from 120 the offset goes 115, 102, 81, 52, 15
			// and then -30, which is clamped to 0 on the sixth moving tick.
			this.fadeStep = (byte) (this.fadeStep + 8);
			if (this.remaining < 0) {
				this.remaining = 0;
				SpriteList.front.removeElement(this);
				SpriteList.back.addElement(this);
			}
		}

		// Only odd values of Game.frameCounter finish the marker, so it can wait one extra tick at
		// zero; the text is placed 25 pixels above posY.
		if (this.remaining == 0 && Game.frameCounter % 2 == 1) {
			SpriteList.spawnBack(this.posX, this.posY, 62);
			SpriteList.back.removeElement(this);
			Game.world.addFloatingText((new StringBuffer(messages[0])).append(this.score).toString(), 0, this.posX, this.posY - 25, 1, -2);
		}
	}

	public final void paint(Graphics g) {
		Image image;
		if ((image = GameAssets.getSpriteImage(61)) != null) {
			// Frames are stacked vertically: the source y is frame times sizeTable[61] and the
			// width is offsetTable[61]. Anchor 3 is HCENTER|VCENTER, which centres the frame on
			// posX and on posY minus remaining.
			g.drawRegion(image, 0, this.frame * AnimatedSprite3.sizeTable[61], AnimatedSprite3.offsetTable[61], AnimatedSprite3.sizeTable[61], 0, this.posX, this.posY - this.remaining, 3);
		}
	}

	private static int resolveCode(int code) {
		switch (code) {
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

	// Decodes a packed string table: each entry is a length char followed by its characters
	private static void loadStrings(String source, int key, String[] out, int offset) {
		char[] chars = source.toCharArray();

		int i;
		for (i = 0; i < chars.length; ++i) {
			chars[i] ^= key ^ (i % 7 == 0 ? 60974 : (i % 7 == 1 ? 38062 : (i % 7 == 2 ? 38842 : (i % 7 == 3 ? 27625 : (i % 7 == 4 ? 61013 : (i % 7 == 5 ? 54010 : 27420))))));
		}

		i = 0;

		// Each length char at i moves i past itself and its characters: a length of 3 at i 0 gives
		// i 4 and the string from chars 1 to 3. Index counts entries from offset, so out needs one
		// slot per entry.
		for (int index = offset; i < chars.length; index++) {
			int length;
			i += (length = chars[i]) + 1;
			out[index] = (new String(chars, i - length, length)).intern();
		}

	}

	private static final String[] messages = new String[1];

	static {
		loadStrings("", 44900, messages, 0);
		Blank.fill(messages);
		int mixed = 11005 << 16 | 14821;
	}
}
