/*
 * Sends a selection request for one id over the screen's connection, then reads the reply buffer
 * into labels. The first label combines the stored id, name and size with one byte from the reply.
 * Further labels are read until the reply has no bytes left. The selected id and level are
 * recorded on the player and a lookup entry is added. The active dialog is cleared whether or not
 * the exchange succeeded.
 */
package dorrara;

public final class SelectEntryTask implements Task {

    private GameScreen config;
    private final SaveBuffer request;
    private final short id;
    private final String name;
    private final int size;
    private final SaveBuffer response;
    private final short extra;
    private static final String strings[];

    public SelectEntryTask(GameScreen config, SaveBuffer request, short id, String name,
                          int size, SaveBuffer response, short extra) {
        super();
        this.config = config;
        this.request = request;
        this.id = id;
        this.name = name;
        this.size = size;
        this.response = response;
        this.extra = extra;
    }

    public final void run2() {
        try {
            // Request layout is one byte 1 followed by the id as a two-byte short. The buffer is
            // sent and then closed before the reply is read.
            request.getOutput().writeByte(1);
            request.getOutput().writeShort(id);
            config.sender.connection.send(request);
            request.close();
            // Only the last field of this first label comes from the reply; id, name and size are
            // the constructor's values.
            LabeledValue entry = new LabeledValue(id, name, size, response.getInput().readByte());
            Walker.addLabel(entry);
            config.player.selectedId = id;
            // extra is stored as the player's selected level, alongside the selected id.
            config.player.selectedLevel = extra;
            // Each later record is a short, a UTF string and two bytes. available() is checked
            // again after every record, so the loop ends once the reply is used up.
            int available = response.getInput().available();
            while(available > 0) {
                // Java evaluates arguments left to right, so the reads happen in the record's
                // field order.
                entry = new LabeledValue(response.getInput().readShort(), response.getInput().readUTF(),
                        response.getInput().readByte(), response.getInput().readByte());
                Walker.addLabel(entry);
                available = response.getInput().available();
            }
            config.addEntry(new LookupEntry("", strings[0]));
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the dialog is cleared even when the exchange fails.
        Game.activeDialog = null;
    }

    static {
        String src = "";
        decodeStrings(src, 53070, strings = new String[1], 0);
        Blank.fill(strings);
        int i = 30688 << 16 | 31667;
    }

    private static int mapCode(int i) {
        switch (i) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    // Unmasks the packed table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String src, int initKey, String dst[], int startIndex) {
        // Each char is XORed with initKey and one of seven constants chosen by position modulo 7.
        // The chars are then split into length-prefixed entries and interned into dst from
        // startIndex.
        char c[] = src.toCharArray();
        for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 7) {
            case 0:key = initKey ^ 11; break;
            case 1:key = initKey ^ 7230; break;
            case 2:key = initKey ^ 50536; break;
            case 3:key = initKey ^ 21360; break;
            case 4:key = initKey ^ 41737; break;
            case 5:key = initKey ^ 20984; break;
            default:key = initKey ^ 64623;break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        int n = 0;
        int offset = startIndex;
        while(n < c.length) {
            int len = c[n++];
            dst[offset++] = new String(c, n, len).intern();
            n += len;
        }
    }
}
