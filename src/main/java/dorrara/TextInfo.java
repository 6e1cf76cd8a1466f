/*
 * Mutable text record; kind starts at -1, size at 0, and both strings start empty.
 */
package dorrara;

public final class TextInfo {
    public String name = "";
    public String value = "";
    public byte kind = -1;
    public int size = 0;
}
