package dorrara;

// Gives one count back to the element's item and removes the element
// from the owner's placed list.
public final class RemoveElementAction implements Task
{

  private GameState owner;
  private final Position element;

  public RemoveElementAction(GameState owner, Position element)
  {
    this.owner = owner;
    this.element = element;
  }

  public final void run2()
  {
    ItemData item = ItemData.findByCode(this.element.y);
    ItemData alias = item;
    alias.count = (item.count + 1);
    this.owner.drops.removeElement(this.element);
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
