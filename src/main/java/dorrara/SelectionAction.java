package dorrara;

// Clears the list's selectable flag and, if an entry is selected, runs
// that entry's action.
public final class SelectionAction implements Task
{

  private ScrollableList owner;

  public SelectionAction(ScrollableList owner)
  {
    this.owner = owner;
  }

  public final void run2()
  {
    this.owner.selectable = false;
    if (this.owner.selected != -1)
    {
      ((MenuItem) this.owner.items.elementAt(this.owner.selected)).action
          .run2();
    }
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
