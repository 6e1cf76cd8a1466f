/*
 * Installs a list of host names, ports and descriptions on MenuScreen4 and shows it, then saves
 * the same three arrays to a record store and disconnects the network client. The record holds one
 * byte for the entry count, then for each entry a UTF string, a short and a second UTF string. The
 * record name comes from a one-entry string table decoded in the static initializer.
 */
package dorrara;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class SaveRecordsAction implements Task {

    private final String names[];
    private final short codes[];
    private final String descriptions[];
    private static final String[] lookupStrings = new String[1];

    static {
        decodeStrings("", 22365, lookupStrings, 0);
        Blank.fill(lookupStrings);
        int i = 13231 << 16 | 0x54e9;
    }

    public SaveRecordsAction(GameCanvas2 gamecanvas2, String as[], short aword0[], String as1[]) {
        names = as;
        codes = aword0;
        descriptions = as1;
    }

    public final void run2() {
        Game.activeDialog = null;
        MenuScreen4.getInstance().show();
        MenuScreen4.hosts = names;
        MenuScreen4.ports = codes;
        MenuScreen4.items = descriptions;
        String as[] = names;
        short aword0[] = codes;
        String as1[] = descriptions;
        // These locals are only aliases; they all refer to the three arrays passed to the
        // constructor.
        short aword1[] = aword0;
        String as2[] = as;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        try {
            // The count is written as a single byte, so only its low 8 bits are kept; for 300
            // entries the stored count would be 44.
            dataoutputstream.writeByte(as2.length);
            // Entries are paired by index, so codes and descriptions must each be at least as long
            // as names.
            for (int i = 0; i < as2.length; i++) {
                dataoutputstream.writeUTF(as2[i]);
                dataoutputstream.writeShort(aword1[i]);
                dataoutputstream.writeUTF(as1[i]);
            }

            RecordStoreUtil.writeRecord(lookupStrings[0], bytearrayoutputstream.toByteArray());
            dataoutputstream.close();
        } catch (Exception exception) {
            // A failed write is only printed; the disconnect below still runs.
            exception.printStackTrace();
        }
        NetworkClient.getInstance().disconnect();
    }

    // Decodes the XOR-masked, length-prefixed string table.
    private static void decodeStrings(String s, int l, String[] as, int i) {
        char ac[] = s.toCharArray();
        for (int j = 0; j < ac.length; j++) {
            int l1;
            switch (j % 7) {
                case 0: // '\0'
                    l1 = 25661;
                    break;

                case 1: // '\001'
                    l1 = 43732;
                    break;

                case 2: // '\002'
                    l1 = 9857;
                    break;

                case 3: // '\003'
                    l1 = 7668;
                    break;

                case 4: // '\004'
                    l1 = 5324;
                    break;

                case 5: // '\005'
                    l1 = 3320;
                    break;

                default:
                    l1 = 12671;
                    break;
            }
            ac[j] ^= l ^ l1;
        }

        int k = 0;
        for (int i1 = i; k < ac.length; i1++) {
            char c = ac[k++];
            as[i1] = (new String(ac, k, c)).intern();
            k += c;
        }
    }
}
