package dorrara;

import unnamed.up_skill1;

public final class SkillLevelCommand implements Task {
    private static final String[] lookupStrings = new String[5];

    static {
        decodeStrings("", 11491, lookupStrings, 0);
        Blank.fill(lookupStrings);
        int i = (0x2D08 << 16) | 27764;
    }

    @Override
    public final void run2() {
        try {
            String text = Game.inputDialog.panel.getText();
            if (text.equals("")) {
                Game.showMessage(lookupStrings[0], true);
                return;
            }
            int level = Integer.parseInt(text);
            if (level < 1 || level > 3000) {
                Game.showMessage(lookupStrings[1], true);
            } else {
                up_skill1.targetLevel = level;
                Game.showMessage(new StringBuffer(String.valueOf(lookupStrings[2])).append(level).append(lookupStrings[3]).toString(), true);
            }
        } catch (Exception e) {
            Game.showMessage(lookupStrings[4], true);
        }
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
                    mask = 46374;
                    break;
                case 1:
                    mask = 4545;
                    break;
                case 2:
                    mask = 57495;
                    break;
                case 3:
                    mask = 46991;
                    break;
                case 4:
                    mask = 63109;
                    break;
                case 5:
                    mask = 30128;
                    break;
                default:
                    mask = 49885;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
