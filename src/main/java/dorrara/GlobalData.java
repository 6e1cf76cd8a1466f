/*
 * Holds shared mutable state as public static fields that any class reads or writes without an
 * instance. Nothing here assigns them, so they hold Java defaults (0, false, null) until something
 * writes to them.
 */
package dorrara;

public class GlobalData {

    public static short sx;
    public static short sy;
    public static short sz;
    public static short sw;
    public static String label;

    public static boolean flag;
    public static byte[] bytes;
    public static byte byteG;
    public static int gold;

    public static int countI;
    public static byte byteM;
    public static byte byteL;
    public static short shortO;
    public static int indexP;
    public static GameItem entry;
    public static String name;
    public static byte panelMode;
    public static ItemData itemK;
    public static ItemData itemZ;

    public static int valueW;
    public static int valueS;
    public static ItemData itemKk;
    public static GameState settings;
    public static byte[][] tiles;

    public static String text;
    public static boolean enabled;



    /**
     * Reads from the shared bytes array. That array must be assigned first, and a position outside
     * 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    public static byte byteAt(int ffPos){
        return bytes[ffPos];
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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
