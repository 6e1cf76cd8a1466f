package dorrara;

// Callback that hands every value it receives to a new PacketSenderThread
// bound to this listener's id.
public class ForwardingListener implements Callback
{

  // integer this listener was bound to, passed to each worker.
  private final int id;

  public ForwardingListener(int id)
  {
    this.id = id;
  }

  @Override
  public void onValue(int value)
  {
    new PacketSenderThread(this.id).startWith(value);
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
