package dorrara;

import java.util.Vector;

// Looks up the highlighted item in the current tab's category list and
// hands it to the owner as the selected item.
public final class OpenSelectedAction2 implements Task
{

  private MenuScreen2 owner;

  public OpenSelectedAction2(MenuScreen2 owner)
  {
    this.owner = owner;
  }

  public final void run2()
  {
    if (this.owner.selectedIndex < 0)
    {
      return;
    }

    Vector column = (Vector) MenuScreen2.categories.elementAt(MenuScreen2
        .getCurrentTab(this.owner));

    GameItem part = (GameItem) column.elementAt(this.owner.selectedIndex);

    this.owner.activateItem(0, part);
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
