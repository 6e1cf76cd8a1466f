/*
 * An animated unit that steps through frames stacked vertically in one image and draws the current
 * frame next to its stored position.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedIcon extends Unit {

	public Image image;

	public byte frameColumn;

	public byte frameRow;

	public byte frameCount;

	private byte frameIndex;

	public AnimatedIcon() {
		kind = (byte) 100;
	}

	public final void draw(Graphics g) {
		if (image != null) {
			// Anchor 33 is HCENTER|BOTTOM, so the frame's bottom centre lands 8 pixels right of
			// and below idX, idY.
			g.drawRegion(image,
					0, frameIndex * frameHeight,
					image.getWidth(), frameHeight, 0,
					idX + 8,
					idY + 8,
					33);
		}
	}

	public final void setPosition(short x, short y) {
		idX = x;
		idY = y;
	}

	public final void paintNothing(Graphics g) {
	}

	public final void update() {
		// Moves on one frame every third game frame and wraps at frameCount, which must be above
		// zero for the modulo to work.
		if (Game.frameCounter % 3 == 0) {
			frameIndex = (byte) ((frameIndex + 1) % frameCount);
		}
	}

	private static int mapFrameIndex(int i) {
		switch (i) {
		case 0:
			return 0;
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
		}
		return 0;
	}
}
