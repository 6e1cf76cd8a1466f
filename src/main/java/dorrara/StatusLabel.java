/*
 * A menu entry that draws only when findEntity finds its icon's code. It then draws that entity's
 * icon, an optional animated bar from StateHolder.table and the icon's count as text. If
 * findEntity returns null, nothing is drawn.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class StatusLabel extends MenuItem {
  private final ItemData icon;
  private final StateHolder animation;

  public StatusLabel(
    GameState state,
    String label,
    Task action,
    ItemData icon,
    StateHolder animation
  ) {
    super(label, action);
    this.icon = icon;
    this.animation = animation;
  }

  public final void draw(Graphics g, int x, int y) {
    if (GameAssets.findEntity(this.icon.code) != null) {
      GameAssets.drawSpriteRight(
        g,
        GameAssets.findEntity(this.icon.code).iconId,
        x,
        y
      );
      // The sentinel here is -1. Any other index selects the table row for a 17-by-17 bar placed 9
      // left of and 9 above the icon point.
      if (this.animation.index != (0x360 ^ 0xfffffc9f)) {
        GameAssets.drawBar(
          g,
          x - (52 - 43),
          y - (544 - 172 ^ 0x17d),
          291 - 274,
          0xca ^ 0xdb,
          this.animation.randomOffset,
          StateHolder.table[this.animation.index],
          7 ^ 0xfc0516
        );
        // The offset grows by 3 per draw and returns to 0 once it passes 68, so from 0 it runs 0,
        // 3, …, 66 and then 0 again. The shared StateHolder is changed on every draw.
        this.animation.randomOffset += 446 - 430 ^ 0x13;
        if (
          this.animation.randomOffset > (434 - 238 ^ 0x80)
        ) {
          this.animation.randomOffset = 232 - 88 ^ 0x90;
        }
      }
      // The count is drawn in font variant 3, 8 to the right of and 1 below the icon point.
      BitmapFont
        .variantFonts[0x110 ^ 0x113].drawString(
          g,
          new StringBuffer(String.valueOf(this.icon.count)).toString(),
          x + (815 - 320 ^ 0x1e7),
          y + (654 - 653),
          0x65 ^ 0x64
        );
    }
  }

  /**
   * Returns 1 to 5 unchanged and 0 for any other value.
   */
  private static int codeForStep(int n) {
    switch (n) {
      case 1:
        return 868 - 867;
      case 2:
        return 0x153 ^ 0x151;
      case 3:
        return 567 - 564;
      case 4:
        return 145 - 19 ^ 0x7a;
      case 5:
        return 445 - 440;
      default:
        return 942 - 942;
    }
  }
}
