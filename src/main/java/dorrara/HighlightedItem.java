package dorrara;

import javax.microedition.lcdui.Graphics;

// A menu entry that draws an embedded GameItem, with a filled box behind
// it when the item is compact.
public final class HighlightedItem extends MenuItem
{

  // The GameItem to draw inside this entry.
  // If the item is 'compact' a box is painted behind it.
  private final GameItem content;

  public HighlightedItem(String title, Task action, GameItem content)
     {
    super(title, action);
    this.content = content;
  }

  // Paints the optional backing box, then delegates to the embedded
  // GameItem.
  @Override
  public final void draw(Graphics g, int x, int y)
  {
    if (content.compact)
    {
      g.setColor(0x7596F0);
      g.fillRect(x-8, y-8, 16, 16);
    }

    content.draw(g, x, y);
  }

  private static int selectorValue(int i)
  {
    switch (i)
    {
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
}
