package dorrara;

public final class SpriteEffectUpdater extends SpriteAnimator {

    public final void onAttach(EnemySprite sprite) { }

    public final void resetState(EffectState state) {
        super.resetState(state);
        if (state.active == 0) {
            return;
        }
        if (state.step == 8) {
            state.active = 0;
            state.step = 0;
            state.timer = 0;
        } else if (state.step == 7 || state.step == 6) {
            state.direction = 5;
            state.timer = 7;
        } else if (state.step == 5 || state.step == 4) {
            state.direction = 5;
            state.timer = 6;
        } else if (state.step == 3 || state.step == 2) {
            state.direction = 4;
            state.timer = 5;
        } else {
            state.direction = 4;
            state.timer = 4;
        }
        if (state.step == 3 && state.target != null) {
            if (state.target.type == 1) {
                if (state.labelIndex == 0) {
                    SpriteList.addOverlay(state.target.idX, state.target.idY - 10, 11);
                    ((EnemySprite) state.target).startBounce();
                } else if (state.labelIndex == 2) {
                    SpriteList.addOverlay(state.target.idX, state.target.idY - 10, 12);
                    ((EnemySprite) state.target).startFall();
                }
            }
            state.target.pose = 2;
            if (state.amount != 0 && state.amount != 2000000) {
                Game.world.addFloatingText(new StringBuffer(effectStrings[0]).append(state.amount).toString(),
                        0, state.target.idX, state.target.idY - 15, -1, -2);
                SpriteList.addOverlay(state.target.idX, state.target.idY - 20, 15);
            }
            if (state.labelIndex != 0 && state.labelIndex < StringTable2.labels.length) {
                Game.world.addFloatingText(StringTable2.labels[state.labelIndex], 0,
                        state.target.idX, state.target.idY - 15, 2, -2);
            }
        }
        state.step++;
    }

    private static final String[] effectStrings = new String[1];

    private static int codeForLevel(int value) {
        switch (value) {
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

    static {
        decodeStrings10("", 49528, effectStrings, 0);
        Blank.fill(effectStrings);
        int i = 0x239d6888;
    }


    // unpacks length-prefixed strings from the xor-masked text into out, starting at start
    private static void decodeStrings10(String text, int key, String[] out, int start) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 7) {
                case 0: mask = 10332; break;
                case 1: mask = 12689; break;
                case 2: mask = 2327; break;
                case 3: mask = 64049; break;
                case 4: mask = 10644; break;
                case 5: mask = 62668; break;
                default: mask = 15321; break;
            }
            chars[i] ^= (mask ^ key);
            i++;
        }
        int idx = 0;
        int pos = start;
        while (idx < chars.length) {
            int len = chars[idx];
            idx++;

            String piece = new String(chars, idx, len);
            out[pos] = piece.intern();
            idx += len;
            pos++;
        }
    }
}
