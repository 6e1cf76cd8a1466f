/*
 * Data holder for item attributes, where each instance gets a ten-entry slot array. Two static
 * tables are shared by all instances: a twenty-entry string array and a Hashtable. The static
 * initialiser fills a private array through decodeStrings and Blank.fill. It copies each entry
 * into a new array, publishes that array as strings, and then creates an empty cache.
 */
package dorrara;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Item template data with a shared string table.
 */
public final class ItemTemplate {
    public String name;
    /**
     * The reference is assigned once in the static block, but its elements can still be written by
     * any code.
     */
    public static final String[] strings;
    public short type;
    public short defense;
    public short speed;
    public short health;
    public short mana;
    public short level;
    public short rarity = 0;
    public int price;
    public short[] slots;
    public byte kind;
    public short id;
    public byte flags = 0;
    public byte tier;
    public byte gender;
    public int cost;
    public byte stackSize;
    public byte iconId;
    public short iconX;
    public short iconY;
    /**
     * The cache is static and non-final, so all instances share one table, created empty at class
     * load and replaceable later.
     */
    public static Hashtable cache;
    private static final String[] decodedStrings = new String[20];

    // Decodes a table of length-prefixed strings into out, starting at offset.
    private static void decodeStrings(String table, int key, String[] out, int offset) {
        // Seven position-based masks combined with key are XORed into each char, after which runs
        // of one length char plus that many chars become interned strings.
        char[] data = table.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int mask = 0;
            switch (i % 7) {
                case 0: mask = 41551; break;
                case 1: mask = 34884; break;
                case 2: mask = 27982; break;
                case 3: mask = 33691; break;
                case 4: mask = 48310; break;
                case 5: mask = 46838; break;
                default: mask = 13677; break;
            }
            data[i] ^= mask ^ key;
        }
        int index = 0;
        int write = offset;
        while (index < data.length) {
            int len = data[index++];
            out[write++] = new String(data, index, len).intern();
            index += len;
        }
    }

    public ItemTemplate() {
        // Every template starts with ten zeroed slots, so valid indexes are 0 to 9.
        this.slots = new short[10];
    }

    static {
        String[] table = {""};
        decodeStrings(table[0], 0xCF8A, decodedStrings, 0);
        int marker = 3858;
        Blank.fill(decodedStrings);
        marker = (marker << 16) | 19745;
        // The copy gives strings its own array, so later writes to it do not reach the private
        // decodedStrings.
        String[] local = new String[20];
        local[0] = decodedStrings[0];
        local[1] = decodedStrings[1];
        local[2] = decodedStrings[2];
        local[3] = decodedStrings[3];
        local[4] = decodedStrings[4];
        local[5] = decodedStrings[5];
        local[6] = decodedStrings[6];
        local[7] = decodedStrings[7];
        local[8] = decodedStrings[8];
        local[9] = decodedStrings[9];
        local[10] = decodedStrings[10];
        local[11] = decodedStrings[11];
        local[12] = decodedStrings[12];
        local[13] = decodedStrings[13];
        local[14] = decodedStrings[14];
        local[15] = decodedStrings[15];
        local[16] = decodedStrings[16];
        local[17] = decodedStrings[17];
        local[18] = decodedStrings[18];
        local[19] = decodedStrings[19];
        strings = local;
        // The cache is created after strings is published, completing the static state before any
        // instance exists.
        cache = new Hashtable();
    }

}
