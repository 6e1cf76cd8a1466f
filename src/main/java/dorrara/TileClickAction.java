package dorrara;

// Turns a cell number into a position on an 18-pixel grid and hands it,
// together with the indexed item, to the owner.
public final class TileClickAction implements Task
{

  private GameState owner;
  private final int index;
  private final int cell;

  public TileClickAction(GameState owner, int index, int cell)
  {
    this.owner = owner;
    this.index = index;
    this.cell = cell;
  }

  public final void run2()
  {
    GameState.showMessage(this.owner, GameState.getItem(this.owner, this.index), (this.cell
        % this.owner.columns) * 18, (this.cell / this.owner.columns) * 18);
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
