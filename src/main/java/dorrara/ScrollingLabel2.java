/*
 * Draws one menu row with an icon sprite and a label from GameAssets.stringList, both chosen by
 * iconId. The scroll offset lives on the owner, so all rows share it, but only the selected row
 * uses it.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollingLabel2 extends MenuItem {
	private GameState owner;
	private final int iconId;
	private final int index;

	public ScrollingLabel2(GameState dv, String s, Task r, int iconId, int i) {
		super(s, r);
		this.owner = dv;
		this.iconId = iconId;
		this.index = i;
	}

	@Override
	public final void draw(Graphics g, int cx, int cy) {
		g.setClip(cx - this.owner.width / 2, cy - this.owner.height / 2,
				this.owner.width, this.owner.height);
		SpriteManager.drawSprite(g, (short) (this.iconId + 1600), cx
				- this.owner.width / 2 + 9, cy);
		int offset = 0;
		if (this.index == this.owner.selectedIndex && !this.owner.paused) {
			int labelWidth = BitmapFont.smallFont
					.measureWidth(GameAssets.stringList[this.iconId]);
			// Only labels wider than the space left of the panel scroll, at 2 px per draw.
			if (labelWidth > this.owner.panelWidth - (this.owner.width / 2 + 16)) {
				this.owner.scrollOffset += 2;
				if (this.owner.scrollOffset > labelWidth
						- (this.owner.width / 2 + 30)) {
					// Resetting to -20 and clamping below to 0 holds the label at its start for 10
					// draws before scrolling again.
					this.owner.scrollOffset = -20;
				}
			}
			offset = this.owner.scrollOffset;
			if (this.owner.scrollOffset < 0) {
				offset = 0;
			}
		}
		// The second clip keeps the label out of the 18 px icon strip.
		g.setClip(cx - this.owner.width / 2 + 18,
				cy - this.owner.height / 2, this.owner.width - 20,
				this.owner.height);
		BitmapFont.smallFont.drawString(g,
				GameAssets.stringList[this.iconId], cx
						- this.owner.width / 2 + 18 - offset,
				cy - BitmapFont.smallFont.getRowHeight() / 2, 0);
	}

	private static int selectConstant(int i) {
		switch (i) {
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 4;
			}
			case 5: {
				return 5;
			}
		}
		return 0;
	}
}
