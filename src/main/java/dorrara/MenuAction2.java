/*
 * Implements Task around the GameState given to the constructor; run2 first sends command byte 2
 * through the PacketSender singleton, then asks that state to refresh.
 */
package dorrara;

// Sends command byte 2 and refreshes the game's view panel.
public final class MenuAction2 implements Task
{

  private GameState game;

  public MenuAction2(GameState game)
  {
    this.game = game;
  }

  public final void run2()
  {
    // The singleton is fetched again on each run instead of being kept in a field.
    PacketSender.getInstance().sendByteT(2);
    game.refresh();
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
