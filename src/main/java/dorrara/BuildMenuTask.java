package dorrara;

import java.util.Vector;

public final class BuildMenuTask implements Task {
    private static final String[] labels = new String[1];
    private final int level;

    static {
        decodeStrings("", 64706, labels, 0);
        Blank.fill(labels);
        int i = (972 << 16) | 1670;
    }

    public final void run2() {
        Vector vector = new Vector();
        for (int i = 0; i < 2; i++) {
            vector.addElement(new MenuItem(new StringBuffer(labels[0]).append(7 + (i * 2)).toString(), new CellAction(this, i, this.level)));
        }
        Game.popupMenu.setItems(vector, 2);
    }

    public BuildMenuTask(GameState gameState, int level) {
        this.level = level;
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
                    mask = 7989;
                    break;
                case 1:
                    mask = 2960;
                    break;
                case 2:
                    mask = 52749;
                    break;
                case 3:
                    mask = 61802;
                    break;
                case 4:
                    mask = 48319;
                    break;
                case 5:
                    mask = 25393;
                    break;
                default:
                    mask = 16378;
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
