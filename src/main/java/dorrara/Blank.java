package dorrara;

// Puts a blank "" into every entry of a string table that its decoder left null.
public final class Blank {

    public static void fill(String[] table) {
        for (int i = 0; i < table.length; i++) {
            if (table[i] == null) {
                table[i] = "";
            }
        }
    }
}
