package dorrara;

import javax.microedition.lcdui.Graphics;

// Menu entry that draws an embedded GameItem in place of itself.
public final class WrappedItem extends MenuItem
{

  private final GameItem content;

  public WrappedItem(GameState state, String title, Task action, GameItem content)
     {
    super(title, action);
    this.content = content;
  }

  // Just lets the wrapped GameItem paint itself.
  public final void draw(Graphics g, int x, int y)
  {
    this.content.draw(g, x, y);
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
