/*
 * Provides integer-only geometry for game units. It offers degree-based sine, cosine and angle
 * lookups in fixed point scaled by 1024, an approximate Euclidean distance, a proximity test and a
 * four-way direction code. It also sorts Unit vectors in place by sort key and splits text. The
 * static initializer must run first: it fills the sine table, mirrors it into the cosine table and
 * divides the two into the tangent table that angle searches. All tables are static and written
 * only during class initialization.
 */
package dorrara;

import java.util.Vector;

public final class GeoUtils {
    // Fixed-point sine values for 0..90 degrees, scaled by 1024
    private static short[] sineTable;
    /**
     * Cosine for 0..90 degrees, filled as the sine of the complementary angle, so entry 90 is 0.
     */
    private static short[] cosineTable;
    /**
     * Tangent for 0..90 degrees scaled by 1024, ascending, with Integer.MAX_VALUE at 90 where
     * cosine is zero; angle scans it for the first entry not below a ratio.
     */
    private static int[] tangentTable;
    /**
     * Holds thirteen entries written by decodeStrings starting at index 0.
     */
    private static final String[] decodedStrings = new String[13];

    static {
        decodeStrings("", 35524, decodedStrings, 0);
        Blank.fill(decodedStrings);
        int junkValue = 0x0DF85675;
        // Entry 0 keeps the default value 0, which makes sine(0) and cosine(90) both 0.
        sineTable = new short[91];
        sineTable[1] = 18;
        sineTable[2] = 36;
        sineTable[3] = 54;
        sineTable[4] = 71;
        sineTable[5] = 89;
        sineTable[6] = 107;
        sineTable[7] = 125;
        sineTable[8] = 143;
        sineTable[9] = 160;
        sineTable[10] = 178;
        sineTable[11] = 195;
        sineTable[12] = 213;
        sineTable[13] = 230;
        sineTable[14] = 248;
        sineTable[15] = 265;
        sineTable[16] = 282;
        sineTable[17] = 299;
        sineTable[18] = 316;
        sineTable[19] = 333;
        sineTable[20] = 350;
        sineTable[21] = 367;
        sineTable[22] = 384;
        sineTable[23] = 400;
        sineTable[24] = 416;
        sineTable[25] = 433;
        sineTable[26] = 449;
        sineTable[27] = 465;
        sineTable[28] = 481;
        sineTable[29] = 496;
        sineTable[30] = 512;
        sineTable[31] = 527;
        sineTable[32] = 543;
        sineTable[33] = 558;
        sineTable[34] = 573;
        sineTable[35] = 587;
        sineTable[36] = 602;
        sineTable[37] = 616;
        sineTable[38] = 630;
        sineTable[39] = 644;
        sineTable[40] = 658;
        sineTable[41] = 672;
        sineTable[42] = 685;
        sineTable[43] = 698;
        sineTable[44] = 711;
        sineTable[45] = 724;
        sineTable[46] = 737;
        sineTable[47] = 749;
        sineTable[48] = 761;
        sineTable[49] = 773;
        sineTable[50] = 784;
        sineTable[51] = 796;
        sineTable[52] = 807;
        sineTable[53] = 818;
        sineTable[54] = 828;
        sineTable[55] = 839;
        sineTable[56] = 849;
        sineTable[57] = 859;
        sineTable[58] = 868;
        sineTable[59] = 878;
        sineTable[60] = 887;
        sineTable[61] = 896;
        sineTable[62] = 904;
        sineTable[63] = 912;
        sineTable[64] = 920;
        sineTable[65] = 928;
        sineTable[66] = 935;
        sineTable[67] = 943;
        sineTable[68] = 949;
        sineTable[69] = 956;
        sineTable[70] = 962;
        sineTable[71] = 968;
        sineTable[72] = 974;
        sineTable[73] = 979;
        sineTable[74] = 984;
        sineTable[75] = 989;
        sineTable[76] = 994;
        sineTable[77] = 998;
        sineTable[78] = 1002;
        sineTable[79] = 1005;
        sineTable[80] = 1008;
        sineTable[81] = 1011;
        sineTable[82] = 1014;
        sineTable[83] = 1016;
        sineTable[84] = 1018;
        sineTable[85] = 1020;
        sineTable[86] = 1022;
        sineTable[87] = 1023;
        sineTable[88] = 1023;
        sineTable[89] = 1024;
        sineTable[90] = 1024;
        cosineTable = new short[91];
        tangentTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            cosineTable[i] = sineTable[90 - i];
            if (cosineTable[i] == 0) {
                tangentTable[i] = Integer.MAX_VALUE;
            } else {
                // Shifting by 10 keeps the ratio in the 1024 scale: at 30 degrees 512*1024/887
                // gives 591, and at 45 degrees 724*1024/724 gives 1024.
                tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
            }
        }
        // Groups entries 0 to 6 and 7 to 12 into two seven-element arrays, with entry 10 placed
        // twice in the second.
        String[][] stringGroups = new String[2][];
        stringGroups[0] = new String[] {
            decodedStrings[0], decodedStrings[1],
            decodedStrings[2], decodedStrings[3],
            decodedStrings[4], decodedStrings[5],
            decodedStrings[6]
        };
        stringGroups[1] = new String[] {
            decodedStrings[7], decodedStrings[8],
            decodedStrings[9], decodedStrings[10],
            decodedStrings[10], decodedStrings[11],
            decodedStrings[12]
        };
    }
    
    /**
     * Returns sine scaled by 1024 for n in 0..359 by folding each quadrant onto the 0..90 table.
     * For example, 150 reads entry 30 and gives 512, and 200 reads entry 20 and gives -350; the
     * last branch covers 270..359.
     */
    public static final int sine(int n) {
        if (n >= 0 && n < 90) {
            return sineTable[n];
        } else if (n >= 90 && n < 180) {
            return sineTable[180 - n];
        } else if (n >= 180 && n < 270) {
            return -sineTable[n - 180];
        } else {
            return -sineTable[360 - n];
        }
    }
    
    /**
     * Uses the same quadrant folding with cosine signs. For example, 120 reads entry 60 and gives
     * -512, and 300 reads entry 60 and gives 512.
     */
    public static final int cosine(int n) {
        if (n >= 0 && n < 90) {
            return cosineTable[n];
        } else if (n >= 90 && n < 180) {
            return -cosineTable[180 - n];
        } else if (n >= 180 && n < 270) {
            return -cosineTable[n - 180];
        } else {
            return cosineTable[360 - n];
        }
    }
    
    /**
     * Converts a vector to whole degrees 0..359. It computes the absolute tangent scaled by 1024,
     * takes the first table angle whose tangent reaches it, then places that angle in the quadrant
     * given by the signs of x and y.
     */
    public static final int angle(int x, int y) {
        int angle;
        if (x != 0) {
            // For x=100 and y=100 this gives 1024, which first matches entry 45 because entry 44
            // is 987; for x=100 and y=0 it gives 0 and the angle is 0.
            int tangent = Math.abs((y << 10) / x);
            angle = 0;
            
            for (int i = 0; i <= 90; i++) {
                if (tangentTable[i] >= tangent) {
                    angle = i;
                    break;
                }
            }
            
            // Second quadrant: (-100,100) becomes 135, and a zero y with a negative x becomes 180.
            if (y >= 0 && x < 0) {
                angle = 180 - angle;
            }
            
            // Third quadrant: (-100,-100) becomes 225.
            if (y < 0 && x < 0) {
                angle += 180;
            }
            
            // Fourth quadrant: (100,-100) becomes 315.
            if (y < 0 && x >= 0) {
                angle = 360 - angle;
            }
            
            return angle;
        } else {
            // With x zero only the sign of y decides, and a y of zero also yields 270.
            return y > 0 ? 90 : 270;
        }
    }
    
    /**
     * Corrects by a single turn, so inputs from -360 to 719 land in 0..359; for example, 370
     * becomes 10 and -30 becomes 330.
     */
    public static final int normalizeDegrees(int degrees) {
        if (degrees >= 360) {
            degrees -= 360;
        }
        
        if (degrees < 0) {
            degrees += 360;
        }
        
        return degrees;
    }
    
    public static int distance(int x1, int y1, int x2, int y2) {
        int d = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        
        // A zero squared distance returns 0 here, which keeps the starting estimate below
        // positive.
        if (d <= 0) {
            return 0;
        }
        
        // Integer square root by Newton iteration
        int d2 = (d + 1) / 2;
        
        do {
            int d0 = d2;
            // Newton steps stop once an estimate moves by at most 1, and the last estimate is
            // returned. For (0,0) to (3,4), d is 25 and the estimates run 13, 6, 5.
            d2 = d / (2 * d2) + d2 / 2;
            if (Math.abs(d0 - d2) <= 1) {
                break;
            }
        } while (true);
        
        return d2;
    }
    
    /**
     * True when both the horizontal and the vertical gap between the units are under 100 plus half
     * the screen width.
     */
    public static boolean isNear(Unit first, Unit second) {
        return Math.abs(first.idX - second.idX) < 100 + Game.screenWidth / 2 && Math.abs(first.idY - second.idY) < 100 + Game.screenWidth / 2;
    }
    
    /**
     * Sorts in ascending getSortKey order. An empty or single-element vector returns at once
     * because hi - lo is not positive.
     */
    public static void sort(Vector items) {
        quickSort(items, 0, items.size() - 1);
    }
    
    /**
     * Takes the last element's key as the pivot, partitions, then recurses on both sides of the
     * pivot's final index. Any exception, such as a non-Unit element, ends this call and leaves
     * that range partly ordered.
     */
    private static void quickSort(Vector items, int lo, int hi) {
        if (hi - lo <= 0) {
            return;
        }
        
        try {
            int pivot = ((Unit) items.elementAt(hi)).getSortKey();
            int p = partition(items, lo, hi, pivot);
            quickSort(items, lo, p - 1);
            quickSort(items, p + 1, hi);
        } catch (Exception e) {
        }
    }
    
    /**
     * The left index climbs while keys are below the pivot, and the right index falls from hi
     * while keys are above it, stopping at 0. Out-of-place pairs are exchanged; when the indexes
     * meet, the pivot at hi is swapped into leftIdx, which is returned.
     */
    private static int partition(Vector items, int lo, int hi, int pivot) {
        int leftIdx = lo - 1;
        int rightIdx = hi;
        
        try {
            while (true) {
                while (true) {
                    // The left scan stops at hi at the latest, because the key there equals the
                    // pivot.
                    if (((Unit) items.elementAt(++leftIdx)).getSortKey() < pivot) {
                        continue;
                    }
                    
                    while (rightIdx > 0 && !(((Unit) items.elementAt(--rightIdx)).getSortKey() <= pivot)) {
                    }
                    
                    if (leftIdx >= rightIdx) {
                        swap(items, leftIdx, hi);
                        return leftIdx;
                    }
                    
                    swap(items, leftIdx, rightIdx);
                }
            }
        } catch (Exception e) {
            // On an exception the current left index serves as the split point.
            return leftIdx;
        }
    }
    
    private static void swap(Vector items, int i, int j) {
        Object tmp = items.elementAt(j);
        // Elements with equal keys stay in place, so swapping an index with itself also does
        // nothing.
        if (((Unit) items.elementAt(j)).getSortKey() != ((Unit) items.elementAt(i)).getSortKey()) {
            items.setElementAt(items.elementAt(i), j);
            items.setElementAt(tmp, i);
        }
    }
    
    public static int abs(int value) {
        return value > 0 ? value : -value;
    }
    
    /**
     * Picks the axis with the larger gap; equal gaps count as horizontal. Vertical gives 1 when to
     * has a y no larger than from, otherwise 0. Horizontal gives 2 when to lies at a smaller x,
     * otherwise 3. Any exception yields 0.
     */
    public static short direction(Unit from, Unit to) {
        try {
            return abs(from.idX - to.idX) < abs(from.idY - to.idY) ? (to.idY <= from.idY ? (short) 1 : 0) : (to.idX < from.idX ? (short) 2 : 3);
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Splits at each delimiter from left to right, so "a,,b" with "," gives "a", "", "b", and a
     * trailing delimiter adds a final empty string. An empty delimiter returns the whole text as
     * one element.
     */
    public static String[] split(String text, String delimiter) {
        Vector parts = new Vector();
        int index = 0;
        
        while (delimiter.length() > 0 && (index = text.indexOf(delimiter)) >= 0) {
            parts.addElement(text.substring(0, index));
            text = text.substring(index + delimiter.length());
        }
        
        parts.addElement(text);
        String[] result = new String[parts.size()];
        
        if (parts.size() > 0) {
            for (int i = 0; i < parts.size(); i++) {
                result[i] = (String) parts.elementAt(i);
            }
            return result;
        } else {
            return result;
        }
    }
    
    public static int manhattanDistance(int x1, int y1, int x2, int y2) {
        // Passes the coordinates grouped by axis: x1 and x2 first, then y1 and y2.
        return GameAssets.manhattanDistance(x1, x2, y1, y2);
    }
    
    /**
     * Codes 1 to 5 map to themselves, and every other code maps to 0.
     */
    private static int mapCode(int code) {
        switch (code) {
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
    
    // Each decoded entry is a length character followed by that many characters
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        int idx = 0;
        
        while (idx < chars.length) {
            int mask;
            
            // Each character is XORed with the key combined with one of seven masks, chosen by its
            // position modulo 7.
            switch (idx % 7) {
                case 0:
                    mask = 0x175B;
                    break;
                case 1:
                    mask = 0xF2F5;
                    break;
                case 2:
                    mask = 0xF2EB;
                    break;
                case 3:
                    mask = 0x966D;
                    break;
                case 4:
                    mask = 0xDB4E;
                    break;
                case 5:
                    mask = 0x1BD0;
                    break;
                default:
                    mask = 0x2256;
            }
            
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
            idx++;
        }
        
        int pos = 0;
        int writeIdx = offset;
        
        // Records fill consecutive slots of out from offset onward, so out needs one free slot per
        // record; each string is interned.
        while (pos < chars.length) {
            int len = chars[pos++];
            out[writeIdx++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
