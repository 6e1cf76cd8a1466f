/*
 * Stores a start point and the point 100 units away from it along a given angle.
 */
package dorrara;

public final class Movement
{
    public int baseX;
    public int baseY;
    public int targetX;
    public int targetY;
    public boolean done;

    public Movement(ParticleEffect2 effect, int x, int y, int angle)
    {
        baseX = x;
        baseY = y;
        // Multiplying before dividing by 1024 keeps integer precision; a cosine of 1024 puts
        // targetX exactly 100 to the right of x.
        targetX = (x + GeoUtils.cosine(angle) * 100 / 1024);
        targetY = (y + GeoUtils.sine(angle) * 100 / 1024);
    }

    private static int directionOffset(int value)
    {
        switch (value)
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
        }
        return 0;
    }
}
