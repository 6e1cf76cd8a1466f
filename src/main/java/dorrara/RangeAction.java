/*
 * Checks that two text fields hold a valid whole-number range and, if so, asks the user to confirm
 * it, passing the parsed bounds to a PositionedAction. Message texts come from a static table that
 * the static block fills when the class loads.
 */
package dorrara;

public final class RangeAction implements Task
{
  private final TextField fromInput;
  private final TextField toInput;
  private final GameItem session;
  private static final String[] strings = new String[4];

  static
  {
    decodeStrings("", 56239, strings, 0);
    Blank.fill(strings);
    int filler = 30965 << 16 | 0x4dcb;
  }

  public RangeAction(TextField fromInput, TextField toInput, GameItem session)
  {
    this.fromInput = fromInput;
    this.toInput = toInput;
    this.session = session;
  }

  public final void run2()
  // check the input range
  { int low = 0;
    int high = 0;
    // Any parse failure, such as blank or non-numeric text, shows the first message and stops.
    try {
      low = Integer.parseInt(fromInput.getText().trim());
      high = Integer.parseInt(toInput.getText().trim());
    }
    catch (Exception e) {
      Game.showMessage(strings[0]);
      return;
    }

    // Equal bounds pass, so a range like 5 to 5 is accepted.
    if (low > high)
      Game.showMessage(strings[1]);
    else {   // input set up well
       // display a message
      Game.showConfirm(strings[2] +fromInput.getText().trim()+ strings[3],
                    new PositionedAction(this, session, low, high));
    }
  }

  /**
   * Returns 1 to 5 unchanged and 0 for any other value.
   */
  private static int mapCode(int i)
  {
    switch (i)
    {
      case 1: return 1;
      case 2: return 2;
      case 3: return 3;
      case 4: return 4;
      case 5: return 5;
    }
    return 0;
  }

  // decodes the length-prefixed string table into strs, starting at base
  private static void decodeStrings(String data, int dkey, String[] strs, int
      base)
  {
    char[] xa = (data).toCharArray();
    // Each char is XORed with dkey and one of seven masks chosen by position modulo 7, so
    // positions 0 and 7 share a mask.
    for (int x = 0; x < xa.length; x++)
    {
      int mask;
      switch (x % 7)
      {
        case 0: mask = 0x3f8b; break;
        case 1: mask = 0x9cc0; break;
        case 2: mask = 0xc122; break;
        case 3: mask = 0x67e9; break;
        case 4: mask = 0x93d6; break;
        case 5: mask = 0xd505; break;
        default: mask = 0x474d; break;
      }
      xa[x] ^= dkey ^ mask;
    }
    int strpos = 0;
    int si = base;
    while (strpos < xa.length)
    {
      // Each entry is a length char followed by that many chars; a length past the end of the
      // data, or more entries than strs holds, throws.
      int len = (int) xa[strpos];
      strpos++;
      strs[si] = new String(xa, strpos, len).intern();
      strpos += len;
      si++;
    }
  }
}
