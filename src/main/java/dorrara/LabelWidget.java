/*
 * Menu entry that draws one inventory slot: a background square unless it is the selected entry,
 * the item's icon, an optional moving bar and the item count. The selection test uses the slot's
 * position within the current page, and each draw advances the shared StateHolder's randomOffset
 * so the bar moves.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class LabelWidget extends MenuItem {
	private final StateHolder animation;

	public LabelWidget(GameState game, String text, Task action, ItemData item, int index, StateHolder animation) {
		super(text, action);
		this.game = game;
		this.item = item;
		this.index = index;
		this.animation = animation;
	}

	public final void draw(Graphics g, int x, int y) {
		// Nothing at all is drawn when no entity matches the item's code.
		if (GameAssets.findEntity(this.item.code) != null) {
			int offset;
			// In tab mode 0 entries are paged 42 at a time, so index 90 on page 2 compares as 90 -
			// 84 = 6.
			if (GameState.tabModes[GameState.currentTab] == 0) {
				offset = this.game.page * 42;
			} else {
				offset = 0;
			}

			// Highlight every entry except the selected one
			if (this.index - offset != this.game.selectedIndex) {
				g.setColor(3277125 - 51 ^ 0x121);
				g.fillRect(x - 7, y - 7, 16, 16);
			}

			GameAssets.drawSpriteRight(g, GameAssets.findEntity(this.item.code).iconId, x, y);
			// An animation index of -1 means no bar is drawn.
			if (this.animation.index != -1) {
				GameAssets.drawBar(g, x - 9, y - 9, 17, 17,
						this.animation.randomOffset, StateHolder.table[this.animation.index],
						0x1c0 ^ 0xfc04d1);
				StateHolder holder = this.animation;
				// Steps by 3 per draw and resets to 0 once it passes 68, so the drawn offsets
				// cycle 0, 3, ..., 66.
				holder.randomOffset += 3;
				holder = this.animation;
				if (holder.randomOffset > 68) {
					this.animation.randomOffset = 0;
				}
			}

			BitmapFont.variantFonts[3].drawString(
					g, new StringBuffer(String.valueOf(this.item.count)).toString(), x + 8, y + 1,
					1);
		}

	}

	private static int lookupCodeF(int code) {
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

	private GameState game;
	private final ItemData item;
	private final int index;
}
