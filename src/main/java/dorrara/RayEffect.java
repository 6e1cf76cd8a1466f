/*
 * A constructor fixes the start point, the offset to the end point, the angle from GeoUtils.angle,
 * a colour and the starting width, and after that update2 and paint work on those values each
 * frame. update2 counts the delay and the timer down together and, once the timer is at zero or
 * below, takes one unit off radius per call, setting the inherited active flag when radius reaches
 * zero. paint reads radius, delay, angle and colorIndex, so the drawn beam narrows as update2
 * runs. update is a second path that shrinks radius regardless of the timer and, at zero, takes
 * the effect out of the world and canvas effect lists.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

// Beam effect drawn as a bundle of parallel lines from a start point to an
// end point, with a white core. Nothing is drawn while the delay is
// non-negative; once the timer runs out the beam thins each frame.
public final class RayEffect extends Widget2
{

  /**
   * Direction of the start-to-end offset from GeoUtils.angle; paint only compares it with the
   * bands 60 to 120 and 240 to 300.
   */
  private int angle;
  /**
   * Width counter: paint draws offsets from -(radius-1) to radius-1, and both update2 and update
   * count it down.
   */
  private int radius;
  private int startX;
  private int startY;
  private int deltaX;
  private int deltaY;
  /**
   * Calls of update2 left before thinning starts; the actor constructor leaves it at 0, so its
   * beam thins from the first call.
   */
  private int timer;
  /**
   * While this is 0 or more paint draws nothing; -1 shows the beam at once.
   */
  private int delay;
  public int endX;
  public int endY;

  // three beam colours
  private int[] palette;

  // index into palette
  private int colorIndex;

  /**
   * One-entry table filled in the static block; strings[0] is the text placed before the number in
   * the actor constructor's floating text.
   */
  private static final String[] strings;

  static
  {
    strings = new String[1];
    decodeStrings("", 30544, strings, 0);
    Blank.fill(strings);
    int i = 0xF61542;
  }

  /**
   * Example: from at (100, 50) with offset (4, -10) and to at (160, 90) gives start (104, 40), end
   * (160, 62) and delta (56, 22); with radius 6 and timer 0, update2 sets active on its sixth
   * call.
   */
  public RayEffect(Actor from, Actor to, int offsetX, int offsetY, int number,
                   int colorIndex)
     {
    this.delay = -1;

    this.palette = new int[] { 0xFF75BA, 0x7FFF75, 0x75A6FF };
    this.colorIndex = 0;

    this.startX = (from.idX + offsetX);
    this.startY = (from.idY + offsetY);

    this.endX = to.idX;
    this.endY = (to.idY - 28);

    this.deltaX = (this.endX - this.startX);
    this.deltaY = (this.endY - this.startY);

    this.angle = GeoUtils.angle(this.deltaX, this.deltaY);

    this.radius = 6;
    this.colorIndex = colorIndex;

    // Besides building the beam, the target is told to bounce and gets a sprite and a floating
    // number placed near idY + column.
    to.startBounce();

    SpriteList.spawnFront(to.idX, to.idY + to.column - 10, 11);
    Game.world.addFloatingText(new StringBuffer(strings[0]).append(number).toString(), 0,
        to.idX, to.idY + to.column - 15, 1, -2);
  }

  public RayEffect(int startX, int startY, int endX, int endY, int unused1,
                   int unused2, int delay)
     {
    this.delay = -1;

    this.palette = new int[] { 0xFF75BA, 0x7FFF75, 0x75A6FF };
    this.colorIndex = 0;

    this.startX = startX;
    this.startY = startY;

    this.endX = endX;
    this.endY = endY;

    this.deltaX = (this.endX - this.startX);
    this.deltaY = (this.endY - this.startY);

    this.angle = GeoUtils.angle(this.deltaX, this.deltaY);

    this.radius = 3;
    // With timer 100 and radius 3, update2 sets active on its 102nd call; delay counts down over
    // those same calls, so a delay shortens the time the beam is visible.
    this.timer = 100;
    this.delay = delay;
  }

  public RayEffect(int startX, int startY, int endX, int endY, int unused1,
                   int unused2)
     {
    this.delay = -1;

    this.palette = new int[] { 0xFF75BA, 0x7FFF75, 0x75A6FF };
    this.colorIndex = 0;

    this.startX = startX;
    this.startY = startY;

    this.endX = endX;
    this.endY = endY;

    this.deltaX = (this.endX - this.startX);
    this.deltaY = (this.endY - this.startY);

    this.angle = GeoUtils.angle(this.deltaX, this.deltaY);

    this.radius = 2;

    // Radius 2 and timer 40: update2 reaches timer 0 on call 40 and sets active on call 41.
    this.timer = 40;
  }

  public final void update2()
  {
    if (this.delay >= 0)
    {
      this.delay -= 1;
    }

    if (this.timer >= 0)
    {
      this.timer -= 1;
    }

    // Once the timer is spent, each call removes one line pair from each side of the beam.
    if (this.timer <= 0)
    {
      this.radius -= 1;
    }

    if (this.radius <= 0)
    {
      this.active = true;
    }
  }

  public final void paint(Graphics graphics)
  {
    if (this.delay < 0)
    {
      // Near-vertical beams are widened along x, the others along y.
      if (((this.angle > 60) && (this.angle < 120))
          || ((this.angle > 240) && (this.angle < 300)))
      {
        graphics.setColor(this.palette[this.colorIndex]);

        // Each pass draws a pair at +i and -i; at i = 0 both lines coincide, so radius 6 covers
        // offsets -5 to 5, eleven pixels wide.
        for (int i = 0; i < this.radius; i++)
        {
          graphics.drawLine(this.startX + i, this.startY, this.startX + i
              + this.deltaX, this.startY + this.deltaY);

          graphics.drawLine(this.startX - i, this.startY, this.startX - i
              + this.deltaX, this.startY + this.deltaY);
        }

        graphics.setColor(0xFFFFFF);

        // Integer halving: radius 6 gives a white core over offsets -2 to 2, while radius 1 gives
        // no core at all.
        for (int i = 0; i < (this.radius / 2); i++)
        {
          graphics.drawLine(this.startX + i, this.startY, this.startX + i
              + this.deltaX, this.startY + this.deltaY);

          graphics.drawLine(this.startX - i, this.startY, this.startX - i
              + this.deltaX, this.startY + this.deltaY);
        }
      }
      else
      {
        // Other angles offset along y; for example a flat beam at angle 0 with radius 3 spans rows
        // -2 to 2 around the line.
        graphics.setColor(this.palette[this.colorIndex]);

        for (int i = 0; i < this.radius; i++)
        {
          graphics.drawLine(this.startX, this.startY + i, this.startX
              + this.deltaX, this.startY + this.deltaY + i);

          graphics.drawLine(this.startX, this.startY - i, this.startX
              + this.deltaX, this.startY + this.deltaY - i);
        }

        graphics.setColor(0xFFFFFF);

        for (int i = 0; i < (this.radius / 2); i++)
        {
          graphics.drawLine(this.startX, this.startY + i, this.startX
              + this.deltaX, this.startY + this.deltaY + i);

          graphics.drawLine(this.startX, this.startY - i, this.startX
              + this.deltaX, this.startY + this.deltaY - i);
        }
      }

    }
  }

  public final void layout(int n, int cx, int cy, int radius, byte direction,
                           GameSprite owner, GameSprite enemy)
  {
  }

  public final void setIndex(int index)
  {
  }

  /**
   * Shrinks the width by one per call whatever the timer or delay, so with radius 2 the second
   * call already triggers removal.
   */
  public final void update()
  {
    this.radius -= 1;

    if (this.radius <= 0)
    {
      // Each list is checked separately, so the effect is taken out of whichever of the two lists
      // holds it.
      if (Game.world.effects.contains(this))
      {
        Game.world.effects.removeElement(this);
      }

      if (GameCanvas2.effects.contains(this))
      {
        GameCanvas2.effects.removeElement(this);
      }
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

  // Unmasks the packed string table: each entry is a length char
  // followed by that many chars.
  private static void decodeStrings(String s, int key, String[] out, int start)
  {
    char[] ac = s.toCharArray();
    for (int k = 0; k < ac.length; k++)
    {
      int mask;
      switch (k % 7)
      {
      case 0:
        mask = 12612;
        break;
      case 1:
        mask = 2341;
        break;
      case 2:
        mask = 26836;
        break;
      case 3:
        mask = 45040;
        break;
      case 4:
        mask = 32015;
        break;
      case 5:
        mask = 41715;
        break;
      default:
        mask = 3040;
        break;
      }
      // Each char is XORed with the key and with a mask picked by its position modulo 7, so the
      // mask pattern repeats every seven chars.
      ac[k] ^= key ^ mask;
    }

    int l = 0;
    for (int j = start; l < ac.length; j++)
    {
      char length = ac[l++];
      // Interning makes equal decoded entries share one String instance; entries fill out from
      // index start onward.
      out[j] = (new String(ac, l, length)).intern();
      l += length;
    }
  }
}
