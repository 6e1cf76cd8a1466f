package dorrara;

public final class OpenMenuTask implements Task {
    private static final String[] strings = new String[1];
    public final GameCanvas2 owner;
    private final short[] itemIds;
    private final int slot;

    static {
        decodeStrings("", 23527, strings, 0);
        Blank.fill(strings);
        int i = (0x523B << 16) | 0x2A8C;
    }

    @Override // dorrara.Task
    public final void run2() {
        Game.inputDialog.init(strings[0], new CodeSendTask(this, this.itemIds, this.slot), 0, 25, true);
        DialogScreen dialogScreen = Game.inputDialog;
        Game.activeDialog = dialogScreen;
    }

    public OpenMenuTask(GameCanvas2 owner, short[] itemIds, int slot) {
        this.owner = owner;
        this.itemIds = itemIds;
        this.slot = slot;
    }

    // Returns i for 1..5 and 0 otherwise.
    private static int clampIndex(int i) {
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

    // Unmasks the packed text and splits it into length-prefixed strings stored from slot start on.
    private static void decodeStrings(String packed, int key, String[] out, int start) {
        char[] chars = packed.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 24337;
                    break;
                case 1:
                    mask = 9692;
                    break;
                case 2:
                    mask = 36102;
                    break;
                case 3:
                    mask = 3588;
                    break;
                case 4:
                    mask = 39803;
                    break;
                case 5:
                    mask = 36230;
                    break;
                default:
                    mask = 13330;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
