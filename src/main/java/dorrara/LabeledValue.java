/*
 * Holds an integer code, a text label and a size, set together by the constructor. constantFor
 * returns 1 through 5 unchanged and 0 for any other input.
 */
package dorrara;

final public class LabeledValue {

    public int code = -1;
    public String label = "";
    public int size;
    
    public LabeledValue(int code, String label, int size, int f1) {

        this.code = code;
        this.label = label;
        this.size = size;
    }
    
    private static int constantFor(int i) {
        switch (i) {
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
